/*
 * Stand-in for Baidu's geocoding search, which is not served: the place found, or none.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class GeoCodeResult {

	private LatLng location;

	GeoCodeResult(LatLng location) {
		this.location = location;
	}

	/** null when nothing was found. */
	public LatLng getLocation() {
		return location;
	}
}
