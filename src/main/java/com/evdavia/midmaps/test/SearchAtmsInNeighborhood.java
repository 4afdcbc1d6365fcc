/*
 * Shows a Google static map centred on a given point, with a small red marker for each nearby ATM,
 * and lets keys pan and zoom it. The constructor builds the map and a MapController with the same
 * centre and zoom. It then reads every ATM from the CSV file, turns those inside getSearchRadius
 * into markers and asks for an update. The map calls back GoogleStaticMapUpdated, which repaints,
 * and paint draws the map and hands it to the controller.
 */
package com.evdavia.midmaps.test;

import com.evdavia.midmaps.googlemaps.GoogleMaps;
import com.evdavia.midmaps.googlemaps.GoogleMapsCoordinates;
import com.evdavia.midmaps.googlemaps.GoogleMapsMarker;
import com.evdavia.midmaps.googlemaps.GoogleStaticMap;
import com.evdavia.midmaps.googlemaps.GoogleStaticMapHandler;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.midlet.MIDlet;

import me.dalrenix.csv.Atm;
import me.dalrenix.csv.AtmReader;
import me.dalrenix.csv.Utility;

public class SearchAtmsInNeighborhood extends GoogleMapsTestCanvas implements
		GoogleStaticMapHandler {

	Command back;
	Displayable screen;
	MIDlet midlet;
	GoogleMaps gMaps = null;
	GoogleStaticMap map = null;
	MapController mapExtended = null;
	ImageItem mapItem;
	private Vector allAtms;
	private AtmReader atmReader;

	public SearchAtmsInNeighborhood(MIDlet m, Displayable screen,
			GoogleMapsCoordinates center, int zoom) {
		super(m, screen);

		this.midlet = m;
		this.screen = screen;

		addCommand(back = new Command("بازگشت", Command.BACK, 1));

		gMaps = new GoogleMaps();
		map = gMaps.createMap(this.getWidth(), this.getHeight(), "png");
		map.setHandler(this);

		map.setCenter(center);
		map.setZoom(zoom);

		// The controller must exist before the ATM loop, because getSearchRadius reads its zoom.
		mapExtended = new MapController(map, this);
		mapExtended.setCenter(center);
		mapExtended.setZoom(zoom);

		try {
			atmReader = new AtmReader("atms_edited.csv");
			allAtms = atmReader.getAllAtms();
			for (int i = 0; i < allAtms.size(); i += 1) {
				Atm atm = (Atm) allAtms.elementAt(i);
				double diffLat = (atm.getLat() - center.latitude)
						* (atm.getLat() - center.latitude);
				double diffLng = (atm.getLng() - center.longitude)
						* (atm.getLng() - center.longitude);
				// This is a straight-line distance in degrees, with latitude and longitude
				// weighted alike. An ATM 0.03 north and 0.04 east of the centre is 0.05 away,
				// which is inside a radius of 0.08.
				double distanceInLatLng = Math.sqrt(diffLat + diffLng);
				if (distanceInLatLng < getSearchRadius()) {
					GoogleMapsMarker redMarker = new GoogleMapsMarker(
							new GoogleMapsCoordinates(atm.getLat(), atm.getLng()));
					AtmReader.formatResult(atm);
					redMarker.setColor(GoogleStaticMap.COLOR_RED);
					redMarker.setSize(GoogleMapsMarker.SIZE_SMALL);
					map.addMarker(redMarker);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		map.update();
	}

	/**
	 * If Utility.pow raises 2.0 to the exponent, the radius doubles for each zoom step out and
	 * halves for each step in: zoom 11 gives 0.08, zoom 12 gives 0.04 and zoom 9 gives 0.32.
	 */
	public double getSearchRadius() {
		return 0.08 * Utility.pow(2.0, 11 - mapExtended.getZoom());
	}

	public void GoogleStaticMapUpdateError(GoogleStaticMap map, int errorCode,
			String errorMessage) {
		System.out.println("map error: " + errorCode + ", " + errorMessage);
	}

	public void GoogleStaticMapUpdated(GoogleStaticMap map) {
		repaint();
	}

	public void commandAction(Command c, Displayable d) {
		if (c == back) {
			Display.getDisplay(midlet).setCurrent(screen);
		}
	}

	protected void keyPressed(int key) {
		int gameAction = getGameAction(key);

		System.out.println("key pressed: " + key);
		System.out.println("gameAction: " + gameAction);

		// A digit that the device also maps to a direction, such as '2' to UP, moves the map here
		// alone; the digits below are for the devices that don't map them.
		switch (gameAction) {
		case Canvas.UP:
		case Canvas.DOWN:
		case Canvas.LEFT:
		case Canvas.RIGHT:
			mapExtended.move(gameAction);
			return;
		// FIRE breaks instead of returning, so the raw key code is still checked by the switch
		// below.
		case Canvas.FIRE:
			mapExtended.zoomIn();
			break;
		}

		switch (key) {
		case '*':
			mapExtended.zoomOut();
			break;
		case '2':
			mapExtended.moveUp();
			break;
		case '4':
			mapExtended.moveLeft();
			break;
		case '6':
			mapExtended.moveRight();
			break;
		case '8':
			mapExtended.moveDown();
			break;
		case '1':
			mapExtended.moveMapToNorthWest();
			break;
		case '3':
			mapExtended.moveMapToNorthEast();
			break;
		case '7':
			mapExtended.moveMapToSouthWest();
			break;
		case '9':
			mapExtended.moveMapToSouthEast();
			break;
		}
	}

	protected void paint(Graphics g) {
		map.draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
		mapExtended.updateMapInstance(map);
	}
}
