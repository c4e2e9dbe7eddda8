/*
 * Stand-in for Baidu's map SDK, which is not served: keeps the context that the geocoder hands on
 * to the platform with.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context context;

	public static void initialize(Context context) {
		SDKInitializer.context = context;
	}

	public static Context getContext() {
		return context;
	}
}
