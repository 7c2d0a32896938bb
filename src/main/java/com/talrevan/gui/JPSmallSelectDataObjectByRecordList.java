/*
 * Button that holds one data object, shows its designation or "---" when empty, and lets the user
 * pick another from a modal record-list dialog. A single left click or typing a space opens the
 * dialog, which is built from getSRLManager, getProperties and getPropKeyPrefix. Choosing an
 * element copies its data object, marks the button changed and refreshes its text and tooltip. A
 * popup-trigger click empties the button when Nullable is set. setDataObject and clear(false)
 * reset the changed flag, while a pick from the dialog and clear(true) set it.
 */
package com.talrevan.gui;

import com.talrevan.bizlayer.SmallRecordList;
import com.talrevan.bizlayer.SortableRecordListElementWithDataObject;
import com.talrevan.bizlayer.dataobjects.IDataObject;
import com.talrevan.utils.IExtendedDocumentType;
import com.talrevan.utils.NullSavePropertyWrapper;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

/**
 * Button for selecting one DataObject. The selection is done via a
 * JDlgSelectSortableRecordListElements showing the elements of a record list.
 */
public abstract class JPSmallSelectDataObjectByRecordList<DataObjectType extends IDataObject<DataObjectType>, ListElementType extends SortableRecordListElementWithDataObject<DataObjectType, ListElementType>, ListType extends SmallRecordList<ListElementType>, JPManageType extends JPManageSortableRecordListElements<ListElementType, ListType>>
		extends JButton implements IExtendedDocumentType
{

	private static final long serialVersionUID = 1L;

	/**
	 * Must be null, a Frame or a Dialog, because selectDataObject casts any owner that is not a
	 * Frame to Dialog.
	 */
	protected Window owner;

	DataObjectType dataobject;

	boolean hasChanged;

	protected boolean Nullable;

	public JPSmallSelectDataObjectByRecordList()
	{
		this((Window)null);
	}

	public JPSmallSelectDataObjectByRecordList(Window owner)
	{
		this(null, owner);
	}

	public JPSmallSelectDataObjectByRecordList(DataObjectType dataobj,
			Window owner)
	{
		this(dataobj, owner, true);
	}

	public JPSmallSelectDataObjectByRecordList(DataObjectType dataobj)
	{
		this(dataobj, null);
	}

	public JPSmallSelectDataObjectByRecordList(Window owner, boolean Nullable)
	{
		this(null, owner, Nullable);
	}

	/**
	 * The other constructors arrive here, passing null for a missing object or owner and true for
	 * a missing Nullable. initGUI calls refreshLook, which calls the abstract generateTooltipText
	 * before any subclass constructor body has run.
	 */
	public JPSmallSelectDataObjectByRecordList(DataObjectType dataobj,
			Window owner, boolean Nullable)
	{
		super();
		resetChangedState();

		this.owner = owner;
		dataobject = dataobj;
		this.Nullable = Nullable;

		initGUI();
	}

	public JPSmallSelectDataObjectByRecordList(boolean Nullable)
	{
		this(null, null, Nullable);
	}

	public JPSmallSelectDataObjectByRecordList(DataObjectType dataobj,
			boolean Nullable)
	{
		this(dataobj, null, Nullable);
	}

	protected abstract JPManageType getSRLManager();

	protected abstract NullSavePropertyWrapper getProperties();

	protected abstract String getPropKeyPrefix();

	protected abstract String generateTooltipText();

	/**
	 * returns text to be displayed on the button only, default: uses toString
	 * from Dataobject
	 * 
	 * @return the text for the button
	 */
	protected String getDataObjectDesignation()
	{
		// refreshLook calls this only when an object is present; an override that returns null
		// makes the button show "---".
		return getDataObject().toString();
	}

	public boolean isEmpty()
	{
		if (dataobject == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * updates the JButton's text and TooltipText
	 */
	public void refreshLook()
	{
		setToolTipText(generateTooltipText());

		String Designation;

		if (dataobject == null)
		{
			Designation = null;
		}
		else
		{
			Designation = getDataObjectDesignation();
		}

		if (Designation == null)
			setText("---");
		else
			setText(Designation);
	}

	/**
	 * Drops the object and redraws but leaves the changed flag as it is, unlike clear.
	 */
	public void harkenYourPresentDataObjectDoesntExistAnymore()
	{
		dataobject = null;
		refreshLook();
	}

	public void clear(boolean countsAsChanged)
	{
		dataobject = null;
		if (countsAsChanged)
		{
			setChanged();
		}
		else
		{
			resetChangedState();
		}
		refreshLook();
	}

	public boolean hasChanged()
	{
		return hasChanged;
	}

	public void setChanged()
	{
		hasChanged = true;
	}

	public void resetChangedState()
	{
		this.hasChanged = false;
	}

	public DataObjectType getDataObject()
	{
		return this.dataobject;
	}

	public void setDataObject(DataObjectType dataobject)
	{
		// A value set by code is the new baseline, so the changed flag is reset rather than set.
		this.resetChangedState();
		this.dataobject = dataobject;
		this.refreshLook();
	}

	protected void initGUI()
	{
		refreshLook();

		addMouseListener(new MouseListener()
			{
				public void mouseReleased(MouseEvent me)
				{
					// The popup trigger is checked in pressed, released and clicked because
					// platforms report it on different events. A true result stops a popup click
					// from also opening the dialog.
					if (handlePopupTrigger(me))
						return;
				}

				public void mousePressed(MouseEvent me)
				{
					handlePopupTrigger(me);
				}

				public void mouseExited(MouseEvent me)
				{

				}

				public void mouseEntered(MouseEvent me)
				{

				}

				public void mouseClicked(MouseEvent me)
				{
					if (handlePopupTrigger(me))
						return;

					// Only a single left click opens the dialog; the second event of a double
					// click has count 2, so the dialog opens once.
					if (me.getClickCount() == 1
							&& me.getButton() == MouseEvent.BUTTON1)
					{
						selectDataObject();
					}
				}

				private boolean handlePopupTrigger(MouseEvent me)
				{
					if (me.isPopupTrigger())
					{
						if (Nullable)
						{
							clear(true);
						}

						return true;
					}

					return false;
				}
			});

		this.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent e)
				{
					if (e.getKeyChar() == ' ')
					{
						selectDataObject();
					}
				}



				public void keyPressed(KeyEvent e)
				{

				}



				public void keyReleased(KeyEvent e)
				{

				}
			});

		addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
				}
			});

		setLayout(new FlowLayout(FlowLayout.LEFT));

	}

	private void selectDataObject()
	{
		JPManageType verw = getSRLManager();

		JDlgSelectSortableRecordListElements <ListElementType> dlg;
		// A null owner is not a Frame, so it takes the Dialog branch with a null parent.
		if (owner instanceof Frame)
		{
			dlg = new JDlgSelectSortableRecordListElements<ListElementType>(
					(Frame) owner, "Auswählen", true, verw, getProperties(),
					getPropKeyPrefix());
		}
		else
		{
			dlg = new JDlgSelectSortableRecordListElements<ListElementType>(
					(Dialog) owner, "Auswählen", true, verw, getProperties(),
					getPropKeyPrefix());
		}

		GUIHelper.loadWindowSizeAndPosition(dlg, getPropKeyPrefix()+"Dlg", getProperties());
		// The dialog is modal, so setVisible blocks until it closes, and the saved size and
		// position are its final ones.
		dlg.setVisible(true);
		GUIHelper.saveWindowSizeAndPosition(dlg, getPropKeyPrefix()+"Dlg", getProperties());

		// A cancelled dialog returns null, leaving the object and the changed flag untouched.
		if (dlg.getSelected() == null)
			return;

		dataobject = dlg.getSelected().getDataObject();

		setChanged();
		refreshLook();
	}

}
