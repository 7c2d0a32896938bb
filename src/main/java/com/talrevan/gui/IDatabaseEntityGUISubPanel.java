/*
 * Contract for an entity editor panel: copy edited values into its object, report edits, check
 * readiness to save, reset change flags.
 */
package com.talrevan.gui;

import com.talrevan.bizlayer.IllegalOrMissingValueException;
import com.talrevan.bizlayer.WorkInProgressException;

public
interface IDatabaseEntityGUISubPanel {

	void saveFromEditorToMembers() throws IllegalOrMissingValueException;
	
	boolean haveValuesBeenEdited();

	void isPreparedToSave() throws WorkInProgressException;

	void resetChangedStates();
}
