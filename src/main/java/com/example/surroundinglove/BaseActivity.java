/*
 * Base activity whose finsh method closes the screen when bound as a view's click handler.
 */
package com.example.surroundinglove;

import android.app.Activity;
import android.view.View;

public class BaseActivity extends Activity{
	public void finsh(View view){
		this.finish();
	}
}
