/*
 * Renders Date cells as the text DateHelper produces before handing them to RendererColor; any
 * other value, null included, is passed on unchanged.
 */
package com.talrevan.gui.jtablestuff;

import com.talrevan.utils.DateHelper;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;

public class RendererDate extends RendererColor {

	public RendererDate() {
		super();
	}
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof Date){
			return super.getTableCellRendererComponent(table, DateHelper.convertDateToStringDateNullAllowed((Date)value), isSelected, hasFocus, row, column);
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
