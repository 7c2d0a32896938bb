package com.talrevan.bizlayer;

import com.talrevan.utils.NullSavePropertyWrapper;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * The SortableRecordListElement is the class that is mainly returned by an
 * SortableDataObject.
 */
public abstract class SortableRecordListElement<ListElementType extends SortableRecordListElement<ListElementType>> extends	JPanel implements Comparable<ListElementType>, ActionListener {
	private transient Vector<ActionListener> actionListeners;

	public static final int MODE_INSERT = 1;
	public static final int MODE_UPDATE = 2;
	
	public abstract int compareTo(ListElementType compare);
	protected abstract ListElementType createNewListElement();
	
	public ListElementType clone() {
		return createNewListElement();
	}
	
	/**
	 * When this class is not known as ListElementType but class is known, 
	 * this can be used to compare something anyway, (compareTo would not work,
	 * effectively right now it could do nothing else than call equals()
	 */
	public abstract boolean equals(Object other);

	/**
	 * The column value is the value to be shown in the table it is OR the
	 * defining value for sorting. It is a Object because there can be only one
	 * getColumnValue, but table columns can be strings, currency, numbers, etc.
	 */
	public abstract Object getColumnValue(int iColumn);

	/**
	 * Editing This element: Fill Jpanel and start waiting for changes
	 */
	public abstract void editYourself();

	/**
	 * Editing This element: Remove all listeners and stuff
	 */
	public abstract void stopEditingYourself();

	public synchronized void removeActionListener(ActionListener l) {
		if (actionListeners != null && actionListeners.contains(l)) {
			Vector<ActionListener> v = new Vector<ActionListener>(actionListeners.size() + 1);
			v.addAll(actionListeners);
			v.removeElement(l);
			actionListeners = v;
		}
	}

	public synchronized void addActionListener(ActionListener l) {
		Vector<ActionListener> v;
		if (actionListeners == null) {
			v = new Vector<ActionListener>(2);
		} else {
			v = new Vector<ActionListener>(actionListeners.size() + 1);
			v.addAll(actionListeners);
		}
		if (!v.contains(l)) {
			v.addElement(l);
			actionListeners = v;
		}
	}

	protected void fireActionPerformed(ActionEvent e) {
		if (actionListeners != null) {
			Vector<ActionListener> listeners = actionListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				listeners.elementAt(i).actionPerformed(e);
			}
		}
	}

	protected JButton jbSave;
	protected JButton jbCancel;

	protected JPanel jpEditor;
	protected JPanel jpButtons;

	protected void prepareEditing() {
		prepareStopEditing();
		jpButtons = new JPanel(new GridLayout(1, 2));
		jbSave = new JButton("Speichern");
		jbCancel = new JButton("Abbrechen");
		jpButtons.add(jbSave);
		jpButtons.add(jbCancel);
		jpEditor = new JPanel();
		JScrollPane jspEditor = new JScrollPane(jpEditor);
		setLayout(new BorderLayout());
		add(jspEditor, BorderLayout.CENTER);
		add(jpButtons, BorderLayout.SOUTH);
		setBorder(BorderFactory.createEtchedBorder());
		jbSave.addActionListener(this);
		jbCancel.addActionListener(this);
	}

	public JPanel getEditorPanel() {
		return jpEditor;
	}

	protected void prepareStopEditing() {
		removeAll();
		if (jbSave != null)
			jbSave.removeActionListener(this);
		if (jbCancel != null)
			jbCancel.removeActionListener(this);
	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == jbSave) {
			fireActionPerformed(new ActionEvent(this, 1, "Save"));
		}
		if (ae.getSource() == jbCancel) {
			fireActionPerformed(new ActionEvent(this, 0, "Cancel"));
		}

	}

	// ========================= General help methods for sub classes
	protected void executeOnDatabase(Connection conn,
			String strStatement) throws SQLException {
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			Logger.getLogger(getClass()).debug(
					"Executing SQL: " + strStatement);
			stmt.execute(strStatement);
		} 
		catch (SQLException e) {
			throw e;
		}
		catch (Throwable t) {
			throw new SQLException("Unknown database error: " + t.getMessage());
		} 
		finally {
			try {
				if (stmt != null)
					stmt.close();
			} 
			catch (Exception e) {
			}
		}
	}

	// ================================================ Vor und Nachbehandlung
	// im Listeneintrag

	/**
	 * Wird aufgerufen nachdem der Eintrag der Liste hinzugefügt wurde
	 */
	public void addedToSmallRecordList(SmallRecordList<ListElementType> srl) {
	}

	/**
	 * Wird aufgerufen kurz bevor der Eintrag aus der Liste entfernt wird.
	 */
	public void removedFromSmallRecordList(SmallRecordList<ListElementType> srl) {
	}

	// ========================= IMPORTANT part of this class for Interaction
	// with the SordableDataObject

	/**
	 * Return true, if edited Values have changed from saved Values. Also return
	 * true, if some values are in wrong format or cannot be validated. This
	 * return VALUE OHNE schreiben ID in die bearbeitete Liste !
	 */
	public abstract boolean haveValuesBeenEdited();

	/**
	 * Save the values from the Editor to this object
	 */
	public abstract void saveFromEditorToMembers()
			throws IllegalOrMissingValueException;

	/**
	 * Get edited Element (seen by editor components), and 
	 * if now yet called, try to parse values, create new list element and
	 * validate (call all above methods) 
	 * After this, haveValuesBeenEdited() should also return true ! 
	 * Return this object, if this is new
	 */
	public abstract ListElementType getEditedElement()
			throws IllegalOrMissingValueException;

	/**
	 * Validate Edited Values
	 */
	protected abstract void validateEdited() throws IllegalOrMissingValueException;

	/**
	 * Save Record to database, also fill IUniqueId
	 */
	public abstract void saveToDatabase(int iMode, Connection conn) throws SQLException;

	/**
	 * Save Record to database, with given IUniqueId
	 */
	public abstract void saveToDatabase(int iMode, Connection conn, int iUniqueId) throws SQLException;

	/**
	 * Delete Record from database
	 */
	public abstract void deleteFromDatabase(Connection conn) throws SQLException;

	/**
	 * Load record from Database
	 */
	public abstract void loadFromDatabase(Connection conn, int iUniqueId) throws SQLException;

	/**
	 * Load record from Database
	 */
	public abstract void loadFromDatabase(Connection conn) throws SQLException;

	/**
	 * Save this and that to properties
	 */
	public void saveToProperties(NullSavePropertyWrapper props, String strPreFix) {
	}

	/**
	 * Load this and that from properties
	 */
	public void loadFromProperties(NullSavePropertyWrapper props, String strPreFix) {
	}

}
