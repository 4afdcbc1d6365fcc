package com.evdavia.midmaps.googlemaps;

/**
 * A marker that the map server draws on a static map, at a point, in a colour and a size.
 */
public class GoogleMapsMarker {
	public static final String SIZE_SMALL = "small";

	private GoogleMapsCoordinates coordinates;
	private String color;
	private String size;

	public GoogleMapsMarker(GoogleMapsCoordinates coordinates) {
		this.coordinates = coordinates;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * The value of the request's markers parameter: style and place, joined by '|' (%7C).
	 */
	String toParameter() {
		return new StringBuffer("color:").append(color).append("%7Csize:").append(size)
				.append("%7C").append(coordinates.latitude).append(',')
				.append(coordinates.longitude).toString();
	}
}
