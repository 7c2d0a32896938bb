/*
 * Checks the text formats built for HIT command lines and for the fixed-width record 221. The
 * first test compares whole command lines from HitHelper and reads the severity out of reply
 * lines, with -1 for lines it cannot parse. The second fills a Container221 with defaults and sets
 * each required field until checkValid returns null. It then checks the field positions in the
 * 602-character line and a rule that ties one field to others.
 */
package com.talrevan.lw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrevan.lw.baymbs.Container221;
import com.talrevan.utils.DateHelper;

import org.junit.Test;

public class LwTest {

	@Test
	public void hitCommandLinesAndReplySeverity() {
		// The line starts with an asterisk and the sequence number, then lists the field names
		// separated by semicolons, a colon, and the values in the same order; the helper adds a
		// third value by itself.
		assertEquals("*1:XS:LOGON/BNR15;PIN;MELD_WG:276091234567890;900000;3", HitHelper.getLogonCmd(1, "276091234567890", "900000"));
		assertEquals("*9:XS:LOGOFF/:", HitHelper.getLogoffCmd(9));
		// The two numbers appear in the reverse order of the arguments: the third argument comes
		// first, and the date is written with dots.
		assertEquals("*2:IS:S_BEWEG/BNR15;BNR15_VB;ZUGA_DAT;S_BEW_ANZ:276090000000002;276090000000001;05.03.2026;12",
				HitHelper.getSchweineZugangCmd(2, "276090000000001", "276090000000002", DateHelper.convertIntDateToDate(20260305), 12));
		// The severity is the field after the id, read up to a slash or colon; a line without the
		// separator, or with a non-numeric field there, gives -1.
		assertEquals(HitHelper.HIT_RUECKGABE_WARNUNG, HitHelper.getSchwereFromLine("%2:2/123:Warnung"));
		assertEquals(HitHelper.HIT_RUECKGABE_OK, HitHelper.getSchwereFromLine("%2:0:ok"));
		assertEquals(-1, HitHelper.getSchwereFromLine("kein Trenner"));
		assertEquals(-1, HitHelper.getSchwereFromLine("%2:x/1"));
	}

	@Test
	public void record221HasItsFieldsAtTheirColumns() {
		Container221 record = new Container221();
		// The defaults leave the two required fields empty, and checkValid names each of them in
		// one message string.
		record.fillWithDefaults();
		String errors = record.checkValid();
		assertTrue(errors.contains("Feststeller ehe_sb darf nicht leer sein!"));
		assertTrue(errors.contains("Buchungsstellen-Kennz. bst_kz darf nicht leer sein!"));
		// an empty title flag is written as a blank field and is valid
		assertFalse(errors.contains("ti_kz_wk"));

		// Once these are set, checkValid returns null, meaning no errors.
		record.setEhe_sb("Meier");
		record.setBst_kz(5);
		record.setTi_kz_wk("1");
		record.setTi_nr("42");
		record.setMbs_e1("E1");
		record.setDs_nr("123");
		record.setFael_lfd(DateHelper.convertIntDateToDate(20260305));
		record.setBetr_lfd(12.5);
		record.setZname("Muster");
		assertNull(record.checkValid());

		String line = record.getAsContainerLine();
		// Each field sits at a fixed offset: the record type is padded to 10 characters, numbers
		// are zero-padded, the date has a one-letter prefix, and the name is left-justified to 27
		// characters.
		assertEquals(602, line.length());
		assertEquals("221       ", line.substring(0, 10));
		assertEquals("0000123", line.substring(10, 17));
		assertEquals("2006001", line.substring(26, 33));
		assertEquals("00042", line.substring(37, 42));
		assertEquals("1", line.substring(42, 43));
		assertEquals("N05.03.2026", line.substring(71, 82));
		// Compared with String.format in the default locale, so the check holds whatever decimal
		// separator that locale uses.
		assertEquals(String.format("%.2f", 12.5), line.substring(82, 97).trim());
		assertEquals(String.format("%-27s", "Muster"), line.substring(154, 181));

		// Setting ereig_kz and mbs_e3 changes bst_kz from 5 to 7 without a call to setBst_kz, and
		// 15 lies outside the allowed range 12 to 14, which checkValid now reports on its own.
		record.setEreig_kz(15);
		record.setMbs_e3("E3");
		assertEquals(Integer.valueOf(7), record.getBst_kz());
		assertEquals("Ereigniskennz. ereig_kz muss einen Wert zwischen 12 und 14 enthalten!", record.checkValid());
	}
}
