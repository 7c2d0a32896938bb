/*
 * Swing dialog with a single password field and OK/Cancel buttons. The constructors load the
 * shared static resource bundle and build the components in initGUI, and getPassword is read after
 * the dialog closes. OK and Cancel only set bExitedWithOk and dispose the dialog, without checking
 * the input.
 */
package com.talrevan.gui.dialogs;

import com.talrevan.gui.GUIHelper;
import com.talrevan.utils.TextDocumentDBSave;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class DlgAskPassword extends JDialog
{
	private static final long serialVersionUID = 1L;
	JButton jbOk;
	JButton jbCancel;
	TextDocumentDBSave	docPassword;
	public boolean bExitedWithOk;
	/**
	 * Static and loaded once: the locale of the first constructed instance fixes the texts for all
	 * later instances of this class.
	 */
	private static ResourceBundle		resbundle	= null;
	Locale locale;
	public DlgAskPassword(String title, boolean modal) {
		this((Frame) null, title, modal, (Locale) null);
	}
	public DlgAskPassword(Frame frame, String title, boolean modal) {
		this(frame, title, modal, null);
	}
	public DlgAskPassword(Dialog dialog, String title, boolean modal) {
		this(dialog, title, modal, null);
	}
	
	/**
	 * The Frame-owner constructor centers and packs after building the GUI; the Dialog-owner
	 * constructor below does neither and leaves sizing and placement to its caller.
	 */
	public DlgAskPassword(Frame frame, String title, boolean modal, Locale locale)
	{
		super(frame, title, modal);
		if(resbundle == null) {
			if(locale == null) {
				resbundle = PropertyResourceBundle
				.getBundle("com.talrevan.gui.dialogs.DlgAskPassword");
			} else {
				resbundle = PropertyResourceBundle
				.getBundle("com.talrevan.gui.dialogs.DlgAskPassword", locale);
			}
		}
		this.locale = locale;
		initGUI();
		
		pack();
		GUIHelper.centerDialog(this);
	}
	
	
	
	public DlgAskPassword(Dialog dialog, String title, boolean modal, Locale locale)
	{
		super(dialog, title, modal);
		if(resbundle == null) {
			if(locale == null) {
				resbundle = PropertyResourceBundle
				.getBundle("com.talrevan.gui.dialogs.DlgAskPassword");
			} else {
				resbundle = PropertyResourceBundle
				.getBundle("com.talrevan.gui.dialogs.DlgAskPassword", locale);
			}
		}
		this.locale = locale;
		initGUI();
	}
	
	private void initGUI() 
	{
		jbOk = new JButton(resbundle.getString("ButtonOk"));
		jbOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// No validation here, so even an empty field ends the dialog as OK.
				bExitedWithOk = true;
				dispose();
			}
		});
		
		
		jbCancel = new JButton(resbundle.getString("ButtonCancel"));
		jbCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				bExitedWithOk = false;
				dispose();
			}
		});
		
		
		
		
		JLabel jlPassword = new JLabel(resbundle.getString("PasswordLabel"));
		
		docPassword = new TextDocumentDBSave();
		JPasswordField jpfPassword = new JPasswordField();
		jpfPassword.setDocument(docPassword);
		
		JPanel jpButtons = new JPanel(new GridLayout(1,2));
		JPanel jpMain = new JPanel();
		jpButtons.add(jbOk);
		jpButtons.add(jbCancel);
		
		final GridBagLayout gblay = new GridBagLayout();
		
        // The label sits in a column that doesn't grow, and the field fills the rest of the row
        // through REMAINDER and weightx 1; the shared gbc can be reused since setConstraints
        // stores a copy.
        GridBagConstraints  gbc      = new GridBagConstraints();
        Insets              insetsNormal    = new Insets(2,5,3,5); 
		
		
		gbc.insets = insetsNormal;
		
		
		
		jpMain.add(jlPassword);
        gbc.weighty = 1; 
        gbc.weightx = 0;
        gbc.fill    = GridBagConstraints.NONE;
        gbc.gridwidth   = 1;
        gbc.anchor  = GridBagConstraints.WEST; 
        gblay.setConstraints(jlPassword,gbc); 
		
		jpMain.add(jpfPassword);
        gbc.weighty = 1; 
        gbc.weightx = 1;
        gbc.fill    = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth   = GridBagConstraints.REMAINDER;
        gbc.anchor  = GridBagConstraints.WEST;
        gblay.setConstraints(jpfPassword,gbc); 
		
		jpMain.setLayout(gblay);
		jpMain.doLayout();
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jpMain, BorderLayout.CENTER);
		getContentPane().add(jpButtons, BorderLayout.SOUTH);
		// Makes Enter in the password field act as OK.
		getRootPane().setDefaultButton(jbOk);
	}
	
	
	/**
	 * Null if the dialog was not closed with OK, which includes closing the window and leaving
	 * bExitedWithOk false. An empty field is not turned into null here, unlike in
	 * DlgAskNewPassword.getPasswordOld.
	 */
	public String getPassword() {
		if(docPassword == null) return null;
		if(!bExitedWithOk) return null;
		return docPassword.getStringValue();
	}
}
