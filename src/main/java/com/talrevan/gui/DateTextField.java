/*
 * Provides a text field whose document is a TextDocumentDateDayMonthYear, which holds the date
 * value and its format. A caret listener keeps the caret off positions 2 and 5, moving it past
 * them in the direction of travel. lastCaretPosition, updated on every caret event, is what gives
 * that direction.
 */
package com.talrevan.gui;

import com.talrevan.utils.TextDocumentDateDayMonthYear;

import java.util.Date;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * This class encapsulates the date text field with the date document to edit a date in the form day, month, year.
 */
public class DateTextField extends JTextField
{
	TextDocumentDateDayMonthYear datedoc;
	/**
	 * Last accepted caret position, compared with a new one to tell a right move from a left move.
	 */
	private int lastCaretPosition;
	
	public DateTextField()
	{
		this(0, false); 
	}

	public DateTextField(int columns)
	{
		this(columns, false);
	}
	
	public DateTextField(boolean nullable)
	{
		this(0, nullable);
	}
	
	public DateTextField(int columns, boolean nullable)
	{
		this(columns, nullable, null);
	}

	/**
	 * Constructor starts and sets the initial value to a defined state.
	 * @param columns
	 * @param nullable
	 * @param initialValue
	 */
	public DateTextField(int columns, boolean nullable, Date initialValue)
	{
		super(columns);
		
		//* Attach date format keeper.
		datedoc = new TextDocumentDateDayMonthYear(this, nullable, initialValue);
		// Installing the document replaces the default one, so the date document controls every
		// edit made to this field.
		super.setDocument( datedoc );
	     super.setHorizontalAlignment( SwingConstants.CENTER );
	   	 
	    //* Add caret listener to correct reliably the position of the caret.
	    this.addCaretListener(new CaretListener()
	    {
			// Setting the caret inside checkCaretPosition fires this listener again with 1, 3, 4
			// or 6, which only records the new position, so there is no loop.
			public void caretUpdate(CaretEvent e)
			{
				//* When the caret position is correct, just update the lastCaretPosition.
				if (e.getDot()!=2 && e.getDot()!=5)
					lastCaretPosition = e.getDot();
				else
					checkCaretPosition(e.getDot());
			}
	    });
	} 


	
	/**
	 * Returns the date document you can use to get, for example, the current integer representation of the data.
	 * @return the date document you can use to get, for example, the current integer representation of the data.
	 */
	public TextDocumentDateDayMonthYear getDateDocument()
	{
		return datedoc;
	}
	
	/**
	 * Caret adjuster implementation:
	 * The separator positions 2 and 5 are skipped in the direction the caret is moving,
	 * any other position is taken as it is.
	 * @param pos The position where the container suspects the caret to be.
	 */
	public void checkCaretPosition( int pos)
	{
		//* A position outside the separators is taken as it is.
		if (pos!=2 && pos!=5)
		{
			// Here the position is taken as is; the checks below then do nothing, since pos equals
			// lastCaretPosition and is neither 2 nor 5.
			super.setCaretPosition(pos);
			lastCaretPosition = pos;
		}
		
		//* Moving to the right: skip the separator to the right.
		if (pos>lastCaretPosition)
		{
			if (pos == 2)
			{
				super.setCaretPosition(3);
				lastCaretPosition = 3;
			}
			if (pos == 5)
			{
				super.setCaretPosition(6);
				lastCaretPosition = 6;
			}
			return;
		}
		
		//* Moving to the left: skip the separator to the left.
		if (pos == 2)
		{
			super.setCaretPosition(1);
			lastCaretPosition = 1;
		}
		if (pos == 5)
		{
			super.setCaretPosition(4);
			lastCaretPosition = 4;
		}
	}
	
}
