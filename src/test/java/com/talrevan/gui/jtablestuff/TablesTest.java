/*
 * Exercises the Swing table classes against an in-memory record list and a plain
 * DefaultTableModel. The first test builds an EditExtendedDocumentsJTable over ThingList, whose
 * column classes and edit and render documents decide the editor and renderer of each column. It
 * then renders cells, edits three of them on the EDT and reads the results back from the list. The
 * second test checks row striping, the warning and data-object renderers, a document-backed text
 * field editor, text selection when editing starts, Enter moving to the next column through a real
 * key press, and a right-click reaching the renderer's popup hook. Swing work runs through onEdt;
 * the Robot key press and the focus wait run on the test thread.
 */
package com.talrevan.gui.jtablestuff;

import static com.talrevan.SwingTestHelper.onEdt;
import static com.talrevan.SwingTestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.TristateCheckBox;
import com.talrevan.Records;
import com.talrevan.Records.CountryTable;
import com.talrevan.Records.PersonData;
import com.talrevan.SwingTestHelper;
import com.talrevan.TestDb;
import com.talrevan.bizlayer.SmallRecordList;
import com.talrevan.bizlayer.SortableRecordListElementReadOnly;
import com.talrevan.gui.DateTextField;
import com.talrevan.utils.DateHelper;
import com.talrevan.utils.IWarnErrorDocument;
import com.talrevan.utils.IntegerDocument;
import com.talrevan.utils.TextDocumentDBSave;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/** The editable table and the renderers and editors in gui/jtablestuff (C13, C14). */
public class TablesTest {

	/** the caller's name document: warns about names longer than five characters */
	public static class NameDocument extends TextDocumentDBSave implements IWarnErrorDocument {
		/**
		 * Passes a length limit of 20 to TextDocumentDBSave; the warning starts at six characters,
		 * so the ten-character name in row 1 gets it as its tooltip.
		 */
		public NameDocument() { super(20); }
		public boolean hasWarning() { return getValue() != null && getValue().length() > 5; }
		/**
		 * hasError is true only for a null value and hasWarning needs a non-null value, so the two
		 * are never true together.
		 */
		public boolean hasError() { return getValue() == null; }
		public String getWarning() { return "Langer Name"; }
		public String getToolTipHelpText() { return "Name"; }
	}

	/** a row: country key, name, date, flag, note */
	static class Thing extends SortableRecordListElementReadOnly<Thing> {
		/**
		 * Cell values by column index 0 to 4, matching ThingList.CLASSES; setValueAtRaw writes
		 * straight into this array, so edits made in the table show up here.
		 */
		Object[] values;
		Thing(Object... values) { this.values = values; }
		/**
		 * Every row compares equal to every other, so a sort never reorders the rows.
		 */
		public int compareTo(Thing other) { return 0; }
		/**
		 * Clones the array so the new element does not share the array with this one; the clone is
		 * shallow, so the values themselves are shared.
		 */
		protected Thing createNewListElement() { return new Thing(values.clone()); }
		/**
		 * Identity equality, so two rows with equal values still count as distinct records.
		 */
		public boolean equals(Object other) { return other == this; }
		public int hashCode() { return System.identityHashCode(this); }
		public Object getColumnValue(int column) { return values[column]; }
	}

	static class ThingList extends SmallRecordList<Thing> {
		/**
		 * Column classes by index; the table uses them to pick the date editor and renderer for
		 * column 2 and the tristate checkbox renderer for the Boolean column 3.
		 */
		static final Class<?>[] CLASSES = { Integer.class, String.class, Date.class, Boolean.class, Object.class };
		CountryTable countries;
		/**
		 * Keeps the country table, which serves as both the edit and the render document of column
		 * 0.
		 */
		ThingList(CountryTable countries) { super(false); this.countries = countries; }
		public int getColumnCount() { return 5; }
		public String getColumnName(int column) { return "S" + column; }
		public Class<?> getColumnClass(int column) { return CLASSES[column]; }
		/**
		 * Every cell is editable, so editCellAt succeeds on any column in the test.
		 */
		public boolean isCellEditable(int row, int column) { return true; }
		protected void setValueAtRaw(Object value, Thing element, int column) { element.values[column] = value; }
		/**
		 * The database methods do nothing; the list lives only in memory.
		 */
		public int loadFromDatabase(Connection conn, String where, String order) { return 0; }
		public void saveToDatabase(Connection conn) { }
		public void deleteFromDatabase(Connection conn) { }
		/**
		 * Column 0 shares the country table, column 1 gets a new 20-character text document on
		 * each call, and the other columns get null, so their column class decides.
		 */
		public Object getColumnEditDocument(int column) {
			return column == 0 ? countries : column == 1 ? new TextDocumentDBSave(20) : null;
		}
		/**
		 * The render documents differ from the edit documents: column 1 renders through
		 * NameDocument, which is what gives RendererTextWarnError its warning tooltip.
		 */
		public Object getColumnRenderDocument(int column) {
			return column == 0 ? countries : column == 1 ? new NameDocument() : null;
		}
		/**
		 * Only the note column is right-aligned; the test checks that the rendered label picks
		 * this up.
		 */
		public int getHorizontalAlignment(int column) { return column == 4 ? JLabel.RIGHT : JLabel.CENTER; }
	}

	/**
	 * Goes through the table's own renderer lookup and prepareRenderer, so the component carries
	 * what the table applies on top of the renderer, as it would be painted.
	 */
	static Component rendered(JTable table, int row, int column) {
		return table.prepareRenderer(table.getCellRenderer(row, column), row, column);
	}

	@Test
	public void editableTableChoosesEditorsAndRenderersFromTheModel() throws Exception {
		// Built on the EDT from the test database; row 0 holds key 1, and the rendered text of
		// column 0 depends on that key being in this table.
		final CountryTable countries = onEdt(new Callable<CountryTable>() {
			public CountryTable call() throws Exception {
				return new CountryTable(TestDb.open(Records.COUNTRY), false);
			}
		});
		final ThingList list = new ThingList(countries);
		// Row 0 has a date and a null flag, which shows as the mixed state; row 1 has a long name,
		// a null date and a true flag.
		list.addRecord(new Thing(1, "Anna", DateHelper.convertIntDateToDate(20260305), null, "x"));
		list.addRecord(new Thing(2, "Bernadette", null, Boolean.TRUE, "y"));
		final EditExtendedDocumentsJTable<Thing> table = onEdt(new Callable<EditExtendedDocumentsJTable<Thing>>() {
			public EditExtendedDocumentsJTable<Thing> call() { return new EditExtendedDocumentsJTable<Thing>(list, null); }
		});

		// Second way to build the table: only a window is given and the model is set afterwards;
		// setModel must install the very same list instance.
		final EditExtendedDocumentsJTable<Thing> later = onEdt(new Callable<EditExtendedDocumentsJTable<Thing>>() {
			public EditExtendedDocumentsJTable<Thing> call() { return new EditExtendedDocumentsJTable<Thing>((java.awt.Window) null); }
		});
		later.setModel(list);
		assertSame(list, later.getModel());

		// Editors are chosen per column: column 0 through the CountryTable edit document, column 1
		// through the text document, and column 2 through its Date class; column 4, of class
		// Object with no document, gets none of the special editors.
		assertTrue(table.getCellEditor(0, 0) instanceof CellEditorDomainTable);
		assertTrue(table.getCellEditor(0, 1) instanceof CellEditorTextFieldWithDoc);
		assertTrue(table.getCellEditor(0, 2) instanceof CellEditorDate);
		assertFalse(table.getCellEditor(0, 4) instanceof CellEditorDate);
		// The Boolean class of column 3 maps to a tristate checkbox, so a null flag can be shown;
		// column 4 gets neither the checkbox nor the date renderer.
		assertTrue(table.getCellRenderer(0, 0) instanceof RendererDomainTable);
		assertTrue(table.getCellRenderer(0, 1) instanceof RendererTextWarnError);
		assertTrue(table.getCellRenderer(0, 2) instanceof RendererDate);
		assertTrue(table.getCellRenderer(0, 3) instanceof RendererTristateCheckBox);
		assertFalse(table.getCellRenderer(0, 4) instanceof RendererTristateCheckBox);
		assertFalse(table.getCellRenderer(0, 4) instanceof RendererDate);

		onEdt(new Callable<Object>() {
			public Object call() {
				// The domain renderer shows the key and its text joined by a dash.
				assertEquals("1-Deutschland", ((JLabel) rendered(table, 0, 0)).getText());
				assertEquals("05.03.2026", ((JLabel) rendered(table, 0, 2)).getText());
				// A null Boolean renders as STATE_MIXED and TRUE as STATE_SELECTED.
				assertEquals(TristateCheckBox.STATE_MIXED, ((TristateCheckBox) rendered(table, 0, 3)).getState());
				assertEquals(TristateCheckBox.STATE_SELECTED, ((TristateCheckBox) rendered(table, 1, 3)).getState());
				JLabel longName = (JLabel) rendered(table, 1, 1);
				assertEquals("Langer Name", longName.getToolTipText());
				assertEquals(JLabel.RIGHT, ((JLabel) rendered(table, 0, 4)).getHorizontalAlignment());

				// Starting the edit selects the row's current key in the country table; picking
				// another entry ends the edit by itself, without stopCellEditing, and writes that
				// entry's key (2) into the list.
				table.editCellAt(0, 0);
				assertEquals(Integer.valueOf(1), countries.getSelectedIntegerKey());
				countries.setSelectedIndex(1);
				assertFalse(table.isEditing());

				// selectAll before typing makes the new text replace the whole name instead of
				// being added to it.
				table.editCellAt(0, 1);
				JTextField name = (JTextField) table.getEditorComponent();
				name.selectAll();
				type(name, "Anne");
				table.getCellEditor().stopCellEditing();

				// Row 1 starts with a null date; the eight digits fill the date field, and
				// stopCellEditing commits them to the list as a Date.
				table.editCellAt(1, 2);
				DateTextField date = (DateTextField) table.getEditorComponent();
				type(date, "01042026");
				table.getCellEditor().stopCellEditing();
				return null;
			}
		});
		// Read back after the EDT block: the list holds all three edited values and reports itself
		// changed.
		assertEquals(2, list.getValueAt(0, 0));
		assertEquals("Anne", list.getValueAt(0, 1));
		assertEquals(20260401, DateHelper.convertDateToIntDate((Date) list.getValueAt(1, 2)));
		assertTrue(list.hasChanged());
	}

	/** a renderer that records its popups, as a caller's renderer with a context menu does */
	static class PopupRenderer extends RendererColor {
		/**
		 * The last point passed to doPopup; it stays null until a popup is triggered.
		 */
		Point popupAt;
		/**
		 * Overrides the popup hook to record the point instead of showing a menu.
		 */
		public void doPopup(Component invoker, Point point) { popupAt = point; }
	}

	@Test
	public void rowColoringRenderersAndEditors() throws Exception {
		// Three rows and two columns in a plain DefaultTableModel, with no documents.
		final DefaultTableModel model = new DefaultTableModel(new Object[][] { { "a", 1 }, { "b", 2 }, { "c", 3 } }, new Object[] { "S", "Z" });
		final EnterIsTabJTable table = onEdt(new Callable<EnterIsTabJTable>() {
			public EnterIsTabJTable call() { return new EnterIsTabJTable(model); }
		});
		onEdt(new Callable<Object>() {
			public Object call() throws Exception {
				RendererColor colors = new RendererColor();
				// Even rows are white and odd rows tinted while every-other-line coloring is on;
				// once it is turned off on the table, odd rows are white as well, so the renderer
				// reads the setting from the table.
				assertEquals(Color.WHITE, colors.getTableCellRendererComponent(table, "a", false, false, 0, 0).getBackground());
				Color odd = colors.getTableCellRendererComponent(table, "b", false, false, 1, 0).getBackground();
				assertEquals(new Color(242, 229, 229), odd);
				table.setColorEveryOtherLine(false);
				assertEquals(Color.WHITE, colors.getTableCellRendererComponent(table, "b", false, false, 1, 0).getBackground());

				// A value of 500 puts this document into its warning state, so the renderer paints
				// the cell yellow, shows the number and uses the warning text as its tooltip.
				IntegerDocument warnDoc = new com.talrevan.gui.ControlsTest.AmountDocument();
				warnDoc.setValue(500);
				JLabel warn = (JLabel) new RendererDocWarnError().getTableCellRendererComponent(table, warnDoc, false, false, 0, 0);
				assertEquals(Color.YELLOW, warn.getBackground());
				assertEquals("500", warn.getText());
				assertEquals("Mehr als 100?", warn.getToolTipText());

				// The data-object renderer shows the object's text and the same text in bold HTML
				// as its tooltip.
				JLabel person = (JLabel) new RendererDataObject<PersonData>().getTableCellRendererComponent(table, new PersonData(1, "Anna"), false, false, 0, 0);
				assertEquals("Anna", person.getText());
				assertEquals("<b>Anna</b>", person.getToolTipText());
				assertEquals(JLabel.RIGHT, new RendererRightAligned().getHorizontalAlignment());

				// The editor reads its value through the field's IntegerDocument: the letter in
				// "42x" is refused, and getCellEditorValue returns an Integer, not a String.
				JTextField numberField = new JTextField();
				numberField.setDocument(new IntegerDocument());
				DefaultCellEditor numbers = new CellEditorTextFieldWithDoc(numberField);
				numbers.getTableCellEditorComponent(table, 7, false, 0, 1);
				numberField.selectAll();
				type(numberField, "42x");
				assertEquals(Integer.valueOf(42), numbers.getCellEditorValue());

				// an editor with a text area gets its text selected as well
				final JTextArea area = new JTextArea();
				// The column editor hands back a JTextArea in place of the field it was built
				// with; editCellAt on EnterIsTabJTable still selects all of its text.
				table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JTextField()) {
					public Component getTableCellEditorComponent(JTable t, Object value, boolean selected, int row, int column) {
						area.setText((String) value);
						return area;
					}
				});
				assertTrue(table.editCellAt(1, 0));
				assertEquals("b", area.getSelectedText());
				// removeEditor ends the edit without committing the area's text.
				table.removeEditor();

				// A visible frame and focus are needed because the Enter key below comes from a
				// real Robot key event.
				table.changeSelection(0, 0, false, false);
				javax.swing.JFrame frame = new javax.swing.JFrame("Tabelle");
				frame.add(table);
				frame.pack();
				frame.setVisible(true);
				table.requestFocusInWindow();
				return null;
			}
		});
		// The Robot runs on the test thread; auto wait makes each key call return only after the
		// event queue is idle.
		java.awt.Robot robot = new java.awt.Robot();
		robot.setAutoWaitForIdle(true);
		// Waits up to about two seconds (100 rounds of 20 ms) for focus; the keys are sent even if
		// focus never arrives, and the assertions below then fail.
		for (int i = 0; i != 100 && !table.isFocusOwner(); i++) {
			Thread.sleep(20);
		}
		robot.keyPress(KeyEvent.VK_ENTER);
		robot.keyRelease(KeyEvent.VK_ENTER);
		onEdt(new Callable<Object>() {
			public Object call() {
				// Enter moved the selection from column 0 to column 1 of the same row, as Tab
				// would.
				assertEquals(0, table.getSelectedRow());
				assertEquals(1, table.getSelectedColumn());
				javax.swing.SwingUtilities.getWindowAncestor(table).dispose();
				return null;
			}
		});

		// The recording renderer is the default for Object columns, so a right-click on the table
		// must reach its doPopup.
		final PopupRenderer popups = new PopupRenderer();
		final RowColoringJTable plain = onEdt(new Callable<RowColoringJTable>() {
			public RowColoringJTable call() {
				RowColoringJTable plain = new RowColoringJTable(model);
				plain.setDefaultRenderer(Object.class, popups);
				return plain;
			}
		});
		SwingTestHelper.rightClick(plain);
		// The renderer recorded the point (2,2) of the right-click.
		assertEquals(new Point(2, 2), popups.popupAt);
	}
}
