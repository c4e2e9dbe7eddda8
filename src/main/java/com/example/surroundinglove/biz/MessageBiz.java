/*
 * Posts to a named endpoint of the service on the calling thread, blocking until sendPost returns,
 * and hands back the reply text.
 */
package com.example.surroundinglove.biz;

import android.content.Context;

import com.example.surroundinglove.netutils.HttpClientUtil;

import java.util.List;

import org.apache.http.NameValuePair;

public class MessageBiz {

	public static String getMessage(Context context, String urlName,
			List<NameValuePair> params) {
		// Stays null when sendPost throws, so callers must handle a null result.
		String json = null;
		try {
			if (params != null) {
				json = HttpClientUtil.sendPost(context, "http://203.0.113.10:8998/SurroundingLove_Service/" + urlName,
						params);
			} else {
				json = HttpClientUtil.sendPost(context, "http://203.0.113.10:8998/SurroundingLove_Service/" + urlName,
						null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
