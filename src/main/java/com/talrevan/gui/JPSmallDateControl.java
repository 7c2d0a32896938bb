/*
 * Shows the inherited date control's value as the caption of a single button. A single left click
 * or a typed space opens a modal date dialog. A popup-trigger click empties the date instead, but
 * only when Nullable is set. Every path that changes the date document in jtfDate then copies the
 * document's text back onto the button, so the caption stays in step with the stored date.
 */
package com.talrevan.gui;

import com.talrevan.utils.DateHelper;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JButton;

/**
 * Erbt nur von {@link JPDateControl}, wird nur das GUI
 *
 */
public class JPSmallDateControl extends JPDateControl {

	private static final long serialVersionUID = 1L;

	Window owner;

	public JPSmallDateControl(Window owner, int iStartDate, boolean nullable) {
		super(owner, iStartDate);
		// Set after the super call, so popup clicks obey this flag rather than whatever the parent
		// constructor chose.
		this.Nullable = nullable;
		this.owner = owner;
	}

	public JPSmallDateControl(Window owner, int iStartDate) {
		this(owner, iStartDate, true);
	}

	public JPSmallDateControl(Window owner) {
		this(owner, 0);
	}

	/**
	 * Warning! Only use <strong>after</strong> super-call to JPDataControl! Creates the panel elements.
	 */
	@Override
	protected void createPanel() {
		
		jbChangeDate = new JButton(jtfDate.getDateDocument().getValue());
		
		jbChangeDate.setToolTipText("Das Datum ändern oder mit Rechtsklick\n"
				+ "zurücksetzen auf kein Datum/Nulldatum");
		jbChangeDate.addMouseListener(new MouseListener() {

			public void mouseReleased(MouseEvent me) {
				if (handlePopupTrigger(me))
					return;
			}
			public void mousePressed(MouseEvent me){
				// Platforms differ in whether the press or the release reports the popup trigger,
				// so both events are checked.
				handlePopupTrigger(me);
			}
			public void mouseExited(MouseEvent me){}
			public void mouseEntered(MouseEvent me){}

			public void mouseClicked(MouseEvent me) {
				if (handlePopupTrigger(me))
					return;

				//Now we deal with only pure left clicks
				if (me.getClickCount() == 1 && me.getButton() == MouseEvent.BUTTON1) {
					selectDate();
				}
			}
			
			private boolean handlePopupTrigger(MouseEvent me){
				if (me.isPopupTrigger()){
					if (Nullable){
						jtfDate.getDateDocument().empty();
						jbChangeDate.setText("---");
					}
					return true;
				}
				return false;
			}
		});
		jbChangeDate.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == ' ') {
					selectDate();
				}
			}

			public void keyPressed(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}
		});
		jbChangeDate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
			}
		});
		add(jbChangeDate);
	}
	
	/**
	 * Triggers the date selection
	 */
	private void selectDate(){
		final DlgGetDate dlg;
		// Any owner that is not a Frame is cast to Dialog.
		if(owner instanceof Frame)
			dlg = new DlgGetDate((Frame) owner, "Datum wählen", true);
		else
			dlg = new DlgGetDate((Dialog) owner, "Datum wählen", true);
		final Dimension screenSize = Toolkit.getDefaultToolkit()
			.getScreenSize();
		// The size must be set before centring, because the location is computed from getSize. On
		// a 1920x1080 screen the dialog lands at 810,390.
		dlg.setSize(300, 300);
		//position dlg
		dlg.setLocation(
				screenSize.width / 2 - dlg.getSize().width / 2,
				screenSize.height / 2 - dlg.getSize().height / 2
				);
		// An empty document leaves the dialog at its own default date instead of seeding it.
		if (! jtfDate.getDateDocument().isEmpty() )
			dlg.setDate(
					DateHelper.convertDateToIntDate(jtfDate.getDateDocument().getDateValue()));
		dlg.setVisible(true);
		// Cancelling leaves both the document and the caption unchanged.
		if (dlg.bExitedWithOk) {
			jtfDate.getDateDocument().setValue(dlg.getDatePicked().getTime());
			jbChangeDate.setText(jtfDate.getDateDocument().getValue());
		}
	}
	
	@Override
	public void setDate(int iDate) {
		// The parent updates the document first, then the caption is refreshed from its text.
		super.setDate(iDate);
		jbChangeDate.setText(jtfDate.getDateDocument().getValue());
	}
	
	@Override
	public void setDate(Integer intDate) {
		super.setDate(intDate);
		jbChangeDate.setText(jtfDate.getDateDocument().getValue());
	}
	
	@Override
	public void setDate(Date date) {
		super.setDate(date);
		jbChangeDate.setText(jtfDate.getDateDocument().getValue());
	}
	
	public Component getDateComponent() {
		return this.jtfDate;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the button is toggled, since it is the panel's sole interactive part.
		if (jbChangeDate != null)
			jbChangeDate.setEnabled(enabled);
	}
}
