/*
 * Keeps a table-model list of element wrappers in step with a backing data object collection.
 * Every add or remove goes to the collection first and then to the inherited row list.
 * setDataObjectCollection rebuilds all rows from the collection's data array through
 * createNewListElement. Sorting reorders the rows and then the collection's array with
 * SRLEDataObjectComparator, which looks each data object up in this list, so both end up in the
 * same order. The change state combines the collection's flag with the list's own, and the
 * database methods throw instead of running.
 */
package com.talrevan.bizlayer;

import com.talrevan.bizlayer.dataobjects.IDataObject;
import com.talrevan.bizlayer.dataobjects.IDataObjectCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Liste von ListElementType Objekten, kann deren Inhalt in eine DataObjectCollection schreiben,
 * enthaelt DataObjects, verwaltet sie usw. und greift dabei zurueck
 * auf eine DataObjectCollection
 */
public abstract class SimpleSmallRecordList<DataObjectType extends IDataObject<DataObjectType>, ListElementType extends SimpleSortableRecordListElement<DataObjectType, ListElementType>, DataObjectCollectionType extends IDataObjectCollection<DataObjectType, DataObjectCollectionType>> extends SmallRecordList<ListElementType>
{
	public SimpleSmallRecordList()
	{
		super(false); // Kein bSortOnInsert
	}
	public SimpleSmallRecordList(DataObjectCollectionType dataobjectcollection, boolean clone) throws BizLayerException 
	{
		super(false); // Kein bSortOnInsert
		setDataObjectCollection(dataobjectcollection, clone);
	}
	public void setDataObjectCollection(DataObjectCollectionType sourceDataobjectcollection, boolean clone) throws BizLayerException
	{
		// Only super.clear() is called, which drops rows without touching the current collection;
		// this class's clear() would also empty it, and that may be the very collection passed in
		// with clone false.
		super.clear(); // Den alten super-Quatsch schonmal weghauen
		
		if (clone)
		{
			// With clone false the list and the caller share one collection, so edits through the
			// list show up in the caller's object.
			this.dataobjectcollection = sourceDataobjectcollection.cloneMe();	
			// BizLayerException wg. dataobjectcollection.cloneMe();
		}
		else
		{
			this.dataobjectcollection = sourceDataobjectcollection;
		}

			ArrayList<DataObjectType> arrsourcedata = dataobjectcollection.getDataArray();
			for (DataObjectType dataobj : arrsourcedata)
			{
				ListElementType listelement = createNewListElement(dataobj);
				// addRecordRaw skips the duplicate check and row events, and it sets the changed
				// flag for each row, which is why the flag is overwritten below.
				super.addRecordRaw(listelement);
			}

			// For an unchanged collection of three objects, the three raw adds leave the flag
			// true, and this line sets it back to false.
			bHasChangedSinceDBLoad = dataobjectcollection.hasChanged(); // Jetzt koennen wir uns wenigstens vernuenftig
																		// erinnern, ob wir gespeichert werden muessen
			fireTableDataChanged();
	}
	DataObjectCollectionType dataobjectcollection;
	public DataObjectCollectionType getDataObjectCollection()
	{
		return dataobjectcollection;
	}
	/**
	 * Neues ListElementType Objekt anlegen
	 * @param dataobject
	 * @return
	 */
	public abstract ListElementType createNewListElement(DataObjectType dataobject);
	
	@Override
	public int loadFromDatabase(Connection conn, String strWhere, String strOrder)
			throws SQLException 
	{
		throw new IllegalArgumentException("loadFromDatabase() Not available in SimpleSmallRecordList");
	}

	@Override
	public void saveToDatabase(Connection conn) throws SQLException 
	{
		throw new IllegalArgumentException("saveToDatabase() Not available in SimpleSmallRecordList");
	}

	@Override
	public void deleteFromDatabase(Connection conn) throws SQLException 
	{
		throw new IllegalArgumentException("deleteFromDatabase() Not available in SimpleSmallRecordList");
	}				
	
	@Override
	public synchronized void addRecordAtBeginning(ListElementType cobj)
			throws DuplicateRecordException, BizLayerException 
	{
		// An equal data object already in the collection makes this return quietly instead of
		// raising DuplicateRecordException, and neither side gets the new element.
		DataObjectType found = dataobjectcollection.containsEquals(cobj.getDataObject());
		if (found != null)
		{
			return; // Stille Selbstreperatur :-)
		}
		dataobjectcollection.addDataObjectAtBeginning(cobj.getDataObject());
		super.addRecordAtBeginning(cobj);
	}

	@Override
	public synchronized void addRecord(ListElementType cobj)
			throws DuplicateRecordException, BizLayerException 
	{  
		DataObjectType found = dataobjectcollection.containsEquals(cobj.getDataObject());
		if (found != null)
		{
			return; // Stille Selbstreperatur :-)
		}

		dataobjectcollection.addDataObject(cobj.getDataObject());
		super.addRecord(cobj);
	}

	@Override
	public synchronized void removeRecordByComparison(ListElementType cobj)
			throws RecordNotFoundException, BizLayerException 
	{
		// The collection's own equal instance is removed, which is not always the instance held by
		// cobj; super then removes the row or throws RecordNotFoundException.
		DataObjectType found = dataobjectcollection.containsEquals(cobj.getDataObject());
		if (found != null)
		{
			dataobjectcollection.removeDataObject(found);
		}
		super.removeRecordByComparison(cobj);
	}
		
	@Override
	public synchronized void removeRecordByReference(ListElementType srle)
			throws BizLayerException 
	{
		// This checks identity, not equality, so an equal but distinct data object stays in the
		// collection.
		if (dataobjectcollection.containsReference(srle.getDataObject()))
		{
			dataobjectcollection.removeDataObject(srle.getDataObject());
		}
		super.removeRecordByReference(srle);
	}	

	@Override
	public synchronized void clear() throws BizLayerException 
	{
		// The collection is null after the no-argument constructor until setDataObjectCollection
		// runs.
		if (dataobjectcollection != null)
		{	
			dataobjectcollection.clearDataObjects();
		}
		super.clear();
	}

	@Override
	public void clear(boolean countsAsChanged) 
	{
		try 
		{
			// Errors from clearing the collection are dropped, and the changed flag is still set
			// or reset.
			clear();
		} 
		catch (BizLayerException e) 
		{
		}

		if (countsAsChanged)
		{
			bHasChangedSinceDBLoad = true;
		}
		else
		{
			resetChangedState();
		}
	}

	/**
	 * Findet zu einem DataObject (das ggf. nicht in der Liste ist) das passende Listenelement in der Liste
	 * @param cobj IDataObject, dessen Listenelement gesucht wird
	 * @return ElementType
	 */
	public synchronized ListElementType findDuplicateDataObject(DataObjectType cobj)
	{
		// The data object is wrapped in a throwaway element so that the inherited equality search
		// can run; the result is null when no row matches.
		ListElementType such = createNewListElement(cobj);
		return super.findDuplicate(such);
	}
	
	@Override
	public void sortRecords() 
	{
		super.sortRecords();
		// OK, jetzt soerten wir auch die echten Daten, damit wir diese wieder
		// in den DB speichern koennen (in einer bestimmten Reihenfolge)

		// Erst die nebenan in der Collection	
		try {
			// Column -1 makes the comparator use the elements' compareTo, the same order
			// super.sortRecords used, so row i and array index i hold the same object.
			Collections.sort(dataobjectcollection.getDataArray(), new SRLEDataObjectComparator(this, -1, true));
		} catch (BizLayerException ble) {
			Logger.getLogger(getClass()).error("Interner Fehler: " + ble.getMessage(), ble);
			JOptionPane.showMessageDialog(getOwnerForDialogs(), "Interner Fehler: " + ble.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
		
	}
	@Override
	public void sortByColumn(int Column) {
		super.sortByColumn(Column);
						
		try {
			// CurrentSortAsc is read after super.sortByColumn has toggled it, so clicking column 2
			// twice sorts the array descending on the second call, just like the rows.
			Collections.sort(dataobjectcollection.getDataArray(), new SRLEDataObjectComparator(this, Column, CurrentSortAsc));
		} catch (BizLayerException ble) {
			Logger.getLogger(getClass()).error("Interner Fehler: " + ble.getMessage(), ble);
			JOptionPane.showMessageDialog(getOwnerForDialogs(), "Interner Fehler: " + ble.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
		
	}	

	@Override
	public boolean hasChanged() 
	{
		try
		{
			// If reading the collection fails, the list's own flag decides.
			if (getDataObjectCollection() != null && getDataObjectCollection().hasChanged())
			{
				return true;
			}
		} 
		catch (BizLayerException e) 
		{
		}
		return super.hasChanged();
	}

	@Override
	public void resetChangedState() 
	{
		try
		{
			if (getDataObjectCollection() != null)
			{
				// Both flags are reset, because hasChanged would otherwise still report a change
				// held by the collection.
				getDataObjectCollection().resetChangedState();
			}
		} 
		catch (BizLayerException e) 
		{
		}
		super.resetChangedState();
	}
	
	
}
