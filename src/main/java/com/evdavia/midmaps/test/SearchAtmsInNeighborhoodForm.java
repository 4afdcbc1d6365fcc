/*
 * Lists by name, as radio buttons, the ATMs from a given vector that lie within a zoom-based
 * radius of a centre point, and opens the details of the chosen one. The list is filled once in
 * the constructor and never refreshed, so a new centre or zoom needs a new form. The info command
 * matches the chosen name against the whole vector, not only the listed entries, and shows a
 * ShowAtmInfoCanvas that returns here.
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

import me.dalrenix.csv.Atm;
import me.dalrenix.csv.Utility;

public class SearchAtmsInNeighborhoodForm extends Form implements
		CommandListener {

	Command back;
	Command showInfo;
	Displayable screen;
	MIDlet midlet;
	private ChoiceGroup searchChoice;
	private Vector allAtms;
	private GoogleMapsCoordinates center;
	private int zoomLevel;

	public SearchAtmsInNeighborhoodForm(MIDlet m, Displayable screen,
			GoogleMapsCoordinates center, int zoomLevel, Vector atms) {
		super("خودپردازهای محدوده جاری");
		midlet = m;
		this.screen = screen;
		this.center = center;
		this.zoomLevel = zoomLevel;
		addCommand(back = new Command("بازگشت", Command.BACK, 1));
		addCommand(showInfo = new Command("اطلاعات", Command.OK, 4));
		allAtms = atms;
		searchChoice = new ChoiceGroup("انتخاب خودپرداز",
				ChoiceGroup.EXCLUSIVE);
		append(searchChoice);
		// The centre and zoom must be set before this call, because the filter reads both.
		loadAtmsInNeighborhoodRadioButtons();
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == back) {
			Display.getDisplay(midlet).setCurrent(screen);
		} else if (c == showInfo) {
			try {
				String selectedAtmName = getSelectedAtmNameFromRadioButtons();
				// A name shared by several ATMs opens one canvas per match, and the last one is
				// shown. An empty list makes getString fail on index -1, which the catch absorbs.
				for (int i = 0; i < allAtms.size(); i += 1) {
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

	public double getSearchRadius() {
		return 0.08 * Utility.pow(2.0, 11 - zoomLevel);
	}

	private void loadAtmsInNeighborhoodRadioButtons() {
		try {
			for (int i = 0; i < allAtms.size(); i += 1) {
				Atm atm = (Atm) allAtms.elementAt(i);
				double diffLat = (atm.getLat() - center.latitude)
						* (atm.getLat() - center.latitude);
				double diffLng = (atm.getLng() - center.longitude)
						* (atm.getLng() - center.longitude);
				// Both axes are measured in degrees alike: offsets of 0.06 and 0.08 give 0.1,
				// which falls outside a 0.08 radius.
				double distanceInLatLng = Math.sqrt(diffLat + diffLng);
				if (distanceInLatLng < getSearchRadius()) {
					searchChoice.append(atm.getName(), null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
