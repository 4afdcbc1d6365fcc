package com.evdavia.midmaps.googlemaps;

/**
 * Told by a GoogleStaticMap when the image that update() asked for is there, or when the request
 * failed: errorCode is the HTTP status, or -1 when no answer could be read.
 */
public interface GoogleStaticMapHandler {
	void GoogleStaticMapUpdated(GoogleStaticMap map);

	void GoogleStaticMapUpdateError(GoogleStaticMap map, int errorCode, String errorMessage);
}
