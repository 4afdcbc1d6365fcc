package com.evdavia.midmaps.test;

import com.evdavia.midmaps.googlemaps.GoogleMaps;
import com.evdavia.midmaps.googlemaps.GoogleMapsCoordinates;
import com.evdavia.midmaps.googlemaps.GoogleMapsMarker;
import com.evdavia.midmaps.googlemaps.GoogleStaticMap;
import com.evdavia.midmaps.googlemaps.GoogleStaticMapHandler;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.midlet.MIDlet;

import me.dalrenix.csv.Atm;

/**
 * Full-screen static map centred on one ATM, with a small red marker at zoom 14. Key presses pan
 * and zoom it through a MapController.
 */
public class ShowAtmOnMap extends GoogleMapsTestCanvas implements GoogleStaticMapHandler {
	/** instance of GoogleMaps class */
	GoogleMaps gMaps = null;

	/** current Google static map instance */
	GoogleStaticMap map = null;
	
	/** command handler */
	Command back;
	
	/** reference to the calling Displayable instance */
	Displayable screen;
	MIDlet midlet;
	
	/** related item */
	MapController mapExtended = null;
	ImageItem mapItem;
	
	
	/** constructor */
	public ShowAtmOnMap(MIDlet m, Displayable d, Atm atm) {
		super(m, d);
		
		midlet = m;
		screen = d;
		
		addCommand(back = new Command("بازگشت", Command.BACK, 1));
		
		gMaps = new GoogleMaps();

		/* create new map instance; width and height values must match GUI item size */
		map = gMaps.createMap(getWidth(), getHeight(), "png");

		/* set callback handler */
		map.setHandler(this);
		
		// Marker, centre and zoom are set before update(), so the first request already includes
		// them.
		GoogleMapsCoordinates coordinate = new GoogleMapsCoordinates(atm.getLat(), atm.getLng());
		GoogleMapsMarker marker = new GoogleMapsMarker(coordinate);
		marker.setColor(GoogleStaticMap.COLOR_RED);
		marker.setSize(GoogleMapsMarker.SIZE_SMALL);
		map.addMarker(marker);
		map.setCenter(coordinate);
		map.setZoom(14);
		
		/* update map */
		map.update();
		
		/* controller */
		mapExtended = new MapController(map, this);
		// The controller starts at the same coordinate as the map.
		mapExtended.setCenter(coordinate);
	}
	
	/** called when an error occurs */
	public void GoogleStaticMapUpdateError(GoogleStaticMap map, int code, String text) {
		// Errors are only logged, and the screen keeps what it last drew.
		System.out.println("map error: " + code + ", " + text);
	}
	
	/** called when Google map has been retrieved and can be drawn */
	public void GoogleStaticMapUpdated(GoogleStaticMap map) {
		// Repaint so the retrieved image gets drawn.
		this.repaint();
	}

	/** called whenever an event occurs */
	
	public void commandAction(Command c, Displayable s) {
		// The superclass sees every command before back is handled here.
		super.commandAction(c, s);
		if (c == back)
			Display.getDisplay(midlet).setCurrent(screen);
	}
	
	/** called when key is pressed */
	protected void keyPressed(int key) {
		
		int gameAction = this.getGameAction(key);
			
		System.out.println("key pressed: " + key);
		System.out.println("gameAction: " + gameAction);
		
		// A digit that the device also maps to a direction moves the map here alone; the numeric
		// cases below are for the devices that don't map them.
		switch(gameAction) {
			case Canvas.LEFT:
			case Canvas.RIGHT:
			case Canvas.DOWN:
			case Canvas.UP:
				this.mapExtended.move(gameAction);
				return;
		}

		switch(key) {
			case Canvas.KEY_NUM1:
				this.mapExtended.moveMapToNorthWest();
				break;
			case Canvas.KEY_NUM3:
				this.mapExtended.moveMapToNorthEast();
				break;
			case Canvas.KEY_NUM7:
				this.mapExtended.moveMapToSouthWest();
				break;
			case Canvas.KEY_NUM9:
				this.mapExtended.moveMapToSouthEast();
				break;
			case Canvas.KEY_NUM2:// up
				this.mapExtended.moveUp();
				break;
			case Canvas.KEY_NUM8:// down
				this.mapExtended.moveDown();
				break;
			case Canvas.KEY_NUM4: 
				this.mapExtended.moveLeft();
				break;
			case Canvas.KEY_NUM6: 
				this.mapExtended.moveRight();
				break;
			
			// The guard keeps the level set here at 19 or below; zoomIn() follows either way.
			case Canvas.KEY_NUM5: // zoom in
				if(this.mapExtended.getZoom() < 19)
					this.mapExtended.setZoom(this.mapExtended.getZoom()+1);	
				this.mapExtended.zoomIn();
				break;
			// The guard keeps the level set here at 1 or above; zoomOut() follows either way.
			case Canvas.KEY_STAR:
				if(this.mapExtended.getZoom() > 1)
					this.mapExtended.setZoom(this.mapExtended.getZoom()-1);
				this.mapExtended.zoomOut();
				break;
		}
	}
	
	/**
	 * The controller is handed the map on every repaint.
	 */
	protected void paint(Graphics g) {
		/* draw map */
		map.draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		/* update controller instance */
		mapExtended.updateMapInstance(map);
	}
	
}
