/*
 * Stand-in for Baidu's map SDK, which is not served: a location as the map's location layer takes
 * it.
 */
package com.baidu.mapapi.map;

/**
 * The builder copies accuracy, direction, latitude and longitude into final fields; any value not
 * set stays zero.
 */
public class MyLocationData {

	public final float accuracy, direction;
	public final double latitude, longitude;

	private MyLocationData(Builder builder) {
		accuracy = builder.accuracy;
		direction = builder.direction;
		latitude = builder.latitude;
		longitude = builder.longitude;
	}

	public static class Builder {

		private float accuracy, direction;
		private double latitude, longitude;

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		public Builder direction(float direction) {
			this.direction = direction;
			return this;
		}

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
