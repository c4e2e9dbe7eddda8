/*
 * Stand-in for Baidu's map SDK, which is not served: keeps the map's centre and markers, and
 * draws nothing.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public LatLng center;
	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

	public void addOverlay(MarkerOptions marker) {
		markers.add(marker);
	}

	public void setMapStatus(MapStatusUpdate update) {
		center = update.target;
	}
}
