package com.evdavia.midmaps.test;

import com.evdavia.midmaps.googlemaps.GoogleMaps;
import com.evdavia.midmaps.googlemaps.GoogleMapsCoordinates;
import com.evdavia.midmaps.googlemaps.GoogleStaticMap;
import com.evdavia.midmaps.googlemaps.GoogleStaticMapHandler;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The map the user pans (arrows) and zooms (fire in, * out) to choose a point. Its commands open,
 * for the map's current centre and zoom, the ATMs around it on a map or as a list, the branches
 * around it as a list, and the list of all branches.
 */
public class GoogleMapsZoomCanvas extends GoogleMapsTestCanvas implements GoogleStaticMapHandler {

	Command back;
	Command atmsOnMap;
	Command atmsList;
	Command branchesList;
	Command allBranches;
	Displayable screen;
	MIDlet midlet;
	GoogleStaticMap map = null;
	MapController mapExtended = null;
	private Vector atms;
	private Vector branches;

	public GoogleMapsZoomCanvas(MIDlet m, Displayable screen, Vector atms, Vector branches) {
		super(m, screen);
		this.midlet = m;
		this.screen = screen;
		this.atms = atms;
		this.branches = branches;

		addCommand(back = new Command("بازگشت", Command.BACK, 1));
		addCommand(atmsOnMap = new Command("خودپردازهای محدوده روی نقشه", Command.SCREEN, 2));
		addCommand(atmsList = new Command("خودپردازهای محدوده", Command.SCREEN, 3));
		addCommand(branchesList = new Command("شعب محدوده", Command.SCREEN, 4));
		addCommand(allBranches = new Command("همه شعب", Command.SCREEN, 5));

		map = new GoogleMaps().createMap(getWidth(), getHeight(), "png");
		map.setHandler(this);
		map.setCenter(new GoogleMapsCoordinates(35.7, 51.4));
		map.setZoom(12);
		mapExtended = new MapController(map, this);
		map.update();
	}

	/** Back on the all-branch list returns here; back here returns to the calling screen. */
	public void commandAction(Command c, Displayable d) {
		GoogleMapsCoordinates center = mapExtended.getCenter();
		int zoom = mapExtended.getZoom();
		if (c == back) {
			Display.getDisplay(midlet).setCurrent(d == this ? screen : this);
		} else if (c == atmsOnMap) {
			Display.getDisplay(midlet).setCurrent(new SearchAtmsInNeighborhood(midlet, this, center, zoom));
		} else if (c == atmsList) {
			Display.getDisplay(midlet).setCurrent(new SearchAtmsInNeighborhoodForm(midlet, this, center, zoom, atms));
		} else if (c == branchesList) {
			Display.getDisplay(midlet).setCurrent(new SearchBranchesInNeighborhoodForm(midlet, this, center, zoom, branches));
		} else if (c == allBranches) {
			// SearchBranchesFormCanvas shows its list itself.
			MyList list = new SearchBranchesFormCanvas(midlet, this).list;
			list.addCommand(back);
			list.setCommandListener(this);
		}
	}

	public void GoogleStaticMapUpdateError(GoogleStaticMap map, int errorCode, String errorMessage) {
		System.out.println("map error: " + errorCode + ", " + errorMessage);
	}

	public void GoogleStaticMapUpdated(GoogleStaticMap map) {
		repaint();
	}

	protected void keyPressed(int key) {
		int gameAction = getGameAction(key);
		if (gameAction == FIRE) {
			mapExtended.zoomIn();
		} else if (key == KEY_STAR) {
			mapExtended.zoomOut();
		} else {
			mapExtended.move(gameAction);
		}
	}

	protected void paint(Graphics g) {
		map.draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
}
