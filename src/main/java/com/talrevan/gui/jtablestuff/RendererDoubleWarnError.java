/*
 * Checks each Double or null cell by loading it into one shared DoubleDocument. It then shades the
 * cell plain, warning or error, and takes the tooltip from the document's warning, error or help
 * text. Other values render plain.
 */
package com.talrevan.gui.jtablestuff;

import com.talrevan.utils.DoubleDocument;
import com.talrevan.utils.IWarnErrorDocument;

import java.awt.Component;

import javax.swing.JTable;

public class RendererDoubleWarnError extends RendererColor {
	
	/**
	 * One document serves every cell, so it holds only the value of the cell drawn last. Its state
	 * must be read right after setInitialValue.
	 */
	DoubleDocument doc;
	
	public RendererDoubleWarnError(DoubleDocument db) {
		super();
		doc = db;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		IWarnErrorDocument wed;

		// The cast on the next line depends on this guard; null passes through as a null Double.
		if (value instanceof Double || value == null) {
			doc.setInitialValue((Double)value);
				if (doc instanceof IWarnErrorDocument) {
					wed = (IWarnErrorDocument) doc;
					if (!wed.hasError() && !wed.hasWarning() ) {
						setToolTipText(null);
						if (isSelected) setBackground(selectedwhite); else setBackground(white);
						}
					if (!wed.hasError() && wed.hasWarning()) {
						setToolTipText(wed.getWarning());
						if (isSelected) setBackground(selectedyellow); else setBackground(yellow);
						}
					if (wed.hasError()) {
						if (isSelected) setBackground(selectedred); else setBackground(red);
						setToolTipText(wed.getError());
						}
					// Help text replaces the cleared tooltip only when the value raised neither an
					// error nor a warning.
					if ( (!wed.hasError()) && (!wed.hasWarning()) && (wed.getToolTipHelpText() != null) ) {
						setToolTipText(wed.getToolTipHelpText());
						}
					} return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				} else
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
}
