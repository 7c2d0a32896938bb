/*
 * Renders a cell as one shared TristateCheckBox: null shows the mixed state, Boolean.TRUE the
 * selected state, and anything else unselected. The same box serves every cell, so each call must
 * set both its state and its background before returning it.
 */
package com.talrevan.gui.jtablestuff;

import java.awt.Component;

import javax.swing.JTable;

import com.jidesoft.swing.TristateCheckBox;

public class RendererTristateCheckBox extends RendererColor {

	TristateCheckBox checkbox;

	public RendererTristateCheckBox(TristateCheckBox checkbox) {
		super();
		this.checkbox = checkbox;
		checkbox.setHorizontalAlignment(CENTER);
		checkbox.setOpaque(true);
	}
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value == null){
			checkbox.setState(TristateCheckBox.STATE_MIXED);
		}else if (Boolean.TRUE.equals(value)){
			checkbox.setState(TristateCheckBox.STATE_SELECTED);
		}else{
			checkbox.setState(TristateCheckBox.STATE_UNSELECTED);
		}
		checkbox.setBackground(this.getAppropriateBackgroundColor(table, isSelected, row));
		return checkbox;
	}
}
