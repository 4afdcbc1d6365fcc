/*
 * JUnit tests that drive the whole application through Phone. Each test starts the MIDlet, picks
 * menu entries, types search text, gives commands by label and presses keys. It then checks which
 * screen is current, which names a list shows, or whether the screen matches, pixel for pixel, one
 * built directly.
 */
package com.evdavia.midmaps.test;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import me.dalrenix.csv.AtmReader;
import me.dalrenix.csv.BranchReader;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The start, the searches and the map's area screens, used through the app's menu. */
public class AppTest {

	/**
	 * Commands are found by their label text, so these strings must equal the labels the screens
	 * give their commands exactly.
	 */
	static final String BACK = "بازگشت";
	static final String INFO = "اطلاعات";
	static final String AREA_ATMS = "خودپردازهای محدوده";
	static final String AREA_BRANCHES = "شعب محدوده";

	@Test
	public void startShowsTheMenuWhoseEntriesOpenTheirScreensAndBackReturns() throws Exception {
		Phone.start();
		Displayable menu = Phone.current();
		// The order matches the MIDlet's switch: index 0, index 1, then the default case for the
		// map.
		Class[] screens = { SearchAtmsForm.class, SearchBranchesForm.class, GoogleMapsZoomCanvas.class };
		assertEquals(screens.length, ((List) menu).size());
		for (int i = 0; i < screens.length; i++) {
			Phone.choose(i);
			assertEquals(screens[i], Phone.current().getClass());
			Phone.command(BACK);
			// Every screen is built with the menu as its return screen, so back must bring back
			// the very same List instance.
			assertSame(menu, Phone.current());
		}
	}

	@Test
	public void exitEndsTheApp() throws Exception {
		MidMapsMIDlet midlet = Phone.start();
		Phone.command("خروج");
		// Exit calls notifyDestroyed, so the bridge should no longer report this MIDlet as the
		// current one.
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void atmSearchRefillsTheListOnEachEditAndOpensTheChosenAtm() throws Exception {
		MidMapsMIDlet midlet = Phone.start();
		Phone.choose(0);
		Form form = (Form) Phone.current();
		assertEquals(asList("خودپرداز حرم"), Phone.type("حرم"));
		// Typing again lists the matches of the new text only, which shows the list is refilled
		// rather than narrowed.
		assertEquals(asList("خودپرداز میدان انقلاب", "خودپرداز میدان تجریش", "خودپرداز میدان آزادی"),
				Phone.type("میدان"));
		((ChoiceGroup) form.get(1)).setSelectedIndex(1, true);
		// Index 1 is the second match just listed; the test expects it to be the ATM with id 3.
		Phone.command(INFO);
		// The info canvas built here for the same record must paint the same pixels as the one the
		// command opened.
		assertShows(new ShowAtmInfoCanvas(midlet, form, new AtmReader("atms_edited.csv").search(3)));
	}

	@Test
	public void branchSearchOpensTheChosenBranch() throws Exception {
		MidMapsMIDlet midlet = Phone.start();
		Phone.choose(1);
		Form form = (Form) Phone.current();
		assertEquals(5, Phone.type("شعبه").size());
		((ChoiceGroup) form.get(1)).setSelectedIndex(3, true);
		Phone.command(INFO);
		assertShows(new ShowBranchInfoCanvas(midlet, form, new BranchReader("branches_edited.csv").search(21)));
	}

	@Test
	public void infoOnAnEmptyResultDoesNothing() throws Exception {
		Phone.start();
		Phone.choose(0);
		Form form = (Form) Phone.current();
		assertEquals(0, Phone.type("xyz").size());
		Phone.command(INFO);
		// With nothing to choose, the info command leaves the search form current.
		assertSame(form, Phone.current());
	}

	@Test
	public void mapOpensTheAreaScreensForItsCurrentCentreAndZoom() throws Exception {
		Phone.start();
		Phone.choose(2);
		Displayable map = Phone.current();
		assertEquals(asList("خودپرداز میدان انقلاب", "خودپرداز خیابان ولیعصر"), area(map, AREA_ATMS));
		Phone.key(Canvas.KEY_STAR); // zoom 11: twice the radius
		assertEquals(asList("خودپرداز میدان انقلاب", "خودپرداز خیابان ولیعصر", "خودپرداز میدان آزادی"),
				area(map, AREA_ATMS));
		Phone.gameKey(Canvas.FIRE); // zoom 12 again
		for (int i = 0; i < 4; i++) {
			Phone.gameKey(Canvas.UP); // north, by half the screen at a time
		}
		// Four moves of half a screen each shift the centre two screen heights north, so only the
		// northern ATM stays in range.
		assertEquals(asList("خودپرداز میدان تجریش"), area(map, AREA_ATMS));
		assertEquals(asList("شعبه تجریش"), area(map, AREA_BRANCHES));
		Phone.command("خودپردازهای محدوده روی نقشه");
		assertEquals(SearchAtmsInNeighborhood.class, Phone.current().getClass());
		Phone.command(BACK);
		// On the all-branch list, back is routed to the map canvas's own commandAction, which
		// returns to the map because the list is not the map itself.
		Phone.command("همه شعب");
		assertEquals(MyList.class, Phone.current().getClass());
		Phone.command(BACK);
		assertSame(map, Phone.current());
	}

	@Test
	public void atmsAroundThePointOpenTheChosenAtm() throws Exception {
		MidMapsMIDlet midlet = Phone.start();
		Phone.choose(2);
		Phone.command(AREA_ATMS);
		Form list = (Form) Phone.current();
		((ChoiceGroup) list.get(0)).setSelectedIndex(1, true);
		Phone.command(INFO);
		assertShows(new ShowAtmInfoCanvas(midlet, list, new AtmReader("atms_edited.csv").search(2)));
	}

	@Test
	public void branchesAroundThePointOpenTheChosenBranch() throws Exception {
		MidMapsMIDlet midlet = Phone.start();
		Phone.choose(2);
		Phone.command(AREA_BRANCHES);
		Form list = (Form) Phone.current();
		// No selection is made here, so the info command opens the entry selected by default,
		// expected to be the branch with id 11.
		assertEquals(2, ((ChoiceGroup) list.get(0)).size());
		Phone.command(INFO);
		assertShows(new ShowBranchInfoCanvas(midlet, list, new BranchReader("branches_edited.csv").search(11)));
	}

	/** Opens an area list from the map and returns its names; back returns to the map. */
	private static java.util.List<String> area(Displayable map, String command) throws Exception {
		Phone.command(command);
		java.util.List<String> names = Phone.names((ChoiceGroup) ((Form) Phone.current()).get(0));
		Phone.command(BACK);
		// Returning to the same canvas keeps its centre and zoom, so a later call of area
		// continues from the same point.
		assertSame(map, Phone.current());
		return names;
	}

	/** The current screen looks exactly as the expected one does. */
	private static void assertShows(Displayable expected) throws Exception {
		// The current screen is captured before setCurrent replaces it with the expected one.
		int[] shown = Phone.screen();
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).setCurrent(expected);
		Phone.settle();
		// Comparing whole pixel arrays checks layout and alignment as well as the text.
		assertArrayEquals(shown, Phone.screen());
	}
}
