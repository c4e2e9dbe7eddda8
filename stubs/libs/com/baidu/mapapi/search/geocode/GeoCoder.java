/*
 * Stand-in for Baidu's geocoding search, which is not served: hands on to the platform's Geocoder,
 * looking up the city and the address together, and answers on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.util.List;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(final GeoCodeOption option) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				LatLng location = null;
				try {
					List<Address> found = new Geocoder(SDKInitializer.getContext())
							.getFromLocationName(option.city + option.address, 1);
					if (found != null && !found.isEmpty()) {
						location = new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				final GeoCodeResult result = new GeoCodeResult(location);
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onGetGeoCodeResult(result);
					}
				});
			}
		}).start();
		return true;
	}
}
