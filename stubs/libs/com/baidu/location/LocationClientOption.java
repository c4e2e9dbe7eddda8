/*
 * Stand-in for Baidu's location SDK, which is not served: only the address choice has an effect,
 * since the platform's coordinates are used as they are and no direction is read.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean isNeedAddress;

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}
}
