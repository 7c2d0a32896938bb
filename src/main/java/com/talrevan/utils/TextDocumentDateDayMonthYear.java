/*
 * Keeps a JTextField's text in a fixed ten-character DD.MM.YYYY layout while the user types one
 * character at a time. insertString reads the field's caret to tell which part (day, month or
 * year) is being typed. It writes a digit over the character at that spot rather than inserting
 * it. Where only one value can follow, it pads or completes the part and moves the caret on. After
 * each change, ensureDateIsDate rewrites the text to the DateHelper.forceDate result. Removal is
 * refused except for a full clear of a nullable document, and the getters parse the text back into
 * a Date.
 */
package com.talrevan.utils;

import java.awt.Toolkit;
import java.util.Date;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Implementation of a TextDocument handling the special case of Day Month Year Date contents
 * 
 * Handles the insertion and removal of single characters to be valid Date entries in the control logic of a Date Document
 * 
 * This can be used inside a JTextField for example. (Where null = "empty")
 */
public class TextDocumentDateDayMonthYear extends TextDocument {

	private static final long	serialVersionUID	= 1L;

	/**
	 * When true, the whole text may be removed in one call, leaving the document empty (getValue
	 * gives null).
	 */
	boolean						nullable;
	/**
	 * insertString and ensureDateIsDate read this field's caret and dereference it on any edit of
	 * a non-empty document, so it must be the non-null field that shows this document.
	 */
	JTextField					jtfMyTextField;

	/**
	 * Keeps only the first ten characters of the DateHelper string. A null date empties the
	 * document, and in both cases the changed flag is reset.
	 */
	public void setInitialValue(Date dateInitialValue) {
		if (dateInitialValue == null)
			super.setInitialValue(null);
		else
			super.setInitialValue(DateHelper.convertDateToStringDateNullAllowed(dateInitialValue).substring(0, 10));
	}

	/**
	 * Uses the same conversion as setValue's initial-value counterpart, but marks the document as
	 * changed, even when the date is null.
	 */
	public void setValue(Date dateValue) {
		if (dateValue == null)
			super.setValue(null);
		else
			super.setValue(DateHelper.convertDateToStringDateNullAllowed(dateValue).substring(0, 10));
	}

	public TextDocumentDateDayMonthYear(JTextField jtfMyTextField, boolean nullable) {
		this(jtfMyTextField, nullable, null);
	}

	public TextDocumentDateDayMonthYear(JTextField jtfMyTextField, boolean nullable, Date dateInitialValue) {
		// A maximum length of 10 makes TextDocument.insertString beep and reject any text longer
		// than the date layout.
		super(10);
		setInitialValue(dateInitialValue);
		this.nullable = nullable;
		this.jtfMyTextField = jtfMyTextField;
	}

	/**
	 * Parses the day (characters 0-1), month (3-4) and year (6 onward) from the text. If the
	 * DateHelper.forceDate text for them differs, it replaces the whole text through
	 * TextDocument.setValue, which marks the document changed, and restores the caret. Text that
	 * does not parse is left as it is.
	 */
	private void ensureDateIsDate() {
		if (this.getLength() == 0)
			return;
		int cursorPos = jtfMyTextField.getCaretPosition();
		// a day or month with only its first digit typed stays as it is until the second digit comes
		if (cursorPos == 1 || cursorPos == 4)
			return;
		try {
			String currentContent = this.getText(0, getLength());
			int day, month, year;
			day = Integer.parseInt(currentContent.substring(0, 2));
			month = Integer.parseInt(currentContent.substring(3, 5));
			year = Integer.parseInt(currentContent.substring(6));
			String realDate = DateHelper.convertDateToStringDateNullAllowed(DateHelper.forceDate(year, month, day));

			if (realDate.equalsIgnoreCase(currentContent))
				return;
			super.setValue(realDate);
			jtfMyTextField.setCaretPosition(cursorPos);
		} catch (BadLocationException ble) {
		} catch (NumberFormatException nfe) {
		}

	}

	@Override
	/**
	 * Handles the insertation of a character in a Document - for Date values!
	 */
	public void insertString(int offset, String string, AttributeSet attributes) throws BadLocationException {
		// Handles only single characters, so null or longer text such as a paste is ignored
		// without a beep.
		if (string == null)
			return;
		if (string.length() > 1)
			return;
		if (!string.equals(".") && !StringHelper.isDigit(string)) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		String currentContent = this.getText(0, getLength());
		// a typed "." has no numeric value; it only moves the caret below
		int iTyped = string.equals(".") ? 0 : Integer.valueOf(string);
		// On an empty document, one digit creates a whole date with DateHelper.getToday() / 10000
		// as the year. For example, 5 gives "05.01." plus that year with the caret on the month,
		// while 2 gives "20.01." plus that year with the caret at 1 for the second day digit.
		if (getLength() == 0) {
			if (string.equals("."))
				return;
			try {
				if (iTyped > 3) {
					super.insertString(0, new StringBuilder().append("0").append(string).append(".01.")
							.append(DateHelper.getToday() / 10000).toString(), attributes);
					jtfMyTextField.setCaretPosition(3);
					ensureDateIsDate();
					return;
				} else {
					super.insertString(0, new StringBuilder().append(string).append("0.01.").append(DateHelper.getToday() / 10000)
							.toString(), attributes);
					jtfMyTextField.setCaretPosition(1);
					ensureDateIsDate();
					return;
				}
			} catch (NumberFormatException nfe) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		}
		int cursorPos = jtfMyTextField.getCaretPosition();
		// A dot only moves the caret to the next part: from caret 0-2 to the month at 3, and from
		// caret 3-5 to the year at 6. In the year it beeps.
		if (string.equalsIgnoreCase(".")) {
			if (cursorPos > 5) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			if (cursorPos > 2) {
				jtfMyTextField.setCaretPosition(6);
				return;
			} else {
				jtfMyTextField.setCaretPosition(3);
				return;
			}
		}

		// From here on, a digit replaces the character at offset (remove one, then insert one), so
		// the text keeps its length.
		if (cursorPos < 2) {
			if (cursorPos == 0) {
				// A day cannot start with 4-9, so typing 7, for example, sets the day to "07" and
				// moves the caret to the month.
				if (iTyped > 3) {
					super.remove(0, 2);
					super.insertString(0, new StringBuilder().append("0").append(iTyped).toString(), attributes);
					jtfMyTextField.setCaretPosition(3);
					ensureDateIsDate();
					return;

				} else if (iTyped == 3) {
					if (currentContent.substring(1, 2).equalsIgnoreCase("0"))
						;
					else if (currentContent.substring(1, 2).equalsIgnoreCase("1"))
						;
					else {
						super.remove(0, 2);
						super.insertString(0, new StringBuilder().append(iTyped).append("0").toString(), attributes);
						jtfMyTextField.setCaretPosition(1);
						ensureDateIsDate();
						return;
					}
				}
			}
			if (cursorPos == 1) {
				if (iTyped > 1) {
					if (currentContent.substring(0, 1).equalsIgnoreCase("3")) {
						super.remove(1, 2);
						super.insertString(0, new StringBuilder().append("0").append(iTyped).toString(), attributes);
						jtfMyTextField.setCaretPosition(3);
						ensureDateIsDate();
						return;
					}
				}
			}
			super.remove(offset, 1);
			super.insertString(offset, string, attributes);
			ensureDateIsDate();
			return;
		} else if (cursorPos < 5) {
			if (cursorPos == 3) {
				// A first month digit above 1 is taken as a whole month. For example, 4 gives "04"
				// and the caret jumps to the year.
				if (iTyped > 1) {
					super.remove(3, 2);
					super.insertString(3, new StringBuilder().append("0").append(iTyped).toString(), attributes);
					jtfMyTextField.setCaretPosition(6);
					ensureDateIsDate();
					return;
				} else if (iTyped == 3) {
					if (currentContent.substring(4, 5).equalsIgnoreCase("0"))
						;
					else if (currentContent.substring(4, 5).equalsIgnoreCase("1"))
						;
					else if (currentContent.substring(4, 5).equalsIgnoreCase("2"))
						;
					else {
						super.remove(3, 2);
						super.insertString(3, new StringBuilder().append(iTyped).append("0").toString(), attributes);
						jtfMyTextField.setCaretPosition(4);
						ensureDateIsDate();
						return;
					}
				}
			}
			if (cursorPos == 4) {
				// When the month starts with 1, a second digit above 2 is taken as a one-digit
				// month instead. For example, 5 gives "05".
				if (iTyped > 2 && currentContent.substring(3, 4).equalsIgnoreCase("1")) {
					super.remove(3, 2);
					super.insertString(3, new StringBuilder().append("0").append(iTyped).toString(), attributes);
					jtfMyTextField.setCaretPosition(6);
					ensureDateIsDate();
					return;
				}
			}
			super.remove(offset, 1);
			super.insertString(offset, string, attributes);
			ensureDateIsDate();
			return;
		} else {
			if (cursorPos == 6) {
				// A first year digit other than 2 becomes "20", then the digit, then "0". For
				// example, 1 gives 2010 with the caret at 9 for the last digit. A 2 is written
				// over the first year digit as usual.
				if (iTyped != 2) {
					super.remove(6, 4);
					super.insertString(6, new StringBuilder().append("20").append(iTyped).append("0").toString(), attributes);
					jtfMyTextField.setCaretPosition(9);
					ensureDateIsDate();
					return;
				}
			}
			super.remove(offset, 1);
			super.insertString(offset, string, attributes);
			ensureDateIsDate();
			return;

		}
	}

	@Override
	public void remove(int offs, int len) throws BadLocationException {
		// Removals of part of the text beep and change nothing, which keeps the layout fixed. Only
		// a nullable document can be emptied, by removing its whole length in one call. That call
		// goes through TextDocument.remove and marks the document changed.
		if (len == 0 || getLength() == 0)
			return;
		if (this.nullable) {
			if (len == this.getLength()) {
				super.remove(offs, len);
				return;
			}

		} 
		if (len != 1) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			Toolkit.getDefaultToolkit().beep();
			return;
		}

	/**
	 * Returns null for an empty document. Otherwise it converts getDateValue's Date with
	 * DateHelper.convertDateToIntDate.
	 */
	public Integer getIntegerDateValue() {
		if (this.getDateValue() == null)
			return null;
		return DateHelper.convertDateToIntDate(getDateValue());
	}
	
	/**
	 * Behaves like getIntegerDateValue, but gives 0 for an empty document.
	 */
	public int getIntDateValue() {
		Integer integer=getIntegerDateValue();
		if (integer == null) return 0;
		return integer;
	}

	public Date getDateValue() {
		if (getValue() == null)
			return null;
		return DateHelper.convertStringDateToDate(getValue());
	}

	/**
	 * Resets the state of "changed" for this document to unchanged
	 */
	@Override
	public void resetChangedState() {
		super.resetChangedState();
	}

	/**
	 * Calls TextDocument.remove directly, so it clears the text even when the document is not
	 * nullable, and it marks the document changed. A BadLocationException is ignored.
	 */
	public void empty() {
		try {
			super.remove(0, getLength());
		} catch (BadLocationException ble) {

		}
	}
	
}
