package com.evdavia.midmaps.test;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Canvas base of the map screens. It registers itself as their CommandListener, since the screens
 * add their commands and handle them in commandAction but never set a listener.
 */
public abstract class GoogleMapsTestCanvas extends Canvas implements CommandListener {

	public GoogleMapsTestCanvas(MIDlet m, Displayable screen) {
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
	}
}
