package com.talrevan.bizlayer;

import com.talrevan.bizlayer.dataobjects.IDataObject;
import com.talrevan.gui.GUIHelper;
import com.talrevan.utils.IExtendedDocumentType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Elemenent einer Liste von DataObjectType Objekten, das einfach nur eine Referenz
 * auf das DataObjectType-Objekt beherbergt und sich ansonsten automatisch um alles kuemmert.
 * Fuer weitere Funktionalitaet (z.B. Werte dieses Objekts managen und auch speichern/laden)
 * muss das Objekt aus der Liste herausgeholt werden.
 */
public abstract class SimpleSortableRecordListElement<DataObjectType extends IDataObject<DataObjectType>, ListElementType extends SimpleSortableRecordListElement<DataObjectType, ListElementType>> extends SortableRecordListElementWithDataObject<DataObjectType, ListElementType>
{

    public SimpleSortableRecordListElement(DataObjectType dataobject)
    {
    	this.dataobject = dataobject;
    }

	@Override
	public int compareTo(ListElementType other) 
	{
		if (dataobject == null)
		{
			return -1; // begin with the null object
		}
		if (other == null)
		{
			return 1; // end with the null object
		}
		DataObjectType otherdata = other.getDataObject();
	
		if (otherdata == null)
		{
			return 1; // des anderen ende ist das null-objekt
		}
		return dataobject.compareTo(otherdata);
	}

	@Override
	public abstract boolean equals(Object other);
	
	/**
	 * Gleichheit ueber die enthaltenen DataObjects pruefen
	 * @param other Vergleichs-Element
	 * @return Gleich?
	 */
	public boolean equals(SimpleSortableRecordListElement<DataObjectType, ListElementType> other)
	{
		if (other == this)
		{
			return true;
		}

		if (other == null)
		{
			return false; // Keiner der anderen ist 'null'
		}
		DataObjectType otherdata = other.getDataObject();
		if (otherdata == null)
		{
			return false; // Keines von ihnen ist leer
		}
	
		if (dataobject == null)
		{
			return false; // Keines von uns beiden ist leer
		}
		return dataobject.equals(otherdata); // Vergleichen
	}
	
	@Override
	public ListElementType clone()
	{
		ListElementType neu = super.clone(); // Das eigentliche ListElement list bereits schon gecloned
		neu.dataobject = dataobject.clone(); // Das DataObject noch dazu hopen bitte	
		return neu;
	}	
	
	@Override
	public abstract Object getColumnValue(int column);

	@Override
	public void editYourself() 
	{
		throw new IllegalArgumentException("editYourself() Not available in SimpleSortableRecordListElement");
	}        	

	@Override
	public void stopEditingYourself() 
	{
		throw new IllegalArgumentException("stopEditingYourself() Not available in SimpleSortableRecordListElement");
	}
	
	@Override
	public boolean haveValuesBeenEdited() 
	{
		// Alle Dokumente in diesem Container auf Aenderungen pruefen
		ArrayList<IExtendedDocumentType> arrDocs = GUIHelper.getAllExtDocsInContainer(this);	
		for (IExtendedDocumentType doc : arrDocs)
		{
			if (doc.hasChanged())
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public void saveFromEditorToMembers()
			throws IllegalOrMissingValueException 
	{
		throw new IllegalArgumentException("saveFromEditorToMembers() Not available in SimpleSortableRecordListElement");
	}

	@Override
	public ListElementType getEditedElement()
			throws IllegalOrMissingValueException 
	{
		throw new IllegalArgumentException("getEditedElement() Not available in SimpleSortableRecordListElement");
	}	

	@Override
	protected void validateEdited() throws IllegalOrMissingValueException 
	{
		throw new IllegalArgumentException("validateEdited() Not available in SimpleSortableRecordListElement");
	}

	@Override
	public void saveToDatabase(int iMode, Connection conn)
			throws SQLException 
	{            
		throw new IllegalArgumentException("saveToDatabase() Not available in SimpleSortableRecordListElement");
	}

	@Override
	public void saveToDatabase(int iMode, Connection conn, int iUniqueId)
			throws SQLException 
	{
		throw new IllegalArgumentException("saveToDatabase() Not available in SimpleSortableRecordListElement");
	}

	@Override
	public void deleteFromDatabase(Connection conn) throws SQLException 
	{
		throw new IllegalArgumentException("deleteFromDatabase() Not available in SimpleSortableRecordListElement");
	}

	@Override
	public void loadFromDatabase(Connection conn, int iUniqueId)
			throws SQLException 
	{
		throw new IllegalArgumentException("loadFromDatabase() Not available in SimpleSortableRecordListElement");
	}

	@Override
	public void loadFromDatabase(Connection conn) throws SQLException 
	{
		throw new IllegalArgumentException("loadFromDatabase() Not available in SimpleSortableRecordListElement");
	}        	

}
