package com.evdavia.midmaps.test;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ir.renbetec.ravannevis.kernel.BitMapFont;
import ir.renbetec.ravannevis.kernel.BitMapFontViewer;
import lorreLio.LorreLio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import me.dalrenix.csv.AtmReader;

import org.junit.Test;

import unnamed.BidiTokenizer;
import unnamed.TextContext;
import unnamed.TextSegment;

/**
 * The screens that draw in the bitmap fonts, whose placeholder strips draw each glyph as a black
 * block, and the text rules they rest on: shaping, bidi segments, line breaks and widths.
 */
public class BitmapTextTest {

	@Test
	public void atmInfoShowsNameCodeAndTerminalAndTheAddressOnDown() throws Exception {
		Phone.start();
		Phone.choose(0);
		Phone.type("انقلاب");
		Phone.command(AppTest.INFO);
		int[] first = Phone.screen();
		// the name takes two lines at this width, then code and terminal, all right-aligned
		assertEquals(Collections.nCopies(4, rightEnd()), lineEnds(first));
		// the wrapped name keeps its start on the first row; word blocks from the right edge:
		// "نام خودپرداز: - خودپرداز", then "میدان انقلاب"
		List<List<Integer>> rows = blocks(first, Phone.current().getWidth());
		assertEquals(asList(21, 59, 3, 56), rows.get(0));
		assertEquals(asList(35, 42), rows.get(1));
		Phone.gameKey(Canvas.DOWN);
		assertEquals(Collections.nCopies(2, rightEnd()), lineEnds(Phone.screen()));
		Phone.gameKey(Canvas.UP);
		assertArrayEquals(first, Phone.screen());
		Phone.command("نمایش");
		assertEquals(ShowAtmOnMap.class, Phone.current().getClass());
	}

	@Test
	public void branchInfoShowsNameAndCodeAndAddressAndTelephoneOnDown() throws Exception {
		Phone.start();
		Phone.choose(1);
		Phone.type("مرکزی");
		Phone.command(AppTest.INFO);
		assertEquals(Collections.nCopies(2, rightEnd()), lineEnds(Phone.screen()));
		Phone.gameKey(Canvas.DOWN);
		// the address takes two lines, then the telephone
		assertEquals(Collections.nCopies(3, rightEnd()), lineEnds(Phone.screen()));
		Phone.command("نمایش");
		assertEquals(ShowBranchOnMap.class, Phone.current().getClass());
	}

	@Test
	public void allBranchesListShowsARowForEachBranchAndScrolls() throws Exception {
		Phone.start();
		Phone.choose(2);
		Phone.command("همه شعب");
		assertEquals(Collections.nCopies(5, rightEnd()), lineEnds(Phone.screen()));
		Phone.gameKey(Canvas.DOWN);
		assertEquals(4, lineEnds(Phone.screen()).size());
		Phone.gameKey(Canvas.UP);
		assertEquals(5, lineEnds(Phone.screen()).size());
	}

	@Test
	public void shapingGivesEachLetterItsJoinedFormInLogicalOrder() {
		TextContext shaper = new TextContext();
		// seen, lam, alef, meem: initial, medial, final, and isolated after alef, which joins no further
		assertEquals("\uFEB3\uFEE0\uFE8E\uFEE1", new String(shaper.shape("سلام".toCharArray(), true)));
		// peh joins dal, which ends the word: reh stands alone
		assertEquals("\uFB58\uFEAA\uFEAD", new String(shaper.shape("پدر".toCharArray(), false)));
		assertEquals("\uFE8F 1", new String(shaper.shape("ب 1".toCharArray(), false)));
	}

	@Test
	public void anInfoTextSplitsIntoRightToLeftLabelsAndLeftToRightValues() {
		BidiTokenizer tokenizer = new BidiTokenizer();
		tokenizer.start("کد: - 1001\nترمینال: - T1001", 1);
		List<String> segments = new ArrayList<>();
		for (TextSegment s = tokenizer.nextToken(); s != null; s = tokenizer.nextToken()) {
			segments.add(s.direction + new String(s.chars));
		}
		assertEquals(asList("1کد: - ", "01001\n", "1ترمینال: - ", "0T1001"), segments);
		// brackets between right-to-left letters and at the end of the text are mirrored
		tokenizer.start("ب (ج) {د}", 1);
		assertEquals("ب )ج( }د{", new String(tokenizer.nextToken().chars));
	}

	@Test
	public void aViewerBreaksLinesAtNewlinesAndWrapsAtSpaces() throws Exception {
		BitMapFont font = zar();
		BitMapFontViewer viewer = font.getViewer("کد: - 1001\nترمینال: - T1001");
		assertEquals(2, drawnLines(viewer, 176));
		assertEquals(2, viewer.getNumberOfLines());
		// at 60 pixels the value no longer fits beside the second label and wraps at the space
		assertEquals(3, drawnLines(viewer, 60));
		assertEquals(3, viewer.getNumberOfLines());
	}

	@Test
	public void widthsAreTheFontsWidthsOfTheCharactersItHas() throws Exception {
		BitMapFont zar = zar();
		assertEquals(24, zar.stringWidth("1001"));
		assertEquals(6, zar.stringWidth("1x"));
		assertEquals(-1, zar.charWidth('x'));
		assertEquals(16, zar.getFontHeight());
		LorreLio homa = LorreLio.getInstance("/b_homa");
		assertEquals(4 * 7 + 4 + 6, homa.stringWidth("شعبه 1"));
		assertEquals(7, homa.charWidth('ش'));
		assertEquals(14, homa.getFontHeight());
	}

	@Test
	public void applyFarsiLanguageReversesAllButRunsOfDigitsAndLatin() {
		assertEquals("(12) هبعش", LorreLio.applyFarsiLanguage("شعبه (12)"));
		assertEquals("34 12", LorreLio.applyFarsiLanguage("12 34"));
	}

	/** Zar.f, loaded with the key that the info canvases set. */
	private static BitMapFont zar() throws Exception {
		MidMapsMIDlet midlet = Phone.start();
		new ShowAtmInfoCanvas(midlet, null, new AtmReader("atms_edited.csv").search(1));
		return BitMapFont.getInstance("/Zar.f");
	}

	private static int drawnLines(BitMapFontViewer viewer, int width) {
		Image image = Image.createImage(width, 100);
		viewer.layout(width, width, 2, BitMapFontViewer.RIGHT);
		viewer.paint(width, 0, image.getGraphics());
		int[] rgb = new int[width * 100];
		image.getRGB(rgb, 0, width, 0, 0, width, 100);
		return lineEnds(rgb, width).size();
	}

	/** Where the screens' right-aligned lines end: inside a margin of 4 pixels. */
	private static Integer rightEnd() {
		return Phone.current().getWidth() - 5;
	}

	private static List<Integer> lineEnds(int[] rgb) {
		return lineEnds(rgb, Phone.current().getWidth());
	}

	/** The widths of the black blocks in the top pixel row of each line drawn, from the right. */
	private static List<List<Integer>> blocks(int[] rgb, int width) {
		List<List<Integer>> rows = new ArrayList<>();
		for (int y : lineTops(rgb, width)) {
			List<Integer> row = new ArrayList<>();
			for (int x = width - 1; x >= 0; x--) {
				if ((rgb[y * width + x] & 0xFFFFFF) == 0) {
					if (x == width - 1 || (rgb[y * width + x + 1] & 0xFFFFFF) != 0) {
						row.add(0);
					}
					row.set(row.size() - 1, row.get(row.size() - 1) + 1);
				}
			}
			rows.add(row);
		}
		return rows;
	}

	/** The rightmost black pixel of each line drawn. */
	private static List<Integer> lineEnds(int[] rgb, int width) {
		List<Integer> ends = new ArrayList<>();
		for (int y : lineTops(rgb, width)) {
			int end = width - 1;
			while ((rgb[y * width + end] & 0xFFFFFF) != 0) {
				end--;
			}
			ends.add(end);
		}
		return ends;
	}

	/** The top pixel row of each line drawn; a line is a band of rows with black in them. */
	private static List<Integer> lineTops(int[] rgb, int width) {
		List<Integer> tops = new ArrayList<>();
		boolean inLine = false;
		for (int y = 0; y < rgb.length / width; y++) {
			boolean black = false;
			for (int x = 0; x < width; x++) {
				black |= (rgb[y * width + x] & 0xFFFFFF) == 0;
			}
			if (black && !inLine) {
				tops.add(y);
			}
			inLine = black;
		}
		return tops;
	}
}
