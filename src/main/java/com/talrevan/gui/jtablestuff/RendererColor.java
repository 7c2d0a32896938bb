/*
 * Base table cell renderer that keeps its background within a fixed palette of white, green,
 * yellow and red plus their selected shades. When the table is a RowColoringJTable with
 * every-other-line colouring on, it darkens rows with an odd index. The palettes and their darker
 * variants live in static fields that the first constructed instance fills. Each render first maps
 * the renderer's current background through getAppropriateBackgroundColor, which keeps palette
 * colours and resets anything else to white or selected white. It then shifts that colour to the
 * row's shade before the superclass paints the cell.
 */
package com.talrevan.gui.jtablestuff;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class RendererColor extends DefaultTableCellRenderer {
	
	/**
	 * white and selectedwhite are not final because the constructor fills them on first use, and
	 * the darker evenrow fields are derived from them there.
	 */
	protected static Color white;
	protected final static Color green = new Color(50, 255, 50);
	protected final static Color yellow = new Color(255, 255, 0);
	protected final static Color red = new Color(255, 75, 75);
	protected static Color selectedwhite = null;
	protected final static Color selectedgreen = new Color(0, 200, 0);
	protected final static Color selectedyellow = new Color(200, 200, 0);
	protected final static Color selectedred = new Color(200, 0, 0);

	protected static Color evenrowwhite;
	protected static Color evenrowgreen;
	protected static Color evenrowyellow;
	protected static Color evenrowred;
	protected static Color evenrowselectedwhite;
	protected static Color evenrowselectedgreen;
	protected static Color evenrowselectedyellow;
	protected static Color evenrowselectedred;

	protected RendererColor() {
		if (selectedwhite == null) {// selected colors should be extracted from table
			// super is called so that this class's palette logic does not run while the palette is
			// still empty; the selection colour is captured only once, from whatever look and feel
			// is active when the first instance is built.
			selectedwhite = super.getTableCellRendererComponent(new JTable(), (Object) 1, true, true, 0, 0).getBackground();
			evenrowselectedwhite = this.convertColorToEveryOtherLineColor(selectedwhite);
		}
		if (white == null) {
			white = new Color(255, 255, 255);
			evenrowwhite = this.convertColorToEveryOtherLineColor(white);
		}
		if (evenrowgreen == null) {
			evenrowgreen = this.convertColorToEveryOtherLineColor(green);
		}
		if (evenrowyellow == null) {
			evenrowyellow = this.convertColorToEveryOtherLineColor(yellow);
		}
		if (evenrowred == null) {
			evenrowred = this.convertColorToEveryOtherLineColor(red);
		}
		if (evenrowselectedgreen == null) {
			evenrowselectedgreen = this.convertColorToEveryOtherLineColor(selectedgreen);
		}
		if (evenrowselectedyellow == null) {
			evenrowselectedyellow = this.convertColorToEveryOtherLineColor(selectedyellow);
		}
		if (evenrowselectedred == null) {
			evenrowselectedred = this.convertColorToEveryOtherLineColor(selectedred);
		}
	}

	protected Color getAppropriateBackgroundColor(JTable table,boolean isSelected, int row) {
		Color back = this.getBackground();
		// Of the four checks, only one can match, decided by whether the cell is selected and
		// whether a background is already set.
		if (!isSelected && this.getBackground() == null) {
			back = white;
		}
		if (isSelected && this.getBackground() == null) {
			back = RendererColor.selectedwhite;
		}
		// Palette colours, including their darker variants, are kept as set. Anything else is
		// reset to white, such as evenrowwhite left by the previous render, so the row shading is
		// recomputed from the base colour.
		if (!isSelected && this.getBackground() != null
				&& !this.getBackground().equals(RendererColor.green)
				&& !this.getBackground().equals(RendererColor.yellow)
				&& !this.getBackground().equals(RendererColor.red)
				&& !this.getBackground().equals(RendererColor.selectedgreen)
				&& !this.getBackground().equals(RendererColor.selectedyellow)
				&& !this.getBackground().equals(RendererColor.selectedred)
				&& !this.getBackground().equals(
						RendererColor.evenrowgreen)
				&& !this.getBackground().equals(
						RendererColor.evenrowyellow)
				&& !this.getBackground().equals(RendererColor.evenrowred)
				&& !this.getBackground().equals(
						RendererColor.evenrowselectedgreen)
				&& !this.getBackground().equals(
						RendererColor.evenrowselectedyellow)
				&& !this.getBackground().equals(
						RendererColor.evenrowselectedred)) {
			back = RendererColor.white;
		}
		// Uses the same list for a selected cell; a palette colour stays as it is, so a green
		// background is not switched to selectedgreen on selection.
		if (isSelected && this.getBackground() != null
				&& !this.getBackground().equals(RendererColor.green)
				&& !this.getBackground().equals(RendererColor.yellow)
				&& !this.getBackground().equals(RendererColor.red)
				&& !this.getBackground().equals(RendererColor.selectedgreen)
				&& !this.getBackground().equals(RendererColor.selectedyellow)
				&& !this.getBackground().equals(RendererColor.selectedred)
				&& !this.getBackground().equals(
						RendererColor.evenrowgreen)
				&& !this.getBackground().equals(
						RendererColor.evenrowyellow)
				&& !this.getBackground().equals(RendererColor.evenrowred)
				&& !this.getBackground().equals(
						RendererColor.evenrowselectedgreen)
				&& !this.getBackground().equals(
						RendererColor.evenrowselectedyellow)
				&& !this.getBackground().equals(
						RendererColor.evenrowselectedred)) {
			back = RendererColor.selectedwhite;
		}
		if(table instanceof RowColoringJTable){
			if(((RowColoringJTable)table).isColorEveryOtherLine()){
				return changeColorForEvenOrOddRow(table, row, back);
			}
		}
		return back;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Color back = this.getAppropriateBackgroundColor(table,isSelected, row);
		// Set before super so the superclass uses it as the unselected background; in the branches
		// without row colouring, a selected cell shows the table's selection colour instead.
		this.setBackground(back);
		if (table instanceof RowColoringJTable) {
			if (((RowColoringJTable) table).isColorEveryOtherLine()) {
				Component defrenderer = super.getTableCellRendererComponent(
						table, value, isSelected, hasFocus, row, column);
				// reapply the row color after the super call, which would otherwise overwrite it
				if (back != null) {
					this.setBackground(back);
				}
				return defrenderer;
			} else {
				return super.getTableCellRendererComponent(table, value,
						isSelected, hasFocus, row, column);
			}
		}else{
			return super.getTableCellRendererComponent(table, value, isSelected,hasFocus, row, column);
		}
	}

	/**
	 * Scales red by 0.95 and green and blue by 0.9, truncating toward zero: red (255, 75, 75)
	 * becomes (242, 67, 67), and white becomes (242, 229, 229).
	 */
	protected Color convertColorToEveryOtherLineColor(Color before) {
		return new Color((int) (before.getRed() * 0.95f),
				(int) (before.getGreen() * 0.9f), (int) (before.getBlue() * 0.9f));
	}

	protected Color changeColorForEvenOrOddRow(JTable table, int row, Color back) {
		Color backResult = back;
		if (table instanceof RowColoringJTable){
		if (((RowColoringJTable) table).isColorEveryOtherLine()) {
			// Even indices, row 0 included, map a darker variant back to its base colour, while
			// odd indices map a base colour to its darker variant. For example, green on row 1
			// becomes evenrowgreen, and that evenrowgreen left on row 2 turns back to green. A
			// colour in neither set comes back unchanged.
			if (row % 2 != 1) {
				if (back != null) {
					if (back.equals(RendererColor.evenrowgreen)) {
						backResult = RendererColor.green;
					}
					if (back.equals(RendererColor.evenrowred)) {
						backResult = RendererColor.red;
					}
					if (back.equals(RendererColor.evenrowyellow)) {
						backResult = RendererColor.yellow;
					}
					if (back.equals(RendererColor.evenrowwhite)) {
						backResult = RendererColor.white;
					}
					if (back.equals(RendererColor.evenrowselectedgreen)) {
						backResult = RendererColor.selectedgreen;
					}
					if (back.equals(RendererColor.evenrowselectedred)) {
						backResult = RendererColor.selectedred;
					}
					if (back.equals(RendererColor.evenrowselectedyellow)) {
						backResult = RendererColor.selectedyellow;
					}
					if (back.equals(evenrowselectedwhite)) {
						backResult = RendererColor.selectedwhite;
					}
				}
			} else {
				if (back != null) {
					if (back.equals(RendererColor.green)) {
						backResult = RendererColor.evenrowgreen;
					}
					if (back.equals(RendererColor.red)) {
						backResult = RendererColor.evenrowred;
					}
					if (back.equals(RendererColor.yellow)) {
						backResult = RendererColor.evenrowyellow;
					}
					if (back.equals(RendererColor.white)) {
						backResult = RendererColor.evenrowwhite;
					}
					if (back
							.equals(RendererColor.selectedgreen)) {
						backResult = RendererColor.evenrowselectedgreen;
					}
					if (back
							.equals(RendererColor.selectedred)) {
						backResult = RendererColor.evenrowselectedred;
					}
					if (back.equals(RendererColor.selectedyellow)) {
						backResult = RendererColor.evenrowselectedyellow;
					}
					if (back.equals(RendererColor.selectedwhite)) {
						backResult = RendererColor.evenrowselectedwhite;
					}

				}
			}
		}}
		return backResult;
	}

	public void doPopup(Component invoker, Point point) {
	}

}// close class
