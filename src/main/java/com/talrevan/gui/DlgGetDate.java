/*
 * Shows a dialog holding a JCalendar and Cancel and Ok buttons, for picking a date. Each
 * constructor stores any locale first, then calls jbInit() and pack(); any exception from these is
 * printed and construction goes on. Both buttons dispose the dialog through actionPerformed() and
 * record in bExitedWithOk which one was used, and getDatePicked() then reads the calendar.
 * setDate() preloads the calendar from an integer date.
 */
package com.talrevan.gui;

import com.talrevan.utils.DateHelper;
import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Displays a dialog to get a date from the user.
 * 
 *
 */
public class DlgGetDate extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;
	JButton jbDateOk = new JButton();
	JButton jbDateCancel = new JButton();
	JCalendar jcal = new JCalendar();
	/**
	 * Written only by the button handler; closing the window by other means leaves it at its
	 * previous value, which is false on a new dialog.
	 */
	public boolean bExitedWithOk;
	ResourceBundle m_resources = null;
	Locale m_locale = null;

	/**
	 * Create the dialog.
	 * @param title: The title of the dialog.
	 * @param modal: True if the dialog should be modal.
	 */
	public DlgGetDate(String title, boolean modal)
	{
		// The cast picks the Frame-owner constructor, so this dialog has no owner window.
		super((Frame)null,title,modal);
		try
		{
			jbInit();
			pack();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Create a dialog.
	 * @param frame: Parent frame of the dialog.
	 * @param title: The title of the dialog.
	 * @param modal: True if the dialog should be modal.
	 */
	public DlgGetDate(Frame frame, String title, boolean modal)
	{
		super(frame,title,modal);
		try
		{
			jbInit();
			pack();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Create a dialog.
	 * @param dialog: Parent dialog of the dialog.
	 * @param title: The title of the dialog.
	 * @param modal: True if the dialog should be modal.
	 */
	public DlgGetDate(Dialog dialog, String title, boolean modal)
	{
		super(dialog,title,modal);
		try
		{
			jbInit();
			pack();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Create a dialog.
	 * @param frame: Parent frame of the dialog
	 * @param title: The title of the dialog.
	 * @param modal: True if the dialog should be modal.
	 * @param rb: Localization resource bundle.
	 * @param l: Locale to be used.
	 */
	public DlgGetDate(Frame frame, String title, boolean modal, ResourceBundle rb, Locale l)
	{
		// The locale is stored before jbInit(), which reads it to set up the calendar.
		super(frame,title,modal);
		m_locale = l;
		m_resources = rb;
		try
		{
			jbInit();
			pack();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Create a dialog.
	 * @param dialog: Parent dialog of the dialog.
	 * @param title: The title of the dialog.
	 * @param modal: True if the dialog should be modal.
	 * @param rb: Localization resource bundle.
	 * @param l: Locale to be used.
	 */
	public DlgGetDate(Dialog dialog, String title, boolean modal, ResourceBundle rb, Locale l)
	{
		super(dialog,title,modal);
		m_locale = l;
		m_resources = rb;
		try
		{
			jbInit();
			pack();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Get the date that was selected.
	 * @return calendar containing the date and time that was picked.
	 */
	public Calendar getDatePicked()
	{
		return jcal.getCalendar();
	}
	

	/**
	 * Adds the calendar in the centre and the buttons at the bottom; called once from every
	 * constructor.
	 */
	void jbInit() throws Exception
	{
		// Without a locale the calendar keeps its default.
		if(m_locale!=null)
			jcal.setLocale(m_locale);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jcal, BorderLayout.CENTER);

		
		// A one-row, two-column grid gives both buttons the same width, with Cancel on the left.
		JPanel jpanelDateButtons = new JPanel(new GridLayout(1,2));
		jbDateCancel.addActionListener(this);
		jbDateCancel.setText("Abbrechen");
		jbDateCancel.setMnemonic(KeyEvent.VK_A);
		jbDateOk.addActionListener(this);
		jbDateOk.setText("Ok");
		jbDateOk.setMnemonic(KeyEvent.VK_O);
		// Making Ok the default button lets Enter confirm the date, the same as clicking Ok.
		getRootPane().setDefaultButton(jbDateOk);
		jpanelDateButtons.add(jbDateCancel);
		jpanelDateButtons.add(jbDateOk);
		getContentPane().add(jpanelDateButtons, BorderLayout.SOUTH);
	

	}

	public void actionPerformed(ActionEvent e)
	{

		// The source is compared by reference, so only these two buttons are handled; both dispose
		// the dialog after setting the flag.
		if(e.getSource()==jbDateCancel)
		{
			bExitedWithOk=false;
			dispose();
		}

		if(e.getSource()==jbDateOk)
		{
			bExitedWithOk=true;
			dispose();
		}
	}

	/**
	 * Set the date that the dialog should display; the time is set to a fixed value.
	 */
	public void setDate(int iDate)
	{
		// DateHelper builds a GregorianCalendar from the integer date and the fixed time argument;
		// that calendar replaces the one JCalendar shows.
		jcal.setCalendar(DateHelper.convertIntDateAndTimeToGregCal(iDate,1111));
	}
}
