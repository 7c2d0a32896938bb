/*
 * Tests the database-backed record managers, their edit and selection dialogs, the pickers built
 * on them and the filter's context menu against a test database holding three persons and a seq
 * table. Actions run on the EDT; modal dialogs are opened through clickLater or invokeLater, then
 * found by title with waitForDialog and answered or closed. Assertions check both the in-memory
 * list and the rows in the database. NameFilter turns the typed pattern into a WHERE fragment and
 * into properties, while PersonManager and PersonHideManager supply the connection, ids, list and
 * filter. failingPersonDb adds constraints that make a delete and an insert fail, and
 * failDeleteAndCreate checks that the list still matches the database afterwards.
 */
package com.talrevan.gui;

import static com.talrevan.Records.names;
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talrevan.Records.PersonData;
import com.talrevan.Records.PersonElement;
import com.talrevan.Records.PersonList;
import com.talrevan.SwingTestHelper;
import com.talrevan.TestDb;
import com.talrevan.bizlayer.IllegalOrMissingValueException;
import com.talrevan.bizlayer.UniqueIdCreator;
import com.talrevan.sql.DBHelper;
import com.talrevan.utils.NullSavePropertyWrapper;
import com.talrevan.utils.TextDocumentDBSave;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The database record managers, their dialogs and the pickers built on them (G1, G2, G7, G8, G9, G11). */
public class RecordManagerTest {

	static Connection personDb() throws SQLException {
		// Anna, Bernd and Berta get ids 1 to 3; seq starts at 100, and the first id handed out in
		// these tests is 101.
		return TestDb.open(com.talrevan.Records.PERSON_TABLE, "INSERT INTO person VALUES (1, 'Anna')",
				"INSERT INTO person VALUES (2, 'Bernd')", "INSERT INTO person VALUES (3, 'Berta')",
				"CREATE TABLE seq(nextid INT)", "INSERT INTO seq VALUES (100)");
	}

	static int ids(Connection conn, String name) throws SQLException {
		// Counts the rows whose name is exactly the given text; in these tests the result is 0 or
		// 1.
		return DBHelper.countOccurrences(conn, "person", "name='" + name + "'");
	}

	/** the caller's filter: a name pattern and a check box */
	public static class NameFilter extends AbstractDBRowSelectionFilter {
		public TextDocumentDBSave name = new TextDocumentDBSave(40);
		public ExtDocCheckBox onlyActive = new ExtDocCheckBox("nur aktive");
		public NameFilter() {
			JTextField field = new JTextField(10);
			field.setDocument(name);
			add(field);
			add(onlyActive);
			initGUI();
		}
		/**
		 * Only the name enters the clause, and the flavor argument is not read; an empty name
		 * gives an empty string.
		 */
		public String getWhereClause(int flavor) throws IllegalOrMissingValueException {
			StringBuilder where = new StringBuilder();
			if (!name.isEmpty()) {
				// The trimmed pattern goes into the fragment; in the tests "B%" selects Bernd and
				// Berta, "%" all rows and "Anna" only Anna.
				DBHelper.appendAppropriateWhereFragment(false, where, "name", name.getTrimmedValue());
			}
			return where.toString();
		}
		public void saveFilterToProperties(NullSavePropertyWrapper props, String prefix) {
			// Only the name pattern is stored, under the prefix plus "Name", for example
			// "PersonenName".
			props.setProperty(prefix + "Name", name.getValue());
		}
		public void loadFilterFromProperties(NullSavePropertyWrapper props, String prefix) {
			// The test reads the loaded pattern back through getValue after loadFromProperties.
			name.setInitialValue(props.getProperty(prefix + "Name", (String) null));
		}
	}

	static int uniqueId(Connection conn) throws SQLException {
		// A new creator reads the seq table on each call; with seq at 100 the first id the tests
		// see is 101.
		return new UniqueIdCreator("seq", "nextid").getUniqueId(conn);
	}

	/** the caller's manager of table person */
	public static class PersonManager extends JPManageSortableRecordListElements<PersonElement, PersonList> {
		Connection conn;
		NullSavePropertyWrapper props;
		public PersonManager(int mode, Connection conn, NullSavePropertyWrapper props) {
			super(mode);
			this.conn = conn;
			this.props = props;
		}
		/**
		 * Only the sort box at index 0 is filled; any other index returns false. Its entries are
		 * unsorted, name ASC and name DESC, so index 2 sorts by descending name.
		 */
		protected boolean fillSortComboBox(JComboBox box, int index) {
			if (index != 0) {
				return false;
			}
			box.addItem(getUnsortedString());
			box.addItem("name ASC");
			box.addItem("name DESC");
			return true;
		}
		protected PersonList createSmallRecordList() { return new PersonList(); }
		protected PersonElement createSortableRecordListElement() { return new PersonElement(); }
		protected DBRowSelectionFilter createDBRowSelectionFilter() { return new NameFilter(); }
		protected String getDeleteWarning() { return "Wirklich löschen?"; }
		protected Connection getConnection() { return conn; }
		protected int getUniqueId() throws SQLException { return uniqueId(conn); }
		protected void giveTheDetailDialogSomePropertiesToSaveIn(JDlgEditSortableRecordListElement<PersonElement> dlg) {
			// Detail dialogs store their geometry in this manager's props under the prefix
			// "Detail".
			dlg.setPropertyValues(props, "Detail");
		}
		public Frame getEditDlgParentFrame() { return null; }
	}

	/** types the name into the open edit dialog and saves it */
	static void saveInEditDialog(String title, final String name) throws Exception {
		// waitForDialog returns once the dialog with this title is showing; the caller must
		// already have opened it without blocking, for example with clickLater.
		final Dialog dlg = waitForDialog(title);
		onEdt(new Callable<Object>() {
			public Object call() {
				JTextField field = find(dlg, JTextField.class, 0);
				// selectAll makes the typed name replace any text already in the field.
				field.selectAll();
				type(field, name);
				button(dlg, "Speichern").doClick();
				return null;
			}
		});
		// Flushing the EDT lets the save and the list update finish before the caller asserts.
		SwingTestHelper.flushEdt();
	}

	/** types the name pattern into the manager's filter, picks the sort entry and starts the query */
	static void query(final java.awt.Container manager, final DBRowSelectionFilter filter, final String pattern, final int sortIndex) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				((NameFilter) filter).name.clearContent();
				type(find((NameFilter) filter, JTextField.class, 0), pattern);
				// The first combo box in the manager is the sort box, so sortIndex picks an entry
				// in the order fillSortComboBox added them.
				find(manager, JComboBox.class, 0).setSelectedIndex(sortIndex);
				queryButton(manager).doClick();
				return null;
			}
		});
	}

	/**
	 * Buttons are scanned in order and matched by substring, because the query button's text
	 * changes after each query to report the hit count.
	 */
	static javax.swing.JButton queryButton(java.awt.Container manager) {
		for (int i = 0; ; i++) {
			javax.swing.JButton b = find(manager, javax.swing.JButton.class, i);
			if (b.getText().contains("Datenbankabfrage")) {
				return b;
			}
		}
	}

	static void selectRow(final JTable table, final int row) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				table.setRowSelectionInterval(row, row);
				return null;
			}
		});
	}

	@Test
	public void managerQueriesCreatesEditsDeletesAndSorts() throws Exception {
		final Connection conn = personDb();
		NullSavePropertyWrapper props = new NullSavePropertyWrapper();
		final PersonManager manager = onEdt(new Callable<PersonManager>() {
			public PersonManager call() throws SQLException {
				return new PersonManager(PersonManager.MODE_MANAGE, conn, new NullSavePropertyWrapper());
			}
		});
		PersonList list = manager.srl;
		JTable table = find(manager, JTable.class, 0);
		// "B%" sorted by name DESC yields Berta, then Bernd.
		query(manager, manager.getFilter(), "B%", 2);
		assertEquals(Arrays.asList("Berta", "Bernd"), names(list));
		assertEquals("Letzte Abfrage hatte 2 Treffer. Neue Datenbankabfrage starten", queryButton(manager).getText());

		// The edit dialog is modal, so the click is queued on the EDT and saveInEditDialog waits
		// for the dialog to appear.
		clickLater(button(manager, "Neu erstellen"));
		saveInEditDialog("Neuer Datensatz", "Carla");
		// The new record is first in the list and got id 101 from seq, in the list and in the
		// database alike.
		assertEquals(Arrays.asList("Carla", "Berta", "Bernd"), names(list));
		assertEquals(101, list.getValueAt(0, 0));
		assertEquals(1, DBHelper.countOccurrences(conn, "person", "id=101 AND name='Carla'"));

		selectRow(table, 0);
		// The label ends in a space and must be matched exactly as written.
		clickLater(button(manager, "Markierten bearbeiten "));
		saveInEditDialog("Datensatz bearbeiten", "Carola");
		assertEquals(1, DBHelper.countOccurrences(conn, "person", "id=101 AND name='Carola'"));
		assertEquals("Carola", list.getValueAt(0, 1));

		onEdt(new Callable<Object>() {
			public Object call() {
				// Rows 0 and 1 are now Carola and Berta.
				find(manager, JTable.class, 0).setRowSelectionInterval(0, 1);
				return null;
			}
		});
		clickLater(button(manager, "Markierte löschen"));
		// Closing the confirmation without OK keeps both rows in the list and in the database.
		SwingTestHelper.closeWindow("Sind Sie sicher ?");
		assertEquals(Arrays.asList("Carola", "Berta", "Bernd"), names(list));
		assertEquals(1, ids(conn, "Berta"));
		clickLater(button(manager, "Markierte löschen"));
		// Confirming with OK deletes Carola and Berta; flushEdt waits for the list update before
		// the asserts.
		answer("Sind Sie sicher ?", ok());
		SwingTestHelper.flushEdt();
		assertEquals(Arrays.asList("Bernd"), names(list));
		assertEquals(0, ids(conn, "Carola") + ids(conn, "Berta"));

		// "%" with sort index 0 gives the unsorted list of the two remaining persons.
		query(manager, manager.getFilter(), "%", 0);
		SwingTestHelper.leftClick(table.getTableHeader());
		SwingTestHelper.leftClick(table.getTableHeader());
		// After two clicks on the header the list order is Bernd, Anna.
		assertEquals(Arrays.asList("Bernd", "Anna"), names(list));

		manager.saveToProperties(props, "Personen");
		// The saved state holds the sort index "0" and the last pattern "%".
		assertEquals("0", props.getProperty("PersonenSort0"));
		assertEquals("%", props.getProperty("PersonenName"));
		// Changed values are stored so that restoring into a new manager can be told apart from
		// its defaults: index 2 is "name DESC", with the pattern "A%".
		props.setProperty("PersonenSort0", 2);
		props.setProperty("PersonenName", "A%");
		PersonManager restored = onEdt(new Callable<PersonManager>() {
			public PersonManager call() {
				return new PersonManager(PersonManager.MODE_MANAGE, conn, null);
			}
		});
		restored.loadFromProperties(props, "Personen");
		assertEquals("name DESC", find(restored, JComboBox.class, 0).getSelectedItem());
		assertEquals("A%", ((NameFilter) restored.getFilter()).name.getValue());
	}

	@Test
	public void selectModeAndSelectionDialog() throws Exception {
		final Connection conn = personDb();
		final NullSavePropertyWrapper props = new NullSavePropertyWrapper();
		final List<String> events = new ArrayList<String>();
		final PersonManager manager = onEdt(new Callable<PersonManager>() {
			public PersonManager call() {
				return new PersonManager(PersonManager.MODE_SELECT, conn, null);
			}
		});
		manager.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				events.add(e.getActionCommand());
			}
		});
		final JDlgSelectSortableRecordListElements<PersonElement> dlg = onEdt(new Callable<JDlgSelectSortableRecordListElements<PersonElement>>() {
			public JDlgSelectSortableRecordListElements<PersonElement> call() {
				// The dialog wraps the select-mode manager and keeps its state in props under the
				// prefix "Wahl".
				return new JDlgSelectSortableRecordListElements<PersonElement>((Frame) null, "Person wählen", true, manager, props, "Wahl");
			}
		});
		onEdt(new Callable<Object>() {
			public Object call() {
				dlg.pack();
				return null;
			}
		});
		// A modal dialog blocks in setVisible, so it is shown later on the EDT while this thread
		// waits for it by title.
		SwingUtilities.invokeLater(() -> dlg.setVisible(true));
		waitForDialog("Person wählen");
		query(manager, manager.getFilter(), "Anna", 0);
		selectRow(find(manager, JTable.class, 0), 0);
		click(button(manager, "Auswählen"));
		// Choosing a row closes the dialog, which then holds Anna, and the manager's sort index is
		// stored as "WahlSort0".
		assertFalse(dlg.isShowing());
		assertEquals("Anna", dlg.getSelected().getDataObject().name);
		assertEquals(Arrays.asList("Select"), events);
		assertEquals("0", props.getProperty("WahlSort0"));

		// Cancelling clears the manager's selection and fires a "Cancel" command after the earlier
		// "Select".
		click(button(manager, "Abbrechen"));
		assertNull(manager.getSelected());
		assertEquals(Arrays.asList("Select", "Cancel"), events);
	}

	@Test
	public void editDialogSavesTheRecordAndItsGeometry() throws Exception {
		final NullSavePropertyWrapper props = new NullSavePropertyWrapper();
		final PersonElement element = new PersonElement(new PersonData(1, "Anna"));
		final JDlgEditSortableRecordListElement<PersonElement> dlg = onEdt(new Callable<JDlgEditSortableRecordListElement<PersonElement>>() {
			public JDlgEditSortableRecordListElement<PersonElement> call() {
				JDlgEditSortableRecordListElement<PersonElement> dlg = new JDlgEditSortableRecordListElement<PersonElement>((Frame) null, "Bearbeiten", true, element);
				dlg.setPropertyValues(props, "Edit");
				// The bounds set here come back through the properties on save as EditWindowWidth
				// 300 and EditWindowHeight 200.
				dlg.setBounds(10, 20, 300, 200);
				return dlg;
			}
		});
		SwingUtilities.invokeLater(() -> dlg.setVisible(true));
		saveInEditDialog("Bearbeiten", "Anne");
		// exitedWithSave tells the save path from the cancel path, which ends false below.
		assertTrue(dlg.exitedWithSave());
		assertEquals("Anne", element.getDataObject().name);
		assertEquals(300, props.getIntProperty("EditWindowWidth"));
		assertEquals(200, props.getIntProperty("EditWindowHeight"));

		final JDlgEditSortableRecordListElement<PersonElement> cancelled = onEdt(new Callable<JDlgEditSortableRecordListElement<PersonElement>>() {
			public JDlgEditSortableRecordListElement<PersonElement> call() {
				return new JDlgEditSortableRecordListElement<PersonElement>((Frame) null, "Abbruch", true, element);
			}
		});
		SwingUtilities.invokeLater(() -> cancelled.setVisible(true));
		// edited values are thrown away only when the question is answered with OK
		final Dialog edited = waitForDialog("Abbruch");
		onEdt(new Callable<Object>() {
			public Object call() {
				type(find(edited, JTextField.class, 0), "x");
				return null;
			}
		});
		// Closing the confirmation without OK leaves the edit dialog showing; the second attempt,
		// answered with OK, closes it without saving.
		clickLater(button(edited, "Abbrechen"));
		SwingTestHelper.closeWindow("Sind Sie sicher ?");
		assertTrue(cancelled.isShowing());
		clickLater(button(edited, "Abbrechen"));
		answer("Sind Sie sicher ?", ok());
		SwingTestHelper.flushEdt();
		assertFalse(cancelled.isShowing());
		assertFalse(cancelled.exitedWithSave());
	}

	/** a failed delete is rolled back and a failed insert saved again in the edit dialog; list and database stay alike */
	static void failDeleteAndCreate(final java.awt.Container manager, DBRowSelectionFilter filter, PersonList list, Connection conn, String name) throws Exception {
		// "B%" sorted DESC lists Berta, then Bernd; both are selected for the delete. Bernd is
		// referenced by a visit row, so the delete fails, the error dialog is answered, and both
		// rows stay in the list with Berta still in the database. The first new record, named
		// "Fehler", breaks the CHECK constraint; after the error the edit dialog is still open and
		// saving it again with the real name succeeds, and that row carries id 101.
		query(manager, filter, "B%", 2);
		onEdt(new Callable<Object>() {
			public Object call() {
				find(manager, JTable.class, 0).setRowSelectionInterval(0, 1);
				return null;
			}
		});
		clickLater(button(manager, "Markierte löschen"));
		answer("Sind Sie sicher ?", ok());
		answer("Datenbankfehler", ok());
		SwingTestHelper.flushEdt();
		assertEquals(Arrays.asList("Berta", "Bernd"), names(list));
		assertEquals(1, ids(conn, "Berta"));

		clickLater(button(manager, "Neu erstellen"));
		saveInEditDialog("Neuer Datensatz", "Fehler");
		answer("Datenbankfehler", ok());
		saveInEditDialog("Neuer Datensatz", name);
		assertEquals(Arrays.asList(name, "Berta", "Bernd"), names(list));
		assertEquals(1, DBHelper.countOccurrences(conn, "person", "id=101 AND name='" + name + "'"));
	}

	static Connection failingPersonDb() throws SQLException {
		// Adds a CHECK that rejects the name 'Fehler', a UNIQUE constraint on id, and a visit row
		// that references person 2, Bernd, so deleting him fails.
		Connection conn = personDb();
		java.sql.Statement stmt = conn.createStatement();
		stmt.execute("ALTER TABLE person ADD CONSTRAINT person_name CHECK (name <> 'Fehler')");
		stmt.execute("ALTER TABLE person ADD CONSTRAINT person_id UNIQUE (id)");
		stmt.execute("CREATE TABLE visit(person INT REFERENCES person(id))");
		stmt.execute("INSERT INTO visit VALUES (2)");
		stmt.close();
		return conn;
	}

	@Test
	public void managersKeepListAndDatabaseAlikeAfterErrors() throws Exception {
		final Connection conn = failingPersonDb();
		final PersonManager manager = onEdt(new Callable<PersonManager>() {
			public PersonManager call() {
				return new PersonManager(PersonManager.MODE_MANAGE, conn, null);
			}
		});
		failDeleteAndCreate(manager, manager.getFilter(), manager.srl, conn, "Carla");

		// A fresh database is needed because the first run inserted Carla with id 101.
		final Connection hideConn = failingPersonDb();
		final PersonHideManager hideManager = onEdt(new Callable<PersonHideManager>() {
			public PersonHideManager call() {
				return new PersonHideManager(PersonHideManager.MODE_MANAGE, hideConn);
			}
		});
		failDeleteAndCreate(hideManager, hideManager.getFilter(), hideManager.srl, hideConn, "Bert");
	}

	/** the caller's manager with a collapsible filter */
	public static class PersonHideManager extends JPManageSRLFilterHideButton<PersonElement, PersonList> {
		Connection conn;
		public PersonHideManager(int mode, Connection conn) {
			super(mode);
			this.conn = conn;
		}
		/**
		 * Its single sort box holds unsorted, name ASC and name DESC, so index 1 lists Bernd
		 * before Berta.
		 */
		protected void fillSortComboBox(JComboBox box) {
			box.addItem(getUnsortedString());
			box.addItem("name ASC");
			box.addItem("name DESC");
		}
		protected PersonList createSmallRecordList() { return new PersonList(); }
		protected PersonElement createSortableRecordListElement() { return new PersonElement(); }
		protected DBRowSelectionFilter createDBRowSelectionFilter() { return new NameFilter(); }
		protected String getDeleteWarning() { return "Wirklich löschen?"; }
		protected Connection getConnection() { return conn; }
		protected int getUniqueId() throws SQLException { return uniqueId(conn); }
		protected void giveTheDetailDialogSomePropertiesToSaveIn(JDlgEditSortableRecordListElement<PersonElement> dlg) { }
	}

	@Test
	public void managerWithCollapsibleFilter() throws Exception {
		final Connection conn = personDb();
		final PersonHideManager manager = onEdt(new Callable<PersonHideManager>() {
			public PersonHideManager call() {
				return new PersonHideManager(PersonHideManager.MODE_MANAGE, conn);
			}
		});
		query(manager, manager.getFilter(), "B%", 1);
		assertEquals(Arrays.asList("Bernd", "Berta"), names(manager.srl));

		click(button(manager, "Filter und Sortierung verbergen"));
		// Once hidden, the filter is neither showing nor a child of the manager; showing it again
		// puts it back as a direct child.
		assertFalse(((NameFilter) manager.getFilter()).isShowing() || ((NameFilter) manager.getFilter()).getParent() == manager);
		click(button(manager, "Filter und Sortierung anzeigen"));
		assertSame(manager, ((NameFilter) manager.getFilter()).getParent());

		clickLater(button(manager, "Neu erstellen"));
		saveInEditDialog("Neuer Datensatz", "Bert");
		// The new record Bert appears between Bernd and Berta, in name order.
		assertEquals(Arrays.asList("Bernd", "Bert", "Berta"), names(manager.srl));
		assertEquals(1, DBHelper.countOccurrences(conn, "person", "id=101 AND name='Bert'"));

		selectRow(find(manager, JTable.class, 0), 2);
		clickLater(button(manager, "Markierte löschen"));
		SwingTestHelper.closeWindow("Sind Sie sicher ?");
		assertEquals(1, ids(conn, "Berta"));
		clickLater(button(manager, "Markierte löschen"));
		answer("Sind Sie sicher ?", ok());
		SwingTestHelper.flushEdt();
		assertEquals(Arrays.asList("Bernd", "Bert"), names(manager.srl));
		assertEquals(0, ids(conn, "Berta"));

		NullSavePropertyWrapper props = new NullSavePropertyWrapper();
		manager.saveFilterToProperties(props, "H");
		// The sort index is stored under "HSort" and the visible state of the filter as
		// "HshowFilter", true because it was shown again.
		assertEquals("1", props.getProperty("HSort"));
		assertEquals("true", props.getProperty("HshowFilter"));

		final PersonHideManager selector = onEdt(new Callable<PersonHideManager>() {
			public PersonHideManager call() {
				return new PersonHideManager(PersonHideManager.MODE_SELECT, conn);
			}
		});
		final List<String> events = new ArrayList<String>();
		selector.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				events.add(e.getActionCommand());
			}
		});
		query(selector, selector.getFilter(), "Anna", 0);
		selectRow(find(selector, JTable.class, 0), 0);
		click(button(selector, "Auswählen"));
		assertEquals("Anna", selector.getSelected().getDataObject().name);
		assertEquals(Arrays.asList("Select"), events);
	}

	/** the caller's picker fields for a person */
	public static class PersonPicker extends JPSelectDataObjectByRecordList<PersonData, PersonElement, PersonList, PersonManager> {
		/**
		 * Both picker classes share this connection and these properties; the test sets conn
		 * before it builds a picker.
		 */
		static Connection conn;
		static NullSavePropertyWrapper props = new NullSavePropertyWrapper();
		/**
		 * A new select-mode manager is returned on each call.
		 */
		protected PersonManager getSRLManager() { return new PersonManager(PersonManager.MODE_SELECT, conn, null); }
		protected NullSavePropertyWrapper getProperties() { return props; }
		protected String getPropKeyPrefix() { return "Pick"; }
		/**
		 * The tooltip is null while no data object is chosen.
		 */
		protected String generateTooltipText() { return getDataObject() == null ? null : getDataObject().getDetailHTMLString(); }
	}

	public static class SmallPersonPicker extends JPSmallSelectDataObjectByRecordList<PersonData, PersonElement, PersonList, PersonManager> {
		protected PersonManager getSRLManager() { return new PersonManager(PersonManager.MODE_SELECT, PersonPicker.conn, null); }
		protected NullSavePropertyWrapper getProperties() { return PersonPicker.props; }
		protected String getPropKeyPrefix() { return "Small"; }
		protected String generateTooltipText() { return null; }
	}

	/** picks Anna in the selection dialog that the picker opened */
	static void pickAnnaInDialog() throws Exception {
		// The picker's dialog is titled "Auswählen", the same text as the manager's select button
		// inside it.
		final Dialog dlg = waitForDialog("Auswählen");
		final PersonManager manager = find(dlg, PersonManager.class, 0);
		query(manager, manager.getFilter(), "Anna", 0);
		selectRow(find(manager, JTable.class, 0), 0);
		click(button(manager, "Auswählen"));
		SwingTestHelper.flushEdt();
	}

	@Test
	public void pickersSelectAndClearADataObject() throws Exception {
		PersonPicker.conn = personDb();
		final PersonPicker picker = onEdt(new Callable<PersonPicker>() {
			public PersonPicker call() {
				return new PersonPicker();
			}
		});
		clickLater(button(picker, "Ändern"));
		pickAnnaInDialog();
		assertEquals("Anna", picker.getDataObject().name);
		assertEquals("Anna", find(picker, JTextField.class, 0).getText());
		assertTrue(picker.hasChanged());
		// Closing the dialog stored its width under the picker's prefix, "PickDlgWindowWidth".
		assertTrue(PersonPicker.props.getIntProperty("PickDlgWindowWidth") > 0);
		picker.resetChangedState();
		// "R" clears the chosen object and marks the picker changed.
		click(button(picker, "R"));
		assertNull(picker.getDataObject());
		assertTrue(picker.hasChanged());

		final SmallPersonPicker small = onEdt(new Callable<SmallPersonPicker>() {
			public SmallPersonPicker call() {
				return new SmallPersonPicker();
			}
		});
		// The small picker shows "---" while empty; a left click opens the selection dialog and a
		// right click clears the choice.
		assertEquals("---", small.getText());
		SwingTestHelper.leftClickLater(small);
		pickAnnaInDialog();
		assertEquals("Anna", small.getText());
		assertTrue(small.hasChanged());
		small.resetChangedState();
		SwingTestHelper.rightClick(small);
		assertNull(small.getDataObject());
		assertEquals("---", small.getText());
		assertTrue(small.hasChanged());
	}

	/** the filter exposes its context menu to the test, as a subclass may */
	public static class MenuFilter extends NameFilter {
		/**
		 * Makes the protected getContextMenu reachable from the test.
		 */
		public javax.swing.JPopupMenu menu() { return getContextMenu(); }
	}

	@Test
	public void filterMenuClearsFieldsAndCheckBoxes() throws Exception {
		final MenuFilter filter = onEdt(new Callable<MenuFilter>() {
			public MenuFilter call() {
				MenuFilter filter = new MenuFilter();
				javax.swing.JFrame frame = new javax.swing.JFrame("Filter");
				frame.add(filter);
				frame.pack();
				frame.setVisible(true);
				// The values are set after the frame is shown, so the menu actions start from a
				// filled name and a ticked check box.
				filter.name.setValue("Anna");
				filter.onlyActive.setSelected(true);
				return filter;
			}
		});
		SwingTestHelper.rightClick(filter);
		assertTrue(filter.menu().isVisible());
		// The first menu item clears only check boxes: onlyActive is unticked and flagged changed,
		// while the name keeps "Anna".
		click(find(filter.menu(), javax.swing.JMenuItem.class, 0));
		assertFalse(filter.onlyActive.isSelected());
		assertTrue(filter.onlyActive.hasChanged());
		assertEquals("Anna", filter.name.getValue());
		SwingTestHelper.rightClick(filter);
		// "Filter leeren" also clears the text document, setting it to null and marking it
		// changed.
		click(button(filter.menu(), "Filter leeren"));
		assertNull(filter.name.getValue());
		assertTrue(filter.name.hasChanged());
		onEdt(new Callable<Object>() {
			public Object call() {
				// The frame is disposed on the EDT so it does not stay open after the test.
				javax.swing.SwingUtilities.getWindowAncestor(filter).dispose();
				return null;
			}
		});
	}
}
