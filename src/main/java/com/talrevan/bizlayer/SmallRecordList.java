package com.talrevan.bizlayer;

import com.talrevan.utils.IExtendedDocumentType;

import java.awt.Window;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Abstracte Implementierung einer Liste von Record-Objekten mit erweiterter
 * Funktionalitaet: Vergleich von/Suche nach Records, Ein/Ausgabe auf die/von
 * der Datenbank (uebernimmt das Erzeugen der Objekte), grafische Schnittstelle
 * zu einer JTable (als TableModel) usw.
 */
public abstract class SmallRecordList<ListElementType extends SortableRecordListElement<ListElementType>> extends AbstractTableModel implements IExtendedDocumentType
{
	/**
	 * Erzeugung mit automatischem Sortieren beim Einfuegen
	 */
	public SmallRecordList()
	{
		this(true);
	}

	public Window getOwnerForDialogs()
	{
		return null;
	}

	@Override
	public void fireTableRowsUpdated(int iRowStart, int iRowEnd)
	{
		super.fireTableRowsUpdated(iRowStart, iRowEnd);
		bHasChangedSinceDBLoad = true; // Ich hoffe, jeder ruft das rechtzeitig auf...
	}

	public void fireTableRowUpdated(ListElementType ele)
	{
		int iRow = findIndexOfExactReference(ele);
		fireTableRowsUpdated(iRow, iRow);
		bHasChangedSinceDBLoad = true; // Ich hoffe, jeder ruft das rechtzeitig auf...
	}

	/**
	 * fireTableRows ohne setChanged() (tut das hier alles
	 * selbst schon)
	 * @param iRowStart
	 * @param iRowEnd
	 */
	public void fireTableRowsUpdatedNoDataChanged(int iRowStart, int iRowEnd)
	{
		super.fireTableRowsUpdated(iRowStart, iRowEnd); // Das direkt auf super nimmt die setChanged() wohl aus
	}

	public SmallRecordList(boolean bSortOnInsert)
	{
		arrList = new ArrayList<ListElementType>();
		this.bSortOnInsert = bSortOnInsert;
		bHasChangedSinceDBLoad = false; // In the very, very begin we can say we haven't changed
	}
	
	/**
	 * Hinzufuegen eines Records am ANFANG der Liste
	 * @param cobj
	 * @throws DuplicateRecordException
	 * @throws BizLayerException
	 */
	public synchronized void addRecordAtBeginning(ListElementType cobj)
			throws DuplicateRecordException, BizLayerException
	{
		if (findDuplicate(cobj) != null)
		{
			throw new DuplicateRecordException("Einen gleichen Datensatz gibt es bereits");
		}
		bHasChangedSinceDBLoad = true;

		arrList.add(0, cobj);
		fireTableRowsInserted(0, 0);
		
		cobj.addedToSmallRecordList(this);
	}
	
	/**
	 *  Ohne Maulen/Pruefung und ohne Table-Events hinzufuegen, nur die Standardfunktionen vom ArrayList
	 * @param cobj
	 */
	protected synchronized void addRecordRaw(ListElementType cobj)
	{
		bHasChangedSinceDBLoad = true;
			
		arrList.add(cobj);
		
		cobj.addedToSmallRecordList(this);
	}
	
	public synchronized void addRecord(ListElementType cobj)
			throws DuplicateRecordException, BizLayerException
	{
		if (findDuplicate(cobj) != null)
		{
			throw new DuplicateRecordException("Einen gleichen Datensatz gibt es bereits");
		}
		bHasChangedSinceDBLoad = true;
		
		if (bSortOnInsert)
		{
			boolean bFound = false;

			for (int i = 0; i != arrList.size(); i++)
			{
				if (arrList.get(i).compareTo(cobj) > 0)
				{
					bFound = true;
					arrList.add(i, cobj);
					fireTableRowsInserted(i, i);
					break;
				}
			}
			if (!bFound)
			{
				arrList.add(cobj);
				fireTableRowsInserted(arrList.size() - 1, arrList.size() - 1);
			}
		}
		else
		{
			arrList.add(cobj);
			fireTableRowsInserted(arrList.size() - 1, arrList.size() - 1);
		}

		cobj.addedToSmallRecordList(this);
	}

	public synchronized void removeRecordByComparison(ListElementType cobj)
			throws RecordNotFoundException, BizLayerException
	{
		int iFound = findIndexOfDuplicate(cobj);
		if (iFound == -1)
		{
			throw new RecordNotFoundException("Datensatz existiert nicht");
		}
		bHasChangedSinceDBLoad = true;

		arrList.get(iFound).removedFromSmallRecordList(this);
		arrList.remove(iFound);

		fireTableRowsDeleted(iFound, iFound);
	}
	
	public synchronized void removeRecordByReference(ListElementType srle)
			throws BizLayerException
	{
		int iFound = arrList.indexOf(srle);
		if (iFound < 0)
		{
			return; // Schon nicht drin...
		}
		bHasChangedSinceDBLoad = true;
		
		arrList.remove(srle);
		fireTableRowsDeleted(iFound, iFound);
		
		srle.removedFromSmallRecordList(this);
	}

	/**
	 * Find and existing duplicate object
	 * 
	 * @param cobj
	 *            the object to search for
	 * @return DataObject
	 */
	public synchronized ListElementType findDuplicate(ListElementType cobj)
	{
		for (int i = 0; i != arrList.size(); i++)
		{
			if (arrList.get(i).equals(cobj))
			{
				return arrList.get(i);
			}
		}
		return null;
	}

	/**
	 * Finds an duplicate object that is NOT in the list at iDontLookAtThat
	 * (specially needed for editing duplication checks)
	 * 
	 * @param cobj
	 *            to search for
	 * @param iDontLookAtThat
	 *            index that should be skipped (no check)
	 * @return ElementType
	 */
	public synchronized ListElementType findDuplicateAmongOthers(ListElementType cobj,
			int iDontLookAtThat)
	{
		for (int i = 0; i != arrList.size(); i++)
		{
			if (i != iDontLookAtThat && arrList.get(i).equals(cobj))
			{
				return arrList.get(i);
			}
		}
		return null;
	}

	/**
	 * Finds the index of an equal Object
	 * 
	 * @param cobj
	 *            to search for
	 * @return int
	 */
	public synchronized int findIndexOfDuplicate(ListElementType cobj)
	{
		for (int i = 0; i != arrList.size(); i++)
		{
			if (arrList.get(i).equals(cobj))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Finds the index of the very same object (same reference)
	 * @param cobj
	 * @return index or -1
	 */
	public synchronized int findIndexOfExactReference(ListElementType cobj)
	{
		for (int i = 0; i != arrList.size(); i++)
		{
			if (arrList.get(i) == cobj)
			{
				return i;
			}
		}
		return -1;
	}

	public synchronized ListElementType findExactReference(ListElementType cobj)
	{
		for (int i = 0; i != arrList.size(); i++)
		{
			if (arrList.get(i) == cobj)
			{
				return arrList.get(i);
			}
		}
		return null;
	}
			
	/** TableModel **/
	@Override
	public synchronized Object getValueAt(int iRow, int iColumn)
	{		
		if (iRow >= arrList.size())
		{
			return null;
		}
		return arrList.get(iRow).getColumnValue(iColumn);
	}

	public synchronized ListElementType getElementAt(int iIndex)
	{
		return arrList.get(iIndex);
	}

	public synchronized int getRowCount()
	{
		return arrList.size();
	}
	
	public synchronized void clear() throws BizLayerException
	{
		arrList.clear();
		fireTableDataChanged();
	}

	public void clear(boolean countsAsChanged)
	{
		try
		{
			clear();
		} catch (BizLayerException e)
		{
		}

		if(countsAsChanged)
		{
			bHasChangedSinceDBLoad = true;
		}
		else
		{
			resetChangedState();
		}
	}
	
	protected void executeOnDatabase(Connection conn, String strStatement)
			throws SQLException
	{
		Statement stmt = null;
		try
		{
			stmt = conn.createStatement();
			Logger.getLogger(getClass()).debug(
					"Executing SQL: " + strStatement);
			stmt.execute(strStatement);
		} catch (SQLException e)
		{
			throw e;
		} catch (Throwable t)
		{
			throw new SQLException("Unknown database error: " + t.getMessage());
		} finally
		{
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
			} catch (Exception e)
			{
			}
		}
	}

	public abstract int getColumnCount();

	public abstract String getColumnName(int column);

	public abstract Class<?> getColumnClass(int column);

	public abstract boolean isCellEditable(int row, int column);

	protected abstract void setValueAtRaw(Object aValue, ListElementType element, int column);
	
	/** Keine Duplikate zulassen */
	protected String checkSetValueAtForDuplication(Object aValue, ListElementType edited, int row, int column)
	{
		if (findDuplicateAmongOthers(edited, row) != null)
		{
			return getDuplicateElementErrorText();
		}
		
		return null;
	}
	/** Kann geaendert werden (wenn abgeleitet wird) fuer andere speziellere Meldungen. */
	protected String getDuplicateElementErrorText()
	{
		if (strDuplicateElementErrorText == null)
		{
			return "Es gibt bereits einen anderen Datensatz mit den selben Schlüsselwerten";
		}
		
		return strDuplicateElementErrorText;
	}
	/** Fehlermeldung fuer Duplikat-Fehler (wenn nicht Standard
	 * @param text String
	 */
	public void setDuplicateElementErrorText(String text)
	{
		strDuplicateElementErrorText = text;
	}		
	private String strDuplicateElementErrorText = null;
	
	/** Slot fuer ggf. weitere Checks fuer edierten Werte (fuer abgeleitete Klassen) */
	protected String checkSetValueAtOtherCriteria(Object aValue, ListElementType edited, int row, int column)
	{
		return null;
	}
	
	public void setValueAt(Object aValue, int row, int column)
	{
		ListElementType elementOriginal = getElementAt(row);
		ListElementType elementEdited = elementOriginal.clone();
	
		// erst am Clone einen kleinen Test machen
		setValueAtRaw(aValue, elementEdited, column);
			
		String strError = null;

		// Keine Duplikate
		strError = checkSetValueAtForDuplication(aValue, elementEdited, row, column);
		if (strError != null)
		{
			JOptionPane.showMessageDialog(getOwnerForDialogs(), strError, "Fehler", JOptionPane.ERROR_MESSAGE);
			return;
		}	
		
		// Eventuelle weitere Checks
		strError = checkSetValueAtOtherCriteria(aValue, elementEdited, row, column);
		if (strError != null)
		{
			JOptionPane.showMessageDialog(getOwnerForDialogs(), strError, "Fehler", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		
	
		bHasChangedSinceDBLoad = true;
		setValueAtRaw(aValue, elementOriginal, column); // Das Original kriegt endlich die Werte
		fireTableCellUpdated(row, column);	
	}

	public abstract int loadFromDatabase(Connection conn, String strWhere,
			String strOrder) throws SQLException;

	public abstract void saveToDatabase(Connection conn) throws SQLException;

	public abstract void deleteFromDatabase(Connection conn) throws SQLException;

	@Override
	public boolean hasChanged()
	{
		return bHasChangedSinceDBLoad;
	}

	public void forceChanged()
	{
		bHasChangedSinceDBLoad = true;
	}

	protected boolean bHasChangedSinceDBLoad = false;

	/** Wird automatisch durch sortByColumn() erledigt */
	public void sortRecords()
	{
		CurrentSortColumn = -1;
		CurrentSortAsc = true;
		Collections.sort(arrList, new SRLEComparator(-1, true));
		
		fireTableRowsUpdatedNoDataChanged(0, arrList.size() - 1);
	}

	int CurrentSortColumn = -1; // Derzeit sortierte Column oder -1 wenn nach native Klasse bzw. gar nicht sortiert wurde
	boolean CurrentSortAsc = true; // In welche Richtung

	/** Sortiert die aktuelle(n) Liste(n) nach einer bestimmten Spalte, wenn die  
	 * Spalte schon sortiert geworden wurde,dann wird in umgekehrter Richtung sortiert
	 */
	public void sortByColumn(int Column)
	{
		if (Column >= getColumnCount())
		{
			return; // Help !
		}
		
		if (Column == CurrentSortColumn)
		{
			CurrentSortAsc = !CurrentSortAsc; //toggle sort order
		}
		else
		{	
			CurrentSortAsc = true; // Spaltenwechsel: Wieder aufsteigend
		}

		CurrentSortColumn = Column; // Nun soll nach dieser Spalte sortiert
									// werden
		
		Collections.sort(arrList, new SRLEComparator(Column, CurrentSortAsc));

		fireTableRowsUpdatedNoDataChanged(0, arrList.size() - 1); // Da Liste jetzt
		// anders sortiert
		// ist
	}

	public void setForbidAllEditing(boolean bForbid)
	{
		ForbidAllEditing = bForbid;
	}

	public boolean isAllEditingForbidden()
	{
		return ForbidAllEditing;
	}

	boolean ForbidAllEditing = false;

	public boolean isEmpty()
	{
		if (arrList.size() == 0)
		{
			return true;
		}
		return false;
	}
	/**
	 * Wir wollen nicht dauern nachsehen muessen, ob das mit dem setChanged() noch so stimmt
	 */
	public void resetChangedState()
	{
		bHasChangedSinceDBLoad = false;
	}

	int iUniqueId;
	private ArrayList<ListElementType> arrList;
	boolean bSortOnInsert; // Soll beim Einfuegen schon sortiert werden?

	/** Dokument zum Editieren einer Spalte, muss spezifisch implementiert werden */
	public abstract Object getColumnEditDocument(int column);
	/** Dokument zum Darstellen einer Spalte, muss spezifisch implementiert werden */
	public abstract Object getColumnRenderDocument(int column);

	/** Ausrichtung, Default: Zentriert */
	public int getHorizontalAlignment(int iColumn)
	{
		return SwingConstants.CENTER;
	}

	public void setChanged() {
		bHasChangedSinceDBLoad = true;
	}
}
