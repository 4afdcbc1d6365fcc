package com.evdavia.midmaps.googlemaps;

/**
 * Makes static maps that ask one map server for their images. The server's address is the system
 * property midmaps.server, or the default below when it is not set.
 */
public class GoogleMaps {
	private static final String DEFAULT_SERVER = "http://localhost:8080/staticmap";

	private String server;

	public GoogleMaps() {
		server = System.getProperty("midmaps.server");
		if (server == null) {
			server = DEFAULT_SERVER;
		}
	}

	public GoogleStaticMap createMap(int width, int height, String format) {
		return new GoogleStaticMap(server, width, height, format);
	}
}
