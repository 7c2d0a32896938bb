package com.talrevan.gui;

import com.talrevan.bizlayer.BizLayerException;
import com.talrevan.bizlayer.DuplicateRecordException;
import com.talrevan.bizlayer.SmallRecordList;
import com.talrevan.bizlayer.SortableRecordListElement;
import com.talrevan.sql.DatabaseFlavors;
import com.talrevan.utils.NullSavePropertyWrapper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * This JPanel is designed to visualize (possibly) very big tables. The panel
 * allows the user to filter the data in the table, and only show those records
 * he really needs.
 * <br/><br/>
 * 
 * Alot of this functionality is already incorporated, subclasses only need to
 * override:
 * <ul>
 * <li>the method <code>fillSortComboBox</code> let the user choose the sort<br/>
 * 		order.</li>
 * <li>the method <code>getOrderByClause</code> to get a valid
 * 		ORDER BY clause from the sort combo box</li>
 * <li>the method <code>createSmallRecordList</code> to get a
 * 		<code>SmallRecordList</code></li>
 * <li><code>createSortableRecordListElement</code></li>
 * <li><code>createDBRowSelectionFilter</code></li>
 * <li><code>getDeleteWarning</code></li>
 * <li><code>getConnection</code></li>
 * <li><code>getUniqueId</code></li>
 * <li><code>giveTheDetailDialogSomePropertiesToSaveIn</code></li>
 * </ul>
 *
 * The user can also overwrite some more optional methods, like the
 * <code>getDetailDlgSizeX</code>
 * <code>getDetailDlgSizeY</code>
 * 
 * getDetailDlgPosX
 * 
 * getDetailDlgPosY
 * 
 * @param <ListElementType> type of records
 * @param <ListType> SmallRecordList type of records
 */
@SuppressWarnings("serial")
public abstract class JPManageSRLFilterHideButton<ListElementType extends SortableRecordListElement<ListElementType>, ListType extends SmallRecordList<ListElementType>> 
	extends JPanel implements IManageSortableRecordListElements<ListElementType> {

	Frame frameMaster = null;
	
	/**
	 * Holds value of property actionListeners.
	 */
	private transient Vector < ActionListener > actionListeners;
	
	/**
	 * User chosen element stored here, only valid if action event
	 * <code>Select</code> happened.
	 */
	protected ListElementType selected;
	
	JScrollPane jspRecords;
	
	/**
	 * The JTable which visualizes the SmallRecordList.
	 */
	protected JTable jtRecords;
	
	/**
	 * The filter to filter for specific columns.
	 */
	protected DBRowSelectionFilter jpFilter;
	
	protected ListType srl;
	
	JPanel jpSort;
	
	/**
	 * String representing the "Unsorted" option in the JCB,
	 * this is NOT only cosmetical, it's actually used to decide
	 * whether to specify an orderby clause in a query or not.
	 * You can get it from the FINAL PROTECTED CLASS method
	 * <code>getUnsortedString</code>. If this is changed, it
	 * will totally destroy the filtering-sorting functionality!
	 */
	static final String strUnsorted = "Unsortiert";
	
	JComboBox jcbSort;
	
	JButton jbSuchen = new JButton("Suche starten");
	
	JButton jbFilterSwitch = new JButton("Filter und Sortierung verbergen");
	
	JButton jbDoAbfrage = new JButton("Datenbankabfrage starten");
	
	boolean bShowFilter = true;
	
	/**
	 * The JPanel holding the (default) "New", "Edit", "Delete" buttons.
	 */
	protected JPanel jpActions;
	
	/**
	 * Constructor parameter, will specify this panel work normally (<code>MODE_MANAGE</code>),
	 * or for a dialog to choose one. In the last mode
	 * (<code>MODE_SELECT</code>) only one item can be selected (no multiselect
	 * allowed).
	 */
	protected int iMode;
	
	/**
	 * You can specify this mode in the constructor, in it only the
	 * <code>New</code>, <code>Edit</code>, <code>Delete</code>
	 * buttons can be seen.
	 */
	public static final int MODE_MANAGE = 1;
	
	/**
	 * You can specify this mode in the constructor, in it only the filter, the
	 * select button, the cancel button and the table can be seen.
	 */
	public static final int MODE_SELECT = 2;
	
	JButton jbEdit = new JButton("Markierten bearbeiten ");
	
	JButton jbDelete = new JButton("Markierte löschen");
	
	JButton jbNew = new JButton("Neu erstellen");
	
	JButton jbSelect = new JButton("Auswählen");
	
	JButton jbCancel = new JButton("Abbrechen");
	
	public JPanel getJPanel() {
		return this;
	}
	
	public DBRowSelectionFilter getFilter() {return jpFilter;}
	
	public synchronized void removeActionListener(ActionListener l) {
		if (actionListeners != null && actionListeners.contains(l)) {
			Vector < ActionListener > v = (Vector < ActionListener >) actionListeners.clone();
			v.removeElement(l);
			actionListeners = v;
		}
	}

	public synchronized void addActionListener(ActionListener l) {
		Vector < ActionListener > v = actionListeners == null ? new Vector < ActionListener > (2) : (Vector < ActionListener >) actionListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			actionListeners = v;
		}
	}

	protected void fireActionPerformed(ActionEvent e) {
		if (actionListeners != null) {
			Vector < ActionListener > listeners = actionListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
				listeners.elementAt(i).actionPerformed(e);
		}
	}
	
	protected void initGUI() {
		
		jbDelete.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				deleteRecords();
			}
		});

		jbNew.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				createRecord();
			}
		});

		jbSelect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				selectRecord();
			}
		});

		jbCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				cancelSelectRecord();
			}
		});

		jbEdit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				editRecord();
			}
		});
		
		jpActions = new JPanel();
		if (iMode == MODE_MANAGE) {
			jpActions.setLayout(new GridLayout(1, 3));
			jpActions.add(jbNew);
			jpActions.add(jbEdit);
			jpActions.add(jbDelete);
		}
		if (iMode == MODE_SELECT) {
			jpActions.setLayout(new GridLayout(1, 2));
			jpActions.add(jbSelect);
			jpActions.add(jbCancel);
		}
		
		jtRecords = new JTable(srl);
		jtRecords.setCellSelectionEnabled(true);
		jtRecords.setColumnSelectionAllowed(false);
		if (iMode == MODE_SELECT)
			jtRecords.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jtRecords.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent me) {
			}
			@Override
			public void mousePressed(MouseEvent me) {
			}
			@Override
			public void mouseExited(MouseEvent me) {
			}
			@Override
			public void mouseEntered(MouseEvent me) {
			}
			@Override
			public void mouseClicked(MouseEvent me) {
				/* just recognized a doubleclick! Lets handle it!
				 */
				if (me.getClickCount() == 2) {
					if (iMode == MODE_SELECT)
						selectRecord();
					if (iMode == MODE_MANAGE)
						editRecord();
				}
			}
		});
		
		jspRecords = new JScrollPane(jtRecords);
		
		jpFilter = createDBRowSelectionFilter();
		
		jpSort = new JPanel(new GridLayout(1, 1));
		jpSort.setBorder(BorderFactory.createTitledBorder("Sortierung"));
		jcbSort = new JComboBox();
		fillSortComboBox(jcbSort);
		jpSort.add(jcbSort);
		
		jbFilterSwitch.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				if (bShowFilter) {
					// switch visibility from on to off
					bShowFilter = false;
					jbFilterSwitch.setText("Filter und Sortierung anzeigen");
				} else {
					bShowFilter = true;
					jbFilterSwitch.setText("Filter und Sortierung verbergen");
				}
				updateFilterLook();
			}});
		
		jbDoAbfrage.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// display the user that the machine is busy
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				queryDatabase();
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
		
		updateFilterLook();
		
	}
	
	/**
	 * Will be called by <code>initGUI</code> and by some button presses
	 * in the panel.
	 */
	protected void updateFilterLook() {
		this.removeAll();

		GridBagLayout gblay = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		
		this.add(jbFilterSwitch);
		gbc.weighty = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gblay.setConstraints(jbFilterSwitch, gbc);
		if (bShowFilter) {
			jbFilterSwitch.setText("Filter und Sortierung verbergen");
			this.add((JPanel) jpFilter);
			gbc.weighty = 0;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gblay.setConstraints((JPanel) jpFilter, gbc);
			this.add(jpSort);
			gbc.weighty = 0;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gblay.setConstraints(jpSort, gbc);
		} else {
			jbFilterSwitch.setText("Filter und Sortierung anzeigen");
		}

		this.add(jbDoAbfrage);
		gbc.weighty = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gblay.setConstraints(jbDoAbfrage, gbc);
		
		this.add(jspRecords);
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gblay.setConstraints(jspRecords, gbc);

		this.add(jpActions);
		gbc.weighty = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gblay.setConstraints(jpActions, gbc);
		
		this.setLayout(gblay);
	
		this.doLayout();
		this.updateUI();
	}
	
	/**
	 * Creates a JPanel to filter and manage records derived from
	 * <code>SortableRecordListElement</code>. Use
	 * <code>setEditDlgParentFrame</code> to define the master frame
	 * for the edit dialogs.
	 * @param iMode One of the constants <code>MODE_MANAGE</code> or
	 * 				<code>MODE_SELECT</code>, in the first mode all manage
	 * 				actions are visible (new, delete, etc...), in the second
	 * 				mode only the select action is available.
	 */
	public JPManageSRLFilterHideButton(int iMode) {
		super();
		srl = createSmallRecordList();
		this.iMode = iMode;
		initGUI();
	}
	
	/**
	 * Reloads the record list from the database, using the where clause of
	 * the filter and the chosen sort order.
	 */
	protected void queryDatabase() {
		int iSqlSyntax = DatabaseFlavors.getFlavorInt(getConnection());
		try {
			srl.loadFromDatabase(getConnection(), jpFilter.getWhereClause(iSqlSyntax), getOrderByClause());
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Datenbankfehler", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	protected void deleteRecords() {
		if (jtRecords.getSelectedRow() == -1) {
			JOptionPane.showMessageDialog(this, "Sie müssen die zu löschenden Datensätze ausgewählt haben", "Benutzerfehler", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (JOptionPane.showConfirmDialog(this,
						getDeleteWarning(),
						"Sind Sie sicher ?",
						JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		try {
			getConnection().setAutoCommit(false);
			while (jtRecords.getSelectedRow() != -1) {
				srl.getElementAt(jtRecords.getSelectedRow()).deleteFromDatabase(getConnection());
				try {
					srl.removeRecordByReference(srl.getElementAt(jtRecords.getSelectedRow()));
				} catch (BizLayerException ble) {
					Logger.getLogger(getClass()).error("Interner Fehler: " + ble.getMessage(), ble);
					JOptionPane.showMessageDialog(this, "Interner Fehler: " + ble.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
				}
			}
			getConnection().commit();
			getConnection().setAutoCommit(true);
		} catch (SQLException se) {
			JOptionPane.showMessageDialog(this, se.getMessage(), "Datenbankfehler", JOptionPane.ERROR_MESSAGE);
			try {
				getConnection().rollback();
				getConnection().setAutoCommit(true);
			} catch (SQLException se2) {
				JOptionPane.showMessageDialog(this, se2.getMessage(), "Datenbankfehler bei rollback", JOptionPane.ERROR_MESSAGE);
			}
			queryDatabase();
		}
	}
	
	protected void createRecord() {
		ListElementType neu = createSortableRecordListElement();
		JDlgEditSortableRecordListElement < ListElementType > dlg =
		 		new JDlgEditSortableRecordListElement < ListElementType >
				 		(frameMaster, "Neuer Datensatz", true, neu);
		dlg.setSize(getDetailDlgSizeX(), getDetailDlgSizeY());
		dlg.setLocation(getDetailDlgPosX(), getDetailDlgPosY());
		giveTheDetailDialogSomePropertiesToSaveIn(dlg);
		dlg.setVisible(true);
		if (!dlg.exitedWithSave())
			return;
		int iUniqueId = -100;
		try {
			getConnection().setAutoCommit(false);
			iUniqueId = getUniqueId();
			getConnection().commit();
			neu.saveToDatabase(SortableRecordListElement.MODE_INSERT, getConnection(), iUniqueId);
			getConnection().commit();
			getConnection().setAutoCommit(true);
			try {
				srl.addRecord(neu);
			} catch (BizLayerException ble) {
				Logger.getLogger(getClass()).error("Interner Fehler: " + ble.getMessage(), ble);
				JOptionPane.showMessageDialog(this, "Interner Fehler: " + ble.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
			}
		} catch (DuplicateRecordException dre) {
			JOptionPane.showMessageDialog(this, dre.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch (SQLException se) {
			JOptionPane.showMessageDialog(this, se.getMessage(), "Datenbankfehler", JOptionPane.ERROR_MESSAGE);
			try {
				getConnection().rollback();
				getConnection().setAutoCommit(true);
			} catch (SQLException se2) {
				JOptionPane.showMessageDialog(this, se2.getMessage(), "Datenbankfehler bei rollback", JOptionPane.ERROR_MESSAGE);
			}
			if (iUniqueId != -100)
				editSortableRecordListElement(neu, "Neuer Datensatz", SortableRecordListElement.MODE_INSERT);
		}
	}

	/**
	 * Getter property for selected
	 * 
	 * @return the item to select
	 */
	public ListElementType getSelected() {
		return selected;
	}
	
	void cancelSelectRecord() {
		selected = null;
		fireActionPerformed(new ActionEvent(this, 0, "Cancel"));
	}
	
	protected void selectRecord() {
		if (jtRecords.getSelectedRowCount() != 1) {
			JOptionPane.showMessageDialog(this, "Sie müssen für diese Aktion genau eine Zeile ausgewählt haben", "Benutzerfehler", JOptionPane.ERROR_MESSAGE);
			return;
		}

		selected = srl.getElementAt(jtRecords.getSelectedRow());
		fireActionPerformed(new ActionEvent(this, 1, "Select"));
	}
	
	protected void editSortableRecordListElement(ListElementType edit, String strDlgTitle, int iMode) {
		JDlgEditSortableRecordListElement < ListElementType > dlg =
		 		new JDlgEditSortableRecordListElement < ListElementType >
				 		(frameMaster, strDlgTitle, true, edit);
		dlg.setSize(getDetailDlgSizeX(), getDetailDlgSizeY());
		dlg.setLocation(getDetailDlgPosX(), getDetailDlgPosY());
		giveTheDetailDialogSomePropertiesToSaveIn(dlg);
		dlg.setVisible(true);
		if (!dlg.exitedWithSave())
			return;
		try {
			getConnection().setAutoCommit(false);
			edit.saveToDatabase(iMode, getConnection());
			getConnection().commit();
			getConnection().setAutoCommit(true);
			if (iMode == SortableRecordListElement.MODE_INSERT)
				srl.addRecord(edit);
			else
				srl.fireTableRowsUpdated(jtRecords.getSelectedRow(), jtRecords.getSelectedRow());
		} catch (BizLayerException ble) {
			Logger.getLogger(getClass()).error("Interner Fehler: " + ble.getMessage(), ble);
			JOptionPane.showMessageDialog(this, "Interner Fehler: " + ble.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch (DuplicateRecordException dre) {
			JOptionPane.showMessageDialog(this, dre.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch (SQLException se) {
			JOptionPane.showMessageDialog(this, se.getMessage(), "Datenbankfehler", JOptionPane.ERROR_MESSAGE);
			try {
				getConnection().rollback();
				getConnection().setAutoCommit(true);
			} catch (SQLException se2) {
				JOptionPane.showMessageDialog(this, se2.getMessage(), "Datenbankfehler bei rollback", JOptionPane.ERROR_MESSAGE);
			}
			editSortableRecordListElement(edit, strDlgTitle, iMode);
		}
	}
	
	protected void editRecord() {
		if (jtRecords.getSelectedRowCount() != 1) {
			JOptionPane.showMessageDialog(this, "Sie müssen für diese Aktion genau eine Zeile ausgewählt haben", "Benutzerfehler", JOptionPane.ERROR_MESSAGE);
			return;
		}
		ListElementType edit = srl.getElementAt(jtRecords.getSelectedRow());
		editSortableRecordListElement(edit, "Datensatz bearbeiten", SortableRecordListElement.MODE_UPDATE);
	}
	
	/* *****************************************************
	 * Here begins the area of virtual implementation area *
	 * **************************************************** */
	
	protected abstract void fillSortComboBox(JComboBox jcb);

	/**
	 * Overwrite this to return a valid order by clause for the sorting
	 * chosen by the user in <code>fillSortComboBox</code>, this would for
	 * example, if the user has chosen "Jahr" to sort by, return <br/><br/>
	 * <code>
	 * 			" ORDER BY Jahr"
	 * </code>
	 * <br/><br/>
	 * 
	 * @see JPManageSRLFilterHideButton#fillSortComboBox(JComboBox)
	 * @return a valid order by clause for the chosen item, which will be choosen
	 * 		in the sort combo box.
	 */
	protected String getOrderByClause() {
		if (JPManageSRLFilterHideButton.getUnsortedString().equals(jcbSort.getSelectedItem()))
			return "";
		return " ORDER BY " + jcbSort.getSelectedItem();
	}
	
	protected final static String getUnsortedString() {
		return strUnsorted;
	}
	
	protected abstract ListType createSmallRecordList();
	
	/**
	 * Create a new sortable record list element.
	 * 
	 * @return a new sortable record list element
	 */
	protected abstract ListElementType createSortableRecordListElement();
	
	protected abstract DBRowSelectionFilter createDBRowSelectionFilter();
	
	/**
	 * This warning string will be displayed when the user tries to delete
	 * records.
	 * 
	 * @return warning string for use in deleting records
	 */
	protected abstract String getDeleteWarning();
	
	protected abstract Connection getConnection();
	protected abstract int getUniqueId() throws SQLException;
	
	public void saveFilterToProperties(NullSavePropertyWrapper properties, String strKeyPrefix) {
		String strPre = null;
		if (strKeyPrefix == null || strKeyPrefix.length() == 0)
			strPre = "";
		else
			strPre = strKeyPrefix;
		properties.setProperty(strPre + "showFilter", (new Boolean(bShowFilter)).toString());
		if (jcbSort != null)
			properties.setProperty(strPre + "Sort", (new Integer(jcbSort.getSelectedIndex())).toString());
		if (jpFilter != null)
			jpFilter.saveFilterToProperties(properties, strKeyPrefix);
	}
	
	public void loadFilterFromProperties(NullSavePropertyWrapper properties, String strKeyPrefix) {
		String strPre = null;
		if (strKeyPrefix == null || strKeyPrefix.length() == 0)
			strPre = "";
		else
			strPre = strKeyPrefix;
		try {
			if (jcbSort != null)
				jcbSort.setSelectedIndex((Integer.parseInt(properties.getProperty(strPre + "Sort", "0"))));
		} catch (Exception e) {
			jcbSort.setSelectedIndex(0);
		}
		bShowFilter = (new Boolean(properties.getProperty(strPre + "showFilter", "true"))).booleanValue();
		if (jpFilter != null)
			jpFilter.loadFilterFromProperties(properties, strKeyPrefix);
		updateFilterLook();
	}

	/**
	 * The x-size of the windows-edit-single-record dialog, which will be
	 * displayed when the user wants to manipulate a single record.
	 * 
	 * @return <code>int x-size</code>
	 */
	protected int getDetailDlgSizeX() {
		return 750;
	}
	
	/**
	 * The y-size of the windows-edit-single-record dialog, which will be
	 * displayed when the user wants to manipulate a single record.
	 * 
	 * @return <code>int y-size</code>
	 */
	protected int getDetailDlgSizeY() {
		return 550;
	}
	
	/**
	 * The x-position of the windows-edit-single-record dialog, which will be
	 * displayed when the user wants to manipulate a single record.
	 * This implementation centers the dialog horizontally on the screen.
	 * 
	 * @return <code>int x-pos</code>
	 */
	protected int getDetailDlgPosX() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		return (screenSize.width / 2) - (getDetailDlgSizeX() / 2);
	}
	
	/**
	 * The y-position of the windows-edit-single-record dialog, which will be
	 * displayed when the user wants to manipulate a single record.
	 * This implementation centers the dialog vertically on the screen.
	 * 
	 * @return <code>int y-pos</code>
	 */
	protected int getDetailDlgPosY() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		return (screenSize.height / 2) - (getDetailDlgSizeY() / 2);
	}
	
	/**
	 * Gives Information about the new Editing Dialog (just before opening)
	 * to the body of this JPmanage panel.
	 * The most important parameter to set is properties like the
	 * dialog title like
	 * <code> dlg.setTitle("Bearbeiten einer existierenden Firma"); 
	 * </code>
	 * 
	 * @param dlg The new dialog
	 */
	protected abstract void giveTheDetailDialogSomePropertiesToSaveIn(JDlgEditSortableRecordListElement < ListElementType > dlg);

	/**
	 * Retrieves the dialog's master frame.
	 * 
	 * @return dialog's master frame
	 */
	public Frame getEditDlgParentFrame() {
		return frameMaster;
	}

	/**
	 * Set the master frame for the edit single record dialogs.
	 * 
	 * @param frameMaster The parent frame for the edit dialogs
	 */
	public void setEditDlgParentFrame(Frame frameMaster) {
		this.frameMaster = frameMaster;
	}
	
	/**
	 * Loads the position specific params from the properties file given
	 * with the prefix
	 * @param properties The properties to load parameters from
	 * @param strKeyPrefix the prefix of the key to store prop. in
	 */
	public void loadFromProperties(NullSavePropertyWrapper properties,
			String strKeyPrefix) {
		GUIHelper.loadJTableParams(jtRecords, strKeyPrefix, properties);
	}

	/**
	 * Saves the position specific params to the properties file given
	 * with the prefix
	 * @param properties The properties to save parameters to
	 * @param strKeyPrefix the prefix of the key to store prop. in
	 */
	public void saveToProperties(NullSavePropertyWrapper properties,
			String strKeyPrefix) {
		GUIHelper.saveJTableParams(jtRecords, strKeyPrefix, properties);
	}

}
