/*
 * Exercises the in-memory list panels through their labelled Swing buttons and checks the lists,
 * collections and documents behind them. Each test builds its panel inside onEdt, sets a selection
 * or types text, clicks buttons and then asserts on the backing model and, where the panel has
 * one, its changed flag. Small nested subclasses supply the hooks that the panels call back: the
 * source list, new elements, deletion and selection events. PersonTable takes its list from a
 * static field, so the tests assign PersonTable.list before each constructor call.
 */
package com.talrevan.gui;

import static com.talrevan.Records.names;
import static com.talrevan.SwingTestHelper.button;
import static com.talrevan.SwingTestHelper.click;
import static com.talrevan.SwingTestHelper.find;
import static com.talrevan.SwingTestHelper.onEdt;
import static com.talrevan.SwingTestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrevan.Records.PersonCollection;
import com.talrevan.Records.PersonData;
import com.talrevan.Records.PersonElement;
import com.talrevan.Records.PersonList;
import com.talrevan.Records.PersonSimpleElement;
import com.talrevan.Records.PersonSimpleList;
import com.talrevan.bizlayer.BizLayerException;
import com.talrevan.bizlayer.WorkInProgressException;
import com.talrevan.utils.NullSavePropertyWrapper;
import com.talrevan.utils.TextDocument;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

import org.junit.Test;

/** The in-memory list panels (G3, G4, G5, G6, G10). */
public class RecordListPanelsTest {

	/**
	 * Ids count up from 1 in argument order, so persons("Anna", "Bernd") gives 1 Anna and 2 Bernd;
	 * with no names the list is empty.
	 */
	static PersonList persons(String... names) throws Exception {
		PersonList list = new PersonList();
		for (int i = 0; i != names.length; i++) {
			list.addRecord(new PersonElement(new PersonData(i + 1, names[i])));
		}
		return list;
	}

	/** the caller's in-table manager: new rows get the next free number as name */
	public static class PersonTable extends JPManageSRLInTable<PersonElement, PersonList> {
		/**
		 * Shared by every PersonTable instance and returned by createSmallRecordList, so it must
		 * be set before a manager is built.
		 */
		static PersonList list;
		/**
		 * Collects the names of the elements passed to deleteSRLE, in call order, so a test can
		 * check exactly which records the manager asked to delete.
		 */
		List<String> deleted = new ArrayList<String>();
		public PersonTable(int mode) { super(null, mode); }
		protected PersonList createSmallRecordList() throws BizLayerException { return list; }
		protected JTable createJTable() { return new JTable(); }
		/**
		 * The name takes the row count at the moment of the call; with two rows present the new
		 * element is named "Neu 2", as the test asserts.
		 */
		protected PersonElement createNewElement() { return new PersonElement(new PersonData(null, "Neu " + getTableData().getRowCount())); }
		protected void deleteSRLE(PersonElement e) { deleted.add(e.getDataObject().name); }
	}

	@Test
	public void inTableManagerAddsRemovesAndSelects() throws Exception {
		PersonTable.list = persons("Anna", "Bernd");
		final PersonTable manager = onEdt(new Callable<PersonTable>() {
			public PersonTable call() { return new PersonTable(PersonTable.MODE_MANAGE); }
		});
		// The element from createNewElement is appended after the existing rows.
		click(button(manager, "Neu"));
		assertEquals(Arrays.asList("Anna", "Bernd", "Neu 2"), names(manager.getTableData()));
		onEdt(new Callable<Object>() {
			public Object call() {
				// Rows 0 and 1 are the two original records, so the delete leaves only the new row
				// and reports Anna and Bernd to deleteSRLE.
				manager.getJTable().setRowSelectionInterval(0, 1);
				return null;
			}
		});
		click(button(manager, "Löschen"));
		assertEquals(Arrays.asList("Neu 2"), names(manager.getTableData()));
		assertEquals(Arrays.asList("Anna", "Bernd"), manager.deleted);

		// A fresh list is needed because the first manager removed two rows from the list this
		// static field still points to.
		PersonTable.list = persons("Anna", "Bernd");
		final PersonTable selector = onEdt(new Callable<PersonTable>() {
			public PersonTable call() { return new PersonTable(PersonTable.MODE_SELECT); }
		});
		final List<String> events = new ArrayList<String>();
		selector.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each event is recorded as its ID and command, so the expected "1 Select" and "0
				// Cancel" also check the ID that each button fires.
				events.add(e.getID() + " " + e.getActionCommand());
			}
		});
		onEdt(new Callable<Object>() {
			public Object call() {
				selector.getJTable().setRowSelectionInterval(1, 1);
				return null;
			}
		});
		click(button(selector, "Auswählen"));
		assertEquals("Bernd", selector.getSelected().getDataObject().name);
		click(button(selector, "Abbrechen"));
		// Cancelling drops the earlier selection, so getSelected goes back to null.
		assertNull(selector.getSelected());
		assertEquals(Arrays.asList("1 Select", "0 Cancel"), events);
		assertTrue(selector.getTableData().isAllEditingForbidden());

		NullSavePropertyWrapper props = new NullSavePropertyWrapper();
		selector.saveToProperties(props, "T");
		// Columns that were never moved keep their model order, so the prefix "T" yields
		// TColumnOrder0 = 0 and TColumnOrder1 = 1.
		assertEquals(0, props.getIntProperty("TColumnOrder0"));
		assertEquals(1, props.getIntProperty("TColumnOrder1"));
	}

	@Test
	public void simpleInTableManagerEditsTheCollection() throws Exception {
		final PersonCollection collection = new PersonCollection();
		collection.addDataObject(new PersonData(1, "Anna"));
		// Clearing the flag after the setup insert makes the manager start unchanged, which the
		// first assertion depends on.
		collection.resetChangedState();
		final PersonSimpleList list = new PersonSimpleList(collection);
		final JPManageSimpleSRLInTable<PersonData, PersonSimpleElement, PersonCollection, PersonSimpleList> manager = onEdt(
				new Callable<JPManageSimpleSRLInTable<PersonData, PersonSimpleElement, PersonCollection, PersonSimpleList>>() {
					public JPManageSimpleSRLInTable<PersonData, PersonSimpleElement, PersonCollection, PersonSimpleList> call() {
						return new JPManageSimpleSRLInTable<PersonData, PersonSimpleElement, PersonCollection, PersonSimpleList>(list, null);
					}
				});
		assertFalse(manager.hasChanged());
		click(button(manager, "Neu"));
		assertEquals(2, collection.getDataArray().size());
		// "Neu" put the new object at index 0 with a null name, which pushes Anna to index 1.
		assertNull(collection.getDataArray().get(0).name);
		assertTrue(manager.hasChanged());

		onEdt(new Callable<Object>() {
			public Object call() {
				JTable table = manager.getTable();
				// Column 1 of row 0 is edited through the table's own cell editor; stopCellEditing
				// commits the typed text into the data object.
				table.editCellAt(0, 1);
				JTextField editor = (JTextField) table.getEditorComponent();
				type(editor, "Berta");
				table.getCellEditor().stopCellEditing();
				return null;
			}
		});
		assertEquals("Berta", collection.getDataArray().get(0).name);

		// Resetting first makes the later hasChanged check prove that the delete alone set the
		// flag.
		manager.resetChangedState();
		assertFalse(manager.hasChanged());
		onEdt(new Callable<Object>() {
			public Object call() {
				// Row 1 is Anna, behind the new row, so after the delete only Berta remains.
				manager.getTable().setRowSelectionInterval(1, 1);
				return null;
			}
		});
		click(button(manager, "Löschen"));
		assertEquals(Arrays.asList("Berta"), Arrays.asList(collection.getDataArray().get(0).name));
		assertEquals(1, collection.getDataArray().size());
		assertTrue(manager.hasChanged());
	}

	/** the caller's child-list sub-panel */
	public static class PersonSubList extends JPSmallRecordList<PersonElement, PersonList> {
		/**
		 * Counts calls to SelectionEventHappened; the test only needs it to be above zero after a
		 * row is selected.
		 */
		int selections;
		public PersonSubList(PersonList list) {
			ssrlTableModel = list;
			initGUI();
		}
		protected PersonElement createNewElement() { return new PersonElement(); }
		public void SelectionEventHappened(ListSelectionEvent e) { selections++; }
	}

	@Test
	public void childListPanelEditsItsRecords() throws Exception {
		final PersonSubList panel = onEdt(new Callable<PersonSubList>() {
			public PersonSubList call() throws Exception { return new PersonSubList(persons("Anna", "Carl")); }
		});
		assertFalse(panel.hasChanged());
		click(button(panel, "Neu"));
		// While the new record is still open in the editor, isPreparedToSave must throw
		// WorkInProgressException; reaching the next line fails the test.
		try {
			panel.isPreparedToSave();
			throw new AssertionError("editing not reported");
		} catch (WorkInProgressException expected) {
		}
		onEdt(new Callable<Object>() {
			public Object call() {
				// Typing and saving run together on the EDT; the saved record sits between Anna
				// and Carl in the model.
				type(find(panel, JTextField.class, 0), "Berta");
				button(panel, "Speichern").doClick();
				return null;
			}
		});
		assertEquals(Arrays.asList("Anna", "Berta", "Carl"), names(panel.getTableModel()));
		assertTrue(panel.hasChanged());
		// Once saved, isPreparedToSave returns without an exception.
		panel.isPreparedToSave();

		panel.resetChangedState();
		onEdt(new Callable<Object>() {
			public Object call() {
				// Selecting row 0 (Anna) must fire SelectionEventHappened and also sets the target
				// of the following delete.
				panel.getJTable().setRowSelectionInterval(0, 0);
				return null;
			}
		});
		assertTrue(panel.selections > 0);
		click(button(panel, "Löschen"));
		assertEquals(Arrays.asList("Berta", "Carl"), names(panel.getTableModel()));
		assertTrue(panel.hasChanged());

		onEdt(new Callable<Object>() {
			public Object call() {
				// After the delete, row 1 is Carl; selectAll makes the typed text replace "Carl"
				// instead of being added to it.
				panel.getJTable().setRowSelectionInterval(1, 1);
				button(panel, "Bearbeiten").doClick();
				JTextField field = find(panel, JTextField.class, 0);
				field.selectAll();
				type(field, "Carla");
				button(panel, "Speichern").doClick();
				return null;
			}
		});
		assertEquals(Arrays.asList("Berta", "Carla"), names(panel.getTableModel()));
	}

	@Test
	public void simpleListAddsAndRemovesValues() throws Exception {
		// The panel edits this list in place, as the assertions on values show.
		final List<String> values = new ArrayList<String>(Arrays.asList("eins"));
		final TextDocument doc = new TextDocument(20);
		final JPManageSimpleList<String, TextDocument> panel = onEdt(new Callable<JPManageSimpleList<String, TextDocument>>() {
			public JPManageSimpleList<String, TextDocument> call() { return new JPManageSimpleList<String, TextDocument>(values, doc); }
		});
		final JList list = find(panel, JList.class, 0);
		onEdt(new Callable<Object>() {
			public Object call() {
				type(find(panel, JTextField.class, 0), "zwei");
				button(panel, "+").doClick();
				// This second "+" finds the field already emptied by the first, so nothing is
				// added and no duplicate "zwei" appears.
				button(panel, "+").doClick();
				type(find(panel, JTextField.class, 0), "drei");
				button(panel, "+").doClick();
				return null;
			}
		});
		assertEquals(Arrays.asList("eins", "zwei", "drei"), values);
		// Each add clears the document, which leaves it null after the last "+".
		assertNull(doc.getValue());
		assertEquals(3, list.getModel().getSize());

		onEdt(new Callable<Object>() {
			public Object call() {
				list.setSelectedIndex(2);
				// After the first "-" no entry is selected any more, so the second "-" removes
				// nothing, as the following assertion checks.
				button(panel, "-").doClick();
				button(panel, "-").doClick();
				assertEquals(Arrays.asList("eins", "zwei"), values);
				list.setSelectedIndex(0);
				button(panel, "-").doClick();
				return null;
			}
		});
		// getModel returns the same list that the panel changed, now down to "zwei".
		assertEquals(Arrays.asList("zwei"), panel.getModel());
		assertEquals(1, list.getModel().getSize());
		assertEquals("zwei", list.getModel().getElementAt(0));
	}

	/** the caller's sub-panel with a text field and a check box */
	public static class PersonPanel extends AbstractDatabaseEntityGUISubPanel {
		/**
		 * Starts as "Anna" with a maximum length of 20.
		 */
		TextDocument name = new TextDocument("Anna", 20);
		ExtDocCheckBox active = new ExtDocCheckBox("aktiv");
		PersonPanel() {
			JTextField field = new JTextField();
			// The field sits in a nested panel, and the test shows that haveValuesBeenEdited still
			// notices edits to its document.
			field.setDocument(name);
			javax.swing.JPanel inner = new javax.swing.JPanel();
			inner.add(field);
			add(inner);
			add(active);
		}
		/**
		 * Left empty because the test only exercises change tracking.
		 */
		public void saveFromEditorToMembers() { }
		public void isPreparedToSave() { }
	}

	@Test
	public void subPanelTracksItsDocuments() throws Exception {
		final PersonPanel panel = onEdt(new Callable<PersonPanel>() {
			public PersonPanel call() { return new PersonPanel(); }
		});
		assertFalse(panel.haveValuesBeenEdited());
		// A click on the check box counts as an edit; resetChangedStates clears the flags of both
		// the check box and the text document.
		click(panel.active);
		assertTrue(panel.haveValuesBeenEdited());
		panel.resetChangedStates();
		assertFalse(panel.haveValuesBeenEdited());
		type(panel.name, "e");
		assertTrue(panel.haveValuesBeenEdited());
		panel.resetChangedStates();
		assertFalse(panel.name.hasChanged());
		assertFalse(panel.active.hasChanged());
	}
}
