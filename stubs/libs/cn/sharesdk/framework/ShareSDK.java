/*
 * Stand-in for ShareSDK, a sharing and sign-in service that is not served: keeps the context that
 * its platforms keep their accounts with.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static Context context;

	public static void initSDK(Context context) {
		ShareSDK.context = context.getApplicationContext();
	}

	public static Platform getPlatform(String name) {
		return new Platform(new PlatformDb(context, name));
	}
}
