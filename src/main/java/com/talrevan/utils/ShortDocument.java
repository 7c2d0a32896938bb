package com.talrevan.utils;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 
 * <p>
 * Beschreibung: Darstellung eines short-Wertes als Swing-Dokument
 * </p>
 * 
 */
public class ShortDocument extends PlainDocument implements IExtendedDocumentType, Comparable<ShortDocument> {

	private static final long serialVersionUID = 1L;

	// flag, ob schon reingekloppt wurde
	protected boolean hasChanged = false;

	/**
	 * Min- und MaxValue
	 */
	short sMinValue = Short.MIN_VALUE, sMaxValue = Short.MAX_VALUE;

	public ShortDocument() {
	}

	/**
	 * Konstruktor mit Initial-Value
	 * 
	 * @param sInitialValue
	 */
	public ShortDocument(short sInitialValue) {
		setInitialValue(sInitialValue);
	}

	public ShortDocument(Short shortInitialValue) {
		setInitialValue(shortInitialValue);
	}

	/**
	 * @param sInitialValue
	 * @param sMinValue
	 * @param sMaxValue
	 */
	public ShortDocument(short sInitialValue, short sMinValue, short sMaxValue) {

		// brauchen wir für check
		this.sMinValue = sMinValue;
		this.sMaxValue = sMaxValue;

		setInitialValue(sInitialValue);

	}

	/**
	 * @param shortInitialValue
	 * @param sMinValue
	 * @param sMaxValue
	 */
	public ShortDocument(Short shortInitialValue, short sMinValue, short sMaxValue) {

		// brauchen wir für check
		this.sMinValue = sMinValue;
		this.sMaxValue = sMaxValue;

		setInitialValue(shortInitialValue);

	}


	/**
	 * @param sMinValue
	 * @param sMaxValue
	 */
	public ShortDocument(short sMinValue, short sMaxValue) {

		// brauchen wir für check
		this.sMinValue = sMinValue;
		this.sMaxValue = sMaxValue;

	}

	/**
	 * setInitialValue per Short.
	 * @param shortValue
	 */
	public void setInitialValue(Short shortValue) {

		hasChanged = false;
		if (shortValue != null) {
			setInitialValue(shortValue.shortValue());
		} else {
			try {
				super.remove(0, getLength());
			} catch (BadLocationException ble) {
			}
		}
	}

	/**
	 * setInitialValue per String.
	 * @param strValue
	 */
	public void setInitialValue(String strValue) {

		hasChanged = false;
		if (strValue == null || strValue.length() == 0) {
			setInitialValue((Short)null);
			return;
		}
		try {
			setInitialValue(Short.valueOf(strValue));
		} catch (NumberFormatException nfe) {
			setInitialValue((Short)null);
			return;
		}
	}

	/**
	 * setInitialValue per short.
	 * @param sValue
	 */
	public void setInitialValue(short sValue) {

		hasChanged = false;
		String string = new String(Short.toString(sValue));
		try {
			super.remove(0, getLength());
			super.insertString(0, string, null);
		} catch (BadLocationException ble) {
		}

	}

	/**
	 * setShortValue.
	 * @param value 
	 */
	public void setShortValue(Short value) {

		if (value == null) {
			try {
				super.remove(0, getLength());
				setChanged();
			} catch (BadLocationException ble) {
			}
		} else {
			setValue(value);
		}
	}

	/**
	 * setValue.
	 * @param sValue 
	 */
	public void setValue(short sValue) {

		String string = new String(Short.toString(sValue));
		try {
			super.remove(0, getLength());
			super.insertString(0, string, null);
			setChanged();
		} catch (BadLocationException ble) {
		}

	}

	/**
	 * getValue. Liefert 0, wenn der Inhalt keine gültige Zahl ist
	 * @return short
	 */
	public short getValue() {

		try {
			short sValue = Short.parseShort(getText(0, getLength()));
			return sValue;
		} catch (NumberFormatException exception) {
			return 0;
		} catch (BadLocationException ble) {
			return 0;
		}

	}

	/**
	 * getShortValue
	 * @return Short
	 */
	public Short getShortValue() {

		if (getLength() == 0) {
			return null;
		} else {
			return new Short(getValue());
		}

	}

	/**
	 * getStringValue
	 * @return String
	 */
	public String getStringValue() {

		if (isEmpty()) {
			return null;
		}

		try {
			return getText(0, getLength());
		} catch (BadLocationException ble) {
			return null;
		}

	}

	/**
	 * getObjectValue.
	 * @return Object
	 */
	public Object getObjectValue() {

		return getShortValue();

	}

	/**
	 * isEmpty
	 * @return boolean
	 */
	public boolean isEmpty() {

		if (getLength() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * hasChanged
	 * @return boolean
	 */
	public boolean hasChanged() {

		return hasChanged;
	}

	/**
	 * hasError
	 * @return boolean
	 */
	protected boolean hasError() {

		return !isStringValid(getStringValue());
	}

	/**
	 * getError
	 * @return String
	 */
	protected String getError() {

		String string = getStringValue();

		if (string == null) {
			return null;
		}
		try {
	    	// der spezielle Check. wenn wir noch mit einem '-' arbeiten
			if (sMinValue < 0 && string.compareTo("-") == 0) {
				return null;
			} else {
				short sNewValue = Short.parseShort(string);
				if (sNewValue < sMinValue) {
					return (new StringBuilder("Der Wert muss mindestens ").append(sMinValue).append(" betragen.")).toString();
				}
				if (sNewValue > sMaxValue) {
					return (new StringBuilder("Der Wert darf maximal ").append(sMaxValue).append(" betragen.")).toString();
				}
			}
		} catch (NumberFormatException exception) {
			return "Der Wert ist keine gültige Zahl.";
		}
		return null;

	}

	/**
	 * isStringValid
	 * @param string String
	 * @return boolean
	 */
	protected boolean isStringValid(String string) {

		if (string == null) {
			return true;
		}
		try {
	    	// der spezielle Check. wenn wir noch mit einem '-' arbeiten
			if (sMinValue < 0 && string.compareTo("-") == 0) {
				return true;
			} else {
				short sNewValue = Short.parseShort(string);
				if (sNewValue < sMinValue) {
					return false;
				}
				if (sNewValue > sMaxValue) {
					return false;
				}
			}
		} catch (NumberFormatException exception) {
			return false;
		}
		return true;

	}

	/**
	 * remove.
	 * @param offs int
	 * @param len int
	 * @throws BadLocationException
	 */
	public void remove(int offs, int len) throws BadLocationException {

		hasChanged = true;
		super.remove(offs, len);
	}

	/**
	 * insertString.
	 * @param offset int
	 * @param string String
	 * @param attributes AttributeSet
	 * @throws BadLocationException
	 */
	public void insertString(int offset, String string, AttributeSet attributes)
	throws BadLocationException
	{

		if (string == null)
			return;

		String strNewValue;
		int iLength = getLength();
		if (iLength == 0)
		{
			strNewValue = string;
		}
		else
		{
			String currentContent = getText(0, iLength);
			StringBuffer currentBuffer = new StringBuffer(currentContent);
			currentBuffer.insert(offset, string);
			strNewValue = currentBuffer.toString();
		}
		if (isStringValid(strNewValue))
		{
			super.insertString(offset, string, attributes);
			hasChanged = true;
		} else
		{
			Toolkit.getDefaultToolkit().beep();
		}

	}

	/**
	 * getMaxValue
	 * @return short
	 */
	public short getMaxValue() {

		return sMaxValue;
	}

	/**
	 * getMinValue
	 * @return short
	 */
	public short getMinValue() {

		return sMinValue;
	}

	public void setMaxValue(short sMaxValue) {

		this.sMaxValue = sMaxValue;
	}

	public void setMinValue(short sMinValue) {

		this.sMinValue = sMinValue;
	}

	/**
	 * resetChangedState
	 */
	public void resetChangedState() {

		hasChanged = false;

	}

	/**
	 * compareTo()
	 * @param o ShortDocument 
	 * @return int
	 */
	public int compareTo(ShortDocument o) {

		Short unseres, comp;

		unseres = getShortValue();

		comp = null;

		comp = (o).getShortValue();

		if (unseres == null && comp == null)
			return 0;

		if (unseres != null && comp == null)
			return +1;

		if (unseres == null && comp != null)
			return -1;

		return unseres.compareTo(comp);

	}

	/**
	 * clear
	 * @param countsAsChanged
	 */
	public void clear(boolean countsAsChanged) {

		setInitialValue((Short) null);
		if (countsAsChanged == true) {
			hasChanged = true;
		} else {
			resetChangedState();
		}

	}

	/**
	 * setChanged
	 */
	public void setChanged() {

		hasChanged = true;

	}

	/**
	 * getToolTipHelpText
	 * @return String
	 */
	public String getToolTipHelpText() {

		return null;

	}

	/**
	 * toString
	 * @return String
	 */
	public String toString() {

		String value = getStringValue();
		if (value == null) {
			return "";
		} else {
			return value;
		}

	}

}
