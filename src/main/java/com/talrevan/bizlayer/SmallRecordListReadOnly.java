/*
 * A table-model list whose cells are never editable and whose value writes, saves and deletes do
 * nothing. Loading reports zero rows. Subclasses still supply the columns, column names and
 * elements.
 */
package com.talrevan.bizlayer;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Eine SmallRecordList, die nicht veraendert werden kann.
 *
 */
public abstract class SmallRecordListReadOnly<ListElementType extends SortableRecordListElement<ListElementType>> extends SmallRecordList<ListElementType>
{

	@Override
	public boolean isCellEditable(int row, int col) 
	{
		return false;
	}

	/**
	 * A call to setValueAt still runs the checks, marks the list changed and fires a cell event,
	 * but no value changes.
	 */
	@Override
	protected void setValueAtRaw(Object aValue, ListElementType elementEdited, int column) 
	{
	}

	@Override
	public int loadFromDatabase(Connection conn, String strWhere, String strOrder) throws SQLException 
	{
		return 0; // Laden erlaubt, aber nichts geschieht
	}

	@Override
	public void saveToDatabase(Connection conn) throws SQLException 
	{
	}

	@Override
	public void deleteFromDatabase(Connection conn) throws SQLException 
	{
	}

	@Override
	public Object getColumnEditDocument(int iColumn) 
	{
		return null;
	}

	@Override
	public Object getColumnRenderDocument(int iColumn) 
	{
		return null;
	}

}
