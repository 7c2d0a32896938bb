/*
 * A JTable that uses one static color renderer, shared by all instances, as the default for common
 * column classes. It opens that renderer's popup when a popup trigger lands on a cell. Whether
 * every other line is colored resolves per table first, then app-wide, then a built-in default.
 * Every constructor runs the same two setup steps after the superclass has built the table.
 */
package com.talrevan.gui.jtablestuff;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class RowColoringJTable extends JTable {

	/**
	 * Created by the first table that needs it and then shared by all tables, so any state it
	 * holds is shared too.
	 */
	static RendererColor colorRenderer = null;
	private static final boolean defaultColorEveryOtherLine=true;
	/**
	 * Null means this table makes no choice of its own, leaving the decision to the app-wide
	 * setting or the default.
	 */
	Boolean colorEveryOtherLine = null;
	
	static Boolean colorEveryOtherLineWholeApp=null;
	
	public static void setColorEveryOtherLineWholeApp(Boolean b){
		colorEveryOtherLineWholeApp=b;
	}
	
	
	public void setColorEveryOtherLine(Boolean b){
		this.colorEveryOtherLine = b;
	}
	
	public static Boolean getColorEveryOtherLineWholeApp(){
		return colorEveryOtherLineWholeApp;
	}

	
	public Boolean getColorEveryOtherLine(){
		return colorEveryOtherLine;
	}

	/**
	 * Resolves in this order: table setting, then app-wide setting, then true. For example, a null
	 * table setting with app-wide FALSE gives false, while a table TRUE wins over app-wide FALSE.
	 */
	public boolean isColorEveryOtherLine() {
		return colorEveryOtherLine==null?
		colorEveryOtherLineWholeApp==null?
		defaultColorEveryOtherLine:colorEveryOtherLineWholeApp
		:colorEveryOtherLine;
	}
	
	public RowColoringJTable() {
		super();
		defineDefaultRenderers();
		definePopupMouseListener();
	}

	public RowColoringJTable(TableModel dm) {
		super(dm);
		defineDefaultRenderers();
		definePopupMouseListener();
	}

	public RowColoringJTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
		defineDefaultRenderers();
		definePopupMouseListener();
	}

	public RowColoringJTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
		defineDefaultRenderers();
		definePopupMouseListener();
	}

	public RowColoringJTable(int numRows, int numColumns) {
		super(numRows, numColumns);
		defineDefaultRenderers();
		definePopupMouseListener();
	}

	public RowColoringJTable(Vector<Object> rowData, Vector<Object> columnNames) {
		super(rowData, columnNames);
		defineDefaultRenderers();
		definePopupMouseListener();
	}

	public RowColoringJTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		defineDefaultRenderers();
		definePopupMouseListener();
	}

	
	/**
	 * JTable chooses a default renderer by column class, so Object, Integer, Short, Double, String
	 * and Boolean columns all draw through the one shared renderer.
	 */
	private void defineDefaultRenderers()
	{
		if (RowColoringJTable.colorRenderer == null){
			RowColoringJTable.colorRenderer = new RendererColor();
			}
		this.setDefaultRenderer(Object.class, RowColoringJTable.colorRenderer);
		this.setDefaultRenderer(Integer.class, RowColoringJTable.colorRenderer);
		this.setDefaultRenderer(Short.class, RowColoringJTable.colorRenderer);
		this.setDefaultRenderer(Double.class, RowColoringJTable.colorRenderer);
		this.setDefaultRenderer(String.class, RowColoringJTable.colorRenderer);
		this.setDefaultRenderer(Boolean.class, RowColoringJTable.colorRenderer);
		
		}

	private void definePopupMouseListener() {
		MouseListener mouselister = new MouseListener(){

			// Returns true for a popup trigger over a cell, even when that cell's renderer offers
			// no popup. Returns false for other events or for points outside the cells.
			private boolean handlePopupTrigger(MouseEvent me){
    			if (me.isPopupTrigger()) {
    				 int column = columnAtPoint(me.getPoint()); 
    				 int row = rowAtPoint(me.getPoint());
    				 // rowAtPoint and columnAtPoint return -1 outside the cells, for example below
    				 // the last row.
    				 if (column >=0 && row >=0){
    					TableCellRenderer tcr = getCellRenderer(row,column);
    					// Only RendererColor renderers provide doPopup; cells using other
    					// renderers get no menu.
    					if (tcr instanceof RendererColor) 
    					{
    						((RendererColor)tcr).doPopup(me.getComponent(), me.getPoint());
    					}
    					return true;
    				 }
    				 return false;
    			} else return false;
			}
// The trigger is tested on press, release and click, because platforms report isPopupTrigger on
// different mouse events.
public void mouseReleased(MouseEvent me) {
	if (handlePopupTrigger(me))return;            	
}

public void mousePressed(MouseEvent me) {
	handlePopupTrigger(me);
}

public void mouseExited(MouseEvent me) {

}

public void mouseEntered(MouseEvent me) {

}

public void mouseClicked(MouseEvent me) {
	if (handlePopupTrigger(me))return;
	if (me.getClickCount()==1){
		}
	if (me.getClickCount()==2){
		}
}};
		this.addMouseListener(mouselister);
	}

}
