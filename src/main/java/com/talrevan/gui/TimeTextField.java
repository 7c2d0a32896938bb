/*
 * Text field for a time in hours and minutes. It installs a TextDocumentTimeHoursMinutes, built
 * with this field, the nullable flag and an initial value, as its document and centres the text.
 * The shorter constructors default to zero columns, not nullable and no initial value.
 */
package com.talrevan.gui;

import com.talrevan.utils.TextDocumentTimeHoursMinutes;

import java.util.Date;

import javax.swing.JTextField;

public class TimeTextField extends JTextField
{
	TextDocumentTimeHoursMinutes timedoc;

	public TimeTextField()
	{
		this(0, false);
	}

	public TimeTextField(int columns)
	{
		this(columns, false);
	}

	public TimeTextField(boolean nullable)
	{
		this(0, nullable);
	}

	public TimeTextField(int columns, boolean nullable)
	{
		this(columns, nullable, null);
	}

	public TimeTextField(int columns, boolean nullable, Date initialValue)
	{
		super(columns);

		timedoc = new TextDocumentTimeHoursMinutes(this, nullable, initialValue);
		super.setDocument(timedoc);

		super.setHorizontalAlignment(JTextField.CENTER);
	}

	/**
	 * Returns the document created in the constructor, typed as the time document.
	 */
	public TextDocumentTimeHoursMinutes getTimeDocument()
	{
		return timedoc;
	}
}
