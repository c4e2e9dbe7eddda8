/*
 * Stand-in for Baidu's location SDK, which is not served. A device is not rebuilt: start() hands on
 * to the platform's last known location and, when the option asks for the address, its city from
 * the platform's Geocoder. Coordinates are the platform's as they are; "bd09ll" is not applied.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private Context context;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** A delivery that has not reached the listeners yet is dropped. */
	public void stop() {
		started = false;
	}

	/**
	 * Delivers the newest last known location once, to every listener on the main thread. With no
	 * known location, or no permission to read it, nothing is delivered.
	 */
	public void start() {
		started = true;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				LocationManager manager = (LocationManager) context
						.getSystemService(Context.LOCATION_SERVICE);
				Location last = null;
				try {
					for (String provider : manager.getProviders(true)) {
						Location location = manager.getLastKnownLocation(provider);
						if (location != null && (last == null || location.getTime() > last.getTime())) {
							last = location;
						}
					}
				} catch (SecurityException e) {
					return;
				}
				if (last == null) {
					return;
				}
				String city = null;
				if (option.isNeedAddress) {
					try {
						List<Address> addresses = new Geocoder(context).getFromLocation(
								last.getLatitude(), last.getLongitude(), 1);
						if (addresses != null && !addresses.isEmpty()) {
							city = addresses.get(0).getLocality();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				final BDLocation bdLocation = new BDLocation(last, city);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!started) {
							return;
						}
						for (BDLocationListener listener : listeners) {
							listener.onReceiveLocation(bdLocation);
						}
					}
				});
			}
		}).start();
	}
}
