/*
 * Lists a bank branch's name and address as two labelled StringItems on a Form. Back returns to
 * the Displayable given to the constructor. OK opens ShowBranchOnMap for the same branch, passing
 * this form as the screen to come back to.
 */
package com.evdavia.midmaps.test;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import me.dalrenix.csv.Branch;

public class ShowBranchInfo extends Form implements CommandListener{
	
	// menu
	Command back;
	Command show;
	
	// related items
	Displayable screen;
	MIDlet midlet;
	Branch currentBranch;
	
	// controls
	private StringItem nameItem;
	private StringItem addressItem;
	
	public ShowBranchInfo(MIDlet m, Displayable d, Branch branch) {
		super("اطلاعات شعبه");
		
		this.midlet = m;
		this.screen = d;
		this.currentBranch = branch;
		
		nameItem = new StringItem("نام:", branch.getName());
		this.append(nameItem);
		
		addressItem = new StringItem("آدرس: ", branch.getAddress());
		this.append(addressItem);
		
		this.addCommand(back = new Command("بازگشت", Command.BACK, 1));
		this.addCommand(show = new Command("نمایش", Command.OK, 4));
		
		this.setCommandListener(this);
	}

	/**
	 * Commands are matched by identity against the two made in the constructor, so any other
	 * command does nothing.
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == back)
			Display.getDisplay(midlet).setCurrent(screen);
		else if (c == show)
			Display.getDisplay(midlet).setCurrent(new ShowBranchOnMap(midlet,this, currentBranch));
	}
}
