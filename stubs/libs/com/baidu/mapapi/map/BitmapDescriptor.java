/*
 * Stand-in for Baidu's map SDK, which is not served: names the image a marker would be drawn with.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
