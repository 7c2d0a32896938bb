/*
 * Provides a reusable Swing panel that lets the user filter, sort and load database rows into a
 * list model, then create, edit, delete or pick single records. Subclasses supply the list, the
 * blank record, the filter panel, the connection, the id source and the dialog geometry through
 * abstract hooks. The constructor creates the list first, and initGUI then builds the split pane:
 * the filter sits on top, and the sort boxes, query button, table and action buttons sit below.
 * Create, edit and delete each run their database work in a manual transaction on the subclass's
 * connection, then update the in-memory list so the table shows the change. In select mode,
 * choosing or cancelling sets selected and notifies the registered ActionListeners with the
 * command "Select" or "Cancel".
 */
package com.talrevan.gui;

import com.talrevan.bizlayer.BizLayerException;
import com.talrevan.bizlayer.DuplicateRecordException;
import com.talrevan.bizlayer.SmallRecordList;
import com.talrevan.bizlayer.SortableRecordListElement;
import com.talrevan.gui.jtablestuff.RowColoringJTable;
import com.talrevan.sql.DBHelper;
import com.talrevan.sql.DatabaseFlavors;
import com.talrevan.utils.NullSavePropertyWrapper;

import java.awt.BorderLayout;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

/**
 * Panel zum Anzeigen, Bearbeiten, Loeschen und Neuanlegen von Datensaetzen
 * einer SmallRecordList. Im Modus MODE_SELECT kann ein Datensatz
 * ausgewaehlt werden; Auswahl und Abbruch werden ueber ActionListener
 * gemeldet.
 */
public abstract class JPManageSortableRecordListElements<ListElementType extends SortableRecordListElement<ListElementType>, ListType extends SmallRecordList<ListElementType>> extends JPanel implements IManageSortableRecordListElements<ListElementType> {
	/**
	 * Copy-on-write listener list that stays null until the first add. Add and remove replace it
	 * with a modified clone while holding the panel's lock, so fireActionPerformed can loop over
	 * the reference it read without locking.
	 */
	private transient Vector<ActionListener> actionListeners;

	/**
	 * Das ausgewaehlte Element, falls es vorhanden ist
	 */
	protected ListElementType selected;

	JScrollPane jspRecords;
	protected JTable jtRecords;
	/**
	 * The top half holds the scrolled filter and the bottom half holds everything else. The
	 * divider position is written and restored by the properties methods.
	 */
	JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

	JScrollPane jspFilter;
	protected DBRowSelectionFilter jpFilter;

	/**
	 * Ein Objekt vom Klassentyp SmallRecordList, welches die eigentlichen
	 * angezeigen Daten beinhaltet
	 */
	protected ListType srl;

	/**
	 * Upper bound on sort boxes. initGUI stops at the first box that fillSortComboBox declines, so
	 * trailing slots of jcbSort can be null, and every later loop skips them.
	 */
	private static final int MAX_SORT_COMBOS = 5;
	JPanel jpSort;
	/**
	 * Der String, der in der Combobox fuer 'nicht sortieren' steht
	 */
	final static String strUnsorted = "Unsortiert";
	/**
	 * Die 5 Comboboxen, die zum Festlegen der Sortierung dienen
	 */
	JComboBox[] jcbSort;

	/**
	 * Button Datenbankabfrage starten
	 */
	protected JButton jbDoAbfrage = new JButton("Datenbankabfrage starten");

	/**
	 * Ein JPanel, welches die spaeter anzuzeigenden Aktionsbuttons enthaelt
	 */
	protected JPanel jpActions;

	/**
	 * Anzeige Modus: Verwalten bzw. Auswaehlen
	 */
	public static final int MODE_MANAGE = 1;
	public static final int MODE_SELECT = 2;
	/**
	 * Der eigentliche iMode des Dialogs
	 */
	protected int iMode;

	/**
	 * Ein Button um den markierten Datensatz zu bearbeiten
	 */
	JButton jbEdit = new JButton("Markierten bearbeiten ");
	/**
	 * Ein Button um die markierten Datensaetze zu loeschen
	 */
	JButton jbDelete = new JButton("Markierte löschen");
	/**
	 * Ein Button um neue Datensaetze zu erstellen
	 */
	JButton jbNew = new JButton("Neu erstellen");

	/**
	 * Soll Editieren erlaubt sein ?
	 */
	boolean allowEdit = true;

	/**
	 * Soll Loeschen erlaubt sein ?
	 */
	boolean allowDelete = true;

	/**
	 * Soll Neu erstellen erlaubt sein ?
	 */
	boolean allowNew = true;

	/**
	 * Read only by initGUI, so it must be set before that runs. In manage mode these buttons come
	 * before New, Edit and Delete and count toward the grid size.
	 */
	ArrayList<JButton> additionalCustomButtons;

	/**
	 * Ein Panel, welches statt des jpActions Panels angezeigt wird
	 */
	JPanel customActionPanel;

	/**
	 * Der Select Button
	 * <P>
	 * Wird nur bei mode=MODE_SELECT angezeigt
	 * </P>
	 */
	JButton jbSelect = new JButton("Auswählen");

	/**
	 * Der Button um die Auswahl abzubrechen
	 */
	JButton jbCancel = new JButton("Abbrechen");

	/**
	 * Returns the panel itself for callers that use it through the interface.
	 */
	public JPanel getJPanel() {
		return this;
	}

	/**
	 * @return Die HauptSuchMaske
	 */
	public DBRowSelectionFilter getFilter() {
		return jpFilter;
	}

	/**
	 * Does nothing if the listener is absent. The reference is replaced rather than modified, so a
	 * dispatch already in progress still uses its old snapshot.
	 */
	public synchronized void removeActionListener(ActionListener l) {
		if (actionListeners != null && actionListeners.contains(l)) {
			Vector<ActionListener> v = (Vector<ActionListener>) actionListeners
					.clone();
			v.removeElement(l);
			actionListeners = v;
		}
	}

	/**
	 * A listener that is already registered is not added a second time.
	 */
	public synchronized void addActionListener(ActionListener l) {
		Vector<ActionListener> v = actionListeners == null ? new Vector<ActionListener>(
				2) : (Vector<ActionListener>) actionListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			actionListeners = v;

		}
	}

	/**
	 * Calls the listeners on the calling thread in registration order. No listener is called if
	 * none has been added.
	 */
	protected void fireActionPerformed(ActionEvent e) {
		if (actionListeners != null) {
			Vector<ActionListener> listeners = actionListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				listeners.elementAt(i).actionPerformed(e);
			}
		}
	}

	/**
	 * Must run exactly once, after srl exists and after any custom action panel or extra buttons
	 * have been set, because it reads all of them. It calls the subclass hooks createJTable,
	 * createDBRowSelectionFilter and fillSortComboBox.
	 */
	protected void initGUI() {
		// Counts the manage-mode buttons to show. It stays 0 when a custom panel is used, and the
		// final layout step reads it to decide whether the action panel is added.
		short NrButtons = 0;
		if (customActionPanel == null) {
			// Listeners are attached to all five buttons, even those that are never shown.
			jbDelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					deleteRecords();
				}
			});
			jbNew.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					createRecord();
				}
			});
			jbSelect.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					selectRecord();
				}
			});
			jbCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					cancelSelectRecord();
				}
			});
			jbEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					editRecord();
				}
			});
			if (allowDelete)
				NrButtons++;
			if (allowEdit)
				NrButtons++;
			if (allowNew)
				NrButtons++;
			if (additionalCustomButtons != null)
				NrButtons += additionalCustomButtons.size();

			jpActions = new JPanel();
			if (iMode == MODE_MANAGE && NrButtons > 0) {
				// Rows are NrButtons/4+1. Because the row count is nonzero, GridLayout derives the
				// column count from the number of components. Example: 3 buttons give 1 row of 3,
				// and 5 buttons give 2 rows of 3.
				jpActions.setLayout(new GridLayout(((NrButtons / 4) + 1), ((NrButtons % 4) + 1)));
				// Order in the grid: custom buttons first, then New, Edit and Delete.
				if (additionalCustomButtons != null) {
					for (JButton customButton : additionalCustomButtons)
						jpActions.add(customButton);
				}

				if (allowNew)
					jpActions.add(jbNew);

				if (allowEdit)
					jpActions.add(jbEdit);

				if (allowDelete)
					jpActions.add(jbDelete);

			}
			// Select mode ignores the allow flags and shows only Select and Cancel.
			if (iMode == MODE_SELECT) {
				jpActions.setLayout(new GridLayout(1, 2));
				jpActions.add(jbSelect);
				jpActions.add(jbCancel);
			}
		} else
			jpActions = customActionPanel;

		/**
		 * Die Anzeige der Daten
		 */

		jtRecords = createJTable(srl);

		// Single selection lets one click satisfy the exactly-one-row check in selectRecord.
		if (iMode == MODE_SELECT)
			jtRecords.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The double-click handler is registered only when a double-click would do something.
		if (iMode == MODE_SELECT || (iMode == MODE_MANAGE && allowEdit)) {
			jtRecords.addMouseListener(new MouseListener() {
				public void mouseReleased(MouseEvent me) {
				}

				public void mousePressed(MouseEvent me) {
				}

				public void mouseExited(MouseEvent me) {
				}

				public void mouseEntered(MouseEvent me) {
				}

				public void mouseClicked(MouseEvent me) {
					// Only a click count of exactly 2 acts, so a triple click does nothing.
					if (me.getClickCount() == 2) {
						if (iMode == MODE_SELECT)
							selectRecord();
						if (iMode == MODE_MANAGE && allowEdit)
							editRecord();
					}
				}
			});
		}

		jspRecords = new JScrollPane(jtRecords);

		// The filter factory must return a JPanel subclass, because it is cast to JPanel for the
		// scroll pane.
		jpFilter = createDBRowSelectionFilter();
		jspFilter = new JScrollPane((JPanel) jpFilter);
		// Each arrow-scroll step moves 10 pixels.
		jspFilter.getVerticalScrollBar().setUnitIncrement(10);

		jpSort = new JPanel();
		jpSort.setBorder(BorderFactory.createTitledBorder("Sortierung"));
		jcbSort = new JComboBox[MAX_SORT_COMBOS];
		int iNrSortBoxes = 0;
		// Asks the subclass to fill box 0, 1, and so on, stopping at the first false. The filled
		// boxes are therefore contiguous from index 0. Example: if boxes 0 and 1 are filled and 2
		// is declined, iNrSortBoxes is 2 and slots 2 to 4 stay null.
		for (iNrSortBoxes = 0; iNrSortBoxes != MAX_SORT_COMBOS; iNrSortBoxes++) {
			JComboBox neu = new JComboBox();
			if (fillSortComboBox(neu, iNrSortBoxes)) {
				jcbSort[iNrSortBoxes] = neu;
				continue;
			}
			break;
		}
		// With no boxes, jpSort keeps its default layout and is never added to the bottom panel.
		if (iNrSortBoxes > 0)
			jpSort.setLayout(new GridLayout(1, iNrSortBoxes));
		for (int i = 0; i != iNrSortBoxes; i++) {
			jpSort.add(jcbSort[i]);
		}

		jbDoAbfrage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The query runs on the event thread inside this listener, so the wait cursor
				// shows while the UI is blocked until it returns.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				queryDatabase();
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});

		// One GridBagLayout is used for the bottom panel. Constraints are registered per component
		// and the layout is installed after all components have been added.
		GridBagLayout gblay = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);

		splitter.add(jspFilter);
		JPanel jpBottom = new JPanel();
		if (iNrSortBoxes > 0) {
			jpBottom.add(jpSort);
			gbc.weighty = 0.0;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gblay.setConstraints(jpSort, gbc);
		}
		jpBottom.add(jbDoAbfrage);
		gbc.weighty = 0.0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gblay.setConstraints(jbDoAbfrage, gbc);
		jpBottom.add(jspRecords);
		// Every component takes gridwidth REMAINDER, so they stack vertically. Only the table gets
		// weighty 1, so it absorbs all extra height.
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gblay.setConstraints(jspRecords, gbc);

		// The action panel is added only when it has content: manage mode with at least one
		// button, select mode, or a custom panel.
		if ((iMode == MODE_MANAGE && NrButtons > 0)
				|| iMode == MODE_SELECT || customActionPanel != null) {
			jpBottom.add(jpActions);
			gbc.weighty = 0.0;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gblay.setConstraints(jpActions, gbc);
		}
		splitter.add(jpBottom);

		setLayout(new BorderLayout());
		add(splitter, BorderLayout.CENTER);
		jpBottom.setLayout(gblay);
		jpBottom.doLayout();
		doLayout();
		updateUI();

		/**
		 * Header Sorter
		 */
		JTableHeader header = jtRecords.getTableHeader();
		// Sorting goes through the model index, so a column dragged to a new position still sorts
		// its own data. A click outside every column gives -1 and is ignored.
		header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				int col = header.columnAtPoint(me.getPoint());
				if (col >= 0) {
					srl.sortByColumn(jtRecords.getColumnModel()
							.getColumn(col).getModelIndex());
				}
			}
		});

	}

	/**
	 * Default table factory for subclasses to override. Enabling cell selection and then
	 * disallowing column selection leaves whole-row selection, and auto-resize off keeps column
	 * widths and adds horizontal scrolling.
	 */
	protected JTable createJTable(ListType srl) {
		JTable jtable = new RowColoringJTable(srl);
		jtable.doLayout();
		jtable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jtable.setCellSelectionEnabled(true);
		jtable.setColumnSelectionAllowed(false);
		return jtable;
	}

	/**
	 * Konstruktor
	 * <P>
	 * Diese Routine muss in der ueberlagerten Routine aufgerufen werden.
	 * </P>
	 * <P>
	 * Verwendet MODE_MANAGE, kein Editieren, Loeschen oder Neu erstellen und
	 * false fuer initGUI
	 * </P>
	 * 
	 * @param customActionPanel
	 *            Panel, welches statt der Aktionsbuttons angezeigt wird
	 */
	public JPManageSortableRecordListElements(JPanel customActionPanel) {
		// Delegates with initGUI false, so the caller must call initGUI itself.
		this(MODE_MANAGE, false, false, false, false);
		// Assigned after the delegated constructor, because that constructor resets the panel to
		// null.
		this.customActionPanel = customActionPanel;
	}

	/**
	 * Konstruktor
	 * <P>
	 * Verwendet true fuer allowEdit, allowDelete, allowNew und initGUI
	 * </P>
	 * 
	 * @param iMode
	 *            Modus der Anzeige des Dialogs
	 */
	public JPManageSortableRecordListElements(int iMode) {
		// Shortcut that allows all three actions and builds the GUI at once.
		this(iMode, true, true, true);
	}

	/**
	 * Konstruktor
	 * <P>
	 * Diese Routine muss in der ueberlagerten Routine aufgerufen werden.
	 * </P>
	 * <P>
	 * Verwendet true fuer initGUI
	 * </P>
	 * 
	 * @param iMode
	 *            Modus der Anzeige des Dialogs
	 * @param allowEdit
	 *            Soll Editieren erlaubt sein
	 * @param allowDelete
	 *            Soll Loeschen erlaubt sein
	 * @param allowNew
	 *            Soll Neu erstellen erlaubt sein
	 */
	public JPManageSortableRecordListElements(int iMode, boolean allowEdit, boolean allowDelete, boolean allowNew) {
		// Same as the full constructor with initGUI true.
		this(iMode, allowEdit, allowDelete, allowNew, true);
	}

	/**
	 * Konstruktor
	 * <P>
	 * Diese Routine muss in der ueberlagerten Routine aufgerufen werden.
	 * </P>
	 * 
	 * @param iMode
	 *            Modus der Anzeige des Dialogs
	 * @param allowEdit
	 *            Soll Editieren erlaubt sein
	 * @param allowDelete
	 *            Soll Loeschen erlaubt sein
	 * @param allowNew
	 *            Soll Neu erstellen erlaubt sein
	 * @param initGUI
	 *            Wird die GUI gleich initialisiert ?
	 */
	public JPManageSortableRecordListElements(int iMode, boolean allowEdit, boolean allowDelete, boolean allowNew, boolean initGUI) {
		// Runs before the subclass's field initializers, because the superclass constructor
		// executes first. createSmallRecordList, and initGUI if requested, must not rely on
		// subclass instance fields.
		srl = createSmallRecordList();
		this.iMode = iMode;
		this.allowEdit = allowEdit;
		this.allowDelete = allowDelete;
		this.allowNew = allowNew;

		// The one-argument constructor sets this again afterward.
		customActionPanel = null;

		if (initGUI)
			initGUI();
	}

	/**
	 * Has an effect only if called before initGUI.
	 */
	public void setAdditionalCustomButtons(ArrayList<JButton> additionalCustomButtons) {
		this.additionalCustomButtons = additionalCustomButtons;
	}

	/**
	 * Laed die Daten aus der Datenbank.
	 * <P>
	 * Wird automatisch aufgerufen, wenn der 'Datenbankabfrage starten'
	 * Button gedrueckt wird.
	 * </P>
	 *  
	 */
	protected void queryDatabase() {
		// The SQL dialect is taken from the connection so the filter can produce a WHERE clause
		// that matches it.
		int iSqlSyntax = DatabaseFlavors.getFlavorInt(getConnection());
		// -1 marks "no result". The finally block picks the button text: -1 restores the start
		// text, 0 reports no hits, and any other count is shown, e.g. 12 gives "Letzte Abfrage
		// hatte 12 Treffer...".
		int iTreffer = -1;
		try {
			jbDoAbfrage.setText("Datenbankabfrage läuft...");
			iTreffer = srl.loadFromDatabase(getConnection(), jpFilter
					.getWhereClause(iSqlSyntax), getOrderByClause());
		} catch (Exception e) {
			// Hook that runs before the error dialog; it does nothing by default.
			getUsersAttention();
			JOptionPane.showMessageDialog(this, e.getMessage(),
					"Datenbankfehler", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (iTreffer == -1) {
				jbDoAbfrage.setText("Datenbankabfrage starten");
			} else if (iTreffer != 0) {
				jbDoAbfrage.setText("Letzte Abfrage hatte " + iTreffer
						+ " Treffer. Neue Datenbankabfrage starten");
			} else {
				jbDoAbfrage
						.setText("Letzte Abfrage hatte keine Treffer. Neue Datenbankabfrage starten");
			}

		}
	}

	/**
	 * Loescht die per Tastatur / Maus markierten Zeilen
	 *   
	 */
	protected void deleteRecords() {
		// getSelectedRow returns the first selected row index, or -1 if none is selected.
		if (jtRecords.getSelectedRow() == -1) {
			JOptionPane.showMessageDialog(this,
					"Sie müssen die zu löschenden Datensätze ausgewählt haben",
					"Benutzerfehler", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (JOptionPane.showConfirmDialog(this, getDeleteWarning(),
				"Sind Sie sicher ?", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}
		try {
			// All selected rows are deleted in one transaction that is committed only after every
			// database delete succeeds. An SQLException rolls back the whole batch and autocommit
			// is switched back on.
			getConnection().setAutoCommit(false);
			// delete in DBMS
			while (jtRecords.getSelectedRow() != -1) {
				ListElementType deleteThis = srl.getElementAt(jtRecords
						.getSelectedRow());
				deleteThis.deleteFromDatabase(getConnection());
				// delete in RAM
				try {
					srl.removeRecordByReference(deleteThis);
				} catch (BizLayerException ble) {
					Logger.getLogger(getClass()).error(
							"Interner Fehler: " + ble.getMessage(), ble);
					JOptionPane.showMessageDialog(this, "Interner Fehler: "
							+ ble.getMessage(), "Fehler",
							JOptionPane.ERROR_MESSAGE);
				}
			}
			getConnection().commit();
			getConnection().setAutoCommit(true);
		} catch (SQLException se) {
			JOptionPane.showMessageDialog(this, se.getMessage(),
					"Datenbankfehler", JOptionPane.ERROR_MESSAGE);
			try {
				getConnection().rollback();
			} catch (SQLException se2) {
				JOptionPane.showMessageDialog(this, se2.getMessage(),
						"Datenbankfehler bei rollback",
						JOptionPane.ERROR_MESSAGE);
			} finally {
				DBHelper.turnOnAutocommit(getConnection());
			}
			// the rows removed before the error are back in the database, so reload the list
			queryDatabase();
		}
	}

	/**
	 * Erzeugt einen neuen Datensatz
	 * 
	 */
	protected void createRecord() {
		int iUniqueId;
		// A blank element from the subclass is edited in the dialog and saved only if the dialog
		// reports that it was closed with save.
		ListElementType neu = createSortableRecordListElement();
		JDlgEditSortableRecordListElement<ListElementType> dlg = new JDlgEditSortableRecordListElement<ListElementType>(
				getEditDlgParentFrame(), "Neuer Datensatz", true, neu);

		// If the subclass leaves props null, the dialog opens at the default size, centered.
		// Otherwise its saved geometry is restored under strKeyPrefix.
		giveTheDetailDialogSomePropertiesToSaveIn(dlg);

		if (dlg.props == null) {
			dlg.setSize(getDetailDlgSizeX(), getDetailDlgSizeY());
			dlg.setLocation(getDetailDlgPosX(), getDetailDlgPosY());
		} else {
			GUIHelper.loadWindowSizeAndPosition(dlg, dlg.strKeyPrefix,
					dlg.props);
		}

		dlg.setVisible(true);

		if (dlg.exitedWithSave() == false)
			return;
		// Unique ID holen
		iUniqueId = -100;
		try {
			// The id is fetched and committed in its own transaction before the save. Whatever
			// getUniqueId wrote therefore stays committed even if the following save is rolled
			// back.
			getConnection().setAutoCommit(false);
			iUniqueId = getUniqueId();
			getConnection().commit();
			// In DB speichern und am Anfang von srl einfuegen
			neu.saveToDatabase(SortableRecordListElement.MODE_INSERT, getConnection(), iUniqueId);
			getConnection().commit();
			getConnection().setAutoCommit(true);
			// The element is put at the top of srl only after both commits, so a failed save
			// leaves the list unchanged.
			srl.addRecordAtBeginning(neu);
		} catch (BizLayerException ble) {
			Logger.getLogger(getClass()).error(
					"Interner Fehler: " + ble.getMessage(), ble);
			JOptionPane.showMessageDialog(this, "Interner Fehler: "
					+ ble.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
			return;
		} catch (DuplicateRecordException dre) {
			JOptionPane.showMessageDialog(this, dre.getMessage(), "Fehler",
					JOptionPane.ERROR_MESSAGE);
			return;
		} catch (SQLException se) {
			JOptionPane.showMessageDialog(this, se.getMessage(),
					"Datenbankfehler", JOptionPane.ERROR_MESSAGE);
			try {
				getConnection().rollback();
			} catch (SQLException se2) {
				JOptionPane.showMessageDialog(this, se2.getMessage(),
						"Datenbankfehler bei rollback",
						JOptionPane.ERROR_MESSAGE);
			} finally {
				DBHelper.turnOnAutocommit(getConnection());
			}
			// Wenn moeglich, den Datensatz bearbeiten lassen
			if (iUniqueId == -100) {
				JOptionPane
						.showMessageDialog(
								this,
								"UniqueId konnte nicht erzeugt werden:\n"
										+ "Fehler zu schwerwiegend zum Weitermachen.\n"
										+ "Daten wurden nicht gespeichert.",
								"Datenbankfehler", JOptionPane.ERROR_MESSAGE);
			} else {
				editSortableRecordListElement(dlg, neu, SortableRecordListElement.MODE_INSERT);
			}
			return;
		} finally {
			// Runs on every path, including the early returns, so the connection never stays in
			// manual-commit mode.
			DBHelper.turnOnAutocommit(getConnection());
		}

	}

	/**
	 * Getter fuer das Member-Datum selected
	 * 
	 * @return Das ausgewaehlte Element oder null
	 */
	public ListElementType getSelected() {
		return selected;
	}

	/**
	 * Keine Selektion
	 *  
	 */
	void cancelSelectRecord() {
		// Cleared before notifying, so a listener that calls getSelected sees null. The event has
		// id 0.
		selected = null;
		fireActionPerformed(new ActionEvent(this, 0, "Cancel"));
	}

	/**
	 * Modal Listener Informieren
	 *  
	 */
	protected void selectRecord() {
		// Manage mode allows multi-row selection, so this check also blocks a double-click edit or
		// select when several rows are marked.
		if (jtRecords.getSelectedRowCount() != 1) {
			JOptionPane
					.showMessageDialog(
							this,
							"Sie müssen für diese Aktion genau eine Zeile ausgewählt haben",
							"Benutzerfehler", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The event id is 1 and the command is "Select". Listeners read the element through
		// getSelected.
		selected = srl.getElementAt(jtRecords.getSelectedRow());
		fireActionPerformed(new ActionEvent(this, 1, "Select"));
	}

	/**
	 * Laesst den User an dem edit-Objekt rumspielen
	 * <P>
	 * Geht davon aus dass edit bereits mit jtRecords.getSelectedRow()
	 * verknuepft ist. Bei einem Datenbankfehler wird der Dialog erneut
	 * angezeigt.
	 * </P>
	 * 
	 * @param dlg
	 *            Der JDlgEditSortableRecordListElement mit dem bearbeitet
	 *            werden soll
	 * @param edit
	 *            Der Datensatz der bearbeitet werden soll
	 * @param iMode
	 *            Der Mode fuer edit.saveToDatabase( iMode , ... );
	 *  
	 */
	protected
	void editSortableRecordListElement( JDlgEditSortableRecordListElement<ListElementType> dlg, ListElementType edit, int iMode) {
		// Shows the given dialog, saves edit with iMode in a transaction, and puts a new record at
		// the top of the list or refreshes the selected table row. On an SQLException it rolls
		// back and calls itself with the same dialog and object. The loop continues until a save
		// succeeds or the user closes without saving.
		giveTheDetailDialogSomePropertiesToSaveIn(dlg);

		if (dlg.props == null) {
			dlg.setSize(getDetailDlgSizeX(), getDetailDlgSizeY());
			dlg.setLocation(getDetailDlgPosX(), getDetailDlgPosY());
		} else {
			GUIHelper.loadWindowSizeAndPosition(dlg, dlg.strKeyPrefix,
					dlg.props);
		}

		dlg.setVisible(true);

		if (dlg.exitedWithSave() == false)
			return;
		try {
			getConnection().setAutoCommit(false);
			edit.saveToDatabase(iMode, getConnection());
			getConnection().commit();
			getConnection().setAutoCommit(true);
			// A new record (retry of createRecord) goes to the top of the list. Otherwise only the
			// selected row is refreshed, which relies on the precondition that edit is the
			// element at that row.
			if (iMode == SortableRecordListElement.MODE_INSERT)
				srl.addRecordAtBeginning(edit);
			else
				srl.fireTableRowsUpdated(jtRecords.getSelectedRow(), jtRecords
						.getSelectedRow());
		} catch (BizLayerException ble) {
			Logger.getLogger(getClass()).error(
					"Interner Fehler: " + ble.getMessage(), ble);
			JOptionPane.showMessageDialog(this, "Interner Fehler: "
					+ ble.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch (DuplicateRecordException dre) {
			JOptionPane.showMessageDialog(this, dre.getMessage(), "Fehler",
					JOptionPane.ERROR_MESSAGE);
		} catch (SQLException se) {
			JOptionPane.showMessageDialog(this, se.getMessage(),
					"Datenbankfehler", JOptionPane.ERROR_MESSAGE);
			try {
				getConnection().rollback();
				getConnection().setAutoCommit(true);
			} catch (SQLException se2) {
				JOptionPane.showMessageDialog(this, se2.getMessage(),
						"Datenbankfehler bei rollback",
						JOptionPane.ERROR_MESSAGE);
			}
			// Retries with the user's changes still held in edit.
			editSortableRecordListElement(dlg, edit,iMode);
		}
	}

	/**
	 * Laesst den User an dem edit-Objekt rumspielen
	 * <P>
	 * Geht davon aus dass edit bereits mit jtRecords.getSelectedRow()
	 * verknuepft ist. Bei einem Datenbankfehler wird der Dialog erneut
	 * angezeigt.
	 * </P>
	 * 
	 * @param edit
	 *            Der Datensatz der bearbeitet werden soll
	 * @param strDlgTitle
	 *            Der Titel des Dialogs
	 * @param iMode
	 *            Der Mode fuer edit.saveToDatabase( iMode , ... );
	 *  
	 */
	protected
	void editSortableRecordListElement(ListElementType edit, String strDlgTitle, int iMode) {
		// Same retry flow as the overload above, but each round builds a new dialog with
		// strDlgTitle.
		JDlgEditSortableRecordListElement<ListElementType> dlg = new JDlgEditSortableRecordListElement<ListElementType>(getEditDlgParentFrame(), strDlgTitle, true, edit);

		giveTheDetailDialogSomePropertiesToSaveIn(dlg);

		if (dlg.props == null) {
			dlg.setSize(getDetailDlgSizeX(), getDetailDlgSizeY());
			dlg.setLocation(getDetailDlgPosX(), getDetailDlgPosY());
		} else {
			GUIHelper.loadWindowSizeAndPosition(dlg, dlg.strKeyPrefix,
					dlg.props);
		}

		dlg.setVisible(true);

		if (dlg.exitedWithSave() == false)
			return;
		try {
			getConnection().setAutoCommit(false);
			edit.saveToDatabase(iMode, getConnection());
			getConnection().commit();
			getConnection().setAutoCommit(true);
			srl.fireTableRowsUpdated(jtRecords.getSelectedRow(), jtRecords
					.getSelectedRow());
		} catch (SQLException se) {
			JOptionPane.showMessageDialog(this, se.getMessage(),
					"Datenbankfehler", JOptionPane.ERROR_MESSAGE);
			try {
				getConnection().rollback();
				getConnection().setAutoCommit(true);
			} catch (SQLException se2) {
				JOptionPane.showMessageDialog(this, se2.getMessage(),
						"Datenbankfehler bei rollback",
						JOptionPane.ERROR_MESSAGE);
			}
			// The retry creates a fresh dialog around the same, already modified object.
			editSortableRecordListElement(edit, strDlgTitle, iMode);
		}
	}

	/**
	 * Laesst den User an dem ausgewaehlten Eintrag rummfummeln
	 * <P>
	 * Aktualisiert die Anzeige der SmallRecordList
	 * </P>
	 *  
	 */
	protected void editRecord() {
		if (jtRecords.getSelectedRowCount() != 1) {
			JOptionPane
					.showMessageDialog(
							this,
							"Sie müssen für diese Aktion genau eine Zeile ausgewählt haben",
							"Benutzerfehler", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Looks up the element by view row index. After a header click sorts srl, view and list
		// order still match, because the list itself is re-sorted.
		ListElementType edit = srl.getElementAt(jtRecords.getSelectedRow());
		JDlgEditSortableRecordListElement<ListElementType> dlg = new JDlgEditSortableRecordListElement<ListElementType>(getEditDlgParentFrame(), "Datensatz bearbeiten", true, edit);
		// MODE_UPDATE saves an existing record, while createRecord uses MODE_INSERT.
		editSortableRecordListElement(dlg, edit, SortableRecordListElement.MODE_UPDATE);
	}

	/**
	 * Fuellt die Combobox mit Daten
	 * 
	 * @param comboBox
	 *            die zu fuellende Combobox
	 * @param sortIndex
	 *            der Index dieser Sortierung, aufsteigend
	 * @return true wenn die Combobox gefuellt wurde
	 */
	protected abstract boolean fillSortComboBox(JComboBox comboBox, int sortIndex);

	/**
	 * Returniert den String, welcher die Datenbank zur sortierung veranlasst
	 * <P>
	 * Z.B. ORDER BY Lastschrift.lastschriftName ASC
	 * </P>
	 * 
	 * @return Eine String der mit ORDER BY beginnt oder ein leerer String
	 *  
	 */
	protected String getOrderByClause() {
		// Walks the boxes in index order and skips null slots, null selections and the unsorted
		// entry. Each selected item's text is appended verbatim. Example: "name ASC",
		// "Unsortiert", "id DESC" gives " ORDER BY name ASC,id DESC", with a leading space. The
		// result is empty if no box is set.
		StringBuffer strOrder = new StringBuffer();
		boolean bOrderStarted = false;
		for (int i = 0; i != MAX_SORT_COMBOS; i++) {
			if (jcbSort[i] != null && jcbSort[i].getSelectedItem() != null
					&& !strUnsorted.equals(jcbSort[i].getSelectedItem())) {
				if (bOrderStarted)
					strOrder.append(",");
				else
					strOrder.append(" ORDER BY ");
				bOrderStarted = true;
				strOrder.append(jcbSort[i].getSelectedItem());
			}
		}
		return strOrder.toString();
	}

	/**
	 * Returniert des Unsorted String
	 * 
	 * @return Der String, welcher nichts sortieren bedeutet
	 */

	protected static final String getUnsortedString() {
		// Lets subclasses put the same unsorted entry into their boxes, so getOrderByClause
		// recognizes it.
		return strUnsorted;
	}

	/**
	 * Called from the constructor before any subclass field is initialized.
	 */
	protected abstract ListType createSmallRecordList();
	protected abstract ListElementType createSortableRecordListElement();
	protected abstract DBRowSelectionFilter createDBRowSelectionFilter();
	protected abstract String getDeleteWarning();
	/**
	 * Called afresh for every database step, so each step within a method must get the same
	 * connection for the transactions to work.
	 */
	protected abstract Connection getConnection();
	/**
	 * Called inside createRecord's transaction while autocommit is off.
	 */
	protected abstract int getUniqueId() throws SQLException;

	/**
	 * A null or empty prefix becomes "" for this panel's own keys. The filter still receives the
	 * original strKeyPrefix unchanged.
	 */
	protected void saveFilterToProperties(NullSavePropertyWrapper properties, String strKeyPrefix) {
		String strPre;
		if (strKeyPrefix == null || strKeyPrefix.length() == 0)
			strPre = "";
		else
			strPre = strKeyPrefix;

		/**
		 * DividerLocation
		 */
		properties.setProperty(strPre + "DividerLocation", splitter
				.getDividerLocation());

		/**
		 * Die Sorter
		 */
		if (jcbSort != null) {
			// Each existing sort box stores its selected index as a string under prefix + "Sort" +
			// i, e.g. "Sort0".
			for (int i = 0; i != MAX_SORT_COMBOS; i++) {
				if (jcbSort[i] != null)
					properties.setProperty(strPre + "Sort" + i,
							new Integer(jcbSort[i].getSelectedIndex()).toString());
			}
		}

		// Filter saven
		if (jpFilter != null)
			jpFilter.saveFilterToProperties(properties, strKeyPrefix);
	}

	/**
	 * Mirrors saveFilterToProperties and uses the same keys and prefix rule.
	 */
	protected void loadFilterFromProperties(NullSavePropertyWrapper properties, String strKeyPrefix) {
		/**
		 * Der Prefix
		 * 
		 */
		String strPre;
		if (strKeyPrefix == null || strKeyPrefix.length() == 0)
			strPre = "";
		else
			strPre = strKeyPrefix;

		// DividerLocation autolayout wenn unbekannt
		if (jpFilter != null)
			splitter.setDividerLocation(properties.getIntProperty(strPre
					+ "DividerLocation", ((JPanel) jpFilter).getPreferredSize().height + 10));
		else
			splitter.setDividerLocation(properties.getIntProperty(strPre
					+ "DividerLocation", 200));

		/**
		 * Sortierungen wiederherstellen
		 */
		if (jcbSort != null) {
			for (int i = 0; i != MAX_SORT_COMBOS; i++) {
				if (jcbSort[i] != null) {
					// Without a saved value, each box falls back to index 0, its first entry.
					jcbSort[i].setSelectedIndex(properties.getIntProperty(strPre
							+ "Sort" + i, 0));
				}
			}
		}

		// Filter laden
		if (jpFilter != null)
			jpFilter.loadFilterFromProperties(properties, strKeyPrefix);
	}
	  
	protected int getDetailDlgSizeX() {
	    return 750;
	}

	protected int getDetailDlgSizeY() {
	    return 600;
	}

	/**
	 * Centers the default-sized dialog. Example: on a 1920x1080 screen, x is 960 - 375 = 585.
	 */
	protected int getDetailDlgPosX() {
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    return (screenSize.width / 2) - (getDetailDlgSizeX() / 2);
	}

	/**
	 * Example: on a 1080-pixel-high screen, y is 540 - 300 = 240.
	 */
	protected int getDetailDlgPosY() {
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    return (screenSize.height / 2) - (getDetailDlgSizeY() / 2);
	}

	/**
	 * Gibt dem Detaildialog die Properties, aus denen er Groesse und
	 * Position laedt.
	 * @param dlg Der Dialog, welcher zum Bearbeiten bzw. Erzeugen von
	 * Datensaetzen verwendet wird
	 */
	protected abstract void giveTheDetailDialogSomePropertiesToSaveIn(JDlgEditSortableRecordListElement<ListElementType> dlg);

	public abstract Frame getEditDlgParentFrame();

	/**
	 * Table parameters are loaded first, then the divider, the sort boxes and the filter.
	 * jtRecords must already exist, so initGUI has to have run.
	 */
	public void loadFromProperties(NullSavePropertyWrapper properties,
			String strKeyPrefix) {
		GUIHelper.loadJTableParams(jtRecords, strKeyPrefix, properties);
		loadFilterFromProperties(properties, strKeyPrefix);
	}

	/**
	 * Writes the same keys that loadFromProperties reads, under the same prefix.
	 */
	public void saveToProperties(NullSavePropertyWrapper properties,
			String strKeyPrefix) {
		GUIHelper.saveJTableParams(jtRecords, strKeyPrefix, properties);
		saveFilterToProperties(properties, strKeyPrefix);
	}

	public JPanel getCustomActionPanel() {
		return customActionPanel;
	}

	/**
	 * Has an effect only before initGUI, which reads it once.
	 */
	public void setCustomActionPanel(JPanel customActionPanel) {
		this.customActionPanel = customActionPanel;
	}

	/**
	 * Called by queryDatabase before its error dialog. It does nothing here; subclasses may
	 * override it.
	 */
	protected void getUsersAttention() {
		// no warning here
	}

	/**
	 * Empties the list and restores the query button's start text, the same text queryDatabase
	 * sets for the -1 case.
	 */
	public void clear() throws BizLayerException {
		srl.clear();
		jbDoAbfrage.setText("Datenbankabfrage starten");

	}

}
