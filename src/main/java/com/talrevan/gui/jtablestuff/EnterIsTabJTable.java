/*
 * Table where Enter moves to the next cell as Tab does, and where a text editor opens with its
 * whole text selected so that typing replaces the old value. setEnterAsTab switches the Enter
 * remapping off, or on again.
 */
package com.talrevan.gui.jtablestuff;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

public class EnterIsTabJTable extends RowColoringJTable{

	private static final long serialVersionUID = 9037609007272749929L;

	public EnterIsTabJTable() {
		super();
	}

	public EnterIsTabJTable(int numRows, int numColumns) {
		super(numRows, numColumns);
	}

	public EnterIsTabJTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
	}

	public EnterIsTabJTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
	}

	public EnterIsTabJTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
	}

	public EnterIsTabJTable(TableModel dm) {
		super(dm);
	}

	public EnterIsTabJTable(Vector<Object> rowData, Vector<Object> columnNames) {
		super(rowData, columnNames);
	}

	@Override
	public Component prepareEditor(TableCellEditor editor, int row, int column) {
		Component c = super.prepareEditor(editor, row, column);
		if (c instanceof JTextComponent) {
			((JTextComponent) c).selectAll();
		}
		return c;
	}
	boolean useEnterAsTab = true;
	@Override
	  protected void processKeyEvent(KeyEvent e) { 
	    // Only the key code is tested, so modifiers carry over: Shift+Enter becomes Shift+Tab,
	    // which moves backward under the standard table bindings.
	    if (useEnterAsTab && (e.getKeyCode() == KeyEvent.VK_ENTER)) { 
	      // a new event, since key bindings also read the extended key code, which setKeyCode leaves at Enter
	      KeyEvent tab = new KeyEvent(e.getComponent(), e.getID(), e.getWhen(), e.getModifiers(), KeyEvent.VK_TAB, e.getKeyChar(), e.getKeyLocation()); 
	      super.processKeyEvent(tab); 
	      // Marking the original Enter as consumed when the Tab was handled lets code that checks
	      // it after dispatch treat the key as handled.
	      if (tab.isConsumed()) e.consume(); 
	    } else { 
	      super.processKeyEvent(e); 
	    } 
	  }
	public void setEnterAsTab(boolean b){
		this.useEnterAsTab=b;
	}
}// close class
