/*
 * Supplies a base for filter panels that turn their state into a WHERE clause and store it in
 * properties. initGUI() attaches a context menu with two German-labelled entries. The first entry
 * resets the panel's check boxes and the second clears its filter fields; both work through
 * GUIHelper on this panel. Subclasses must call initGUI() themselves, since the popup field stays
 * null until then.
 */
package com.talrevan.gui;

import com.talrevan.bizlayer.IllegalOrMissingValueException;
import com.talrevan.utils.NullSavePropertyWrapper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Basic class for DBRowSelectionFilter implementations.
 * Globally manages things like, for example, a context menu solution for the pane.
 * 
 *
 */
public abstract class AbstractDBRowSelectionFilter extends JPanel implements DBRowSelectionFilter
{
	/**
	 * Menu returned by GUIHelper when initGUI() runs; null before that call.
	 */
	private JPopupMenu popmenu; 

	/**
	 * Returns the WHERE clause for the filter.
	 * @param an_userlevel The level of detail, that may be shown.
	 * @return The WHERE clause for the filter.
	 */
	public abstract String getWhereClause(int iSqlSyntax)	throws IllegalOrMissingValueException;
	
	/**
	 * Saves the filter-state to the properties.
	 */
	public abstract void saveFilterToProperties(NullSavePropertyWrapper props, String propKeyPrefix);

	/**
	 * Loads the filter-state from the properties.
	 */
	public abstract void loadFilterFromProperties(NullSavePropertyWrapper props, String propKeyPrefix);
	
	/**
	 * Inits the GUI stuff, i.e. the context menu to reset the check boxes or clear the filter.
	 */
	protected void initGUI()
	{
		// Labels and listeners are matched by index, so the two arrays must stay the same length
		// and order.
		String[]            strMenues = new String[]{"Checkboxen zur\u00fccksetzen", "Filter leeren" };
		ActionListener[]    alListeners = new ActionListener[]{
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						// Inside the anonymous class, this refers to the listener, so getThis() is
						// used to pass the panel itself.
						GUIHelper.clearAllExtDocCheckBoxesInContainer(getThis(), true);
					}
				},
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						GUIHelper.clearAllExtDocsInContainer(getThis(), true);
					}
				},
		};
		
		// Kept so that subclasses can add their own entries through getContextMenu().
		popmenu = GUIHelper.addContextMenueToComponent(this, strMenues, alListeners);
	}
	
	/**
	 * Returns this instance, for use from within the anonymous listeners.
	 */
	private AbstractDBRowSelectionFilter getThis()
	{
		return this;
	}
	
	protected JPopupMenu getContextMenu()
	{
		return popmenu;
	}
}
