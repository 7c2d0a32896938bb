/*
 * Shows a record list as a sortable single-selection table with an optional button bar, and runs
 * an inline editor for adding and changing rows. initGUI builds the buttons, table and listeners,
 * and setTableModel must come after it because it puts the model on the table created there. New,
 * Edit or a double click put an element into srleEditor and call setEditInProgress(true), which
 * shows that element above the table and removes the buttons. The element then reports back
 * through actionPerformed with event ID 0 to cancel or 1 to save. bValuesHaveBeenEdited collects
 * each successful delete, save and counted clear until resetChangedState.
 */
package com.talrevan.gui;

import com.talrevan.bizlayer.BizLayerException;
import com.talrevan.bizlayer.DuplicateRecordException;
import com.talrevan.bizlayer.IllegalOrMissingValueException;
import com.talrevan.bizlayer.SmallRecordList;
import com.talrevan.bizlayer.SortableRecordListElement;
import com.talrevan.bizlayer.WorkInProgressException;
import com.talrevan.utils.IExtendedDocumentType;
import com.talrevan.utils.NullSavePropertyWrapper;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

public abstract class JPSmallRecordList<ListElementType extends SortableRecordListElement<ListElementType>, ListType extends SmallRecordList<ListElementType>>
		extends JPanel implements ActionListener,IDatabaseEntityGUISubPanel,ListSelectionListener,IExtendedDocumentType
{
	/**
	 * Extra buttons placed left of New, Edit and Delete; may be null. Only initGUI puts them into
	 * the bar, so they must be set before it runs.
	 */
	protected ArrayList<JButton> customButtons;
	protected JButton jbDelete;
	protected JButton jbNew;
	protected JButton jbEdit;

	JTable jtable;
	/**
	 * Element open in the inline editor: either a row of the list or a fresh element from
	 * createNewElement. It is null outside an edit, and actionPerformed matches its events by
	 * reference.
	 */
	protected ListElementType srleEditor;
	JScrollPane jscrollTable;
	JPanel jpCenter;
	JPanel jpButtons;

	/**
	 * Set by each successful delete, save or clear(true); cleared only by resetChangedState or
	 * clear(false).
	 */
	protected boolean bValuesHaveBeenEdited = false;

	/**
	 * While true, double clicks are ignored and isPreparedToSave throws.
	 */
	boolean bEditInProgress = false;
	boolean bEditAllowed = true;
	/**
	 * Mirrors the last setEnabled call; while false, double clicks on the table do nothing.
	 */
	boolean bEnabled = true;
	boolean sortingAllowed = true;
	protected ListType ssrlTableModel;

	public boolean hasChanged()
	{
		return haveValuesBeenEdited();
	}

	public void resetChangedState()
	{
		bValuesHaveBeenEdited = false;
	}

	public void setChanged()
	{
		bValuesHaveBeenEdited = true;
	}

	public boolean isEmpty()
	{
		return ssrlTableModel.isEmpty();
	}

	public JPSmallRecordList()
	{
		this(true, null);
	}

	public JPSmallRecordList(boolean bEditAllowed)
	{
		this(bEditAllowed, null);
	}

	public JPSmallRecordList(ArrayList<JButton> additionalCustomButtons)
	{
		this(true, additionalCustomButtons);
	}

	/**
	 * Builds no components; initGUI has to be called afterwards, then setTableModel.
	 */
	public JPSmallRecordList(boolean bEditAllowed,
			ArrayList<JButton> additionalCustomButtons)
	{
		super();

		this.customButtons = additionalCustomButtons;

		this.bEditAllowed = bEditAllowed;
	}

	public void setAdditionalCustomButtons(
			ArrayList<JButton> additionalCustomButtons)
	{
		this.customButtons = additionalCustomButtons;
	}

	protected void initGUI()
	{
		setLayout(new BorderLayout());
		if (bEditAllowed)
		{
			jbDelete = new JButton("Löschen");
			jbDelete.addActionListener(this);
			jbEdit = new JButton("Bearbeiten");
			jbEdit.addActionListener(this);
			jbNew = new JButton("Neu");
			jbNew.addActionListener(this);
		}

		// createTable reads ssrlTableModel, which may still be null here; setTableModel supplies
		// the model later.
		jtable = createTable();
		jtable.addMouseListener(new MouseListener()
		{
			public void mouseReleased(final MouseEvent me)
			{
			}

			public void mousePressed(final MouseEvent me)
			{
			}

			public void mouseExited(final MouseEvent me)
			{
			}

			public void mouseEntered(final MouseEvent me)
			{
			}

			public void mouseClicked(final MouseEvent me)
			{
				if (!bEnabled || bEditInProgress)
				{
					return;
				}
				// A double click replays the Edit button through actionPerformed, so it goes
				// through the same selected-row check as the button.
				if (me.getClickCount() == 2 && bEditAllowed)
				{
					actionPerformed(new ActionEvent(jbEdit, 0, ""));
				}
			}
		});

		JTableHeader header = jtable.getTableHeader();
		header.addMouseListener(new MouseAdapter()
		{

			public void mousePressed(MouseEvent me)
			{
				if (!isSortingAllowed())
					return;
				// The clicked view column is mapped to its model index, because columns can be
				// reordered on screen. A click left of or outside all columns gives -1 and is
				// ignored.
				int col = header.columnAtPoint(me.getPoint());
				if (col >= 0)
					ssrlTableModel.sortByColumn(jtable.getColumnModel()
							.getColumn(col).getModelIndex());
			}
		});

		jtable.getSelectionModel().addListSelectionListener(this);

		jscrollTable = new JScrollPane(jtable);

		jpCenter = new JPanel();

		// Example: editing allowed with two custom buttons gives GridLayout(1, 5), laid out as
		// custom, custom, Neu, Bearbeiten, Löschen.
		int iButtonsInPanel = 0;
		if (bEditAllowed)
			iButtonsInPanel += 3;

		if (customButtons != null)
			iButtonsInPanel += customButtons.size();

		if (iButtonsInPanel > 0)
		{
			jpButtons = new JPanel(new GridLayout(1, iButtonsInPanel));
			if (customButtons != null)
			{
				for (JButton jbcustom : customButtons)
				{
					jpButtons.add(jbcustom);
				}
			}

			if (bEditAllowed)
			{
				jpButtons.add(jbNew);
				jpButtons.add(jbEdit);
				jpButtons.add(jbDelete);
			}

			add(jpButtons, BorderLayout.NORTH);
		}

		add(jpCenter, BorderLayout.CENTER);

		// Starts in the non-edit layout, with the table filling jpCenter and single-row selection
		// set.
		setEditInProgress(false);
	}


	public void actionPerformed(final ActionEvent ae)
	{
		if (ae.getSource() == jbDelete)
		{
			if (jtable.getSelectedRow() != -1)
			{
				ListElementType elementDel = ssrlTableModel.getElementAt(jtable
						.getSelectedRow());
				if (elementDel != null)
				{
					try
					{
						ssrlTableModel.removeRecordByReference(elementDel);
						// Marked as changed only after the model has accepted the removal; on
						// BizLayerException the flag keeps its value.
						bValuesHaveBeenEdited = true;
					}
					catch (BizLayerException ble)
					{
						Logger.getLogger(getClass()).error(
								"Interner Fehler: " + ble.getMessage(), ble);
						JOptionPane.showMessageDialog(this,
								"Interner Fehler: " + ble.getMessage(),
								"Fehler", JOptionPane.ERROR_MESSAGE);
					}
				}
				else
				{
					Logger.getLogger(getClass()).error(
							"Deleting Row without underlying object");
				}
			}
			else
			{
				JOptionPane.showMessageDialog(this,
						"Sie müssen eine " + "Zeile markieren, die Sie löschen wollen",
						"Benutzerfehler",
						JOptionPane.WARNING_MESSAGE);
			}
		}
		if (ae.getSource() == jbEdit)
		{
			if (jtable.getSelectedRow() != -1)
			{
				ListElementType elementEdit = ssrlTableModel.getElementAt(jtable
						.getSelectedRow());
				if (elementEdit != null)
				{
					srleEditor = elementEdit ;
					setEditInProgress(true);
				}
				else
				{
					Logger.getLogger(getClass()).error(
							"Editing Row without underlying object");
				}
			}
			else
			{
				JOptionPane.showMessageDialog(this,
						"Sie müssen eine " + "Zeile markieren, die Sie bearbeiten wollen",
						"Benutzerfehler",
						JOptionPane.WARNING_MESSAGE);
			}
		}
		if (ae.getSource() == jbNew)
		{
			srleEditor = createNewElement();
			setEditInProgress(true);
		}

		// Events whose source is the open editor element: ID 0 closes the editor without saving,
		// ID 1 runs the save sequence below.
		if (ae.getSource() == srleEditor)
		{
			// event ID 0: editing cancelled
			if (ae.getID() == 0)
			{
				setEditInProgress(false);
			}

			// event ID 1: save the edited element
			if (ae.getID() == 1)
			{
				ListElementType ssrleEdited;
				try
				{
					// Builds an element from the editor's current input. Invalid input shows the
					// message and returns with the editor still open.
					ssrleEdited = srleEditor.getEditedElement();
				}
				catch (IllegalOrMissingValueException iomve)
				{
					JOptionPane.showMessageDialog(
							this,
							iomve.getMessage(),
							"Benutzerfehler",
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				// Three cases follow: the match is the edited element itself, so the key is
				// unchanged; it is another element, so the key is taken; or there is no match, so
				// the element is new or has a new key.
				ListElementType ssrleFound = ssrlTableModel
						.findDuplicate(ssrleEdited);

				if (ssrleFound == srleEditor)
				{
					try
					{
						// Same key and no edited values: the editor closes without setting the
						// changed flag.
						if (!srleEditor.haveValuesBeenEdited())
						{
							Logger.getLogger(getClass()).debug(
									"Save(Update) pressed, No Members changed");
							this.setEditInProgress(false);
							return;
						}

						srleEditor.saveFromEditorToMembers();
						bValuesHaveBeenEdited = true;
						Logger.getLogger(getClass())
								.debug(
										"Save pressed, Non-Key-Members updated");
					}
					catch (IllegalOrMissingValueException iomve)
					{
						JOptionPane.showMessageDialog(this,
								iomve.getMessage(),
								"Benutzerfehler",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				else
				{
					// Another row already has this key, so the save is refused and the editor
					// stays open for correction.
					if (ssrleFound != null)
					{
						JOptionPane.showMessageDialog(this,
								"Dieser Datensatz existiert bereits",
								"Benutzerfehler",
								JOptionPane.ERROR_MESSAGE);
						return;
					}

					try
					{
						srleEditor.saveFromEditorToMembers();
						bValuesHaveBeenEdited = true;
						Logger.getLogger(getClass())
								.debug(
										"Save pressed, Objekt newly inserted or Key-Values updated");
					}
					catch (IllegalOrMissingValueException iomve)
					{
						JOptionPane.showMessageDialog(this,
								iomve.getMessage(),
								"Benutzerfehler",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
				}

				// A reference lookup separates a new element from an edited row. One made by New
				// is not yet in the list and is added, while a row opened with Edit is already
				// there and was changed in place.
				if (ssrlTableModel.findExactReference(srleEditor) == null)
				{
					try
					{
						ssrlTableModel.addRecord(srleEditor);
					} catch (BizLayerException ble)
					{
						Logger.getLogger(getClass()).error(
						"Interner Fehler: " + ble.getMessage(), ble);
						JOptionPane.showMessageDialog(this,
						"Interner Fehler: " + ble.getMessage(),
						"Fehler", JOptionPane.ERROR_MESSAGE);
						return;
					} catch (DuplicateRecordException e)
					{
						JOptionPane.showMessageDialog(this,
								e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}

				// Reached only when every step succeeded; every failure path above returns with
				// the editor still open.
				this.setEditInProgress(false);
			}
		}
	}

	protected void setEditInProgress(final boolean bInProgress)
	{
		this.bEditInProgress = bInProgress;
		if (bEditInProgress)
		{
			// Registers this panel so the editor's ID 0 and 1 events reach actionPerformed;
			// editYourself runs before the element is placed above the table.
			srleEditor.addActionListener(this);
			srleEditor.editYourself();

			jpCenter.removeAll();
			jpCenter.setLayout(new BorderLayout());
			jpCenter.add(jscrollTable, BorderLayout.CENTER);
			jpCenter.add(srleEditor, BorderLayout.NORTH);

			jpCenter.doLayout();
			// The button bar is taken off during an edit, so New, Edit or Delete cannot start
			// while an element is open.
			remove(jpButtons);

			jtable.setCellSelectionEnabled(false);

			jpCenter.doLayout();

			updateUI();
		}
		else
		{
			// Puts the button bar back only when editing is allowed, because only then were the
			// three buttons created.
			if (bEditAllowed)
				add(jpButtons, BorderLayout.NORTH);

			jpCenter.removeAll();
			jpCenter.setLayout(new GridLayout(1, 1));

			if (srleEditor != null)
			{
				// The editor is closed and released before the table becomes selectable again; the
				// next edit assigns a new srleEditor.
				srleEditor.stopEditingYourself();
				srleEditor = null;
			}

			jtable.setCellSelectionEnabled(true);
			jtable.setColumnSelectionAllowed(false);
			// Single-row selection, since Edit and Delete act on getSelectedRow alone.
			jtable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			jpCenter.add(jscrollTable);

			jpCenter.doLayout();

			updateUI();
		}
	}

	protected boolean isEditInProgress()
	{
		return bEditInProgress;
	}

	protected abstract ListElementType createNewElement();

	public void saveFromEditorToMembers()
			throws IllegalOrMissingValueException
	{

	}

	public boolean haveValuesBeenEdited()
	{
		return bValuesHaveBeenEdited;
	}

	public ListType getTableModel()
	{
		return ssrlTableModel;
	}

	/**
	 * jtable must already exist, so initGUI has to run before this call.
	 */
	public void setTableModel(ListType ssrlTableModel)
	{
		this.ssrlTableModel = ssrlTableModel;
		jtable.setModel(this.ssrlTableModel);
	}

	/**
	 * Throws while an element is open in the editor, so an enclosing save must wait until the user
	 * saves or cancels it.
	 */
	public void isPreparedToSave() throws WorkInProgressException
	{
		if (bEditInProgress)
		{
			throw new WorkInProgressException(
					"Auf dieser Seite wird gerade noch ein Eintrag bearbeitet."
							+ "\nBitte beenden Sie dies zuerst.");
		}
	}

	public void resetChangedStates()
	{
		return;
	}

	protected void validateEdited() throws IllegalOrMissingValueException
	{
	}

	protected JTable createTable()
	{
		return new JTable(ssrlTableModel);
	}

	public JTable getJTable()
	{
		return jtable;
	}

	public void setJTable(JTable table)
	{
		jtable = table;
	}



	public void loadFromProperties(NullSavePropertyWrapper properties, String strKeyPrefix)
	{
		GUIHelper.loadJTableParams(jtable, strKeyPrefix, properties);
	}

	public void saveToProperties(NullSavePropertyWrapper properties, String strKeyPrefix)
	{
		GUIHelper.saveJTableParams(jtable, strKeyPrefix, properties);
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Forwards each table selection change to the subclass hook.
		SelectionEventHappened(e);
	}

	abstract public void SelectionEventHappened(ListSelectionEvent e);

	@Override
	public void setEnabled(boolean b)
	{
		// the edit buttons only exist when editing is allowed
		if (jbDelete != null)
			jbDelete.setEnabled(b);
		if (jbEdit != null)
			jbEdit.setEnabled(b);
		if (jbNew != null)
			jbNew.setEnabled(b);
		jtable.setEnabled(b);

		if (customButtons != null)
		{
			for (JButton button : customButtons)
			{
				button.setEnabled(b);
			}
		}


		bEnabled = b;

		// Disabling closes an open editor through setEditInProgress(false), so its unsaved input
		// is dropped without a save.
		if (!b && isEditInProgress())
		{
			setEditInProgress(false);
		}
	}

	public void clear(boolean countsAsChanged)
	{
		try
		{
			// If the model fails to clear, the error is shown and the changed flag keeps its old
			// value.
			this.ssrlTableModel.clear();
		}
		catch (BizLayerException ble)
		{
			Logger.getLogger(getClass()).error(
			"Interner Fehler: " + ble.getMessage(), ble);
			JOptionPane.showMessageDialog(this,
			"Interner Fehler: " + ble.getMessage(),
			"Fehler", JOptionPane.ERROR_MESSAGE);
			return;
		}

		if(countsAsChanged)
		{
			bValuesHaveBeenEdited = true;
		}
		else
		{
			resetChangedState();
		}
	}

	public boolean isSortingAllowed()
	{
		return sortingAllowed;
	}

	public void setSortingAllowed(boolean sortingAllowed)
	{
		this.sortingAllowed = sortingAllowed;
	}
}
