/*
 * Stand-in for Baidu's location SDK, which is not served: a platform location and its city.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {

	private Location location;
	private String city;

	BDLocation(Location location, String city) {
		this.location = location;
		this.city = city;
	}

	public float getRadius() {
		return location.getAccuracy();
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	/** null when the address was not asked for or the platform knows none. */
	public String getCity() {
		return city;
	}
}
