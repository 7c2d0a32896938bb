/*
 * Holds an int as text and accepts an edit only if the resulting text parses with Integer.parseInt
 * and lies within [iMinValue, iMaxValue]; there is no limit on the number of digits. insertString
 * validates the text as it would look after the edit and beeps when it is rejected. remove and
 * insertString mark the document changed. setInitialValue writes through the superclass without
 * validation and clears hasChanged, while setValue, setIntegerValue and clear(true) set it.
 */
package com.talrevan.utils;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;

public class NoSwingIntegerDocument extends NoSwingPlainDocument implements IExtendedDocumentType, Comparable<NoSwingIntegerDocument> {

	private static final long serialVersionUID = 1L;

	protected boolean hasChanged = false;

	/**
	 * Inclusive bounds; the defaults cover every int.
	 */
	int iMinValue = Integer.MIN_VALUE, iMaxValue = Integer.MAX_VALUE;

	public NoSwingIntegerDocument() {
		super();
	}

	public NoSwingIntegerDocument(int iInitialValue) {
		super();
		setInitialValue(iInitialValue);
	}

	/**
	 * A null argument leaves the text empty.
	 */
	public NoSwingIntegerDocument(Integer intInitialValue) {
		super();
		setInitialValue(intInitialValue);
	}

	public NoSwingIntegerDocument(int iInitialValue, int iMinValue, int iMaxValue) {
		super();
		this.iMinValue = iMinValue;
		this.iMaxValue = iMaxValue;
		setInitialValue(iInitialValue);
	}
	
	public NoSwingIntegerDocument(Integer intInitialValue, int iMinValue, int iMaxValue) {
		super();
		this.iMinValue = iMinValue;
		this.iMaxValue = iMaxValue;
		setInitialValue(intInitialValue);
	}	

	public NoSwingIntegerDocument(int iMinValue, int iMaxValue) {
		super();
		this.iMinValue = iMinValue;
		this.iMaxValue = iMaxValue;
	}

	public void setInitialValue(Integer intValue) {
		hasChanged = false;
		if (intValue != null) {
			setInitialValue(intValue.intValue());
		} else {
			try {
				super.remove(0, getLength());
			} catch (java.lang.StringIndexOutOfBoundsException ble) {
				return;
			}
		}
	}

	/**
	 * Null or empty text, or text that Integer.valueOf rejects such as "1.5" or "-", leaves the
	 * document empty.
	 */
	public void setInitialValue(String strValue) {
		hasChanged = false;
		if (strValue == null || strValue.length() == 0) {
			setInitialValue((Integer) null);
		} else {
			try {
				setInitialValue(Integer.valueOf(strValue));
			} catch (NumberFormatException nfe) {
				setInitialValue((Integer) null);
			}
		}
	}
	
	/**
	 * The decimal form is not checked against the bounds, and hasChanged stays false because
	 * super.remove and super.insertString leave it alone.
	 */
	public void setInitialValue(int iValue) {
		hasChanged = false;
		String string = new String(Integer.toString(iValue));
		try {
			super.remove(0, getLength());
			super.insertString(0, string, null);
		} catch (java.lang.StringIndexOutOfBoundsException ble) {
			return;
		}
	}
	
	/**
	 * setChanged runs only when both buffer operations succeed.
	 */
	public void setValue(int iValue) {
		String string = new String(Integer.toString(iValue));
		try {
			super.remove(0, getLength());
			super.insertString(0, string, null);
			setChanged();
		} catch (java.lang.StringIndexOutOfBoundsException ble) {
			return;
		}
	}
	
	public void setIntegerValue(Integer value) {
		if (value == null) {
			try {
				super.remove(0, getLength());
				setChanged();
			} catch (java.lang.StringIndexOutOfBoundsException ble) {
				return;
			}		
		} else {
			setValue(value);
		}
	}
	
	/**
	 * Empty or unparsable text, such as a lone "-" or a number beyond the int range, yields 0.
	 */
	public int getValue() {
		try {
			int iValue = Integer.parseInt(getText(0, getLength()));
			return iValue;
		} catch (java.lang.NumberFormatException exception) {
			return 0;
		} catch (java.lang.StringIndexOutOfBoundsException ble) {
			return 0;
		}
	}

	/**
	 * Only an empty document gives null; non-empty unparsable text such as "-" gives 0 through
	 * getValue.
	 */
	public Integer getIntegerValue() {
		if (getLength() == 0) {
			return null;
		}
		return new Integer(getValue());
	}
	
	public String getStringValue() {
		if (isEmpty()) {
			return null;
		}
		try {
			return getText(0, getLength());
		} catch (java.lang.StringIndexOutOfBoundsException ble) {
			return null;
		}	
	}
	
	public Object getObjectValue() {
		return getIntegerValue();
	}

	public boolean isEmpty() {
		if (getLength() == 0) {
			return true;
		}
		return false;
	}

	public boolean hasChanged() {
		return hasChanged;
	}

	/**
	 * The document is marked changed before the call is delegated, so the flag is set even if the
	 * removal throws.
	 */
	@Override
	public void remove(int offs, int len) throws java.lang.StringIndexOutOfBoundsException {
		setChanged();
		super.remove(offs, len);
	}
	protected boolean hasError() {
		return !isStringValid(getStringValue());
	}	

	/**
	 * Same checks as isStringValid, returning the first failure as a message, or null when the
	 * text is valid.
	 */
	protected String getError() {
		String string = getStringValue();
		if (string == null) { // null ist erlaubt...
			return null;
		}
		try {
			// A lone minus is accepted only when the minimum is strictly negative.
			if (iMinValue < 0 && string.compareTo("-") == 0) { // Vorbereitung für negative Zahlen
				return null;
			}
			int iNewValue = Integer.parseInt(string);
			if (iNewValue < iMinValue) {
				return "Der Wert muss mindestens "+iMinValue+" betragen.";
			}
			if (iNewValue > iMaxValue) {
				return "Der Wert darf maximal "+iMaxValue+" betragen.";
			}
			return null;
		} catch (java.lang.NumberFormatException exception) {
			return "Der Wert ist keine gültige Zahl.";
		}
	}

	/**
	 * Example with bounds 0..100: "-" fails to parse and is rejected, "101" fails the upper bound,
	 * and "007" parses to 7 and passes.
	 */
	protected boolean isStringValid(String string) {

		if (string == null) { // null ist erlaubt...
			return true;
		}
		try {
			if (iMinValue < 0 && string.compareTo("-") == 0) { // Vorbereitung für negative Zahlen
				return true;
			}
			int iNewValue = Integer.parseInt(string);
			if (iNewValue < iMinValue) {
				return false;
			}
			if (iNewValue > iMaxValue) {
				return false;
			}
			return true;
		} catch (java.lang.NumberFormatException exception) {
			return false;
		}
	}
	
	/**
	 * Typing "0" after "5" with a maximum of 10 checks "50" and beeps.
	 */
	@Override
	public void insertString(int offset, String string, AttributeSet attributes)
			throws java.lang.StringIndexOutOfBoundsException {

		if (string == null) { //null erlaubt
			return;
		}

		String strNewValue;
		int iLength = getLength();
		if (iLength == 0) {
			strNewValue = string;
		} else {
			String currentContent = getText(0, iLength);
			StringBuffer currentBuffer = new StringBuffer(currentContent);
			currentBuffer.insert(offset, string);
			strNewValue = currentBuffer.toString();
		}

		if (isStringValid(strNewValue)) {
			//Super-Insert
			super.insertString(offset, string, attributes);
			setChanged();
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
	}
	
	public int getMaxValue() {
		return iMaxValue;
	}

	public int getMinValue() {
		return iMinValue;
	}

	/**
	 * Changing a bound does not recheck the current text.
	 */
	public void setMaxValue(int maxValue) {
		iMaxValue = maxValue;
	}

	public void setMinValue(int minValue) {
		iMinValue = minValue;
	}

	public void resetChangedState() {
		hasChanged = false;
	}

	/**
	 * Empty documents sort before any number, and non-empty unparsable text compares as 0 because
	 * getIntegerValue reads it through getValue.
	 */
	@Override
	public int compareTo(NoSwingIntegerDocument o) {
		Integer unseres = this.getIntegerValue();
		Integer comp = null;
		comp = o.getIntegerValue();

		if (unseres == null && comp == null) {
			return 0;
		} else if (unseres != null && comp == null) {
			return 1;
		} else if (unseres == null && comp != null) {
			return -1;
		} else {
			return unseres.compareTo(comp);
		}

	}

	/**
	 * setInitialValue clears the flag, so the flag is then set or cleared according to the
	 * argument.
	 */
	public void clear(boolean countsAsChanged) {
		setInitialValue((Integer) null);
		if (countsAsChanged) {
			setChanged();
		} else {
			resetChangedState();
		}
	}

	public void setChanged() {
			hasChanged = true;
	}
	
	public String getToolTipHelpText() {
		return null;
	}

	@Override
	public String toString() {
		String value = getStringValue();
		if (value == null) {
			return "";
		}
		return value;
	}		
}
