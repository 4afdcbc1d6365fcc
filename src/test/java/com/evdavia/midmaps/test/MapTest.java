package com.evdavia.midmaps.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.evdavia.midmaps.googlemaps.GoogleMaps;
import com.evdavia.midmaps.googlemaps.GoogleMapsCoordinates;
import com.evdavia.midmaps.googlemaps.GoogleStaticMap;
import com.evdavia.midmaps.googlemaps.GoogleStaticMapHandler;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The map screens, each asking the stand-in map server for its images: the markers are seen where
 * the server drew them, and each key brings the image of the new centre or zoom.
 */
public class MapTest {

	static final int RED = 0xFF0000;
	static final int YELLOW = 0xFFFF00;

	@Test
	public void atmMapShowsTheAtmInRedAndPansAndZoomsWithTheKeys() throws Exception {
		Canvas map = openOnMap(0, "انقلاب");
		assertEquals(ShowAtmOnMap.class, map.getClass());
		int x = map.getWidth() / 2, y = map.getHeight() / 2;
		Phone.waitFor("the marker at the centre", () -> colour(x, y) == RED);
		press(map.getKeyCode(Canvas.RIGHT)); // half a screen east: the ATM is at the left edge
		assertEquals(RED, colour(1, y));
		assertNotEquals(RED, colour(x, y));
		press(Canvas.KEY_NUM5); // closer, round the new centre: the ATM is off the screen
		assertEquals(0, markersOnRow(y, RED));
		press(Canvas.KEY_STAR); // back to zoom 14
		assertEquals(RED, colour(1, y));
		Phone.command(AppTest.BACK);
		assertEquals(ShowAtmInfoCanvas.class, Phone.current().getClass());
	}

	@Test
	public void branchMapShowsTheBranchInYellow() throws Exception {
		Canvas map = openOnMap(1, "مرکزی");
		assertEquals(ShowBranchOnMap.class, map.getClass());
		int x = map.getWidth() / 2, y = map.getHeight() / 2;
		Phone.waitFor("the marker at the centre", () -> colour(x, y) == YELLOW);
		press(Canvas.KEY_NUM2); // half a screen north: the branch is at the bottom edge
		assertEquals(YELLOW, colour(x, 2 * y - 2));
		press(Canvas.KEY_STAR); // zoom 12: a quarter of the way down
		assertEquals(YELLOW, colour(x, y + y / 4));
	}

	@Test
	public void areaMapMarksTheAtmsWithinTheRadiusOfItsZoom() throws Exception {
		Phone.start();
		Phone.choose(2);
		Phone.command("خودپردازهای محدوده روی نقشه");
		SearchAtmsInNeighborhood map = (SearchAtmsInNeighborhood) Phone.current();
		int y = map.getHeight() / 2;
		assertEquals(0.04, map.getSearchRadius(), 1e-9);
		Phone.waitFor("two markers", () -> markersOnRow(y, RED) == 2);
		press(map.getKeyCode(Canvas.FIRE));
		assertEquals(0.02, map.getSearchRadius(), 1e-9);
		press(Canvas.KEY_STAR);
		press(Canvas.KEY_STAR);
		assertEquals(0.08, map.getSearchRadius(), 1e-9);
		// zoom 10: the ATM 0.06 west of the centre, beyond the first radius, would be on the screen
		press(Canvas.KEY_STAR);
		assertEquals(2, markersOnRow(y, RED));
		// on a phone that also maps 2 to UP, 2 moves the map by one step north, as UP does
		SearchAtmsInNeighborhood twoIsUp = new SearchAtmsInNeighborhood(map.midlet, map.screen,
				new GoogleMapsCoordinates(35.7, 51.4), 12) {
			public int getGameAction(int key) {
				return key == KEY_NUM2 ? UP : super.getGameAction(key);
			}
		};
		twoIsUp.keyPressed(Canvas.KEY_NUM2);
		double step = twoIsUp.mapExtended.getCenter().latitude - 35.7;
		twoIsUp.keyPressed(twoIsUp.getKeyCode(Canvas.UP));
		assertEquals(2 * step, twoIsUp.mapExtended.getCenter().latitude - 35.7, 1e-3);
	}

	@Test
	public void aFailedRequestReachesTheHandlerWithItsStatusOrMinusOne() throws Exception {
		Phone.start();
		assertEquals(400, answer(30)); // a zoom the server does not draw
		String server = System.getProperty("midmaps.server");
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("midmaps.server", "http://localhost:" + closed.getLocalPort() + "/staticmap");
		}
		try {
			assertEquals(-1, answer(12));
		} finally {
			System.setProperty("midmaps.server", server);
		}
	}

	/** Asks the server for a map at this zoom; returns 200 for an image, else the error code. */
	private static int answer(int zoom) throws InterruptedException {
		BlockingQueue<Integer> answers = new LinkedBlockingQueue<>();
		GoogleStaticMap map = new GoogleMaps().createMap(20, 20, "png");
		map.setCenter(new GoogleMapsCoordinates(35.7, 51.4));
		map.setZoom(zoom);
		map.setHandler(new GoogleStaticMapHandler() {
			public void GoogleStaticMapUpdated(GoogleStaticMap m) {
				answers.add(200);
			}

			public void GoogleStaticMapUpdateError(GoogleStaticMap m, int code, String message) {
				answers.add(code);
			}
		});
		map.update();
		return answers.poll(5, TimeUnit.SECONDS);
	}

	/** Opens the first match of a search (menu entry 0 ATMs, 1 branches) on its map. */
	private static Canvas openOnMap(int search, String name) throws Exception {
		Phone.start();
		Phone.choose(search);
		Phone.type(name);
		Phone.command(AppTest.INFO);
		Phone.command("نمایش");
		return (Canvas) Phone.current();
	}

	/** Presses a key on a map screen and waits for the new image that it asks for. */
	private static void press(int keyCode) throws InterruptedException {
		int[] before = Phone.screen();
		Phone.key(keyCode);
		Phone.waitFor("a new image", () -> !Arrays.equals(before, Phone.screen()));
	}

	private static int colour(int x, int y) {
		return Phone.screen()[y * Phone.current().getWidth() + x] & 0xFFFFFF;
	}

	/** The number of separate runs of the colour across row y of the screen. */
	private static int markersOnRow(int y, int colour) {
		int width = Phone.current().getWidth();
		int[] rgb = Phone.screen();
		int runs = 0;
		for (int x = 0; x < width; x++) {
			boolean here = (rgb[y * width + x] & 0xFFFFFF) == colour;
			if (here && (x == 0 || (rgb[y * width + x - 1] & 0xFFFFFF) != colour)) {
				runs++;
			}
		}
		return runs;
	}
}
