/*
 * Geocodes the intent's address within its city. When the lookup finds a location, it drops a
 * marker there and moves the map to it; otherwise it toasts. The lookup is asynchronous: onCreate
 * starts it, and the GeoCoder calls onGetGeoCodeResult with the answer.
 */
package com.example.surroundinglove;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;

/**
 * Shows a message's address on the map: extra "address" is looked up within extra "city".
 */
public class PoiMapActivity extends Activity implements OnGetGeoCoderResultListener {

	/**
	 * Kept from onCreate so that the geocode callback can draw on the map.
	 */
	private BaiduMap baiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The map SDK must know the context before the map view is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_baidumap);
		baiduMap = ((MapView) findViewById(R.id.bmapView)).getMap();
		GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		geoCoder.geocode(new GeoCodeOption().city(getIntent().getStringExtra("city"))
				.address(getIntent().getStringExtra("address")));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A missing result and a result without a location both mean nothing was found, and the
		// map stays where it was.
		if (result == null || result.getLocation() == null) {
			Toast.makeText(this, "抱歉，未能找到该地址", Toast.LENGTH_LONG).show();
			return;
		}
		baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
		// Only the centre moves; the zoom level is left as it is.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
	}
}
