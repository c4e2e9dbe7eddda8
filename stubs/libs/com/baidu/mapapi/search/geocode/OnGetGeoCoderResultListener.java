/*
 * Stand-in for Baidu's geocoding search, which is not served.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	public void onGetGeoCodeResult(GeoCodeResult result);
}
