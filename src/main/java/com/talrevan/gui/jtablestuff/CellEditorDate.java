/*
 * Edits Date cells with one JPSmallDateControl kept in a static field and shared by every
 * instance, so the control belongs to the owner window of the first instance built. Editing starts
 * on a single click, and a cell value that is not a Date clears the control.
 */
package com.talrevan.gui.jtablestuff;

import com.talrevan.gui.JPSmallDateControl;

import java.awt.Component;
import java.awt.Window;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class CellEditorDate extends DefaultCellEditor{
	static JPSmallDateControl jpdate;
	public CellEditorDate(Window owner){
		super(new JTextField());
		setClickCountToStart(1);
		this.owner=owner;
		if(jpdate==null){
			jpdate=new JPSmallDateControl(owner);
		}
	}
	Window owner;
	public Object getCellEditorValue() {
		return jpdate.getDateDate();
	}
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		if(value instanceof Date){
			jpdate.setDate((Date)value);
		}else{
			jpdate.setDate((Date)null);
		}
		return jpdate.getDateComponent();
	}
}
