/*
 * Contract for a JPanel-based element list that reports its selection, notifies action listeners,
 * and loads and saves settings under a key prefix.
 */
package com.talrevan.gui;

import com.talrevan.utils.NullSavePropertyWrapper;

import java.awt.event.ActionListener;

import javax.swing.JPanel;

public interface IManageSortableRecordListElements<ListElementType> {

	JPanel getJPanel();

	ListElementType getSelected();

	void addActionListener(ActionListener alLister);

	void loadFromProperties(NullSavePropertyWrapper props, String strKeyPrefix);

	void saveToProperties(NullSavePropertyWrapper props, String strSavePrefix);

}
