/*
 * Renders table cells that hold business data objects as their toString text, with the object's
 * detail HTML as the tooltip. Null clears the tooltip, and any other value goes to the parent
 * color renderer unchanged.
 */
package com.talrevan.gui.jtablestuff;

import com.talrevan.bizlayer.BizLayerException;
import com.talrevan.bizlayer.dataobjects.IDataObject;

import java.awt.Component;

import javax.swing.JTable;

import org.apache.log4j.Logger;

public class RendererDataObject<DataObjectType extends IDataObject<DataObjectType>> extends RendererColor {

	public RendererDataObject() {
		super();
	}
	@SuppressWarnings("unchecked")
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		DataObjectType dataobject;
		// Only data objects and null take this path. The unchecked cast below relies on this
		// guard.
		if (value instanceof IDataObject || value == null) {
			try {
				if (value instanceof IDataObject) {
					dataobject = (DataObjectType) value;
				} else {
					dataobject = null;
				}
				Component renderer;
				if (dataobject != null){
					renderer = super.getTableCellRendererComponent(table, dataobject.toString(), isSelected, hasFocus, row, column);
					this.setToolTipText(dataobject.getDetailHTMLString());
				} else {
					renderer = super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
					this.setToolTipText(null);
				}
				return renderer;
			} catch (BizLayerException ble) {
				Logger.getLogger(this.getClass()).error("Interner Fehler: " + ble.getMessage(), ble);
				this.setToolTipText(null);
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		} else {
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
