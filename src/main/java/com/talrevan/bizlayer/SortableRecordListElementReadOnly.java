package com.talrevan.bizlayer;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * For this class, editing is NOT supported, it will all stay at null values. 
 */
public abstract class SortableRecordListElementReadOnly<ListElementType extends SortableRecordListElement<ListElementType>> extends	SortableRecordListElement<ListElementType> {
	
	@Override
	protected ListElementType createNewListElement() {
		return null;
	}   
	
	/**
	 * Editing This element: Fill Jpanel and start waiting for changes
	 */
	public void editYourself() {	
	}
	
	/**
	 * Editing This element: Remove all listeners and stuff
	 */
	public void stopEditingYourself() {	
	}  
	
	/**
	 * Return true, if edited Values have changed from saved Values. Also return
	 * true, if some values are in wrong format or cannot be validated. This
	 * return VALUE OHNE schreiben ID in die bearbeitete Liste !
	 */
	public boolean haveValuesBeenEdited() {
		return false;
	}

	/**
	 * Save the values from the Editor to this object
	 */
	public void saveFromEditorToMembers()
			throws IllegalOrMissingValueException {
	}

	/**
	 * Get edited Element (seen by editor components), and 
	 * if now yet called, try to parse values, create new list element and
	 * validate (call all above methods) 
	 * After this, haveValuesBeenEdited() should also return true ! 
	 * Return this object, if this is new
	 */
	public ListElementType getEditedElement() throws IllegalOrMissingValueException {
		return null;
	}

	/**
	 * Validate Edited Values
	 */
	protected void validateEdited() throws IllegalOrMissingValueException {
	}

	/**
	 * Save Record to database, also fill IUniqueId
	 */
	public void saveToDatabase(int iMode, Connection conn) throws SQLException {
	}
	
	public void saveToDatabase(int iMode, Connection conn, int iUniqueId) throws SQLException {
		
	}

	public void deleteFromDatabase(Connection conn) throws SQLException {
	}
	
	public void loadFromDatabase(Connection conn, int i) throws SQLException {
	}
	
	public void loadFromDatabase(Connection conn) throws SQLException {
	}
	
}
