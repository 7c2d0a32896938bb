/*
 * Holds a number as text in a plain character buffer and accepts an edit only if the resulting
 * text parses as a double within [dMinValue, dMaxValue] and within the limits on characters before
 * and after the '.'. insertString builds the text as it would look after the edit, checks it
 * through isStringValid, and then either forwards the insert or beeps. getError runs the same
 * checks to produce a message. The value setters write through super.remove and
 * super.insertString, which bypass that validation: setInitialValue clears hasChanged, while
 * setValue and setDoubleValue set it.
 */
package com.talrevan.utils;

import java.awt.Toolkit;
import java.math.BigDecimal;

import javax.swing.text.AttributeSet;

public class NoSwingDoubleDocument extends NoSwingPlainDocument implements IExtendedDocumentType, Comparable<NoSwingDoubleDocument> {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by insertString, remove, setValue, setDoubleValue, setChanged and clear(true); cleared
	 * by setInitialValue, resetChangedState and clear(false).
	 */
	protected boolean hasChanged = false;

	/**
	 * Inclusive bounds checked after parsing; the defaults let every finite double through.
	 */
	double dMaxValue, dMinValue;
	/**
	 * Limits on the characters counted before and after the '.' in the text; a leading minus sign
	 * is not counted.
	 */
	int iMaxVorkommaStellen, iMaxNachkommaStellen;

	/**
	 * Defaults are 10 characters before the '.', 5 after, the full finite range and empty text.
	 */
	public NoSwingDoubleDocument() {
		super();
		setMaxValue(Double.MAX_VALUE);
		setMinValue(-Double.MAX_VALUE);
		setMaxNachkommaStellen(5);
		setMaxVorkommaStellen(10);
		setInitialValue((Double) null);
	}

	public NoSwingDoubleDocument(Double InitialValue) {
		super();
		setMaxValue(Double.MAX_VALUE);
		setMinValue(-Double.MAX_VALUE);
		setMaxNachkommaStellen(5);
		setMaxVorkommaStellen(10);
		setInitialValue(InitialValue);
	}

	public NoSwingDoubleDocument(double dInitialValue) {
		super();
		setMaxValue(Double.MAX_VALUE);
		setMinValue(-Double.MAX_VALUE);
		setMaxNachkommaStellen(5);
		setMaxVorkommaStellen(10);
		setInitialValue(dInitialValue);
	}

	public NoSwingDoubleDocument(Double InitialValue, int iMaxVorkomma, int iMaxNachkomma) {
		super();
		setInitialValue(InitialValue);
		setMaxValue(Double.MAX_VALUE);
		setMinValue(-Double.MAX_VALUE);
		setMaxNachkommaStellen(iMaxNachkomma);
		setMaxVorkommaStellen(iMaxVorkomma);
	}

	public NoSwingDoubleDocument(int iMaxVorkomma, int iMaxNachkomma) {
		super();
		setMaxValue(Double.MAX_VALUE);
		setMinValue(-Double.MAX_VALUE);
		setMaxNachkommaStellen(iMaxNachkomma);
		setMaxVorkommaStellen(iMaxVorkomma);
	}

	public NoSwingDoubleDocument(double dInitialValue, double dMinValue, double dMaxValue, int iMaxVorkomma, int iMaxNachkomma) {
		super();
		setMaxValue(dMaxValue);
		setMinValue(dMinValue);
		setMaxNachkommaStellen(iMaxNachkomma);
		setMaxVorkommaStellen(iMaxVorkomma);
		setInitialValue(dInitialValue);
	}
	
	public NoSwingDoubleDocument(Double dInitialValue, double dMinValue, double dMaxValue, int iMaxVorkomma, int iMaxNachkomma) {
		super();
		setMaxValue(dMaxValue);
		setMinValue(dMinValue);
		setMaxNachkommaStellen(iMaxNachkomma);
		setMaxVorkommaStellen(iMaxVorkomma);
		setInitialValue(dInitialValue);
	}

	public NoSwingDoubleDocument(double dMinValue, double dMaxValue, int iMaxVorkomma, int iMaxNachkomma) {
		super();
		setMaxValue(dMaxValue);
		setMinValue(dMinValue);
		setMaxNachkommaStellen(iMaxNachkomma);
		setMaxVorkommaStellen(iMaxVorkomma);
	}

	/**
	 * A null value empties the buffer, and hasChanged stays false because super.remove does not
	 * touch the flag.
	 */
	public void setInitialValue(Double doubValue) {
		hasChanged = false;
		if (doubValue != null) {
			setInitialValue(doubValue.doubleValue());
		} else {
			try {
				super.remove(0, getLength());
			} catch (java.lang.StringIndexOutOfBoundsException ble) {
				return;
			}
		}
	}
	
	/**
	 * Null or empty text clears the field, a lone "-" is stored as 0.0, and text that
	 * Double.valueOf rejects also clears the field instead of throwing; "1e3" is stored as
	 * "1000.0".
	 */
	public void setInitialValue(String strValue) {	
		hasChanged = false;
		if (strValue == null || strValue.length() == 0) {
			setInitialValue((Double)null);
		} else {
			try {
				if (strValue.equalsIgnoreCase("-")) {
					setInitialValue(Double.valueOf(0.0));
				} else {
					setInitialValue(Double.valueOf(strValue));
				}
			} catch (NumberFormatException nfe) {
				setInitialValue((Double)null);	
			}			
		}
	}

	/**
	 * BigDecimal.valueOf goes through Double.toString, but toPlainString never uses exponent
	 * notation, so 1.0E-5 is written as "0.000010". The text is not checked against the limits,
	 * and the finally block clears the flag even on the early return.
	 */
	public void setInitialValue(double dValue) {
		try {
			String string = new String(BigDecimal.valueOf(dValue).toPlainString());
			super.remove(0, getLength());
			super.insertString(0, string, null);
		} catch (java.lang.StringIndexOutOfBoundsException e) {
			return;
		} finally {
			resetChangedState();
		}
	}

	/**
	 * Same conversion as setInitialValue(double), but the finally block marks the document changed
	 * even if the buffer calls throw.
	 */
	public void setValue(double dValue) {
		try {
			String string = new String(BigDecimal.valueOf(dValue).toPlainString());
			super.remove(0, getLength());
			super.insertString(0, string, null);
		} catch (java.lang.StringIndexOutOfBoundsException e) {
			return;
		} finally {
			setChanged();
		}
	}
	
	/**
	 * Parses the whole text; empty or unparsable text such as a lone "-" yields 0.0 instead of an
	 * exception.
	 */
	public double getValue() {
		try {
			double dValue = Double.parseDouble(getText(0, getLength()));
			return dValue;
		} catch (java.lang.NumberFormatException exception) {
			return 0.0;
		} catch (java.lang.StringIndexOutOfBoundsException ble) {
			return 0.0;
		}
	}

	/**
	 * Unlike getValue, this separates "no value" from zero: empty or unparsable text, including a
	 * lone "-", gives null.
	 */
	public Double getDoubleValue() {
		if (getLength() == 0) {
			return null;
		}	
		double dValue;
		try {
			dValue = Double.parseDouble(getText(0, getLength()));
		} catch (java.lang.NumberFormatException exception) {
			return null;
		} catch (java.lang.StringIndexOutOfBoundsException ble) {
			return null;
		}		
		return new Double(dValue);
	}
	
	/**
	 * Returns null for an empty buffer, which isStringValid and getError accept as valid.
	 */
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
		return getDoubleValue();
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
	 * Every removal through this method, including user deletions, marks the document changed; the
	 * value setters call super.remove directly so that they avoid this.
	 */
	@Override
	public void remove(int offs, int len) throws java.lang.StringIndexOutOfBoundsException {
		hasChanged = true;
		super.remove(offs, len);
	}

	/**
	 * An empty document counts as valid because getStringValue returns null for it.
	 */
	protected boolean hasError() {
		return !isStringValid(getStringValue());
	}

	/**
	 * Repeats the checks of isStringValid in the same order and returns the first failure as a
	 * message, or null when the text is valid, so a rule change must be made in both methods.
	 */
	protected String getError() {
		String strNewValue = getStringValue();
		if (strNewValue == null) { // null ist erlaubt...
			return null;
		}
		try {
			// A lone minus is allowed as an intermediate state while a negative number is being
			// typed, but only when zero or less is permitted.
			if (strNewValue.compareTo("-") == 0 && dMinValue <= 0) { // Vorbereitung für negative Zahlen
				return null;
			}
			double dNewValue = Double.parseDouble(strNewValue);
			if (dNewValue > dMaxValue) {
				return "Der Wert darf maximal "+dMaxValue+" betragen.";
			}
			if (dNewValue < dMinValue) {
				return "Der Wert muss mindestens "+dMinValue+" betragen.";
			}

			// Example: "-12.345" has its '.' at index 3, which gives 3 minus 1 for the sign, so 2
			// characters before it and 7 - 4 = 3 after it. "1e5" has no '.', so all 3 characters
			// count as before it.
			int iVorkomma, iNachkomma;
			if (strNewValue.indexOf(".") == -1) {
				iVorkomma = strNewValue.length();
				iNachkomma = 0;
			} else {
				iVorkomma = strNewValue.indexOf(".");
				iNachkomma = strNewValue.length() - (strNewValue.indexOf(".") + 1);
			}
			if (strNewValue.startsWith("-")) // das Minus ist keine Vorkommastelle
				iVorkomma--;

			if (iVorkomma > iMaxVorkommaStellen) {
				return "Es sind nur maximal "+iMaxVorkommaStellen+" Vorkomma-Stellen erlaubt.";
			}
			if (iNachkomma > iMaxNachkommaStellen) {
				return "Es sind nur maximal "+iMaxNachkommaStellen+" Nachkomma-Stellen erlaubt.";
			}
			return null;

		} catch (java.lang.NumberFormatException exception) {
			return "Der Wert ist keine gültige Zahl.";
		}
	}

	/**
	 * Null passes, and a lone "-" passes when dMinValue <= 0. Any other text must parse as a
	 * double, lie within the bounds and respect both character limits.
	 */
	protected boolean isStringValid(String strNewValue) {

		if (strNewValue == null) { // null ist erlaubt...
			return true;
		}
		try {
			if (strNewValue.equals("-") && dMinValue <= 0) { // Vorbereitung für negative Zahlen
				return true;
			}
			double dNewValue = Double.parseDouble(strNewValue);
			if (dNewValue > dMaxValue) {
				return false;
			}
			if (dNewValue < dMinValue) {
				return false;
			}

			int iVorkomma, iNachkomma;
			if (strNewValue.indexOf(".") == -1) {
				iVorkomma = strNewValue.length();
				iNachkomma = 0;
			} else {
				iVorkomma = strNewValue.indexOf(".");
				iNachkomma = strNewValue.length() - (strNewValue.indexOf(".") + 1);
			}
			if (strNewValue.startsWith("-")) // das Minus ist keine Vorkommastelle
				iVorkomma--;

			if (iVorkomma > iMaxVorkommaStellen) {
				return false;
			}
			if (iNachkomma > iMaxNachkommaStellen) {
				return false;
			}

			return true;

		} catch (java.lang.NumberFormatException exception) {
			return false;
		}
	}

	/**
	 * Validates the full text after the edit, not the fragment alone: typing "5" at offset 0 into
	 * "12" checks "512".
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

		// A rejected edit leaves both the buffer and hasChanged untouched and only sounds the
		// system beep.
		if (isStringValid(strNewValue)) {
			//Super-Insert
			super.insertString(offset, string, attributes);
			hasChanged = true;
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
	}

	public double getMaxValue() {
		return dMaxValue;
	}

	public double getMinValue() {
		return dMinValue;
	}

	public int getMaxNachkommaStellen() {
		return iMaxNachkommaStellen;
	}

	public int getMaxVorkommaStellen() {
		return iMaxVorkommaStellen;
	}

	/**
	 * The bound and digit setters only store the value; the current text is not rechecked.
	 */
	public void setMaxValue(double maxValue) {
		dMaxValue = maxValue;
	}

	public void setMinValue(double minValue) {

		dMinValue = minValue;
	}

	public void setMaxNachkommaStellen(int maxNachkommaStellen) {
		iMaxNachkommaStellen = maxNachkommaStellen;
	}

	public void setMaxVorkommaStellen(int maxVorkommaStellen) {
		iMaxVorkommaStellen = maxVorkommaStellen;
	}
	
	public void resetChangedState() {
		hasChanged = false;
	}

	/**
	 * Empty or unparsable documents are equal to each other and sort before any number. Numbers
	 * compare by Double.compareTo, so -0.0 sorts below 0.0.
	 */
	@Override
	public int compareTo(NoSwingDoubleDocument o) {
		Double unseres = this.getDoubleValue();
		Double comp = null;
		comp = o.getDoubleValue();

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
	 * setInitialValue resets the flag, so the flag is set afterwards according to the argument.
	 */
	public void clear(boolean countsAsChanged) {
		setInitialValue((Double) null);
		if (countsAsChanged) {
			hasChanged = true;
		} else {
			resetChangedState();
		}
	}

	public void setChanged() {
		hasChanged = true;
	}

	/**
	 * Null empties the text and marks the document changed only if the removal succeeds; any other
	 * value goes through setValue.
	 */
	public void setDoubleValue(Double value) {
		if (value == null) {
			try {
				super.remove(0, getLength());
				setChanged();
			} catch (java.lang.StringIndexOutOfBoundsException ble) {
				return;
			}
		} else {
			setValue(value.doubleValue());
		}
	}

	public String getToolTipHelpText() {
		return null;
	}
	
	/**
	 * Maps the empty document to "" instead of null.
	 */
	@Override
	public String toString() {
		String value = getStringValue();
		if (value == null) {
			return "";
		}
		return value;
	}
}
