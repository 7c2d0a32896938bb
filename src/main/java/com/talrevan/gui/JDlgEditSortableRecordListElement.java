/*
 * Dialog that hosts a SortableRecordListElement as its editor and closes on that element's action
 * events: ID 1 (OK) copies edits into the element, ID 0 (cancel) confirms before discarding them.
 * Both paths store window geometry and element settings under the prefix from setPropertyValues,
 * unregister the listener and dispose; exitedWithSave reports which path ended the dialog.
 */
package com.talrevan.gui;

import com.talrevan.bizlayer.IllegalOrMissingValueException;
import com.talrevan.bizlayer.SortableRecordListElement;
import com.talrevan.utils.NullSavePropertyWrapper;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class JDlgEditSortableRecordListElement<ListElementType extends SortableRecordListElement<ListElementType>> extends JDialog
implements ActionListener
{	
	private static final long serialVersionUID = 1L;
	SortableRecordListElement<ListElementType> srle;
	
	boolean bDlgExitedWithSave = false;
	
    NullSavePropertyWrapper props;
    String strKeyPrefix;
	
	public
	JDlgEditSortableRecordListElement(
			Frame frame, String strTitle, boolean bModal,
			SortableRecordListElement<ListElementType> srle)
			throws HeadlessException
	{
		super(frame, strTitle, bModal);
		this.srle = srle;
		initGUI();
	}
	
	public
	JDlgEditSortableRecordListElement(
			Dialog dialog, String strTitle, boolean bModal,
			SortableRecordListElement<ListElementType> srle) 	
	throws HeadlessException
	{
		super(dialog, strTitle, bModal);
		this.srle = srle;
		initGUI();
	}

	@Override
	public void setVisible(boolean b) {
		// Registered on show rather than in the constructor; each close path removes it again.
		srle.addActionListener(this);
		super.setVisible(b);
	}
	
	protected
	void initGUI() {
		getContentPane().setLayout(new BorderLayout());
		// The element switches into edit mode before becoming the whole centre of the content
		// pane.
		srle.editYourself();
		getContentPane().add(srle, BorderLayout.CENTER);
		
	}

	@Override
	protected
	void processWindowEvent(WindowEvent e) {
		// Closing via the window frame acts like cancel but skips the element's saveToProperties;
		// returning without calling super keeps the window open when discarding is declined.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (!isLeavingOkNow())
				return;
			bDlgExitedWithSave = false;
			saveSizeAndPosToProperties();
			srle.removeActionListener(this);
		}
		super.processWindowEvent(e);
	}

	private
	boolean isLeavingOkNow() {
		// Asks only if the element reports edits; any answer but OK keeps the dialog open.
		if (srle.haveValuesBeenEdited())
			if (JOptionPane.showConfirmDialog(this, "Werte auf dieser Seite wurden ver\u00e4ndert, \u00c4nderungen verwerfen ?", "Sind Sie sicher ?", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
				return false;
		return true;
	}
	
	public
	void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == srle) {
			// ID 0: dialog closed via cancel
			if (ae.getID() == 0) {			
				if (!isLeavingOkNow())
					return;
				bDlgExitedWithSave = false;
				saveSizeAndPosToProperties();
				srle.removeActionListener(this);
				srle.saveToProperties(props, strKeyPrefix);
				dispose();
			}
			// ID 1: dialog closed via OK
			if (ae.getID() == 1) {
				try {
					// Unedited values are not copied; a validation error is shown and the dialog
					// stays open with bDlgExitedWithSave still false.
					if(srle.haveValuesBeenEdited())
						srle.saveFromEditorToMembers();
				} catch (IllegalOrMissingValueException iomve) {
					JOptionPane.showMessageDialog(this, iomve.getMessage(), "Benutzerfehler", JOptionPane.ERROR_MESSAGE);
					return;
				}
				bDlgExitedWithSave = true;
				saveSizeAndPosToProperties();
				srle.removeActionListener(this);
				srle.saveToProperties(props, strKeyPrefix);
				dispose();
			}
		}
	}

	public boolean exitedWithSave() {
		return bDlgExitedWithSave;
	}

	protected 
	void saveSizeAndPosToProperties() {
		// Does nothing until setPropertyValues has supplied props; a null prefix becomes an empty
		// one.
		if (props == null)
			return;
		String strPre;
		if (strKeyPrefix == null)
			strPre = "";
		else
			strPre = strKeyPrefix;
				
		GUIHelper.saveWindowSizeAndPosition(this, strPre, props);
	}
	
	public
	void setPropertyValues(NullSavePropertyWrapper props, String strKeyPrefix) {
		this.props = props;
		this.strKeyPrefix = strKeyPrefix;

		// The element loads its settings right away; the stored props and prefix are reused by the
		// close paths.
		if (srle != null) {
			srle.loadFromProperties(props, strKeyPrefix);
		}
							
	}
}
