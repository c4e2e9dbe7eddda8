/*
 * Stand-in for xUtils' BitmapUtils, which is not served: hands on to Picasso.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.squareup.picasso.Picasso;

public class BitmapUtils {

	private Context context;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	/**
	 * Loads the url into the view, with the config's loading drawable meanwhile and its failed
	 * drawable on failure. An empty url fails at once.
	 */
	public void display(ImageView container, String uri, BitmapDisplayConfig config) {
		if (TextUtils.isEmpty(uri)) {
			container.setImageDrawable(config.getLoadFailedDrawable());
			return;
		}
		Picasso.with(context).load(uri).placeholder(config.getLoadingDrawable())
				.error(config.getLoadFailedDrawable()).into(container);
	}
}
