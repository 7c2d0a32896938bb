package com.talrevan.bizlayer;

import com.talrevan.bizlayer.dataobjects.IDataObject;
import com.talrevan.bizlayer.dataobjects.IDataObjectCollection;

import java.util.Comparator;

import org.apache.log4j.Logger;

/** Als Comparator fuer die Sortierung in den Simple...List Listen */
class SRLEDataObjectComparator<DataObjectType extends IDataObject<DataObjectType>, DataObjectCollectionType extends IDataObjectCollection<DataObjectType, DataObjectCollectionType>, ListElementType extends SimpleSortableRecordListElement<DataObjectType, ListElementType>, ListType extends SimpleSmallRecordList<DataObjectType, ListElementType, DataObjectCollectionType>> implements Comparator<DataObjectType>
{
	int Column;
	ListType list;
	/**
	 * @param list
	 *            ListType : Liste, in der die Listenelemente zu den DataObjects gesucht werden
	 * @param Column
	 *            int : Spaltennummer, nach der sortiert werden soll, oder -1
	 *            wenn eigentliche Objekt (per compareTo) verglichen werden sollen
	 * @param ascending
	 *            boolean : aufsteigend sortieren?
	 */
	public SRLEDataObjectComparator(ListType list, int Column, boolean ascending)
	{
		sortasc = ascending;
		this.Column = Column;
		this.list = list;
	}

	public final int compare(DataObjectType d1, DataObjectType d2)
	{
		ListElementType a = list.findDuplicateDataObject(d1);
		ListElementType b = list.findDuplicateDataObject(d2);

		if (a == null || b == null) 
		{
			Logger.getLogger(getClass()).error("Interner Fehler: DataObject aus Liste nicht in Liste gefunden. Eigentlich nicht moeglich");
			return 0; // egal
		}
		
		if (Column == -1) // Wir wollen nur das eigentliche Objekt vergleichen
		{
			return a.compareTo(b);
		}

		int result = 0;
		if (a.getColumnValue(Column) instanceof Comparable) {

				Comparable c1 = (Comparable) a.getColumnValue(Column);
				Comparable c2 = (Comparable) b.getColumnValue(Column);
				if (c1 == null && c2 == null)
					result = 0;
				if (c1 == null && c2 != null)
					result = 1;
				if (c1 != null && c2 == null)
					result = -1;
				if (c1 != null && c2 == null)
					return -1;
				if (c1 != null && c2 != null)
					result = c1.compareTo(c2);
				if (result == 0) // in doubt: Use the actual object's order
									// (compareTo())
				{
					result = a.compareTo(b);
				}
				if (!sortasc)
				{
					return -result;
				}
				return result;
			
		}

		if (a.getColumnValue(Column) == null && b.getColumnValue(Column) == null)
			result = 0;
		if (a.getColumnValue(Column) == null && b.getColumnValue(Column) != null)
			result = 1;
		if (a.getColumnValue(Column) != null && b.getColumnValue(Column) == null)
			result = -1;
		return result;
	}

	protected boolean sortasc;

}
