/*
 * Shows the text as a long-duration Toast in the given context.
 */
package com.example.surroundinglove.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
