package com.evdavia.midmaps.googlemaps;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A static map image: its size, format, centre, zoom and markers make the request to the map
 * server. update() fetches the image in a thread of its own and then tells the handler; draw()
 * draws the last image that came.
 */
public class GoogleStaticMap {
	public static final String COLOR_RED = "red";
	public static final String COLOR_YELLOW = "yellow";

	private String server;
	private int width;
	private int height;
	private String format;
	private GoogleMapsCoordinates center;
	private int zoom;
	private Vector markers = new Vector();
	private GoogleStaticMapHandler handler;
	private Image image;

	GoogleStaticMap(String server, int width, int height, String format) {
		this.server = server;
		this.width = width;
		this.height = height;
		this.format = format;
	}

	public void setHandler(GoogleStaticMapHandler handler) {
		this.handler = handler;
	}

	public void setCenter(GoogleMapsCoordinates center) {
		this.center = center;
	}

	public GoogleMapsCoordinates getCenter() {
		return center;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public int getZoom() {
		return zoom;
	}

	public void addMarker(GoogleMapsMarker marker) {
		markers.addElement(marker);
	}

	/**
	 * Asks the server for the image of the map as it is now; the answer comes to the handler.
	 */
	public void update() {
		StringBuffer url = new StringBuffer(server).append("?center=").append(center.latitude)
				.append(',').append(center.longitude).append("&zoom=").append(zoom)
				.append("&size=").append(width).append('x').append(height)
				.append("&format=").append(format);
		for (int i = 0; i < markers.size(); i++) {
			url.append("&markers=").append(((GoogleMapsMarker) markers.elementAt(i)).toParameter());
		}
		final String request = url.toString();
		new Thread() {
			public void run() {
				fetch(request);
			}
		}.start();
	}

	private void fetch(String request) {
		HttpConnection connection = null;
		try {
			connection = (HttpConnection) Connector.open(request);
			int status = connection.getResponseCode();
			if (status != HttpConnection.HTTP_OK) {
				handler.GoogleStaticMapUpdateError(this, status, connection.getResponseMessage());
				return;
			}
			InputStream in = connection.openInputStream();
			try {
				image = Image.createImage(in);
			} finally {
				in.close();
			}
			handler.GoogleStaticMapUpdated(this);
		} catch (Exception e) {
			// No answer, or one that is not an image.
			handler.GoogleStaticMapUpdateError(this, -1, e.toString());
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public void draw(Graphics g, int x, int y, int anchor) {
		if (image != null) {
			g.drawImage(image, x, y, anchor);
		}
	}
}
