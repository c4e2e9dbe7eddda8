package com.example.surroundinglove.netutils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Plain HttpURLConnection, so the HTTP proxy setting (http.proxyHost, http.proxyPort) decides
 * where the request really goes.
 */
public class HttpClientUtil {

	/**
	 * Posts params form-encoded in UTF-8, with no body when params is null, and returns the
	 * reply's body as text. Throws when the server can't be reached or answers with an error.
	 */
	public static String sendPost(Context context, String url,
			List<NameValuePair> params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			if (params != null) {
				StringBuilder body = new StringBuilder();
				for (NameValuePair pair : params) {
					if (body.length() > 0) {
						body.append('&');
					}
					// A null value, such as a city not known yet, is sent empty.
					String value = pair.getValue() == null ? "" : pair.getValue();
					body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(value, "UTF-8"));
				}
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
