/*
 * Gives sub-panels default change tracking built on the extended documents they contain. Both
 * methods ask GUIHelper for every extended document inside this panel at call time, so documents
 * added later are included. Saving to members and the readiness check are left to subclasses.
 */
package com.talrevan.gui;

import com.talrevan.bizlayer.IllegalOrMissingValueException;
import com.talrevan.bizlayer.WorkInProgressException;
import com.talrevan.utils.IExtendedDocumentType;

import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Abstract Base class for a database entity sub panel.
 * It provides the default behaviour for some basic method implementations of the IDatabaseEntityGUISubPanel interface.
 */
public abstract class AbstractDatabaseEntityGUISubPanel extends JPanel implements IDatabaseEntityGUISubPanel 
{
	/**
	 * Saves the fields from the GUI into the member variables.
	 *
	 */
	public abstract void saveFromEditorToMembers()
				throws IllegalOrMissingValueException;
			
	/**
	 * Returns true, if any extended document inside this panel has changed.
	 * This method uses GUIHelper.getAllExtDocsInContainer() on itself to scan all the extended documents.
	 */
	public boolean haveValuesBeenEdited()
	{
		// The list is fetched again on each call instead of cached, so it follows the panel's
		// current components.
		ArrayList<IExtendedDocumentType> arrdocs = GUIHelper.getAllExtDocsInContainer(this);
		for (IExtendedDocumentType extdoc : arrdocs)
		{
			// Stops at the first changed document; an empty panel reports false.
			if (extdoc.hasChanged())
				return true;
		}
		return false;
	}	
	
	/**
	 * Checks whether the panel is prepared to save.
	 */
	public abstract void isPreparedToSave() throws WorkInProgressException;

	/**
	 * This method resets all changed states of all extended documents.
	 * Easy to use, because this method uses GUIHelper.getAllExtDocsInContainer().
	 */
	public void resetChangedStates()
	{
		// Every document is reset, with no early exit.
		ArrayList<IExtendedDocumentType> arrdocs = GUIHelper.getAllExtDocsInContainer(this);
		for (IExtendedDocumentType extdoc : arrdocs)
		{
			extdoc.resetChangedState();
		}
	}
}
