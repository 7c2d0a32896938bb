/*
 * Checks the input documents by typing into them with SwingTestHelper.type, which returns the text
 * the document keeps, and compares that with what was typed. Text documents drop characters their
 * rule forbids or that go past their length, and number documents drop keystrokes that would leave
 * their range or digit counts. The NoSwing variants apply the same rules through insertString.
 * Further tests cover NullSavePropertyWrapper round trips, WarnErrorDocumentMaker run in its own
 * process, and date and time fields typed digit by digit.
 */
package com.talrevan.utils;

import static com.talrevan.SwingTestHelper.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrevan.SwingTestHelper;
import com.talrevan.gui.DateTextField;
import com.talrevan.gui.TimeTextField;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;

public class DocumentsTest {

	@Test
	public void textDocumentsKeepWhatTheirRuleAllows() throws Exception {
		TextDocument text = new TextDocument(5);
		// Characters past length 5 are dropped; clear(false) empties the document to null and
		// resets the changed flag.
		assertEquals("abcde", type(text, "abcdefg"));
		assertTrue(text.hasChanged());
		text.clear(false);
		assertNull(text.getValue());
		assertFalse(text.hasChanged());

		// The DB-safe document drops the leading space and the braces; the digits and alphanumeric
		// documents drop everything outside their character classes, spaces and dashes included.
		assertEquals("Hans-Peter", type(new TextDocumentDBSave(20), " Hans-Peter{}"));
		assertEquals("0815", type(new TextDocumentDigits(10), "0a8-15"));
		assertEquals("A1b2", type(new TextDocumentAlphaNumerisch(10), "A1 b-2"));

		// The value ending in a space is kept as given, getError reports it, and getTrimmedValue
		// gives the text without the space.
		TextDocumentDBSave trailing = new TextDocumentDBSave("Ende ", 20);
		assertEquals("Der Wert darf nicht mit Leerzeichen enden.", trailing.getError());
		assertEquals("Ende", trailing.getTrimmedValue());
	}

	@Test
	public void numberDocumentsKeepValuesInsideTheirLimits() throws Exception {
		IntegerDocument integer = new IntegerDocument(-50, 100);
		// Each keystroke is checked on its own: "-507" stops at -50 because -507 is below the
		// minimum, "101" stops at 10 because 101 is above 100, and with a minimum of 0 the minus
		// sign is refused.
		assertEquals("-50", type(integer, "-507"));
		assertEquals(Integer.valueOf(-50), integer.getIntegerValue());
		assertEquals("10", type(new IntegerDocument(-50, 100), "101"));
		assertEquals("0", type(new IntegerDocument(0, 100), "0-"));

		// The positive document drops the minus; the short document refuses the last digit because
		// 32768 is past the short range.
		assertEquals("42", type(new PositiveIntegerDocument(), "-42"));
		assertEquals("3276", type(new ShortDocument(), "32768"));

		DoubleDocument unlimited = new DoubleDocument();
		assertEquals("-0.5", type(unlimited, "-0.5"));
		assertEquals(Double.valueOf(-0.5), unlimited.getDoubleValue());
		assertFalse(new DoubleDocument(0.0).hasError());
		// "1234.456" keeps "123.45": the fourth integer digit and the third decimal are refused.
		assertEquals("123.45", type(new DoubleDocument(3, 2), "1234.456"));
		// With a minimum of 0.5 the minus sign is refused.
		assertEquals("9.5", type(new DoubleDocument(0.5, 10.0, 2, 2), "-9.5"));
		// The no-argument document accepts eight integer digits through setValue without error.
		DoubleDocument big = new DoubleDocument();
		big.setValue(12345678.0);
		assertFalse(big.hasError());
		assertEquals(Double.valueOf(12345678.0), big.getDoubleValue());
	}

	@Test
	public void noSwingDocumentsApplyTheSameRules() throws Exception {
		NoSwingIntegerDocument integer = new NoSwingIntegerDocument(-5, 5);
		// A 7 after the minus would make -7, below -5, so it is refused; the 3 inserted at offset
		// 1 then gives -3.
		integer.insertString(0, "-", null);
		integer.insertString(1, "7", null);
		integer.insertString(1, "3", null);
		assertEquals(Integer.valueOf(-3), integer.getIntegerValue());

		NoSwingTextDocumentDBSave text = new NoSwingTextDocumentDBSave(10);
		// The insert with a leading space and the one with a brace are refused whole; only the
		// plain insert is kept.
		text.insertString(0, " x", null);
		text.insertString(0, "ok{", null);
		text.insertString(0, "ok", null);
		assertEquals("ok", text.getValue());

		NoSwingDoubleDocument minus = new NoSwingDoubleDocument();
		// A lone minus is an accepted in-between state with no error.
		minus.insertString(0, "-", null);
		assertNull(minus.getError());
		assertFalse(minus.hasError());

		ArrayList<NoSwingDoubleDocument> list = new ArrayList<NoSwingDoubleDocument>();
		list.add(new NoSwingDoubleDocument(2.5));
		list.add(new NoSwingDoubleDocument((Double) null));
		list.add(new NoSwingDoubleDocument(-1.0));
		// Sorting puts the null value before the negative and positive ones.
		Collections.sort(list);
		assertNull(list.get(0).getDoubleValue());
		assertEquals(Double.valueOf(-1.0), list.get(1).getDoubleValue());
		assertEquals(Double.valueOf(2.5), list.get(2).getDoubleValue());
	}

	@Test
	public void propertiesSurviveStoreAndLoad() throws Exception {
		NullSavePropertyWrapper props = new NullSavePropertyWrapper();
		// Values of several types, a null Integer included, are stored as text and read back
		// typed; a missing key gives the default for numbers and an empty string, not null, for a
		// String.
		props.setProperty("int", 42);
		props.setProperty("double", 1.5);
		props.setProperty("bool", true);
		props.setProperty("null", (Integer) null);
		props.setProperty("text", "Straße");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		props.store(out, null);

		NullSavePropertyWrapper loaded = new NullSavePropertyWrapper();
		loaded.load(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(42, loaded.getIntProperty("int", 0));
		assertEquals(1.5, loaded.getDoubleProperty("double", 0), 0);
		assertTrue(loaded.getBooleanProperty("bool", false));
		assertNull(loaded.getIntegerProperty("null"));
		assertEquals(7, loaded.getIntProperty("missing", 7));
		assertEquals("Straße", loaded.getProperty("text", (String) null));
		assertEquals("", loaded.getProperty("missing", (String) null));
	}

	@Test
	public void documentMakerWritesTheSkeletonsIntoItsDirectory() throws Exception {
		File tmp = Files.createTempDirectory("maker").toFile();
		// The generated files are expected in this directory below the process's working
		// directory, so it is created under a temporary directory first.
		File dir = new File(tmp, "E:/Docs/Work/Kasse/Programme/WaWiAPI/src/de/example/wawi/bizlayer/documents");
		assertTrue(dir.mkdirs());
		// Runs the maker's main in a separate JVM with the same class path, so that its working
		// directory can be the temporary one.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), WarnErrorDocumentMaker.class.getName())
				.directory(tmp).inheritIO().start();
		assertEquals(0, p.waitFor());
		String kapitel = new String(Files.readAllBytes(new File(dir, "KapitelDocument.java").toPath()), "UTF-8");
		assertTrue(kapitel.startsWith("package de.example.wawi.bizlayer.documents;"));
		assertTrue(kapitel.contains("public class KapitelDocument extends TextDocumentDBSave implements IWarnErrorDocument"));
		assertTrue(new File(dir, "EinzelPreisDocument.java").isFile());
		// a generated document hands on the error of its base document
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"),
				"-d", tmp.getPath(), new File(dir, "KapitelDocument.java").getPath()));
		// The class built from the generated source is loaded with the test class loader as
		// parent, so it links against the real base document.
		ClassLoader loader = new java.net.URLClassLoader(new java.net.URL[] { tmp.toURI().toURL() }, getClass().getClassLoader());
		IWarnErrorDocument generated = (IWarnErrorDocument) loader.loadClass("de.example.wawi.bizlayer.documents.KapitelDocument")
				.getConstructor(String.class).newInstance(" Kapitel");
		assertEquals("Der Wert darf nicht mit Leerzeichen beginnen.", generated.getError());
	}

	@Test
	public void datesAndTimesTypedDigitByDigit() throws Exception {
		// Each date is typed as eight digits; the field shows it with dots, and its document holds
		// the same date.
		String[][] dates = { { "05032026", "05.03.2026" }, { "31122025", "31.12.2025" }, { "01012026", "01.01.2026" } };
		for (final String[] date : dates) {
			String[] shown = SwingTestHelper.onEdt(new Callable<String[]>() {
				public String[] call() {
					DateTextField field = new DateTextField(true);
					type(field, date[0]);
					return new String[] { field.getText(), DateHelper.convertDateToStringDate(field.getDateDocument().getDateValue()) };
				}
			});
			assertArrayEquals(new String[] { date[1], date[1] }, shown);
		}
		// a 3 typed over the first day digit of 25 gives 30
		String[] overtyped = SwingTestHelper.onEdt(new Callable<String[]>() {
			public String[] call() {
				DateTextField field = new DateTextField(true);
				type(field, "25032026");
				// Typing at caret 0 overwrites the digit there instead of inserting, and the caret
				// moves one place on.
				field.setCaretPosition(0);
				return new String[] { type(field, "3"), String.valueOf(field.getCaretPosition()) };
			}
		});
		assertArrayEquals(new String[] { "30.03.2026", "1" }, overtyped);
		int time = SwingTestHelper.onEdt(new Callable<Integer>() {
			public Integer call() {
				// The time field adds the colon itself, and its document holds the time as an int
				// of hours and minutes.
				TimeTextField field = new TimeTextField(true);
				assertEquals("16:30", type(field, "1630"));
				return field.getTimeDocument().getIntTimeValue();
			}
		});
		assertEquals(1630, time);
	}
}
