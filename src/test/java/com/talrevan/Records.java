/*
 * Fills in the abstract parts of the bizlayer classes for a person table and a country lookup so
 * the tests can drive them. PersonData is the value object whose name alone drives equality,
 * ordering and validation; PersonElement wraps it as an editable row that reads and writes table
 * person through JDBC, and PersonList is the table model that loads such rows. PersonCollection
 * keeps PersonData in memory under a Master that has no id, and PersonSimpleList with
 * PersonSimpleElement shows that collection as an inline-edited table. names reads the name column
 * of any list for assertions.
 */
package com.talrevan;

import com.talrevan.bizlayer.BizLayerException;
import com.talrevan.bizlayer.IllegalOrMissingValueException;
import com.talrevan.bizlayer.SimpleSmallRecordList;
import com.talrevan.bizlayer.SimpleSortableRecordListElement;
import com.talrevan.bizlayer.SmallRecordList;
import com.talrevan.bizlayer.SortableRecordListElementWithDataObject;
import com.talrevan.bizlayer.dataobjects.DataObject;
import com.talrevan.bizlayer.dataobjects.DataObjectCollectionSubEntity;
import com.talrevan.bizlayer.dataobjects.IDataObjectMasterEntity;
import com.talrevan.utils.MiscHelper;
import com.talrevan.utils.TextDocumentDBSave;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JTextField;

/** The smallest caller classes the library asks for: a person record, its list element, lists and collection. */
public class Records {

	/**
	 * Schema with the two columns that PersonElement and PersonList read and write.
	 */
	public static final String PERSON_TABLE = "CREATE TABLE person(id INT, name VARCHAR(40))";

	/** the lookup table country(id, name); list and loaded flag are static, as the superclass constructor reads them */
	public static class CountryTable extends com.talrevan.bizlayer.DomainTable {
		static ArrayList<com.talrevan.bizlayer.IntKeyStringValuePair> list = new ArrayList<com.talrevan.bizlayer.IntKeyStringValuePair>();
		static boolean loaded;
		/**
		 * nullable is passed straight through; with true, the tests expect a null key to count as
		 * valid.
		 */
		public CountryTable(Connection conn, boolean nullable) { super(conn, "country", "id", "name", nullable); }
		protected boolean isLoaded() { return loaded; }
		protected void setLoaded(boolean b) { loaded = b; }
		protected ArrayList<com.talrevan.bizlayer.IntKeyStringValuePair> getArrayList() { return list; }
	}

	/**
	 * Creates country and fills it with keys 1 and 2, which the lookup tests expect as item count
	 * and valid keys.
	 */
	public static final String[] COUNTRY = { "CREATE TABLE country(id INT, name VARCHAR(30))",
			"INSERT INTO country VALUES (1, 'Deutschland')", "INSERT INTO country VALUES (2, 'Schweiz')" };

	/** a person; the name is its unique criterion */
	public static class PersonData extends DataObject<PersonData> {
		/**
		 * Null on a new, unsaved person; the uniqueId overload of saveToDatabase fills it in.
		 */
		public Integer id;
		public String name;
		public PersonData(Integer id, String name) { this.id = id; this.name = name; }
		/**
		 * Only this setter calls setChanged; the loaders below assign name directly.
		 */
		public void setName(String name) { this.name = name; setChanged(); }
		/**
		 * Equality looks only at name, so ids 1 and 9 with the same name are equal; the tests rely
		 * on this to trigger duplicate errors.
		 */
		public boolean equals(PersonData other) { return other != null && MiscHelper.equalsNullTolerant(name, other.name); }
		public boolean equals(Object other) { return other instanceof PersonData && equals((PersonData) other); }
		/**
		 * Hashes only name, consistent with equals; a null name hashes to 0.
		 */
		public int hashCode() { return name == null ? 0 : name.hashCode(); }
		/**
		 * Copies id and name, then cloneYourStuffToThis copies the base class's own state onto the
		 * copy.
		 */
		public PersonData clone() {
			PersonData clone = new PersonData(id, name);
			cloneYourStuffToThis(clone);
			return clone;
		}
		/**
		 * Orders by name alone, which is the order the tests expect from sortRecords and from
		 * sorted adds.
		 */
		public int compareTo(PersonData other) { return MiscHelper.compareNullTolerant(name, other.name); }
		/**
		 * A null and an empty name both fail; the collection check reports this text per row.
		 */
		public String checkValidSystem() { return name == null || name.length() == 0 ? "Name fehlt" : null; }
		public String checkValidBizRules() { return null; }
		public String toString() { return name; }
		public String getDetailHTMLString() { return "<b>" + name + "</b>"; }
	}

	/** a person row of table person, editing its name in a text field */
	public static class PersonElement extends SortableRecordListElementWithDataObject<PersonData, PersonElement> {
		public TextDocumentDBSave nameDoc;
		/**
		 * Both constructors set the inherited dataobject, which every other method reads.
		 */
		public PersonElement(PersonData data) { dataobject = data; }
		/**
		 * A blank element with null id and name, also the one createNewListElement returns.
		 */
		public PersonElement() { this(new PersonData(null, null)); }
		public int compareTo(PersonElement other) { return dataobject.compareTo(other.dataobject); }
		protected PersonElement createNewListElement() { return new PersonElement(); }
		public boolean equals(Object other) { return other instanceof PersonElement && dataobject.equals(((PersonElement) other).dataobject); }
		public int hashCode() { return dataobject.hashCode(); }
		/**
		 * Column 0 is the id, any other column the name.
		 */
		public Object getColumnValue(int column) { return column == 0 ? dataobject.id : dataobject.name; }
		/**
		 * prepareEditing runs before getEditorPanel is used; the field edits a new document seeded
		 * with the current name, so edits stay out of dataobject until they are saved.
		 */
		public void editYourself() {
			prepareEditing();
			nameDoc = new TextDocumentDBSave(dataobject.name, 40);
			JTextField field = new JTextField(20);
			field.setDocument(nameDoc);
			getEditorPanel().add(field);
		}
		public void stopEditingYourself() { prepareStopEditing(); }
		/**
		 * False until editYourself has created the document.
		 */
		public boolean haveValuesBeenEdited() { return nameDoc != null && nameDoc.hasChanged(); }
		/**
		 * Validates first, so a rejected name throws before dataobject changes; setName then marks
		 * the data as changed.
		 */
		public void saveFromEditorToMembers() throws IllegalOrMissingValueException {
			validateEdited();
			dataobject.setName(nameDoc.getTrimmedValue());
		}
		public PersonElement getEditedElement() throws IllegalOrMissingValueException {
			saveFromEditorToMembers();
			return this;
		}
		protected void validateEdited() throws IllegalOrMissingValueException {
			if (nameDoc.getTrimmedValue() == null) {
				throw new IllegalOrMissingValueException("Bitte einen Namen angeben");
			}
		}
		public void saveToDatabase(int mode, Connection conn) throws SQLException {
			// Both statements take name first and id second, so the same two setters serve insert
			// and update.
			PreparedStatement stmt = conn.prepareStatement(mode == MODE_INSERT ? "INSERT INTO person(name, id) VALUES (?, ?)" : "UPDATE person SET name=? WHERE id=?");
			stmt.setString(1, dataobject.name);
			// setInt unboxes id, so id must be non-null here, as the uniqueId overload ensures.
			stmt.setInt(2, dataobject.id);
			stmt.executeUpdate();
			stmt.close();
		}
		/**
		 * Stores the new id on the data object first so the statement writes it.
		 */
		public void saveToDatabase(int mode, Connection conn, int uniqueId) throws SQLException {
			dataobject.id = uniqueId;
			saveToDatabase(mode, conn);
		}
		public void deleteFromDatabase(Connection conn) throws SQLException {
			PreparedStatement stmt = conn.prepareStatement("DELETE FROM person WHERE id=?");
			stmt.setInt(1, dataobject.id);
			stmt.executeUpdate();
			stmt.close();
		}
		public void loadFromDatabase(Connection conn, int uniqueId) throws SQLException {
			dataobject.id = uniqueId;
			loadFromDatabase(conn);
		}
		public void loadFromDatabase(Connection conn) throws SQLException {
			PreparedStatement stmt = conn.prepareStatement("SELECT name FROM person WHERE id=?");
			stmt.setInt(1, dataobject.id);
			ResultSet res = stmt.executeQuery();
			// When no row matches, name becomes null rather than an error being raised.
			dataobject.name = res.next() ? res.getString(1) : null;
			// Closing the statement also closes its result set, per JDBC.
			stmt.close();
		}
	}

	/** the rows of table person, with the filter and order the manager passes in */
	public static class PersonList extends SmallRecordList<PersonElement> {
		/**
		 * Two columns, matching PersonElement.getColumnValue: id, then name.
		 */
		public int getColumnCount() { return 2; }
		public String getColumnName(int column) { return column == 0 ? "Nr" : "Name"; }
		public Class<?> getColumnClass(int column) { return column == 0 ? Integer.class : String.class; }
		/**
		 * Only the name column edits inline, and setValueAtRaw writes name whatever column it is
		 * given.
		 */
		public boolean isCellEditable(int row, int column) { return column == 1; }
		/**
		 * Assigns the field directly, not through setName.
		 */
		protected void setValueAtRaw(Object value, PersonElement element, int column) { element.getDataObject().name = (String) value; }
		public int loadFromDatabase(Connection conn, String where, String order) throws SQLException {
			// Empties the rows first so a reload does not append to the old ones.
			clear(false);
			// where and order are appended verbatim, so callers must supply any leading spaces and
			// keywords; empty strings select every row.
			ResultSet res = conn.createStatement().executeQuery("SELECT id, name FROM person" + where + order);
			while (res.next()) {
				addRecordRaw(new PersonElement(new PersonData(res.getInt(1), res.getString(2))));
			}
			// Closes the statement created inline, which has no variable of its own.
			res.getStatement().close();
			// Tells listening JTables to redraw, then resets the changed state so a fresh load
			// counts as unchanged.
			fireTableDataChanged();
			resetChangedState();
			return getRowCount();
		}
		/**
		 * Whole-list save and delete do nothing in this fixture.
		 */
		public void saveToDatabase(Connection conn) { }
		public void deleteFromDatabase(Connection conn) { }
		public Object getColumnEditDocument(int column) { return null; }
		public Object getColumnRenderDocument(int column) { return null; }
	}

	/** the owner of a collection; it has not been saved yet */
	public static class Master implements IDataObjectMasterEntity {
		/**
		 * Returns no id; the sub-entity tests override this to compare masters with and without an
		 * id.
		 */
		public Integer getUniqueId() { return null; }
		public void restoreOptimizationFlags() { }
		public void saveOptimizationFlags() { }
		public String checkValidSystem() { return null; }
		public String checkValidBizRules() { return null; }
	}

	/** the persons of a master, held in memory */
	public static class PersonCollection extends DataObjectCollectionSubEntity<Master, PersonData, PersonCollection> {
		/**
		 * Each collection gets its own new Master, so it starts with no master id.
		 */
		public PersonCollection() { super(new Master()); }
		protected void checkAddConstraints(PersonData data) { }
		public PersonCollection createNewDataObjectCollection(Master master) { return new PersonCollection(); }
		public PersonData createNewDataObject() { return new PersonData(null, null); }
		/**
		 * Touches no database: it only marks the collection loaded and reports whether it already
		 * holds rows.
		 */
		protected boolean loadFromDatabase() {
			loadedFromDatabase = true;
			return !dataobjectlist.isEmpty();
		}
		protected void deleteFromDatabase() { }
		protected void saveToDatabase() { }
	}

	public static class PersonSimpleElement extends SimpleSortableRecordListElement<PersonData, PersonSimpleElement> {
		public PersonSimpleElement(PersonData data) { super(data); }
		/**
		 * Creates an element with no data object.
		 */
		protected PersonSimpleElement createNewListElement() { return new PersonSimpleElement(null); }
		/**
		 * Delegates to the typed equals overload of the base class.
		 */
		public boolean equals(Object other) { return other instanceof PersonSimpleElement && equals((PersonSimpleElement) other); }
		public int hashCode() { return dataobject.hashCode(); }
		public Object getColumnValue(int column) { return column == 0 ? dataobject.id : dataobject.name; }
	}

	/** an inline-edited table model over a person collection */
	public static class PersonSimpleList extends SimpleSmallRecordList<PersonData, PersonSimpleElement, PersonCollection> {
		/**
		 * Hands the base class the collection this list mirrors; the tests expect its rows to
		 * appear at once.
		 */
		public PersonSimpleList(PersonCollection collection) throws BizLayerException { super(collection, false); }
		public PersonSimpleElement createNewListElement(PersonData data) { return new PersonSimpleElement(data); }
		public int getColumnCount() { return 2; }
		public String getColumnName(int column) { return column == 0 ? "Nr" : "Name"; }
		public Class<?> getColumnClass(int column) { return column == 0 ? Integer.class : String.class; }
		/**
		 * Both columns are editable here, unlike in PersonList.
		 */
		public boolean isCellEditable(int row, int column) { return true; }
		protected void setValueAtRaw(Object value, PersonSimpleElement element, int column) {
			if (column == 0) {
				element.getDataObject().id = (Integer) value;
			} else {
				// Name edits go through setName, which the tests expect to make the collection
				// report a change; id edits assign directly.
				element.getDataObject().setName((String) value);
			}
		}
		/**
		 * A new 40-character document for each request on the name column, null for the id column.
		 */
		public Object getColumnEditDocument(int column) { return column == 1 ? new TextDocumentDBSave(40) : null; }
		public Object getColumnRenderDocument(int column) { return null; }
	}

	/**
	 * Reads column 1 of each row in display order; the model's column 1 must hold String values.
	 */
	public static ArrayList<String> names(SmallRecordList<?> list) {
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i != list.getRowCount(); i++) {
			names.add((String) list.getValueAt(i, 1));
		}
		return names;
	}
}
