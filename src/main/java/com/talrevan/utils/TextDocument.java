package com.talrevan.utils;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * This is a class implementing a AbstractExtendedDocument to be used within a JTextField
 * 
 * Changes to this document is grabbed as it is edited. Use {@link TextDocument#getStringValue} to get a nonempty String Value or
 * null.
 * 
 * {@link TextDocument#setInitialValue} must be used to set the initial value {@link TextDocument#setValue} can be used to force a
 * change to the document
 */

public class TextDocument extends AbstractExtendedDocument<String> implements Comparable<TextDocument> {

	private static final long	serialVersionUID	= 1L;

	protected boolean			hasChanged			= false;									// Flag indicating a change in the contents
	int							iMaxLength			= 0;										// Maximum Length of the field. 0 means no max

	public TextDocument() {
	}

	public TextDocument(String strInitialValue) {
		setInitialValue(strInitialValue);
	}

	public TextDocument(String strInitialValue, int iMaxLength) {
		setInitialValue(strInitialValue);
		this.iMaxLength = iMaxLength;
	}
	
	public TextDocument(int iMaxLength) {
		this.iMaxLength=iMaxLength;
	}

	/**
	 * Returns a true if this string is empty. Note that this is different from error!
	 * 
	 * @return True if this is currently empty
	 */
	public boolean isEmpty() {
		if (getLength() == 0)
			return true;
		return false;
	}

	@Override
	/**
	 * Sets the "initial value" for this Document. Real changes on this document are marked. Also Resets any "changed" marker for this!
	 */
	public void setInitialValue(String strValue) {
		try {
			super.remove(0, getLength());
			if (strValue == null)
				return;
			super.insertString(0, strValue, null);
		} catch (BadLocationException ble) {
			return;
		} finally {
			resetChangedState();
		}
	}

	@Override
	/**
	 * Sets the "value" for this Document. MARKS as "CHANGED", even if it was not changed!
	 */
	public void setValue(String strValue) {
		try {
			super.remove(0, getLength());
			if (strValue == null)
				return;
			super.insertString(0, strValue, null);
		} catch (BadLocationException ble) {
			return;
		} finally {
			setChanged();
		}
	}

	/**
	 * Returns a trimmed (TRIM) String if the contained string is not null - otherwise returns null
	 * 
	 * @return String s.a.; else null
	 */
	public String getTrimmedValue() {
		if (getValue() == null)
			return null;
		return getValue().trim();
	}

	/**
	 * Returns a String only containing the contents of this document with no trimming.
	 * 
	 * @return String containing the content
	 */
	public String getStringValue() {
		return getValue();
	}

	@Override
	/**
	 * Returns null if the document is empty or on error; else a String with the contents
	 */
	public String getValue() {
		if (isEmpty())
			return null;
		try {
			return getText(0, getLength());
		} catch (BadLocationException ble) {
			return null;
		}
	}

	/**
	 * Returns a boolean, if the value has changed since the last state without changes
	 * 
	 * @return boolean - true if changed; else false
	 */
	public boolean hasChanged() {
		return hasChanged;
	}

	/**
	 * Will check, if the field contains valid data or not
	 * 
	 * @return boolean true if there is an error; else false
	 */
	public boolean hasError() {
		return !isStringValid(getValue());
	}

	/**
	 * Will get an error message, if one occurs.
	 * 
	 * @return String with error message if there is an error; else null
	 */
	public String getError() {
		if (!isStringValid(getValue()))
			return new StringBuilder("Der Wert darf maximal ").append(iMaxLength).append(" Zeichen betragen.").toString();
		return null;
	}

	protected boolean isStringValid(String string) {
		if (string == null)
			return true;
		if (iMaxLength != 0 && string.length() > iMaxLength)
			return false;
		return true;
	}

	@Override
	/**
	 * {@inheritDoc}
	 *  Will be called from Document, if something was removed on it 
	 */
	public void remove(int offs, int len) throws BadLocationException {
		hasChanged = true;
		super.remove(offs, len);
	}

	@Override
	/**
	 * {@inheritDoc}
	 *  Will be called from Document, if something was inserted on it 
	 */
	public void insertString(int offset, String string, AttributeSet attributes) throws BadLocationException {
		if (string == null)
			return;
		int iLength = getLength();
		String strNewValue;
		if (iLength == 0)
			strNewValue = string;
		else {
			String currentContent = getText(0, iLength);
			StringBuffer currentBuffer = new StringBuffer(currentContent);
			currentBuffer.insert(offset, string);
			strNewValue = currentBuffer.toString();
		}
		if (!isStringValid(strNewValue)) {
			Toolkit.getDefaultToolkit().beep();
		} else {
			super.insertString(offset, string, attributes);
			hasChanged = true;
		}
	}

	/**
	 * Returns the maximum length allowed by this Document (0 means without maximum)
	 * 
	 * @return int getMaxLength()
	 */
	public int getMaxLength() {
		return iMaxLength;
	}

	/**
	 * Sets the maximum length allowed for this Document
	 */
	public void setMaxLength(int iMaxLength) {
		this.iMaxLength = iMaxLength;
	}

	/**
	 * Resets the state of "changed" for this document to unchanged
	 */
	public void resetChangedState() {
		hasChanged = false;
	}

	/**
	 * Returns an object of the contents - 1:1, so here with a string
	 * 
	 * @return String
	 */
	public Object getObjectValue() {
		return getValue();
	}

	/**
	 * Vergleicht dieses Dokument mit einem anderen.
	 * <p>
	 * Dabei werden Dokumente ohne Inhalt analog null behandelt bzw. stehen immer vor allen anderen
	 * <p>
	 * Findet statt, in dem jeweils die Strings alphanumerisch mit {@link String#compareTo} verglichen werden
	 * 
	 * @param o
	 *            TextDocument zum Vergleich
	 * @return int negative if this is smaller than o; 0 if both are equal/empty; positive if this is bigger than o
	 * 
	 */
	public int compareTo(TextDocument o) {
		String unseres = getTrimmedValue();
		String comp = null;
		comp = o.getTrimmedValue();
		if (unseres == null && comp == null)
			return 0;
		if (unseres != null && comp == null)
			return 1;
		if (unseres == null && comp != null)
			return -1;
		return unseres.compareTo(comp);
	}

	/**
	 * Clears this Document. Whether this counts as a change is controlled by countsAsChanged.
	 */
	public void clear(boolean countsAsChanged) {
		setInitialValue( (String) null);
		if (countsAsChanged)
			hasChanged = true;
		else
			resetChangedState();
	}

	/**
	 * Sets this as changed for the "hasChanged" flag - to be used with caution!
	 */
	public void setChanged() {
		hasChanged = true;
	}

	/**
	 * Compares the trimmed (TRIMMED VALUES!) values for this Document:
	 * <ul>
	 * <li>Two documents are equal if both are empty or both hold the same trimmed String value.</li>
	 * </ul>
	 * Note: ONLY WHEN obj instanceof TextDocument can it lead to true. Otherwise giving back false.
	 * 
	 * See also {@link MiscHelper#equalsNullTolerant(Object, Object)}
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj == this)
			return true;
		if (obj instanceof TextDocument)
			return MiscHelper.equalsNullTolerant(getTrimmedValue(), ((TextDocument) obj).getTrimmedValue());
		return false;
	}

	@Override
	public int hashCode() {
		return getTrimmedValue() == null ? 0 : getTrimmedValue().hashCode();
	}

	/**
	 * Returns text helping the user in writing valid input
	 * 
	 * @return String text
	 */
	public String getToolTipHelpText() {
		return null;
	}

	/**
	 * Returns a String representation containing the value of this Document - null will become an empty String
	 * 
	 * @return String
	 */
	@Override
	public String toString() {
		String value = getValue();
		if (value == null)
			return "";
		return value;
	}

	/**
	 * Clears the content of this Document.
	 * 
	 * By standard implementation, it sets the value to an empty String, which marks the document as changed.
	 */
	@Override
	public void clearContent() {
		setValue("");
	}

}
