/*
 * Swing dialog that asks for a username in a plain text field and a password in a password field,
 * with OK and Cancel buttons. It takes its texts from the DlgAskPassword resource bundle, which
 * the constructors load before initGUI builds the components. The Frame-owner variant also packs
 * and centers the dialog. Callers read getUsername and getPassword after the dialog closes, and
 * both return null unless it ended with OK.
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
import javax.swing.JTextField;

public class DlgAskUsernameAndPassword extends JDialog
{
	private static final long serialVersionUID = 1L;
	
	JButton			jbOk;
	JButton			jbCancel;
	TextDocumentDBSave		docUsername;
	TextDocumentDBSave		docPassword;
	public boolean	bExitedWithOk;
	/**
	 * Static, so the locale of the first instance decides the texts for all later instances. The
	 * base name is DlgAskPassword, so the UsernameLabel key has to exist in that bundle, or
	 * getString throws MissingResourceException.
	 */
	private static ResourceBundle	resbundle	= null;
	Locale			locale;
	
	public DlgAskUsernameAndPassword(String title, boolean modal)
	{
		this((Frame)null, title, modal, (Locale)null);
	}
	
	public DlgAskUsernameAndPassword(Frame frame, String title, boolean modal)
	{
		this(frame, title, modal, null);
	}
	
	public DlgAskUsernameAndPassword(Dialog dialog, String title, boolean modal)
	{
		this(dialog, title, modal, null);
	}
	
	/**
	 * Packs first and then centers, so the dialog already has its preferred size when centerDialog
	 * is called.
	 */
	public DlgAskUsernameAndPassword(Frame frame, String title, boolean modal, Locale locale)
	{
		super(frame, title, modal);
		if (resbundle == null)
		{
			if (locale == null)
			{
				resbundle = PropertyResourceBundle.getBundle("com.talrevan.gui.dialogs.DlgAskPassword");
			}
			else
			{
				resbundle = PropertyResourceBundle.getBundle("com.talrevan.gui.dialogs.DlgAskPassword", locale);
			}
		}
		this.locale = locale;
		initGUI();
		pack();
		GUIHelper.centerDialog(this);
	}
	
	/**
	 * Unlike the Frame-owner constructor, this one neither packs nor centers.
	 */
	public DlgAskUsernameAndPassword(Dialog dialog, String title, boolean modal, Locale locale)
	{
		super(dialog, title, modal);
		if (resbundle == null)
		{
			if (locale == null)
			{
				resbundle = PropertyResourceBundle.getBundle("com.talrevan.gui.dialogs.DlgAskPassword");
			}
			else
			{
				resbundle = PropertyResourceBundle.getBundle("com.talrevan.gui.dialogs.DlgAskPassword", locale);
			}
		}
		this.locale = locale;
		initGUI();
	}
	
	private void initGUI()
	{
		jbOk = new JButton(resbundle.getString("ButtonOk"));
		jbOk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Accepts without checking the fields, so an empty username or password still
				// counts as OK.
				bExitedWithOk = true;
				dispose();
			}
		});
		
		jbCancel = new JButton(resbundle.getString("ButtonCancel"));
		jbCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				bExitedWithOk = false;
				dispose();
			}
		});
		
		JLabel jlPassword = new JLabel(resbundle.getString("PasswordLabel"));
		
		docPassword = new TextDocumentDBSave();
		JPasswordField jpfPassword = new JPasswordField();
		jpfPassword.setDocument(docPassword);
		
		
		// The username uses a JTextField so its text stays visible, while the password uses a
		// JPasswordField; both are backed by TextDocumentDBSave documents that the getters read.
		JLabel jlUsername = new JLabel(resbundle.getString("UsernameLabel"));
		
		docUsername = new TextDocumentDBSave();
		JTextField jtfUsername = new JTextField();
		jtfUsername.setDocument(docUsername);
		
		JPanel jpButtons = new JPanel(new GridLayout(1, 2));
		JPanel jpMain = new JPanel();
		jpButtons.add(jbOk);
		jpButtons.add(jbCancel);
		
		final GridBagLayout gblay = new GridBagLayout();
		
		GridBagConstraints gbc = new GridBagConstraints();
		Insets insetsNormal = new Insets(2, 5, 3, 5);
		
		gbc.insets = insetsNormal;
		
		// The username row comes first and the password row second. Each label keeps its natural
		// width, and each field takes the remaining row width through REMAINDER and weightx 1.
		jpMain.add(jlUsername);
		gbc.weighty = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gblay.setConstraints(jlUsername, gbc);
		
		jpMain.add(jtfUsername);
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gblay.setConstraints(jtfUsername, gbc);
		
		jpMain.add(jlPassword);
		gbc.weighty = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gblay.setConstraints(jlPassword, gbc);
		
		jpMain.add(jpfPassword);
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gblay.setConstraints(jpfPassword, gbc);
		
		jpMain.setLayout(gblay);
		jpMain.doLayout();
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jpMain, BorderLayout.CENTER);
		getContentPane().add(jpButtons, BorderLayout.SOUTH);
		// Enter in either field acts as OK.
		getRootPane().setDefaultButton(jbOk);
	}
	
	/**
	 * Null unless the dialog closed with OK; otherwise returns the getStringValue text, with no
	 * check for emptiness.
	 */
	public String getPassword()
	{
		if (docPassword == null)
			return null;
		if (!bExitedWithOk)
			return null;
		return docPassword.getStringValue();
	}
	
	/**
	 * Follows the same rule as getPassword, applied to the username field.
	 */
	public String getUsername()
	{
		if (docUsername == null)
			return null;
		if (!bExitedWithOk)
			return null;
		return docUsername.getStringValue();
	}
}
