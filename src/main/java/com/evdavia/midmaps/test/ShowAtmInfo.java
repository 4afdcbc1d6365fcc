/*
 * A form that shows one ATM's name and address as items with empty labels. Its back command
 * returns to the given screen, and its show command opens ShowAtmOnMap for the same ATM, passing
 * this form as the return screen.
 */
package com.evdavia.midmaps.test;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import me.dalrenix.csv.Atm;

public class ShowAtmInfo extends Form implements CommandListener {

	Command back;
	Command show;
	Displayable screen;
	MIDlet midlet;
	Atm currentAtm;
	private StringItem nameItem;
	private StringItem addressItem;

	public ShowAtmInfo(MIDlet m, Displayable screen, Atm result) {
		super("Atm Info");
		
		midlet = m;
		this.screen = screen;
		// Kept for the show command, which needs the ATM after construction.
		currentAtm = result;
		
		nameItem = new StringItem("", result.getName());
		append(nameItem);
		
		addressItem = new StringItem("", result.getAddress());
		append(addressItem);		
		
		addCommand(back = new Command("بازگشت", Command.BACK, 1));
		addCommand(show = new Command("نمایش", Command.OK, 4));
	
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == back) {
			Display.getDisplay(midlet).setCurrent(screen);
		} else if (c == show) {
			Display.getDisplay(midlet)
					.setCurrent(new ShowAtmOnMap(midlet, this, currentAtm));
		}
	}

}
