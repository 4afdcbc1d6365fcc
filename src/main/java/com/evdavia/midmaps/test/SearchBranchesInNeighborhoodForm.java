/*
 * Lists by name, as radio buttons, the branches from a given vector that lie within a zoom-based
 * radius of a centre point, and opens the details of the chosen one. The constructor fills the
 * list once, so a new centre or zoom calls for a new form. The info command looks the chosen name
 * up in the whole vector and shows a ShowBranchInfoCanvas that comes back here.
 */
package com.evdavia.midmaps.test;

import com.evdavia.midmaps.googlemaps.GoogleMapsCoordinates;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import me.dalrenix.csv.Branch;
import me.dalrenix.csv.Utility;

public class SearchBranchesInNeighborhoodForm extends Form implements CommandListener {
	
	Command back;
	Command showInfo;
	Displayable screen;
	MIDlet midlet;
	private ChoiceGroup searchChoice;
	private Vector allBranches;
	private GoogleMapsCoordinates center;
	private int zoomLevel;

	public SearchBranchesInNeighborhoodForm(MIDlet m, Displayable screen, GoogleMapsCoordinates center, int zoomLevel, Vector branches) {
		super("شعب در محدوده جاری");
		this.midlet = m;
		this.screen = screen;
		this.center = center;
		this.zoomLevel = zoomLevel;
		addCommand(back = new Command("بازگشت", Command.BACK, 1));
		addCommand(showInfo = new Command("اطلاعات", Command.OK, 4));
		this.allBranches = branches;
		searchChoice = new ChoiceGroup("انتخاب شعبه", ChoiceGroup.EXCLUSIVE);
		append(searchChoice);
		// This runs after the centre and zoom are stored, because the distance filter reads both.
		loadBranchesInNeighborhoodRadioButtons();
		
		setCommandListener(this);
	}
	
	public void commandAction(Command c, Displayable d) {
		if (c == back) {
			Display.getDisplay(midlet).setCurrent(screen);
		} else if (c == showInfo) {
			try {
				String selectedBranchName = getSelectedBranchNameFromRadioButtons();
				// Each branch whose name equals the selection opens a canvas, and the last one is
				// shown. An empty list gives index -1, getString throws, and the catch absorbs it.
				for (int i = 0; i < allBranches.size(); i++) {
					if (((Branch) allBranches.elementAt(i)).getName()
							.equals(selectedBranchName)) {
						Branch result = (Branch) allBranches.elementAt(i);
						Display.getDisplay(midlet).setCurrent(new ShowBranchInfoCanvas(midlet, this, result));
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
	
	public double getSearchRadius() {
		return 0.08 * Utility.pow(2.0, 11 - zoomLevel);
	}
	
	private void loadBranchesInNeighborhoodRadioButtons() {
		try {
			for (int i = 0; i < allBranches.size(); i++)			{
				Branch branch = (Branch)allBranches.elementAt(i);
				double diffLat = 
					(branch.getLat() - center.latitude) *
					(branch.getLat() - center.latitude);
				double diffLng = 
					(branch.getLng() - center.longitude) *
					(branch.getLng() - center.longitude);
				// Latitude and longitude differences count equally, in degrees: a branch 0.05
				// north and 0.05 east is about 0.071 away, inside the 0.08 radius at zoom 11.
				double distanceInLatLng = Math.sqrt(diffLat + diffLng);
				if (distanceInLatLng < getSearchRadius()) {
					searchChoice.append(branch.getName(), null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
