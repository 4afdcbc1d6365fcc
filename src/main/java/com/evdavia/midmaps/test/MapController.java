package com.evdavia.midmaps.test;

import com.evdavia.midmaps.googlemaps.GoogleMapsCoordinates;
import com.evdavia.midmaps.googlemaps.GoogleStaticMap;

import javax.microedition.lcdui.Canvas;

import me.dalrenix.csv.Utility;

/**
 * Pans and zooms the static map of a map canvas. The centre and zoom are the map's own; each move
 * or zoom changes them and asks the map for a new image. A move shifts the centre by half the
 * canvas in its direction.
 */
public class MapController {

	private GoogleStaticMap map;
	private Canvas canvas;

	public MapController(GoogleStaticMap map, Canvas canvas) {
		this.map = map;
		this.canvas = canvas;
	}

	public void setCenter(GoogleMapsCoordinates center) {
		map.setCenter(center);
	}

	public GoogleMapsCoordinates getCenter() {
		return map.getCenter();
	}

	public void setZoom(int zoom) {
		map.setZoom(zoom);
	}

	public int getZoom() {
		return map.getZoom();
	}

	public void updateMapInstance(GoogleStaticMap map) {
		this.map = map;
	}

	/** Moves the map for one of the game actions UP, DOWN, LEFT and RIGHT. */
	public void move(int gameAction) {
		switch (gameAction) {
		case Canvas.UP:
			moveUp();
			break;
		case Canvas.DOWN:
			moveDown();
			break;
		case Canvas.LEFT:
			moveLeft();
			break;
		case Canvas.RIGHT:
			moveRight();
			break;
		}
	}

	public void moveUp() {
		pan(0, -1);
	}

	public void moveDown() {
		pan(0, 1);
	}

	public void moveLeft() {
		pan(-1, 0);
	}

	public void moveRight() {
		pan(1, 0);
	}

	public void moveMapToNorthWest() {
		pan(-1, -1);
	}

	public void moveMapToNorthEast() {
		pan(1, -1);
	}

	public void moveMapToSouthWest() {
		pan(-1, 1);
	}

	public void moveMapToSouthEast() {
		pan(1, 1);
	}

	public void zoomIn() {
		map.setZoom(map.getZoom() + 1);
		map.update();
	}

	public void zoomOut() {
		map.setZoom(map.getZoom() - 1);
		map.update();
	}

	/**
	 * Shifts the centre by half the canvas: east for a positive dx, south for a positive dy. At
	 * zoom z the world is 256 * 2^z pixels wide; a degree of latitude is longer by 1 / cos(lat).
	 */
	private void pan(int dx, int dy) {
		GoogleMapsCoordinates center = map.getCenter();
		double degreesPerPixel = 360.0 / (256 * Utility.pow(2.0, map.getZoom()));
		map.setCenter(new GoogleMapsCoordinates(
				center.latitude - dy * canvas.getHeight() / 2 * degreesPerPixel
						* Math.cos(Math.toRadians(center.latitude)),
				center.longitude + dx * canvas.getWidth() / 2 * degreesPerPixel));
		map.update();
	}
}
