/*
 * Unit tests that pin the exact results of the static helpers for fixed inputs. They cover string
 * padding, field splitting, country-name codes, HTML escaping and bean filling from delimited or
 * fixed-column lines, as well as date conversion, day arithmetic and interval overlap. They also
 * check kana-to-romaji conversion, German number words, rounding and permutations, null-tolerant
 * comparison, drawing text into a char page, and file appending, line counting and line-by-line
 * file transformation. Each test stands alone, and the file tests work in fresh temporary
 * directories.
 */
package com.talrevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class HelpersTest {

	/** a bean filled from import lines; its setters take the property names capitalized */
	public static class Article {
		String name;
		Integer amount;
		Double price;
		Date date;
		public void setName(String name) { this.name = name; }
		public void setAmount(Integer amount) { this.amount = amount; }
		public void setPrice(Double price) { this.price = price; }
		public void setDate(Date date) { this.date = date; }
	}

	@Test
	public void stringHelperFormatsAndParses() {
		assertEquals("00042", StringHelper.padIntLeft(42, 5, '0'));
		assertEquals("ab..", StringHelper.padStringRight("ab", 4, '.'));
		// Index 2 picks the third field " c ", which comes back as "c", so the count is zero-based
		// and the field is trimmed in this call.
		assertEquals("c", StringHelper.getNthDelimitedField("a;b; c ", ';', 2, true));
		assertEquals("DE", StringHelper.convertCountryNameToIso3166Alpha2("deutschland"));
		assertEquals("GB", StringHelper.convertCountryNameToIso3166Alpha2("Vereinigtes Koenigreich (Grossbritannien)"));
		assertEquals("GBR", StringHelper.convertCountryNameToIso3166Alpha3("Vereinigtes Koenigreich (Grossbritannien)"));
		assertEquals("Preis: 5&euro; &amp; mehr? &lt;b&gt;", StringHelper.encodeSpecialCharsToHTML("Preis: 5€ & mehr? <b>"));

		Article article = new Article();
		// A null result means success. The fields map by position to setName, setAmount, setPrice
		// and setDate, text is converted to Integer, Double and Date, the quotes around "Tisch"
		// are dropped, and 20260305 is read as yyyymmdd.
		assertNull(StringHelper.parseDelimiterSpacedLine("\"Tisch\";3;19.5;20260305", article,
				new String[] { "Name", "Amount", "Price", "Date" }, null, true, ";"));
		assertEquals("Tisch", article.name);
		assertEquals(Integer.valueOf(3), article.amount);
		assertEquals(Double.valueOf(19.5), article.price);
		assertEquals(20260305, DateHelper.convertDateToIntDate(article.date));
		// A bad value does not throw: the German message names the property and quotes the raw
		// text "drei".
		assertEquals("Ungültiger Wert bei Position \"Amount\": drei",
				StringHelper.parseDelimiterSpacedLine("Tisch;drei", article, new String[] { "Name", "Amount" }, null, false, ";"));

		Article fixed = new Article();
		// Columns are 1-based and inclusive: 1..7 gives "Stuhl  " with two trailing spaces (hence
		// the trim below), and 8..11 gives "0012", parsed as 12.
		assertNull(StringHelper.parseColumnOrientedLine1BasedIncl("Stuhl  0012", fixed, new String[] { "Name", "Amount" }, null,
				new int[] { 1, 8 }, new int[] { 7, 11 }));
		assertEquals("Stuhl", fixed.name.trim());
		assertEquals(Integer.valueOf(12), fixed.amount);
	}

	@Test
	public void dateHelperConvertsAndCalculates() {
		// 1530 is read as hhmm, so the timestamp shows 15:30.
		Date date = DateHelper.convertIntDateAndTimeToDate(20240228, 1530);
		assertEquals("28.02.2024 15:30", DateHelper.convertDateToStringTimestamp(date));
		assertEquals(20240228, DateHelper.convertDateToIntDate(date));
		// 2024 is a leap year, so 28 Feb plus 2 days passes 29 Feb and lands on 1 March.
		assertEquals(20240301, DateHelper.addDaysToIntDate(20240228, 2));
		// September has 30 days, so 28 Sep to 1 Oct is 3 days.
		assertEquals(3, DateHelper.substractIntDates(19990928, 19991001));
		assertEquals("01.03.2024", DateHelper.convertDateToStringDate(DateHelper.convertStringDateToDate("01.03.2024")));
		// A null date is formatted as "---" rather than failing.
		assertEquals("---", DateHelper.convertDateToStringDate(null));
		Date d1 = DateHelper.convertIntDateToDate(20240101), d2 = DateHelper.convertIntDateToDate(20240110);
		Date d3 = DateHelper.convertIntDateToDate(20240105), d4 = DateHelper.convertIntDateToDate(20240120);
		// Jan 1–10 and Jan 5–20 share Jan 5–10, so they overlap.
		assertTrue(DateHelper.doDateIntervalsOverlap(d1, d2, d3, d4));
		// Jan 1–5 ends before Jan 10–20 begins, so there is no overlap.
		assertFalse(DateHelper.doDateIntervalsOverlap(d1, d3, d2, d4));
		// With a null end, the interval starting Jan 5 still overlaps Jan 1–10.
		assertTrue(DateHelper.doDateIntervalsOverlap(d3, null, d1, d2));
	}

	@Test
	public void kanaBecomesRomaji() {
		// The small ょ merges with き into "kyo", and the long vowel う is written "u".
		assertEquals("kyouto", KanjiHelper.convertKanaToRomaji("きょうと"));
		// The small っ doubles the following consonant: "kk".
		assertEquals("gakkou", KanjiHelper.convertKanaToRomaji("がっこう"));
		assertEquals("katakana", KanjiHelper.convertKanaToRomaji("カタカナ"));
		// The katakana small ッ doubles the "d" in the same way.
		assertEquals("beddo", KanjiHelper.convertKanaToRomaji("ベッド"));
	}

	@Test
	public void mathHelperWritesGermanNumberWordsAndRounds() {
		assertEquals("Null", MathHelper.getIntAsText(0));
		// Words are joined without spaces, the unit comes before the tens joined by "Und", and one
		// becomes "Ein" in compounds.
		assertEquals("EinUndZwanzig", MathHelper.getIntAsText(21));
		assertEquals("EinHundert", MathHelper.getIntAsText(100));
		assertEquals("ZweiTausend", MathHelper.getIntAsText(2000));
		assertEquals("ZwölfTausendDreiHundertFünfUndVierzig", MathHelper.getIntAsText(12345));
		// One million is "EinMillion" in the singular, and a trailing 1 stays "Eins".
		assertEquals("EinMillionEins", MathHelper.getIntAsText(1000001));
		// Two or more millions take the plural "Millionen".
		assertEquals("ZweiMillionen", MathHelper.getIntAsText(2000000));
		assertEquals("DreiMillionenSiebzehn", MathHelper.getIntAsText(3000017));
		// The decimals 15 are read as one number, "FünfZehn".
		assertEquals("Eins komma FünfZehn", MathHelper.getDoubleAsText(1.15));
		// A leading zero in the decimals is spoken separately, giving "Null Fünf" for .05.
		assertEquals("EinHundertDreiUndZwanzig komma Null Fünf", MathHelper.getDoubleAsText(123.05));
		assertEquals("EinHundertDreiUndZwanzig komma Fünf", MathHelper.getDoubleAsText(123.5));
		// 2.345 rounded to 2 places gives 2.35 here; the delta 1e-9 absorbs binary floating-point
		// error.
		assertEquals(2.35, MathHelper.round(2.345, 2), 1e-9);
		ArrayList<ArrayList<Integer>> perms = MathHelper.getAllPermutations(new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4)));
		// 4! = 24 results, and the set check below shows they are all distinct.
		assertEquals(24, perms.size());
		assertEquals(24, new java.util.HashSet<List<Integer>>(perms).size());
		// For two elements, the swapped order [2, 1] comes first.
		assertEquals(Arrays.asList(Arrays.asList(2, 1), Arrays.asList(1, 2)), MathHelper.getAllPermutations(new ArrayList<Integer>(Arrays.asList(1, 2))));
		// the same boxed 7 twice: each permutation keeps four entries
		perms = MathHelper.getAllPermutations(new ArrayList<Integer>(Arrays.asList(7, 7, 8, 9)));
		assertEquals(24, perms.size());
		// Swapping the two 7s gives the same list, so only 24 / 2 = 12 are distinct.
		assertEquals(12, new java.util.HashSet<List<Integer>>(perms).size());
	}

	@Test
	public void comparisonsTolerateNull() {
		assertTrue(MiscHelper.equalsNullTolerant(null, null));
		assertFalse(MiscHelper.equalsNullTolerant("a", null));
		ComparablePair<?>[] pairs = { new ComparablePair<String>("x", "x"), new ComparablePair<Integer>(null, 5) };
		// The first pair is equal, so the second pair (null against 5) decides, and the result is
		// 1.
		assertEquals(1, MiscHelper.comparePairs(pairs));
		// The bounds are inclusive: both intervals contain 5, so they overlap.
		assertTrue(MiscHelper.doIntegerIntervalsOverlap(1, 5, 5, 9));
		// 4 and 5 are adjacent but not shared, so there is no overlap.
		assertFalse(MiscHelper.doIntegerIntervalsOverlap(1, 4, 5, 9));
	}

	@Test
	public void textPageIsDrawnIntoACharArray() {
		// Two rows of six columns; new char arrays hold '\0', hence the fill with spaces first.
		char[][] page = new char[2][6];
		FormattedTextFileHelper.fillCharArrayWithSpaces(page);
		// Row 1, column 2, at most 3 characters: "Sum" fills columns 2–4 and the rest of "Summe"
		// is cut.
		FormattedTextFileHelper.putStringAt1BasedPos(page, "Summe", 1, 2, 3);
		// Puts '|' in column 6 of rows 1 through 2, as the expected string shows.
		FormattedTextFileHelper.drawVerticalLine1BasedPos(page, 1, 6, 2, '|');
		// Each row becomes one line ending in '\n'.
		assertEquals(" Sum |\n     |\n", FormattedTextFileHelper.convertCharArrayToString(page));
	}

	@Test
	public void fileHelperAppendsAndCountsLines() throws Exception {
		File file = new File(Files.createTempDirectory("fh").toFile(), "log.txt");
		assertNull(FileHelper.printStringToFile(file.getPath(), "eins"));
		// The second call appends rather than overwrites: null marks success, and the count below
		// is 2.
		assertNull(FileHelper.printStringToFile(file.getPath(), "zwei"));
		assertEquals(2, FileHelper.countLines(file));
		// A missing file is reported as -1 instead of throwing.
		assertEquals(-1, FileHelper.countLines(new File(file.getParentFile(), "fehlt.txt")));
	}

	@Test
	public void fileLinesProcessorTransformsEachLine() throws Exception {
		File dir = Files.createTempDirectory("flp").toFile();
		File in = new File(dir, "in.txt"), out = new File(dir, "out.txt");
		Files.write(in.toPath(), Arrays.asList("a", "skip", "b"));
		new FileLinesProcessor(in.getPath(), out.getPath()) {
			protected String processLine(String line) {
				// Returning null drops the line, so "skip" is absent from the output; any other
				// return value is written as the output line.
				return line.equals("skip") ? null : line.toUpperCase();
			}
		}.processFiles();
		assertEquals(Arrays.asList("A", "B"), Files.readAllLines(out.toPath()));
	}
}
