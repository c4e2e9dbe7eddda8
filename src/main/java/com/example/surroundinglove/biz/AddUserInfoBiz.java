/*
 * Sends user and message data to the web service as form name-value pairs, each request on its own
 * new thread so the caller returns at once. The two static methods discard the reply, while
 * getUserId keeps it in a static field of UserFragment. Failures are only printed, and nothing
 * reports back to the caller.
 */
package com.example.surroundinglove.biz;

import android.content.Context;

import com.example.surroundinglove.fragment.UserFragment;
import com.example.surroundinglove.netutils.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddUserInfoBiz {

	public static void addMessage(final Context context, String openId,
			String tagId, String title, String content, String address,
			String phone, String date, String city, List<String> imagePaths) {
		// Final so the anonymous thread can still read the list after this method has returned.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The count comes first, then one field per path named image_1 up to image_N; two paths
		// give imgaeCount=2, image_1 and image_2.
		params.add(new BasicNameValuePair("imgaeCount", imagePaths.size() + ""));
		params.add(new BasicNameValuePair("openId", openId));
		params.add(new BasicNameValuePair("tagId", tagId));
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("date", date));
		params.add(new BasicNameValuePair("city", city));
		for (int i = 0; i < imagePaths.size(); i++) {
			params.add(new BasicNameValuePair("image_" + (i + 1), imagePaths
					.get(i).toString()));
		}
		// The thread is started without being kept, so the request cannot be awaited or cancelled
		// and may finish after the calling screen is gone.
		new Thread() {
			public void run() {
				try {
					HttpClientUtil.sendPost(context, "http://203.0.113.10:8998/SurroundingLove_Service/"
							+ "AddMessage", params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	public static void addUserInfo(final Context context, String userName, String userOpenId,
			String userImage) {

		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("userOpenId", userOpenId));
		params.add(new BasicNameValuePair("userImage", userImage));
		new Thread() {
			public void run() {
				try {
					HttpClientUtil.sendPost(context, "http://203.0.113.10:8998/SurroundingLove_Service/"
							+ "AddUserInfo", params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Unlike the other two methods, this one needs an instance. The server's reply, the user's id,
	 * is stored in UserFragment.userId.
	 */
	public void getUserId(final Context context, String openId) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("openId", openId));
		new Thread() {
			public void run() {
				try {
					// Assigned on the background thread only once the reply arrives, so code
					// reading userId right after getUserId may still see the old value; if
					// sendPost throws, it stays unchanged.
					UserFragment.userId = HttpClientUtil.sendPost(context, "http://203.0.113.10:8998/SurroundingLove_Service/"
							+ "GetUserIdByOpenId", params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();

	}
}
