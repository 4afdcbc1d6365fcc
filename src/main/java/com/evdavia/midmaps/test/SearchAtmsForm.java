/*
 * Lets the user filter ATMs by name and open the details of one of them. Each edit of the text
 * field reaches itemStateChanged, which asks the shared AtmReader for matching ATMs and lists
 * their names as exclusive radio buttons. The info command then looks the chosen name up in the
 * full ATM vector and shows a ShowAtmInfoCanvas, with this form as the screen to return to. The
 * back command restores the screen passed to the constructor.
 */
package com.evdavia.midmaps.test;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import me.dalrenix.csv.Atm;
import me.dalrenix.csv.AtmReader;

public class SearchAtmsForm extends Form implements CommandListener, ItemStateListener {
	
	Command back;
	Command showInfo;
	Displayable screen;
	MIDlet midlet;
	private ChoiceGroup searchChoice;
	private TextField searchTxtField;
	private String filterStr = "";
	private Vector allAtms;
	private AtmReader atmReader;

	public SearchAtmsForm(MIDlet m, Displayable screen, AtmReader atmReader, Vector allAtms) {
		super("جستجوی خودپرداز");
		this.midlet = m;
		this.screen = screen;

		addCommand(back = new Command("بازگشت", Command.BACK, 1));
		addCommand(showInfo = new Command("اطلاعات", Command.OK, 4));
		this.atmReader = atmReader;
		this.allAtms = allAtms;
		searchTxtField = new TextField("جستجو", "", 30, TextField.ANY);
		append(searchTxtField);
		searchChoice = new ChoiceGroup("انتخاب", ChoiceGroup.EXCLUSIVE);
		append(searchChoice);
		
		setCommandListener(this);
		setItemStateListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == back) {
			Display.getDisplay(midlet).setCurrent(screen);
		} else if (c == showInfo) {
			try {
				String selectedAtmName = getSelectedAtmNameFromRadioButtons();
				// Matching is by exact name, so with duplicate names each match builds a canvas
				// and the last one set is the one shown. With no radio buttons the selected index
				// is -1, so getString throws and the catch leaves the form as it was.
				for (int i = 0; i < allAtms.size(); i++) {
					if (((Atm) allAtms.elementAt(i)).getName()
							.equals(selectedAtmName)) {
						Atm result = (Atm) allAtms.elementAt(i);
						Display.getDisplay(midlet).setCurrent(
								new ShowAtmInfoCanvas(midlet, this, result));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String getSelectedAtmNameFromRadioButtons() {
		return searchChoice.getString(searchChoice.getSelectedIndex());
	}

	public void itemStateChanged(Item item) {
		if (searchTextFieldChanged(item)) {
			filterStr = getSearchTextFieldContent();
			// When the text ends in a newline, the old entries stay and the new matches are added
			// after them; any other edit clears the list first.
			if (selectButtonIsNotPushed()) {
				removeAllAtmsRadioButtons();
			}
			loadAtmsInRadioButtons(filterStr);
		}
	}
	
	private boolean selectButtonIsNotPushed() {
		return !filterStr.endsWith("\n");
	}

	private String getSearchTextFieldContent() {
		return searchTxtField.getString();
	}
	
	private boolean searchTextFieldChanged(Item item) {
		return item == searchTxtField;
	}
	
	private void removeAllAtmsRadioButtons() {
		searchChoice.deleteAll();
	}

	private void loadAtmsInRadioButtons(String filter) {
		try {
			Vector atms = atmReader.searchByName(filter);
			for (int i = 0; i < atms.size(); i += 1) {
				String name = ((Atm) atms.elementAt(i)).getName();
				searchChoice.append(name, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
