/*
 * Stand-in for Baidu's geocoding search, which is not served: what to look up.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

	String city = "", address = "";

	public GeoCodeOption city(String city) {
		this.city = city == null ? "" : city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address == null ? "" : address;
		return this;
	}
}
