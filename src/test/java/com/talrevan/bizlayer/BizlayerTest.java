/*
 * JUnit tests for the bizlayer classes, run against fresh in-memory databases from TestDb and the
 * fixtures in Records. They cover lookup tables with integer and string keys, with and without a
 * Swing combo, and reloading a lookup from another table. They also cover the sorting, duplicate
 * and change tracking of SmallRecordList, an element's save and cancel events, the simple list
 * that mirrors a collection, and the change, load and delete flags of data objects, sub-entities
 * and collections. Each lookup subclass keeps its rows in its own static list, so tests that share
 * a subclass share its loaded state across databases.
 */
package com.talrevan.bizlayer;

import static com.talrevan.Records.COUNTRY;
import static com.talrevan.Records.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talrevan.Records.CountryTable;
import com.talrevan.Records.PersonCollection;
import com.talrevan.Records.PersonData;
import com.talrevan.Records.PersonElement;
import com.talrevan.Records.PersonList;
import com.talrevan.Records.PersonSimpleElement;
import com.talrevan.Records.PersonSimpleList;
import com.talrevan.SwingTestHelper;
import com.talrevan.TestDb;
import com.talrevan.bizlayer.dataobjects.DataObjectSubEntity;
import com.talrevan.bizlayer.dataobjects.IDataObjectMasterEntity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class BizlayerTest {

	/**
	 * Two rows whose codes sort as B before M, which the string-key tests depend on.
	 */
	static final String[] CITY = { "CREATE TABLE city(code VARCHAR(3), name VARCHAR(30))",
			"INSERT INTO city VALUES ('M', 'München')", "INSERT INTO city VALUES ('B', 'Berlin')" };

	static class CityTable extends DomainTableStringId {
		static ArrayList<StringKeyStringValuePair> list = new ArrayList<StringKeyStringValuePair>();
		static boolean loaded;
		/**
		 * With these flags the test below expects items to read as code and name, and key validity
		 * to ignore case.
		 */
		CityTable(Connection conn) { super(conn, "city", "code", "name", true, true, false); }
		protected boolean isLoaded() { return loaded; }
		protected void setLoaded(boolean b) { loaded = b; }
		protected ArrayList<StringKeyStringValuePair> getArrayList() { return list; }
	}

	@Test
	public void domainTableLooksUpIntegerKeys() throws Exception {
		// Built with nullable true, so null counts as a valid key and a right-click can clear the
		// selection.
		final CountryTable table = new CountryTable(TestDb.open(COUNTRY), true);
		assertEquals(2, table.getItemCount());
		// setSelectedKey returns whether the key exists, and selecting by key is expected not to
		// mark the table changed.
		assertTrue(table.setSelectedKey(2));
		assertEquals(2, table.getSelectedKey());
		assertEquals("Schweiz", table.getSelectedValue());
		assertFalse(table.hasChanged());
		assertEquals("Deutschland", table.getValueForKey(1));
		// An unknown key renders as "---", while getTextForKeyNullAllowed maps null to null.
		assertEquals("---", table.getTextForKey(99));
		assertNull(table.getTextForKeyNullAllowed(null));
		assertTrue(table.isKeyValidForDomTab(null));
		assertFalse(table.isKeyValidForDomTab(99));
		// After key 99 is rejected, the selection is expected on key 1, the first item, not on the
		// earlier key 2.
		assertFalse(table.setSelectedKey(99));
		assertEquals(1, table.getSelectedKey());
		// Keys come back in item order.
		assertTrue(Arrays.equals(new int[] { 1, 2 }, table.getValidKeys()));

		// Selecting through the combo itself, unlike setSelectedKey, counts as a change.
		table.setSelectedIndex(1);
		assertTrue(table.hasChanged());
		table.resetChangedState();
		// rightClick sends a press flagged as popup trigger; the table is expected to clear its
		// selection, report itself empty and mark the change.
		SwingTestHelper.rightClick(table);
		assertNull(table.getSelectedIntegerKey());
		assertTrue(table.isEmpty());
		assertTrue(table.hasChanged());
	}

	@Test
	public void domainTableLooksUpStringKeys() throws Exception {
		CityTable table = new CityTable(TestDb.open(CITY));
		// Items sort by code, so index 0 is B, printed as code and name joined by " - ".
		assertEquals("B - Berlin", table.getItemAt(0).toString());
		assertTrue(table.setSelectedKey("M"));
		assertEquals("M", table.getSelectedKey());
		assertEquals("München", table.getSelectedValue());
		assertEquals("Berlin", table.getTextForKey("B"));
		assertEquals("---", table.getTextForKey("X"));
		// "m" matches key M because this table's validity check ignores case.
		assertTrue(table.isKeyValidForDomTab("m"));
		assertFalse(table.isKeyValidForDomTab("X"));
		assertFalse(table.setSelectedKey("X"));
		// After X is rejected, the selection is expected on B, the first item, not on M.
		assertEquals("B", table.getSelectedKey());
		assertFalse(table.hasChanged());
		SwingTestHelper.rightClick(table);
		assertNull(table.getSelectedKey());
		assertTrue(table.hasChanged());
		// The wrapper around a pair is expected to print code and name together.
		assertEquals("M - München", new StringKeyKeystringValuePair(new StringKeyStringValuePair("M", "München")).toString());
	}

	static class CountryLookup extends DomainTableNoSuperClass {
		static ArrayList<IntKeyStringValuePair> list = new ArrayList<IntKeyStringValuePair>();
		static boolean loaded;
		/**
		 * Unlike CityLookup, this lookup is expected to reject a null key.
		 */
		CountryLookup(Connection conn) { super(conn, "country", "id", "name", false, true); }
		protected boolean isLoaded() { return loaded; }
		protected void setLoaded(boolean b) { loaded = b; }
		protected ArrayList<IntKeyStringValuePair> getArrayList() { return list; }
	}

	static class CityLookup extends DomainTableNoSuperClassStringId {
		static ArrayList<StringKeyStringValuePair> list = new ArrayList<StringKeyStringValuePair>();
		static boolean loaded;
		CityLookup(Connection conn) { super(conn, "city", "code", "name"); }
		protected boolean isLoaded() { return loaded; }
		protected void setLoaded(boolean b) { loaded = b; }
		protected ArrayList<StringKeyStringValuePair> getArrayList() { return list; }
	}

	@Test
	public void lookupsWithoutSwing() throws Exception {
		// Without a combo, the int variant's getValueForKey is expected to return key and name,
		// while the string variant below returns only the name, and null for an unknown key.
		CountryLookup countries = new CountryLookup(TestDb.open(COUNTRY));
		assertEquals("2 - Schweiz", countries.getValueForKey(2));
		assertEquals("---", countries.getTextForKey(7));
		assertFalse(countries.isKeyValidForDomTab(null));
		assertTrue(countries.isKeyValidForDomTab(1));

		CityLookup cities = new CityLookup(TestDb.open(CITY));
		assertEquals("München", cities.getValueForKey("M"));
		assertNull(cities.getValueForKey("X"));
		assertTrue(cities.isKeyValidForDomTab(null));
		assertTrue(Arrays.equals(new String[] { "B", "M" }, cities.getValidKeys()));
	}

	/**
	 * Created only partway through the test below, so the region lookups are first built against a
	 * database without this table.
	 */
	static final String[] REGION = { "CREATE TABLE region(id INT, name VARCHAR(30))", "INSERT INTO region VALUES (1, 'Nord')" };

	static class RegionTable extends DomainTable {
		static ArrayList<IntKeyStringValuePair> list = new ArrayList<IntKeyStringValuePair>();
		static boolean loaded;
		RegionTable(Connection conn) { super(conn, "region", "id", "name", true); }
		protected boolean isLoaded() { return loaded; }
		protected void setLoaded(boolean b) { loaded = b; }
		protected ArrayList<IntKeyStringValuePair> getArrayList() { return list; }
	}

	static class RegionCodeTable extends DomainTableStringId {
		static ArrayList<StringKeyStringValuePair> list = new ArrayList<StringKeyStringValuePair>();
		static boolean loaded;
		RegionCodeTable(Connection conn) { super(conn, "region", "id", "name", true, false, false); }
		protected boolean isLoaded() { return loaded; }
		protected void setLoaded(boolean b) { loaded = b; }
		protected ArrayList<StringKeyStringValuePair> getArrayList() { return list; }
	}

	static class RegionLookup extends DomainTableNoSuperClass {
		static ArrayList<IntKeyStringValuePair> list = new ArrayList<IntKeyStringValuePair>();
		static boolean loaded;
		RegionLookup(Connection conn) { super(conn, "region", "id", "name", true); }
		protected boolean isLoaded() { return loaded; }
		protected void setLoaded(boolean b) { loaded = b; }
		protected ArrayList<IntKeyStringValuePair> getArrayList() { return list; }
	}

	static class RegionCodeLookup extends DomainTableNoSuperClassStringId {
		static ArrayList<StringKeyStringValuePair> list = new ArrayList<StringKeyStringValuePair>();
		static boolean loaded;
		RegionCodeLookup(Connection conn) { super(conn, "region", "id", "name", true); }
		protected boolean isLoaded() { return loaded; }
		protected void setLoaded(boolean b) { loaded = b; }
		protected ArrayList<StringKeyStringValuePair> getArrayList() { return list; }
	}

	@Test
	public void domainTablesKeepTheirNamesAndRetryAFailedLoad() throws Exception {
		// Only country exists at first; region is created later to check that the lookups can load
		// once it appears.
		Connection conn = TestDb.open(COUNTRY);
		RegionTable table = new RegionTable(conn);
		RegionCodeTable codeTable = new RegionCodeTable(conn);
		RegionLookup lookup = new RegionLookup(conn);
		RegionCodeLookup codeLookup = new RegionCodeLookup(conn);
		// Construction against a database without table region leaves every region lookup
		// unloaded, and no constructor throws.
		assertFalse(table.isLoaded() || codeTable.isLoaded() || lookup.isLoaded() || codeLookup.isLoaded());
		// Even when unloaded, the nullable lookups accept a null key.
		assertTrue(table.isKeyValidForDomTab(null) && codeTable.isKeyValidForDomTab(null));
		assertTrue(lookup.isKeyValidForDomTab(null) && codeLookup.isKeyValidForDomTab(null));
		// Building the other lookup classes in between checks that the region lookups keep their
		// own table names.
		Connection cityConn = TestDb.open(CITY);
		new CountryTable(conn, true);
		new CityTable(cityConn);
		new CountryLookup(conn);
		new CityLookup(cityConn);
		assertEquals("region", table.getTableName());
		assertEquals("region", codeTable.getTableName());
		assertEquals("region", lookup.getTableName());
		assertEquals("region", codeLookup.getTableName());

		// Creates and fills region on the same connection, then each lookup is reloaded
		// explicitly.
		conn.createStatement().execute(REGION[0]);
		conn.createStatement().execute(REGION[1]);
		table.loadFromDatabase(conn);
		codeTable.loadFromDatabase(conn);
		lookup.loadFromDatabase(conn);
		codeLookup.loadFromDatabase(conn);
		assertEquals("Nord", table.getValueForKey(1));
		// The string-key variants read the INT column as text, so key 1 is found as "1".
		assertEquals("Nord", codeTable.getValueForKey("1"));
		assertEquals("Nord", lookup.getValueForKey(1));
		assertEquals("Nord", codeLookup.getValueForKey("1"));

		// The four-argument load switches a lookup to another table and other columns; lookup
		// itself stays on region.
		table.loadFromDatabase(conn, "country", "id", "name");
		codeTable.loadFromDatabase(conn, "country", "id", "name");
		codeLookup.loadFromDatabase(conn, "country", "id", "name");
		assertEquals(Arrays.asList("Deutschland", "Schweiz"), Arrays.asList(table.getValueForKey(1), codeTable.getValueForKey("2")));
		// country has no key 3, so null is expected.
		assertNull(table.getValueForKey(Integer.valueOf(3)));
		assertEquals("Schweiz", codeLookup.getValueForKey("2"));
	}

	/**
	 * Builds an element with the given id and name for the list tests.
	 */
	static PersonElement person(int id, String name) {
		return new PersonElement(new PersonData(id, name));
	}

	@Test
	public void smallRecordListKeepsItsRecordsSorted() throws Exception {
		PersonList list = new PersonList();
		// addRecord keeps the list sorted by name, so three out-of-order adds come out
		// alphabetical.
		list.addRecord(person(1, "Carl"));
		list.addRecord(person(2, "Anna"));
		list.addRecord(person(3, "Berta"));
		assertEquals(Arrays.asList("Anna", "Berta", "Carl"), names(list));
		list.sortRecords();
		assertEquals(Arrays.asList("Anna", "Berta", "Carl"), names(list));
		// sortRecords marks the list changed even though the order stays the same.
		assertTrue(list.hasChanged());
		list.resetChangedState();

		// addRecordAtBeginning puts the new row first, ignoring name order.
		list.addRecordAtBeginning(person(4, "Dora"));
		assertEquals("Dora", list.getValueAt(0, 1));
		try {
			// Equality is by name only, so id 9 with an existing name is a duplicate.
			list.addRecord(person(9, "Anna"));
			fail("duplicate accepted");
		} catch (DuplicateRecordException expected) {
		}
		try {
			// Removing an element the list does not hold throws RecordNotFoundException with the
			// message checked below.
			list.removeRecordByComparison(person(9, "Xaver"));
			fail("missing record removed");
		} catch (RecordNotFoundException expected) {
			assertEquals("Datensatz existiert nicht", expected.getMessage());
		}
		// Berta sits at index 2, behind the row added at the beginning and Anna; the lookup
		// compares by equals.
		assertEquals(2, list.findIndexOfDuplicate(person(0, "Berta")));
		PersonElement carl = list.getElementAt(3);
		assertEquals(3, list.findIndexOfExactReference(carl));
		// An equal but distinct object is not found by reference, so -1 is expected.
		assertEquals(-1, list.findIndexOfExactReference(person(3, "Carl")));

		// A second column-0 sort made after sorting by the out-of-range index getColumnCount() is
		// expected to give a different order from the first.
		list.sortByColumn(0);
		assertEquals(Arrays.asList("Carl", "Anna", "Berta", "Dora"), names(list));
		list.sortByColumn(list.getColumnCount());
		list.sortByColumn(0);
		assertEquals(Arrays.asList("Dora", "Berta", "Anna", "Carl"), names(list));

		// Removal by comparison matches any element with the same name; removal by reference needs
		// the very object.
		list.removeRecordByComparison(person(0, "Anna"));
		list.removeRecordByReference(carl);
		assertEquals(Arrays.asList("Dora", "Berta"), names(list));
		list.resetChangedState();
		// Editing the name column marks the list changed again after the reset.
		list.setValueAt("Bettina", 1, 1);
		assertEquals("Bettina", list.getValueAt(1, 1));
		assertTrue(list.hasChanged());
	}

	@Test
	public void listElementEditsItselfWithSaveAndCancel() throws Exception {
		// Records the id and command of each action event the element fires.
		final List<String> events = new ArrayList<String>();
		final PersonElement element = person(1, "Anna");
		element.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				assertSame(element, e.getSource());
				events.add(e.getID() + " " + e.getActionCommand());
			}
		});
		// editYourself builds Swing components, so it runs on the event thread; its editor panel
		// is expected to hold Speichern and Abbrechen buttons.
		SwingTestHelper.onEdt(new Callable<Object>() {
			public Object call() {
				element.editYourself();
				SwingTestHelper.button(element, "Speichern").doClick();
				SwingTestHelper.button(element, "Abbrechen").doClick();
				return null;
			}
		});
		// Save fires with id 1 and Cancel with id 0, in click order.
		assertEquals(Arrays.asList("1 Save", "0 Cancel"), events);

		// A read-only element is expected to accept editYourself, report no edits and return no
		// edited element.
		SortableRecordListElementReadOnly<PersonElement> readOnly = new SortableRecordListElementReadOnly<PersonElement>() {
			public int compareTo(PersonElement other) { return 0; }
			public boolean equals(Object other) { return false; }
			public Object getColumnValue(int column) { return null; }
		};
		readOnly.editYourself();
		assertFalse(readOnly.haveValuesBeenEdited());
		assertNull(readOnly.getEditedElement());
	}

	@Test
	public void simpleListMirrorsItsCollection() throws Exception {
		PersonCollection collection = new PersonCollection();
		collection.addDataObject(new PersonData(1, "Carl"));
		// Reset before the list is built, so the list starts out unchanged.
		collection.resetChangedState();
		PersonSimpleList list = new PersonSimpleList(collection);
		assertEquals(Arrays.asList("Carl"), names(list));
		assertFalse(list.hasChanged());

		// Adds pass through to the collection; the second Anna is expected to be left out without
		// an exception, so the collection holds three names.
		list.addRecord(new PersonSimpleElement(new PersonData(2, "Anna")));
		list.addRecordAtBeginning(new PersonSimpleElement(new PersonData(3, "Berta")));
		list.addRecord(new PersonSimpleElement(new PersonData(4, "Anna")));
		// The collection keeps insertion order, with Berta first from addRecordAtBeginning, until
		// sortRecords reorders both list and collection.
		assertEquals(Arrays.asList("Berta", "Carl", "Anna"), dataNames(collection.getDataArray()));
		assertTrue(list.hasChanged());

		list.sortRecords();
		assertEquals(Arrays.asList("Anna", "Berta", "Carl"), names(list));
		assertEquals(Arrays.asList("Anna", "Berta", "Carl"), dataNames(collection.getDataArray()));
		// After two column-0 sorts the collection is expected in descending id order: Berta 3,
		// Anna 2, Carl 1.
		list.sortByColumn(0);
		list.sortByColumn(0);
		assertEquals(Arrays.asList("Berta", "Anna", "Carl"), dataNames(collection.getDataArray()));

		// Comparison needs only the name, so a null id still finds Anna.
		list.removeRecordByComparison(new PersonSimpleElement(new PersonData(null, "Anna")));
		// Removes whatever is now first, Berta, leaving only Carl in both list and collection.
		list.removeRecordByReference(list.getElementAt(0));
		assertEquals(Arrays.asList("Carl"), dataNames(collection.getDataArray()));
		assertEquals(Arrays.asList("Carl"), names(list));
		list.resetChangedState();
		// Resetting the list is expected to reset the collection it mirrors.
		assertFalse(collection.hasChanged());
	}

	/**
	 * Names of the data objects, in collection order.
	 */
	static List<String> dataNames(List<PersonData> data) {
		List<String> names = new ArrayList<String>();
		for (PersonData d : data) {
			names.add(d.name);
		}
		return names;
	}

	@Test
	public void dataObjectTracksChanges() {
		PersonData data = new PersonData(1, "Anna");
		assertFalse(data.hasChanged());
		data.setName("Anne");
		assertTrue(data.hasChanged());
		// saveOptimizationFlags keeps the changed state from before the reset, and
		// restoreOptimizationFlags brings it back; the clone made in between stays unchanged.
		data.saveOptimizationFlags();
		data.resetChangedState();
		assertFalse(data.hasChanged());
		PersonData clone = data.clone();
		data.restoreOptimizationFlags();
		assertTrue(data.hasChanged());
		assertFalse(clone.hasChanged());
		// forceChanged marks an object changed without editing any value.
		clone.forceChanged();
		assertTrue(clone.hasChanged());
	}

	/** the caller's one-to-one sub-record: an address row that exists in the database or not */
	static class Address extends DataObjectSubEntity<IDataObjectMasterEntity> {
		/**
		 * inDatabase is what loadFromDatabase reports; loads counts its calls to show when loading
		 * happens.
		 */
		boolean inDatabase;
		int loads;
		Address(IDataObjectMasterEntity master, boolean inDatabase) {
			super(master);
			this.inDatabase = inDatabase;
		}
		protected boolean loadFromDatabase() {
			loads++;
			loadedFromDatabase = true;
			return inDatabase;
		}
		protected void deleteFromDatabase() { }
		protected void saveToDatabase() { }
		public String checkValidSystem() { return null; }
		public String checkValidBizRules() { return null; }
	}

	/**
	 * A Records.Master whose getUniqueId returns the given id.
	 */
	static IDataObjectMasterEntity master(final Integer id) {
		return new com.talrevan.Records.Master() {
			public Integer getUniqueId() { return id; }
		};
	}

	@Test
	public void subEntityIsLoadedLazilyCreatedAndDeleted() throws Exception {
		// With no master id the sub-entity is expected not to load: existsForMasterEntity is false
		// and loads stays 0.
		Address fresh = new Address(master(null), true);
		assertFalse(fresh.existsForMasterEntity());
		assertEquals(0, fresh.loads);
		// Creating it marks it for saving; deleting it again before any save clears that.
		fresh.createForMasterEntity();
		assertTrue(fresh.needsToBeSavedToDB());
		fresh.deleteFromMasterEntity();
		assertFalse(fresh.needsToBeSavedToDB());

		// With master id 7, the first existsForMasterEntity loads once and the second reuses the
		// result, so loads is 1.
		Address stored = new Address(master(7), true);
		assertFalse(stored.needsToBeSavedToDB());
		assertTrue(stored.existsForMasterEntity());
		assertTrue(stored.existsForMasterEntity());
		assertEquals(1, stored.loads);
		assertFalse(stored.hasChanged());
		stored.forceChanged();
		assertTrue(stored.needsToBeSavedToDB());
		assertTrue(stored.hasChangedAndWillNotBeDeletedOrEmpty());
		// Deleting a stored row sets delete-on-save and stops it counting as changed for saving;
		// createForMasterEntity brings it back.
		stored.deleteFromMasterEntity();
		assertTrue(stored.getDeleteOnSave());
		assertFalse(stored.existsForMasterEntity());
		assertFalse(stored.hasChangedAndWillNotBeDeletedOrEmpty());
		stored.createForMasterEntity();
		assertTrue(stored.existsForMasterEntity());

		// A row the database lacks is not saved even when forced changed, until
		// createForMasterEntity; restoring the flags saved before that undoes the create.
		Address missing = new Address(master(8), false);
		missing.forceChanged();
		assertFalse(missing.needsToBeSavedToDB());
		missing.saveOptimizationFlags();
		missing.createForMasterEntity();
		assertTrue(missing.needsToBeSavedToDB());
		missing.restoreOptimizationFlags();
		assertFalse(missing.needsToBeSavedToDB());
	}

	@Test
	public void collectionSubEntityChecksItsRows() throws Exception {
		PersonCollection collection = new PersonCollection();
		PersonData anna = new PersonData(1, "Anna");
		collection.addDataObject(anna);
		try {
			// A different object with an equal name is rejected with the uniqueness message.
			collection.addDataObject(new PersonData(2, "Anna"));
			fail("duplicate accepted");
		} catch (DuplicateRecordException expected) {
			assertEquals("Das Einfuegen dieses Datensatzes\nwürde Eindeutigkeitskriterien verletzen", expected.getMessage());
		}
		try {
			// Adding the same object a second time gets a message of its own.
			collection.addDataObject(anna);
			fail("same object accepted twice");
		} catch (DuplicateRecordException expected) {
			assertEquals("Dieses Objekt ist bereits in dieser Sammlung", expected.getMessage());
		}
		PersonData berta = new PersonData(2, "Berta");
		// Berta goes first, an order cloneMe keeps.
		collection.addDataObjectAtBeginning(berta);
		// containsEquals returns the stored object that equals the probe, not the probe.
		assertSame(anna, collection.containsEquals(new PersonData(null, "Anna")));
		assertTrue(collection.containsReference(berta));
		assertFalse(collection.containsReference(new PersonData(2, "Berta")));
		assertTrue(collection.hasChanged());
		assertNull(collection.checkValidSystem());

		// cloneMe copies the data objects: renaming the copy's first row leaves the original berta
		// unchanged.
		PersonCollection copy = collection.cloneMe();
		assertEquals(Arrays.asList("Berta", "Anna"), dataNames(copy.getDataArray()));
		copy.getDataArray().get(0).name = "Anna";
		// Makes the copy invalid twice: rows 1 and 2 now share a name and row 3 has an empty one;
		// checkValidSystem numbers rows from 1 and joins the messages with line breaks.
		copy.getDataArray().add(new PersonData(3, ""));
		assertEquals("\nZeile 1 hat selbe Eindeutigkeitskriterien wie Zeile 2\nIn Zeile 3: Name fehlt", copy.checkValidSystem());
		assertEquals("Berta", berta.name);

		// become takes over the copy's rows, the invalid ones included.
		collection.become(copy);
		assertEquals(Arrays.asList("Anna", "Anna", ""), dataNames(collection.getDataArray()));
		collection.removeDataObject(collection.getDataArray().get(2));
		collection.resetChangedState();
		assertFalse(collection.hasChanged());
		// Changing a held data object through setName makes the collection report a change.
		collection.getDataArray().get(0).setName("Carla");
		assertTrue(collection.hasChanged());
		assertTrue(collection.hasChangedAndWillNotBeDeletedOrEmpty());
		// After deleteFromMasterEntity the collection no longer counts as changed for saving.
		collection.deleteFromMasterEntity();
		assertFalse(collection.hasChangedAndWillNotBeDeletedOrEmpty());
		// With no rows left, the collection is expected not to exist for its master.
		collection.clearDataObjects();
		assertFalse(collection.existsForMasterEntity());
	}
}
