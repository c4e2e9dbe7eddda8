/*
 * Stand-in for Baidu's map SDK, which is not served. The map renderer is not rebuilt: this is a
 * plain View whose map keeps its centre and markers.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}
}
