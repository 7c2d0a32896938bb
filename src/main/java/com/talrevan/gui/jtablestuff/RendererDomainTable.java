/*
 * Shows Integer keys as the key plus its looked-up domain text, for example key 3 as "3-" followed
 * by that text, which is also the tooltip. Other values render plain with no tooltip.
 */
package com.talrevan.gui.jtablestuff;

import com.talrevan.bizlayer.DomainTable;

import java.awt.Component;

import javax.swing.JTable;

public class RendererDomainTable extends RendererColor {
	
	/**
	 * Set once by the constructor; it must be non-null before any Integer cell is drawn.
	 */
	DomainTable domtab;
	
	public RendererDomainTable(final DomainTable p_domtab) {
		super();
		domtab = p_domtab;
	}
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof Integer){
			setToolTipText(domtab.getTextForKeyNullAllowed((Integer)value));
			return super.getTableCellRendererComponent(table, value+"-"+domtab.getTextForKeyNullAllowed((Integer)value), isSelected, hasFocus, row, column);
		}else{
			setToolTipText(null);
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
