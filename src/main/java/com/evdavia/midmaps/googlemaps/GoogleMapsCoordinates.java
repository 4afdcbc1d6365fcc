package com.evdavia.midmaps.googlemaps;

/**
 * A point on the map, in degrees.
 */
public class GoogleMapsCoordinates {
	public double latitude;
	public double longitude;

	public GoogleMapsCoordinates(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
