/*
 * Lets the user filter bank branches by name and open the details of one of them. Every edit of
 * the text field reaches itemStateChanged, which asks the shared BranchReader for matching
 * branches and shows their names as exclusive radio buttons. The info command searches the full
 * branch vector for the chosen name and opens a ShowBranchInfoCanvas whose back screen is this
 * form. The back command returns to the screen given to the constructor.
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

import me.dalrenix.csv.Branch;
import me.dalrenix.csv.BranchReader;

public class SearchBranchesForm extends Form implements CommandListener, ItemStateListener {
	
	Command back;
	Command showInfo;
	Displayable screen;
	MIDlet midlet;
	private ChoiceGroup searchChoice;
	private TextField searchTxtField;
	private String filterStr = "";
	private Vector allBranches;
	private BranchReader branchReader;
	
	public SearchBranchesForm(MIDlet m, Displayable screen, BranchReader branchReader, Vector allBranches) {
		super("جستجوی شعب");
		this.midlet = m;
		this.screen = screen;

		addCommand(back = new Command("بازگشت", Command.BACK, 1));
		addCommand(showInfo = new Command("اطلاعات", Command.OK, 4));
		this.branchReader = branchReader;
		this.allBranches = allBranches;
		searchTxtField = new TextField("جستجو","", 30, TextField.ANY);
		append(searchTxtField);
		searchChoice = new ChoiceGroup("انتخاب شعبه:", ChoiceGroup.EXCLUSIVE);
		append(searchChoice);
		
		setCommandListener(this);
		setItemStateListener(this);
	}
	
	public void commandAction(Command c, Displayable d) {
		if (c == back) {
			Display.getDisplay(midlet).setCurrent(screen);
		} else if (c == showInfo) {
			try {
				String selectedBranchName = getSelectedBranchNameFromRadioButtons();
				// A branch is found by exact name, so with duplicate names a canvas is built per
				// match and the last one set is shown. When the list is empty, the selected index
				// is -1, getString throws, and the catch keeps the current screen.
				for (int i = 0; i < allBranches.size(); i++) {
					if (((Branch) allBranches.elementAt(i)).getName()
							.equals(selectedBranchName)) {
						Branch result = (Branch) allBranches.elementAt(i);
						Display.getDisplay(midlet).setCurrent(
								new ShowBranchInfoCanvas(midlet, this, result));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private String getSelectedBranchNameFromRadioButtons() {
		return searchChoice.getString(searchChoice.getSelectedIndex());
	}

	public void itemStateChanged(Item item) {
		if (searchTextFieldChanged(item)) {
			filterStr = getSearchTextFieldContent();
			// Text ending in a newline keeps the existing entries and appends the new matches
			// after them; other text clears the list first.
			if (selectButtonIsNotPushed()) {
				removeAllBranchesRadioButtons();
			}
			loadBranchesInRadioButtons(filterStr);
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
	
	private void removeAllBranchesRadioButtons() {
		searchChoice.deleteAll();
	}

	private void loadBranchesInRadioButtons(String filter) {
		try {
			Vector branches = branchReader.searchByName(filter);
			for (int i = 0; i < branches.size(); i++) {
				String name = ((Branch) branches.elementAt(i)).getName();
				searchChoice.append(name, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
