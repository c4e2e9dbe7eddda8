/*
 * Stand-in for ShareSDK, a sign-in service that is not served: the account is an open id made
 * once and kept in the app's preferences, a nickname made from it, and no picture.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PlatformDb {

	private SharedPreferences prefs;

	PlatformDb(Context context, String platform) {
		prefs = context.getSharedPreferences("ShareSDK_" + platform, Context.MODE_PRIVATE);
	}

	void signIn() {
		if (getUserId() == null) {
			String openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			prefs.edit().putString("userId", openId)
					.putString("nickname", "QQ用户" + openId.substring(0, 6)).commit();
		}
	}

	/** The open id, or null before the first sign-in. */
	public String getUserId() {
		return prefs.getString("userId", null);
	}

	public String getUserName() {
		return prefs.getString("nickname", null);
	}

	public String getUserIcon() {
		return "";
	}
}
