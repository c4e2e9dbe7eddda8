/*
 * Stand-in for Baidu's location SDK, which is not served.
 */
package com.baidu.location;

public interface BDLocationListener {

	public void onReceiveLocation(BDLocation location);
}
