package com.talrevan.gui;

import com.talrevan.bizlayer.IllegalOrMissingValueException;
import com.talrevan.utils.NullSavePropertyWrapper;

/**
 * This interface describes a filter panel, that is used in the GUI to decide what data is to be fetched from the database. 
 * 
 *
 */
public interface DBRowSelectionFilter
{
	/**
	 * Returns the WHERE clause for the filter depending on the user level.
	 * @param an_userlevel
	 * @return the WHERE clause to limit the data to be fetched from the database.
	 */
	String getWhereClause(int iSqlSyntax)	throws IllegalOrMissingValueException;
	
	/**
	 * Saves the filter-state to the properties.
	 */
	void saveFilterToProperties(NullSavePropertyWrapper properties, String propKeyPrefix);

	/**
	 * Loads the filter-state from the properties.
	 */
	void loadFilterFromProperties(NullSavePropertyWrapper properties, String propKeyPrefix);
}
