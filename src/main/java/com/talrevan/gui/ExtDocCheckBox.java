/*
 * A check box that remembers whether the user changed it: action events set the flag, while
 * setSelected, resetChangedState and clear(false) clear it.
 */
package com.talrevan.gui;

import com.talrevan.utils.IExtendedDocumentType;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

public class ExtDocCheckBox extends JCheckBox implements IExtendedDocumentType {
	boolean hasChanged = false;
	
	public ExtDocCheckBox() {
		super();
		hasChanged = false;
	}
	/**
	 * Marks the change before notifying listeners, so they already see hasChanged true; a
	 * programmatic setSelected fires no action event and so never sets it.
	 */
	protected void fireActionPerformed(ActionEvent event) {
		hasChanged = true;
		super.fireActionPerformed(event);
	}

	public ExtDocCheckBox(String text) {
		super(text);
		hasChanged = false;
	}
	
	public void setSelected(boolean value) {
		super.setSelected(value);
		hasChanged = false;
	}
	public boolean hasChanged() {
		return hasChanged;
	}
	public void resetChangedState() {
		hasChanged = false;
	}
	public boolean isEmpty() {
		return false;
	}
	public void clear(boolean countsAsChanged) {
		setSelected(false);
		if (countsAsChanged)
			hasChanged = true;
		else
			resetChangedState();
	}
	public void setChanged() {
		hasChanged = true;
	}
}
