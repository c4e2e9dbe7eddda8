/*
 * Stand-in for ShareSDK, a sign-in service that is not served: signing in completes at once, with
 * the one stand-in account of this install.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private PlatformDb db;
	private PlatformActionListener listener;

	Platform(PlatformDb db) {
		this.db = db;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isAuthValid() {
		return db.getUserId() != null;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Signs in and hands the account's name to the listener. */
	public void showUser(String account) {
		db.signIn();
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("nickname", db.getUserName());
		listener.onComplete(this, ACTION_USER_INFOR, res);
	}
}
