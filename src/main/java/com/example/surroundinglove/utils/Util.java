package com.example.surroundinglove.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.example.surroundinglove.R;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

	/**
	 * The app's placeholder, tile_default_bg3, shows while an image loads and when it fails.
	 */
	public static BitmapDisplayConfig getBitmapDisplayConfig(Context context) {
		Drawable placeholder = context.getResources().getDrawable(R.drawable.tile_default_bg3);
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setLoadingDrawable(placeholder);
		config.setLoadFailedDrawable(placeholder);
		return config;
	}

	/** The current date and time, as yyyy-MM-dd HH:mm:ss. */
	public static String getSystemDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
