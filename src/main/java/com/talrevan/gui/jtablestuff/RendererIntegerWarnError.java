/*
 * Checks each Integer or null cell through one shared IntegerDocument and colors it by the
 * document's result. The tooltip shows the warning, the error or the help text, and the cell still
 * displays the raw value. Any other value is rendered plainly by the parent.
 */
package com.talrevan.gui.jtablestuff;

import com.talrevan.utils.IWarnErrorDocument;
import com.talrevan.utils.IntegerDocument;

import java.awt.Component;

import javax.swing.JTable;

public class RendererIntegerWarnError extends RendererColor {

	
	/**
	 * Reused for every cell, so setInitialValue overwrites the previous cell's value on each call.
	 * The checks that follow read the state of the current cell only.
	 */
	IntegerDocument doc;

	public RendererIntegerWarnError(IntegerDocument idoc) {
		super();	
		doc = idoc;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		IWarnErrorDocument wed;

		// A null cell is loaded as a null Integer; non-Integer values skip validation entirely.
		if (value instanceof Integer || value == null) {
			doc.setInitialValue((Integer)value);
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
					// Error is tested last but cannot clash with the earlier branches, since they
					// require no error.
					if (wed.hasError()) {
						if (isSelected) setBackground(selectedred); else setBackground(red);
						setToolTipText(wed.getError());
						}
					if ( (!wed.hasError()) && (!wed.hasWarning()) && (wed.getToolTipHelpText() != null) ) {
						setToolTipText(wed.getToolTipHelpText());
						}
					} return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				} else
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
}
