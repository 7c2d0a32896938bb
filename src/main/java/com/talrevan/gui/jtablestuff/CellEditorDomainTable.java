/*
 * Lets a JTable cell holding an Integer key be edited through a DomainTable combo: when editing
 * starts the combo is set to the cell's key, and the combo's selected key becomes the cell's new
 * value.
 */
package com.talrevan.gui.jtablestuff;

import com.talrevan.bizlayer.DomainTable;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

public class CellEditorDomainTable extends DefaultCellEditor{
	DomainTable domtab;
	public CellEditorDomainTable(DomainTable domtab){
		super(domtab);
		this.domtab=domtab;
	}
	public Object getCellEditorValue() {
		return domtab.getSelectedIntegerKey();
	}
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		Component editor=super.getTableCellEditorComponent(table, value, isSelected, row, column);
		domtab.setSelectedKey((Integer)value);
		return editor;
	}
}
