/*
 * Swing dialog that asks for the old password and a new password typed twice, checks them when OK
 * is pressed, and returns the results through getters. Every constructor leads to one of two full
 * constructors, one for a Frame owner and one for a Dialog owner. These load the shared static
 * resource bundle, build the components in initGUI, and then either restore the window geometry
 * from properties or center and pack. The OK and Cancel listeners set bExitedWithOk and dispose
 * the dialog. Callers read getPasswordOld and getPasswordNew afterwards, and both return null
 * unless the dialog ended through a successful OK.
 */
package com.talrevan.gui.dialogs;

import com.talrevan.gui.GUIHelper;
import com.talrevan.utils.NullSavePropertyWrapper;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class DlgAskNewPassword extends JDialog
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Lets the anonymous listeners in initGUI reach the dialog itself, because inside them this
	 * means the listener; it is used as the parent of the error boxes and when saving geometry.
	 */
	public JDialog getMe()
	{
		return this;
	}
	JButton			jbOk;
	JButton			jbCancel;
	/**
	 * Documents behind the three password fields; created in initGUI and read both by the OK
	 * checks and by the getters.
	 */
	TextDocumentDBSave		docPasswordOld;
	TextDocumentDBSave		docPasswordNew1;
	TextDocumentDBSave		docPasswordNew2;
	/**
	 * Set true only by an OK press that passed every check and false by Cancel; closing the window
	 * another way leaves it at its default false, so the getters then return null.
	 */
	public boolean	bExitedWithOk;
	/**
	 * Static, so it is loaded once for all instances: the locale of the first dialog constructed
	 * fixes the texts for every later one. Uses the DlgAskPassword base name shared with the other
	 * password dialogs.
	 */
	private static ResourceBundle	resbundle	= null;
	Locale			locale;
	
	/**
	 * Geometry is loaded on construction and saved on OK or Cancel only when both this and
	 * propKeyPrefix are non-null; otherwise the dialog is centered instead.
	 */
	NullSavePropertyWrapper properties;
	String propKeyPrefix;
	
	/**
	 * The convenience constructors pass null for the owner, the locale or the properties pair and
	 * end in one of the two full constructors.
	 */
	public DlgAskNewPassword(String title, boolean modal)
	{
		this((Frame)null, title, modal, (Locale)null);
	}
	public DlgAskNewPassword(String title, boolean modal, NullSavePropertyWrapper properties, String propKeyPrefix)
	{
		this((Frame)null, title, modal, (Locale)null, properties, propKeyPrefix);
	}
	
	public DlgAskNewPassword(Frame frame, String title, boolean modal)
	{
		this(frame, title, modal, null);
	}
	public DlgAskNewPassword(Frame frame, String title, boolean modal, NullSavePropertyWrapper properties, String propKeyPrefix)
	{
		this(frame, title, modal, null, properties, propKeyPrefix);
	}
	
	public DlgAskNewPassword(Dialog dialog, String title, boolean modal)
	{
		this(dialog, title, modal, null);
	}
	public DlgAskNewPassword(Dialog dialog, String title, boolean modal, NullSavePropertyWrapper properties, String propKeyPrefix)
	{
		this(dialog, title, modal, null, properties, propKeyPrefix);
	}
	
	public DlgAskNewPassword(Frame frame, String title, boolean modal, Locale locale)
	{
		this(frame, title, modal, locale, null, null);
	}
	/**
	 * Full constructor for a Frame owner; the Dialog-owner constructor below repeats the same
	 * steps.
	 */
	public DlgAskNewPassword(Frame frame, String title, boolean modal, Locale locale, NullSavePropertyWrapper properties, String propKeyPrefix)
	{
		super(frame, title, modal);
		
		this.properties = properties;
		this.propKeyPrefix = propKeyPrefix;
		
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
		
		// initGUI must run after resbundle is set, because the button and label texts come from
		// it, and before the geometry step, which works on the finished component tree.
		initGUI();
		
		// With stored geometry the dialog is not packed here; otherwise it is packed to its
		// preferred size and then centered.
		if (properties != null && propKeyPrefix != null)
			GUIHelper.loadWindowSizeAndPosition(this, propKeyPrefix, properties);
		else
		{
			pack();
			GUIHelper.centerDialog(this);
		}
	}
	
	
	
	public DlgAskNewPassword(Dialog dialog, String title, boolean modal, Locale locale)
	{
		this(dialog, title, modal, locale, null, null);
	}
	
	public DlgAskNewPassword(Dialog dialog, String title, boolean modal, Locale locale, NullSavePropertyWrapper properties, String propKeyPrefix)
	{
		super(dialog, title, modal);
		
		this.properties = properties;
		this.propKeyPrefix = propKeyPrefix;
		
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
		
		if (properties != null && propKeyPrefix != null)
			GUIHelper.loadWindowSizeAndPosition(this, propKeyPrefix, properties);
		else
		{
			pack();
			GUIHelper.centerDialog(this);
		}
	}
	
	private void initGUI()
	{
		jbOk = new JButton(resbundle.getString("ButtonOk"));
		jbOk.addActionListener(new ActionListener()
		{
			// Checks in order: old, first new, second new, then equality. The first failure shows
			// an error box and returns with the dialog still open so the user can correct it. For
			// example, an empty second new field stops at the third check, and only a form with
			// all three fields filled reaches the equals check.
			public void actionPerformed(ActionEvent event)
			{
				
				if (docPasswordOld == null || docPasswordOld.isEmpty())
				{
					JOptionPane.showMessageDialog(getMe(), resbundle.getString("ErrorMustGiveOldPassword"), resbundle.getString("ErrorHeader"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				if (docPasswordNew1 == null || docPasswordNew1.isEmpty())
				{
					JOptionPane.showMessageDialog(getMe(), resbundle.getString("ErrorMustGiveNew1Password"), resbundle.getString("ErrorHeader"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				if (docPasswordNew2 == null || docPasswordNew2.isEmpty())
				{
					JOptionPane.showMessageDialog(getMe(), resbundle.getString("ErrorMustGiveNew2Password"), resbundle.getString("ErrorHeader"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				if (!docPasswordNew1.equals(docPasswordNew2))
				{
					JOptionPane.showMessageDialog(getMe(), resbundle.getString("ErrorNewPasswordsDontMatch"), resbundle.getString("ErrorHeader"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				
				
				// Geometry is saved before dispose, so the stored values are those of the dialog
				// as the user left it.
				if (properties != null && propKeyPrefix != null)
					GUIHelper.saveWindowSizeAndPosition(getMe(), propKeyPrefix, properties);
				bExitedWithOk = true;
				dispose();
			}
		});
		
		jbCancel = new JButton(resbundle.getString("ButtonCancel"));
		jbCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Cancel saves geometry too, so it is remembered whichever button closes the
				// dialog.
				if (properties != null && propKeyPrefix != null)
					GUIHelper.saveWindowSizeAndPosition(getMe(), propKeyPrefix, properties);
				bExitedWithOk = false;
				dispose();
			}
		});
		
		
		JLabel jlPasswordOld = new JLabel(resbundle.getString("OldPasswordLabel"));
		// Each JPasswordField gets a TextDocumentDBSave as its document, so the doc fields give
		// the listeners and getters direct access to the typed text.
		docPasswordOld = new TextDocumentDBSave();
		JPasswordField jpfPasswordOld = new JPasswordField();
		jpfPasswordOld.setDocument(docPasswordOld);
		
		JLabel jlPasswordNew1 = new JLabel(resbundle.getString("NewPassword1Label"));
		docPasswordNew1 = new TextDocumentDBSave();
		JPasswordField jpfPasswordNew1 = new JPasswordField();
		jpfPasswordNew1.setDocument(docPasswordNew1);
		
		JLabel jlPasswordNew2 = new JLabel(resbundle.getString("NewPassword2Label"));
		docPasswordNew2 = new TextDocumentDBSave();
		JPasswordField jpfPasswordNew2 = new JPasswordField();
		jpfPasswordNew2.setDocument(docPasswordNew2);
		
		// The buttons sit side by side in equal cells of a one-row grid.
		JPanel jpButtons = new JPanel(new GridLayout(1, 2));
		JPanel jpMain = new JPanel();
		jpButtons.add(jbOk);
		jpButtons.add(jbCancel);
		
		// Each row is a label with weightx 0 and no fill, then a field with weightx 1, horizontal
		// fill and gridwidth REMAINDER, which ends the row. Extra width therefore goes to the
		// fields while the labels stay at the left. One gbc can be reused because setConstraints
		// stores a copy.
		final GridBagLayout gblay = new GridBagLayout();
		
		GridBagConstraints gbc = new GridBagConstraints();
		Insets insetsNormal = new Insets(2, 5, 3, 5);
		
		gbc.insets = insetsNormal;
		
		// Components are added while jpMain still has its default layout; their constraints are
		// registered on gblay directly and apply once it is installed below.
		jpMain.add(jlPasswordOld);
		gbc.weighty = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gblay.setConstraints(jlPasswordOld, gbc);
		
		jpMain.add(jpfPasswordOld);
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gblay.setConstraints(jpfPasswordOld, gbc);
		
		jpMain.add(jlPasswordNew1);
		gbc.weighty = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gblay.setConstraints(jlPasswordNew1, gbc);
		
		jpMain.add(jpfPasswordNew1);
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gblay.setConstraints(jpfPasswordNew1, gbc);
		
		jpMain.add(jlPasswordNew2);
		gbc.weighty = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gblay.setConstraints(jlPasswordNew2, gbc);
		
		jpMain.add(jpfPasswordNew2);
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gblay.setConstraints(jpfPasswordNew2, gbc);
		
		jpMain.setLayout(gblay);
		jpMain.doLayout();
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jpMain, BorderLayout.CENTER);
		getContentPane().add(jpButtons, BorderLayout.SOUTH);
		// Enter in any field triggers OK and so runs the full validation.
		getRootPane().setDefaultButton(jbOk);
	}
	
	/**
	 * Returns null when the field is empty or the dialog did not end with OK; otherwise returns
	 * the text from getStringValue.
	 */
	public String getPasswordOld()
	{
		if (docPasswordOld == null)
			return null;
		if (docPasswordOld.isEmpty())
			return null;
		if (!bExitedWithOk)
			return null;
		return docPasswordOld.getStringValue();
	}
	
	/**
	 * Repeats the OK checks, so a value comes back only after a successful OK; the returned text
	 * is taken from the first new field.
	 */
	public String getPasswordNew()
	{
		if (docPasswordNew1 == null)
			return null;
		if (docPasswordNew2 == null)
			return null;
		if (!bExitedWithOk)
			return null;
		if (docPasswordNew1.isEmpty())
			return null;
		if (docPasswordNew2.isEmpty())
			return null;
		if (!docPasswordNew1.equals(docPasswordNew2))
			return null;
		return docPasswordNew1.getStringValue();
	}
}
