/*
 * Starts the application and routes its main menu. The first startApp reads the ATM and branch CSV
 * files into their readers and builds a three-entry implicit menu. Later calls only show that same
 * menu again. Each menu choice builds a new screen, handing it the menu to return to and the
 * reader's full lists.
 */
package com.evdavia.midmaps.test;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import me.dalrenix.csv.AtmReader;
import me.dalrenix.csv.BranchReader;

/**
 * The start: reads the ATMs and the branches, and shows a menu that opens the ATM search, the
 * branch search and the map, from which the screens of an area open. Exit ends the application.
 */
public class MidMapsMIDlet extends MIDlet implements CommandListener {

	private List menu;
	private Command exit;
	private AtmReader atmReader;
	private BranchReader branchReader;

	protected void startApp() {
		// startApp can run more than once, so the null check keeps the readers and the menu from
		// being built again.
		if (menu == null) {
			try {
				atmReader = new AtmReader("atms_edited.csv");
				branchReader = new BranchReader("branches_edited.csv");
			} catch (Exception e) {
				// A read failure is only printed, and the menu is still built and shown.
				e.printStackTrace();
			}
			menu = new List("خودپردازها و شعب", List.IMPLICIT,
					new String[] { "جستجوی خودپرداز", "جستجوی شعب", "نقشه" }, null);
			// The exit command is kept in a field so commandAction can tell it apart by identity.
			menu.addCommand(exit = new Command("خروج", Command.EXIT, 1));
			menu.setCommandListener(this);
		}
		Display.getDisplay(this).setCurrent(menu);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void commandAction(Command c, Displayable d) {
		if (c == exit) {
			destroyApp(true);
			notifyDestroyed();
		} else if (c == List.SELECT_COMMAND) {
			Displayable next;
			// The cases follow the order of the menu strings: 0 is the ATM search, 1 is the branch
			// search, and any other index opens the map.
			switch (menu.getSelectedIndex()) {
			case 0:
				next = new SearchAtmsForm(this, menu, atmReader, atmReader.getAllAtms());
				break;
			case 1:
				next = new SearchBranchesForm(this, menu, branchReader, branchReader.getAllBranches());
				break;
			default:
				// The map gets both full lists because its area commands filter ATMs and branches
				// around its centre.
				next = new GoogleMapsZoomCanvas(this, menu, atmReader.getAllAtms(),
						branchReader.getAllBranches());
			}
			Display.getDisplay(this).setCurrent(next);
		}
	}
}
