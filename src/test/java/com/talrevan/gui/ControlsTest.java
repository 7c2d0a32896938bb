/*
 * Drives the date controls, calendar dialog, warn/error field, change-tracking check box,
 * directory row, async status dialog, password dialogs and panel dialog through their buttons and
 * fields, and asserts what they return. Swing objects are built and read on the event dispatch
 * thread through onEdt. Dialogs are shown with invokeLater or clickLater, and the test thread then
 * waits for them by title before acting on them. pickDay and typeInto act inside a dialog that is
 * already open. startStatusDialog and waitUntilFinished start a StepWorker and poll until the
 * dialog reports the work finished.
 */
package com.talrevan.gui;

import static com.talrevan.SwingTestHelper.answer;
import static com.talrevan.SwingTestHelper.button;
import static com.talrevan.SwingTestHelper.click;
import static com.talrevan.SwingTestHelper.clickLater;
import static com.talrevan.SwingTestHelper.find;
import static com.talrevan.SwingTestHelper.ok;
import static com.talrevan.SwingTestHelper.onEdt;
import static com.talrevan.SwingTestHelper.type;
import static com.talrevan.SwingTestHelper.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrevan.SwingTestHelper;
import com.talrevan.gui.dialogs.DlgAskNewPassword;
import com.talrevan.gui.dialogs.DlgAskPassword;
import com.talrevan.gui.dialogs.DlgAskUsernameAndPassword;
import com.talrevan.gui.dialogs.DlgUseJPanel;
import com.talrevan.utils.DateHelper;
import com.talrevan.utils.IAsyncWorker;
import com.talrevan.utils.IAsynchWorkerController;
import com.talrevan.utils.IWarnErrorDocument;
import com.talrevan.utils.IntegerDocument;
import com.talrevan.utils.NullSavePropertyWrapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.toedter.calendar.JDayChooser;

/** Date controls, text fields, check box, directory row, status and password dialogs, panel dialog (C1-C4, C6-C8, C10-C12). */
public class ControlsTest {

	/** clicks a day in the open calendar dialog, then "Ok" */
	static void pickDay(final String day) throws Exception {
		// The caller must already have queued the click or setVisible that opens this dialog;
		// otherwise there is nothing here to wait for.
		final Dialog dlg = waitForDialog("Datum wählen");
		// The day buttons are searched and clicked in one EDT task, so "Ok" follows the day click
		// directly.
		onEdt(new Callable<Object>() {
			public Object call() {
				for (Component c : find(dlg, JDayChooser.class, 0).getDayPanel().getComponents()) {
					// Only visible buttons count, so a hidden button whose text matches the day is
					// never clicked.
					if (c.isVisible() && c instanceof JButton && day.equals(((JButton) c).getText())) {
						((JButton) c).doClick();
						button(dlg, "Ok").doClick();
						return null;
					}
				}
				// Fails the test when no visible button carries the requested day text.
				throw new AssertionError("no day " + day);
			}
		});
		SwingTestHelper.flushEdt();
	}

	@Test
	public void dateControlPicksAndResets() throws Exception {
		// The date is passed as an int in yyyymmdd form with no owner window.
		final JPDateControl control = onEdt(new Callable<JPDateControl>() {
			public JPDateControl call() { return new JPDateControl((java.awt.Window) null, "Datum", 20260305, true); }
		});
		assertEquals(20260305, control.getDate());
		// A control that holds only its constructor date counts as unchanged.
		assertFalse(control.hasChanged());
		// The click is queued, and pickDay then waits for the calendar the "Ändern" button opens.
		clickLater(button(control, "Ändern"));
		pickDay("15");
		// Picking day 15 keeps the year and month, so 20260305 becomes 20260315, and each getter
		// reports that same date: int, Integer, Date and "dd.MM.yyyy" text.
		assertEquals(20260315, control.getDate());
		assertEquals(Integer.valueOf(20260315), control.getIntegerDate());
		assertEquals(20260315, DateHelper.convertDateToIntDate(control.getDateDate()));
		assertEquals("15.03.2026", control.getStringDate());
		assertTrue(control.hasChanged());

		// The flag is reset first, so the hasChanged check below reflects only the "R" click.
		control.resetChangedState();
		click(button(control, "R"));
		assertTrue(control.isEmpty());
		// When empty, getIntegerDate gives null while getDate gives 0, so callers of getDate
		// cannot tell empty from a zero date.
		assertNull(control.getIntegerDate());
		assertEquals(0, control.getDate());
		assertTrue(control.hasChanged());
	}

	@Test
	public void dateTimeControlKeepsTheTypedTime() throws Exception {
		final JPDateTimeControl control = onEdt(new Callable<JPDateTimeControl>() {
			public JPDateTimeControl call() {
				// The start value is 2026-03-01 10:00, with the time given as hhmm, so 1000 means
				// 10:00.
				return new JPDateTimeControl(DateHelper.convertIntDateAndTimeToDate(20260301, 1000));
			}
		});
		onEdt(new Callable<Object>() {
			public Object call() {
				TimeTextField time = find(control, TimeTextField.class, 0);
				// The existing time text is selected first so typing replaces it rather than
				// appending to it.
				time.selectAll();
				type(time, "1630");
				return null;
			}
		});
		clickLater(button(control, "Ändern"));
		pickDay("15");
		// The new day comes from the calendar, but the hour comes from the typed 1630, not from
		// the original 10:00.
		assertEquals("15.03.2026 16:30", DateHelper.convertDateToStringTimestamp(control.getDateDate()));
		assertTrue(control.hasChanged());
		click(button(control, "R"));
		assertNull(control.getDateDate());
		assertTrue(control.isEmpty());

		// with no date, a typed time is kept as well
		onEdt(new Callable<Object>() {
			public Object call() {
				type(find(control, TimeTextField.class, 0), "0730");
				return null;
			}
		});
		clickLater(button(control, "Ändern"));
		pickDay("15");
		// Only the day is checked here: yyyymmdd % 100 leaves the day, for example 20260315 % 100
		// = 15.
		assertEquals(15, DateHelper.convertDateToIntDate(control.getDateDate()) % 100);
		// The typed "0730" comes back as the hhmm int 730.
		assertEquals(Integer.valueOf(730), DateHelper.convertDateToIntTime(control.getDateDate()));
	}

	@Test
	public void smallDateControlIsOneButton() throws Exception {
		final JPSmallDateControl control = onEdt(new Callable<JPSmallDateControl>() {
			public JPSmallDateControl call() { return new JPSmallDateControl(null, 20260305, true); }
		});
		// The small control holds one button, and its label shows the date as dd.MM.yyyy.
		assertEquals(1, control.getComponentCount());
		final JButton dateButton = (JButton) control.getComponent(0);
		assertEquals("05.03.2026", dateButton.getText());
		// A left click opens the calendar; further down, a right click empties the control and the
		// label becomes "---".
		SwingTestHelper.leftClickLater(dateButton);
		pickDay("15");
		assertEquals("15.03.2026", dateButton.getText());
		assertEquals(20260315, control.getDate());
		SwingTestHelper.rightClick(dateButton);
		assertEquals("---", dateButton.getText());
		assertTrue(control.isEmpty());
	}

	@Test
	public void calendarDialogReturnsThePickedDay() throws Exception {
		final DlgGetDate dlg = onEdt(new Callable<DlgGetDate>() {
			public DlgGetDate call() {
				DlgGetDate dlg = new DlgGetDate("Datum wählen", true);
				// The dialog is preset to 2024-02-10, so day 29 exists in the day panel because
				// 2024 is a leap year; picking it gives 20240229.
				dlg.setDate(20240210);
				return dlg;
			}
		});
		SwingUtilities.invokeLater(() -> dlg.setVisible(true));
		pickDay("29");
		assertTrue(dlg.bExitedWithOk);
		assertEquals(20240229, DateHelper.convertCalendarToYYYYMMDD(dlg.getDatePicked()));

		final DlgGetDate cancelled = onEdt(new Callable<DlgGetDate>() {
			public DlgGetDate call() { return new DlgGetDate("Abbruch", true); }
		});
		SwingUtilities.invokeLater(() -> cancelled.setVisible(true));
		// Leaving the dialog through "Abbrechen" must leave bExitedWithOk false.
		answer("Abbruch", "Abbrechen");
		assertFalse(cancelled.bExitedWithOk);
	}

	/** the caller's document: warns above 100, refuses nothing else */
	public static class AmountDocument extends IntegerDocument implements IWarnErrorDocument {
		/**
		 * The warning needs a non-null value above 100: 500 warns, 5 does not, and null gives the
		 * error instead of a warning.
		 */
		public boolean hasWarning() { return getIntegerValue() != null && getIntegerValue() > 100; }
		public boolean hasError() { return getIntegerValue() == null; }
		public String getWarning() { return "Mehr als 100?"; }
		public String getError() { return "Bitte eine Menge angeben"; }
	}

	/**
	 * Paints into an offscreen 80x20 image so the field's paint code runs before the background is
	 * read. The assertions expect that background to follow the document state.
	 */
	static Color paintedBackground(WarnErrorTextField field) {
		field.setSize(80, 20);
		field.paint(new BufferedImage(80, 20, BufferedImage.TYPE_INT_RGB).getGraphics());
		return field.getBackground();
	}

	@Test
	public void warnErrorFieldCheckBoxAndDirectoryRow() throws Exception {
		final AmountDocument doc = new AmountDocument();
		final WarnErrorTextField field = onEdt(new Callable<WarnErrorTextField>() {
			public WarnErrorTextField call() { return new WarnErrorTextField(doc); }
		});
		// A new AmountDocument has no value, so hasError holds, and the field is red with the
		// error text as its tooltip.
		assertEquals(Color.RED, paintedBackground(field));
		assertEquals("Bitte eine Menge angeben", field.getToolTipText());
		doc.setValue(500);
		// 500 is above 100, so the warning applies: yellow with the warning tooltip.
		assertEquals(Color.YELLOW, paintedBackground(field));
		assertEquals("Mehr als 100?", field.getToolTipText());
		doc.setValue(5);
		// 5 gives neither warning nor error, so the field is white.
		assertEquals(Color.WHITE, paintedBackground(field));

		final ExtDocCheckBox box = onEdt(new Callable<ExtDocCheckBox>() {
			public ExtDocCheckBox call() { return new ExtDocCheckBox("aktiv"); }
		});
		box.setSelected(true);
		// Selecting through setSelected does not count as a change; only the user click below
		// does.
		assertFalse(box.hasChanged());
		click(box);
		assertFalse(box.isSelected());
		assertTrue(box.hasChanged());

		// A real temporary directory is used so that the initial path names an existing directory.
		final File dir = Files.createTempDirectory("dir").toFile();
		final JPDirChooser chooser = onEdt(new Callable<JPDirChooser>() {
			public JPDirChooser call() { return new JPDirChooser("Verzeichnis", dir.getPath()); }
		});
		assertTrue(chooser.isValidDirSelected());
		assertEquals(dir.getAbsolutePath(), chooser.getSelectedDir());
		onEdt(new Callable<Object>() {
			public Object call() {
				JTextField text = find(chooser, JTextField.class, 0);
				// The text is typed without selecting first, and the resulting path must not name
				// an existing directory, so the row reports no valid selection.
				type(text, "/fehlt");
				return null;
			}
		});
		assertFalse(chooser.isValidDirSelected());
		// For an invalid entry, getSelectedDir gives null rather than the raw text.
		assertNull(chooser.getSelectedDir());
		onEdt(new Callable<Object>() {
			public Object call() {
				JTextField text = find(chooser, JTextField.class, 0);
				text.selectAll();
				text.replaceSelection("");
				return null;
			}
		});
		// An empty field is also invalid and likewise yields null.
		assertFalse(chooser.isValidDirSelected());
		assertNull(chooser.getSelectedDir());
	}

	/** the caller's worker: reports steps until it is done or asked to stop */
	static class StepWorker implements IAsyncWorker {
		/**
		 * Set by preWork and read by run, so preWork must run before run.
		 */
		IAsynchWorkerController controller;
		final int steps;
		volatile boolean postWorkCalled;
		StepWorker(int steps) { this.steps = steps; }
		public String preWork(IAsynchWorkerController controller) {
			this.controller = controller;
			return null;
		}
		public void postWork(IAsynchWorkerController controller) { postWorkCalled = true; }
		public void run() {
			for (int i = 1; i <= steps; i++) {
				// The stop request is checked before every step, so a stopped worker reports
				// harkenWorkHasStopped and never reports finished.
				if (controller.shouldCurrentWorkStop()) {
					controller.harkenWorkHasStopped();
					return;
				}
				controller.showMessage("Schritt " + i);
				try {
					// The 20 ms pause per step gives the cancel and close tests time to act, and
					// an interrupt is ignored.
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
			}
			// Reached only after all steps have run without a stop request.
			controller.harkenWorkHasFinished();
		}
	}

	/**
	 * Builds the status dialog on the EDT, queues startWorking there, and returns only once a
	 * dialog titled "Arbeit" is showing.
	 */
	static DlgStatusWhileAsyncWorking startStatusDialog(final StepWorker worker) throws Exception {
		final DlgStatusWhileAsyncWorking dlg = onEdt(new Callable<DlgStatusWhileAsyncWorking>() {
			public DlgStatusWhileAsyncWorking call() { return new DlgStatusWhileAsyncWorking(null, "Arbeit", true, worker); }
		});
		SwingUtilities.invokeLater(() -> dlg.startWorking());
		waitForDialog("Arbeit");
		return dlg;
	}

	static void waitUntilFinished(DlgStatusWhileAsyncWorking dlg) throws InterruptedException {
		// Polls at most 500 times at 20 ms, about 10 seconds, then lets the assertion below fail
		// if the work is still running.
		for (int i = 0; i != 500 && !dlg.hasWorkFinished(); i++) {
			Thread.sleep(20);
		}
		assertTrue(dlg.hasWorkFinished());
	}

	@Test
	public void statusDialogRunsAndStopsTheWorker() throws Exception {
		StepWorker worker = new StepWorker(3);
		DlgStatusWhileAsyncWorking dlg = startStatusDialog(worker);
		waitUntilFinished(dlg);
		String status = find(dlg.getContentPane(), JTextArea.class, 0).getText();
		// Each new message is put above the earlier ones, so three steps read from "Schritt 3"
		// down to "Schritt 1".
		assertEquals("Schritt 3\nSchritt 2\nSchritt 1\n", status);
		assertTrue(worker.postWorkCalled);
		click(button(dlg.getContentPane(), "Schließen"));
		assertFalse(dlg.isShowing());

		// Integer.MAX_VALUE steps means this worker ends only when asked to stop.
		StepWorker endless = new StepWorker(Integer.MAX_VALUE);
		dlg = startStatusDialog(endless);
		click(button(dlg.getContentPane(), "Abbrechen"));
		waitUntilFinished(dlg);
		// After "Abbrechen", the status text must begin with the cancellation message.
		assertTrue(find(dlg.getContentPane(), JTextArea.class, 0).getText().startsWith("Die Arbeit wurde vom Benutzer abgebrochen."));
		click(button(dlg.getContentPane(), "Schließen"));

		// the close control stops the work as well, and the dialog stays until it is dismissed
		dlg = startStatusDialog(new StepWorker(Integer.MAX_VALUE));
		SwingTestHelper.closeWindow("Arbeit");
		waitUntilFinished(dlg);
		// Closing through the window control stops the worker, but the dialog stays open until
		// "Schließen" is clicked.
		assertTrue(dlg.isShowing());
		click(button(dlg.getContentPane(), "Schließen"));
	}

	/**
	 * Fills the i-th text field of the dialog with texts[i], replacing its content; fields beyond
	 * the given texts keep their text, and an empty array changes nothing.
	 */
	static void typeInto(final Dialog dlg, final String... texts) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				for (int i = 0; i != texts.length; i++) {
					JTextField field = find(dlg, JTextField.class, i);
					field.selectAll();
					type(field, texts[i]);
				}
				return null;
			}
		});
	}

	@Test
	public void passwordDialogsReturnWhatWasTyped() throws Exception {
		final DlgAskPassword password = onEdt(new Callable<DlgAskPassword>() {
			public DlgAskPassword call() { return new DlgAskPassword("Passwort", true); }
		});
		SwingUtilities.invokeLater(() -> password.setVisible(true));
		typeInto(waitForDialog("Passwort"), "geheim");
		answer("Passwort", "OK");
		assertEquals("geheim", password.getPassword());

		final DlgAskUsernameAndPassword login = onEdt(new Callable<DlgAskUsernameAndPassword>() {
			public DlgAskUsernameAndPassword call() { return new DlgAskUsernameAndPassword("Anmeldung", true); }
		});
		SwingUtilities.invokeLater(() -> login.setVisible(true));
		typeInto(waitForDialog("Anmeldung"), "anna", "geheim");
		// After "Abbrechen", both getters give null even though a name and password were typed.
		answer("Anmeldung", "Abbrechen");
		assertNull(login.getUsername());
		assertNull(login.getPassword());

		final NullSavePropertyWrapper props = new NullSavePropertyWrapper();
		final DlgAskNewPassword change = onEdt(new Callable<DlgAskNewPassword>() {
			public DlgAskNewPassword call() { return new DlgAskNewPassword("Neues Passwort", true, props, "Pw"); }
		});
		SwingUtilities.invokeLater(() -> change.setVisible(true));
		Dialog dlg = waitForDialog("Neues Passwort");
		// Each step fills one more field. The expected error names the first missing entry, and
		// the last step gives two new passwords that differ.
		String[][] steps = { {}, { "alt" }, { "alt", "neu1" }, { "alt", "neu1", "neu2" } };
		String[] messages = { "Bitte geben Sie das alte Passwort ein.", "Bitte geben Sie das neue Passwort ein.",
				"Bitte wiederholen Sie das neue Passwort.", "Die beiden neuen Passwörter stimmen nicht überein." };
		for (int i = 0; i != steps.length; i++) {
			typeInto(dlg, steps[i]);
			clickLater(button(dlg, "OK"));
			// Every refused OK shows a "Fehler" message box, whose text is checked and which is
			// closed before the next step.
			Dialog error = waitForDialog("Fehler");
			assertEquals(messages[i], find(error, JOptionPane.class, 0).getMessage());
			click(button(error, ok()));
		}
		// Matching new passwords are accepted, so the dialog reports OK and returns the old and
		// new values.
		typeInto(dlg, "alt", "neu", "neu");
		click(button(dlg, "OK"));
		assertTrue(change.bExitedWithOk);
		assertEquals("alt", change.getPasswordOld());
		assertEquals("neu", change.getPasswordNew());
		// The dialog saved its width under the key built from the prefix "Pw" plus "WindowWidth".
		assertTrue(props.getIntProperty("PwWindowWidth") > 0);
	}

	@Test
	public void panelDialogHostsThePanelAndSavesItsGeometry() throws Exception {
		final NullSavePropertyWrapper props = new NullSavePropertyWrapper();
		// The stored 400x300 geometry under the "Use" prefix is there to be loaded when the dialog
		// opens.
		props.setProperty("UseWindowWidth", 400);
		props.setProperty("UseWindowHeight", 300);
		final JComboBox<String> combo = new JComboBox<String>(new String[] { "eins", "zwei" });
		final DlgUseJPanel dlg = onEdt(new Callable<DlgUseJPanel>() {
			public DlgUseJPanel call() {
				JPanel panel = new JPanel();
				panel.add(combo);
				return new DlgUseJPanel(null, "Auswahl", false, props, "Use", panel, Arrays.asList(new JButton("Fertig")));
			}
		});
		onEdt(new Callable<Object>() {
			public Object call() {
				dlg.setVisible(true);
				return null;
			}
		});
		assertTrue(combo.isShowing());
		assertTrue(SwingUtilities.isDescendingFrom(combo, dlg.getContentPane()));
		// The root pane and the layered pane must have the same size.
		assertEquals(dlg.getRootPane().getSize(), dlg.getLayeredPane().getSize());
		onEdt(new Callable<Object>() {
			public Object call() {
				combo.showPopup();
				return null;
			}
		});
		assertTrue(combo.isPopupVisible());
		onEdt(new Callable<Object>() {
			public Object call() {
				combo.hidePopup();
				// The popup is hidden before resizing, so the new 420x310 is what closing by
				// "Fertig" writes back under the "Use" keys.
				dlg.setSize(420, 310);
				return null;
			}
		});
		click(button(dlg.getContentPane(), "Fertig"));
		assertFalse(dlg.isShowing());
		assertEquals(420, props.getIntProperty("UseWindowWidth"));
		assertEquals(310, props.getIntProperty("UseWindowHeight"));

		// without settings nothing is loaded or saved
		final DlgUseJPanel plain = onEdt(new Callable<DlgUseJPanel>() {
			// With null settings, prefix and button list, the dialog still offers a "Close"
			// button, and clicking it disposes the dialog.
			public DlgUseJPanel call() { return new DlgUseJPanel(null, "Ohne", false, null, null, new JPanel(), null); }
		});
		click(button(plain.getContentPane(), "Close"));
		assertFalse(plain.isDisplayable());
	}
}
