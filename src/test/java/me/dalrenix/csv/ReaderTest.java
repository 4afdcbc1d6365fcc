/*
 * Checks AtmReader and BranchReader against the files atms_edited.csv and branches_edited.csv.
 * Each test builds a reader from a file name and counts the rows it parsed. It then reads every
 * field of one record found by id, checks that an unknown id gives null, and checks how many
 * matches name searches give. The last test points System.out at a UTF-8 buffer to catch what
 * formatResult prints, and puts it back in finally so later tests print normally.
 */
package me.dalrenix.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The readers' parsing of the two CSV files and the look-ups that the screens rest on. */
public class ReaderTest {

	@Test
	public void atmReaderParsesEveryRowAndFindsByIdAndName() throws Exception {
		AtmReader reader = new AtmReader("atms_edited.csv");
		assertEquals(6, reader.getAllAtms().size());
		Atm atm = reader.search(4);
		assertEquals("خودپرداز چهارباغ", atm.getName());
		assertEquals("1004", atm.getCode());
		assertEquals("T1004", atm.getTerminal());
		assertEquals("S5004", atm.getSerial());
		assertEquals("NCR", atm.getType());
		// ATM 4 is the disabled case; search(1) below covers the enabled one.
		assertFalse(atm.isEnabled());
		assertEquals("اصفهان - خیابان چهارباغ", atm.getAddress());
		assertEquals(21, atm.getBranchId());
		// A delta of 0 means the parsed double must equal the literal exactly.
		assertEquals(32.654, atm.getLat(), 0);
		assertEquals(51.668, atm.getLng(), 0);
		assertTrue(reader.search(1).isEnabled());
		assertNull(reader.search(99));
		assertEquals(3, reader.searchByName("میدان").size());
		// The empty query is expected to match all six rows, the same count as getAllAtms.
		assertEquals(6, reader.searchByName("").size());
		assertEquals(0, reader.searchByName("xyz").size());
	}

	@Test
	public void branchReaderSplitsOnSemicolonsAndFindsByIdAndName() throws Exception {
		BranchReader reader = new BranchReader("branches_edited.csv");
		assertEquals(5, reader.getAllBranches().size());
		Branch branch = reader.search(31);
		assertEquals("شعبه مشهد", branch.getName());
		assertEquals("301", branch.getCode());
		assertEquals("یک", branch.getDegree());
		assertEquals("9175678901", branch.getPostalCode());
		assertEquals("مشهد - خیابان امام رضا", branch.getAddress());
		assertEquals("051-38500001", branch.getTelNumber());
		assertEquals("051-38500002", branch.getFaxNumber());
		assertEquals(6, branch.getCounterCount());
		assertEquals(4, branch.getSectionId());
		assertTrue(branch.isEnabled());
		assertTrue(branch.isVirtual());
		// Branch 31 is virtual and 11 is not, so both values of the flag are covered.
		assertFalse(reader.search(11).isVirtual());
		assertEquals(36.289, branch.getLat(), 0);
		assertEquals(59.616, branch.getLng(), 0);
		assertNull(reader.search(99));
		assertEquals(1, reader.searchByName("تجریش").size());
	}

	@Test
	public void formatResultPrintsOneLineAndNothingForNull() throws Exception {
		AtmReader reader = new AtmReader("atms_edited.csv");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream standard = System.out;
		// UTF-8 is used here and in toString below, so the Persian text is captured whatever the
		// platform's default charset.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			AtmReader.formatResult(reader.search(2));
			// The expected text holds a single line, so these two null calls must print nothing.
			AtmReader.formatResult(null);
			BranchReader.formatResult(null);
		} finally {
			System.setOut(standard);
		}
		// The expected line fixes the field order, a tab after every field including the last, and
		// Lng before Lat.
		assertEquals("id: 2\tname: خودپرداز خیابان ولیعصر\tCode: 1002\tTerminal: T1002\tSerial: S5002\t"
				+ "Type: Wincor\tEnable: true\tAddress: تهران - خیابان ولیعصر\tbranchid: 12\t"
				+ "Lng: 51.41\tLat: 35.7\t" + System.lineSeparator(), out.toString("UTF-8"));
	}
}
