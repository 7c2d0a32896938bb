/*
 * Holds a short integer as document text and filters every edit so the text stays a parseable
 * value between sMinValue and sMaxValue, or a lone "-" while negatives are allowed. The overridden
 * insertString builds the text that would result, lets the superclass apply it only if
 * isStringValid accepts it, and beeps otherwise; remove and insertString both set hasChanged. The
 * setInitialValue overloads write through the superclass methods, skipping this range check, and
 * leave hasChanged false, while setValue and setShortValue mark a change. Getters parse the text
 * back, turning empty text into null or 0.
 */
package com.talrevan.utils;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;

public class NoSwingShortDocument extends NoSwingPlainDocument implements IExtendedDocumentType,Comparable<NoSwingShortDocument>{

	private static final long serialVersionUID = 1L;

	/**
	 * True after any edit through remove or insertString, or after setValue, setShortValue or
	 * setChanged; only setInitialValue, resetChangedState and clear(false) set it back to false.
	 */
	protected boolean hasChanged=false;
	
	public NoSwingShortDocument() {
		
	}

	public NoSwingShortDocument(short sInitialValue) {
		setInitialValue(sInitialValue);
	}

	public NoSwingShortDocument(Short shortInitialValue) {
		setInitialValue(shortInitialValue);
	}

	public NoSwingShortDocument(short sInitialValue, short sMinValue, short sMaxValue) {
		this.sMinValue = sMinValue;
		this.sMaxValue = sMaxValue;
		setInitialValue(sInitialValue);
	}

	public NoSwingShortDocument(Short shortInitialValue, short sMinValue, short sMaxValue) {
		this.sMinValue = sMinValue;
		this.sMaxValue = sMaxValue;
		setInitialValue(shortInitialValue);
	}

	public NoSwingShortDocument(short sMinValue, short sMaxValue) {
		this.sMinValue = sMinValue;
		this.sMaxValue = sMaxValue;
	}

	/**
	 * A null value empties the document; a non-null value goes to the short overload, which again
	 * resets the flag.
	 */
	public void setInitialValue(Short shortValue) {
		hasChanged = false;
		if(shortValue!=null) {
			setInitialValue(shortValue.shortValue());
		} else {
			try {
				super.remove(0, getLength());
			} catch (StringIndexOutOfBoundsException ble) {
				return;
			}
		}
	}

	/**
	 * Null, empty or unparseable text clears the document instead of throwing; "12a" and "40000"
	 * (outside the short range) both end up empty.
	 */
	public void setInitialValue(String strValue) {
		hasChanged = false;
		if(strValue!=null && strValue.length()!=0) {
			try {
				setInitialValue(Short.valueOf(strValue));
			} catch (NumberFormatException nfe) {
				setInitialValue((Short) null);
				return;
			}
		} else {
			setInitialValue((Short) null);
		}
	}

	/**
	 * Replaces the whole content with the decimal form, so -5 becomes "-5"; because the superclass
	 * methods are called directly, a value outside the bounds is kept as is.
	 */
	public void setInitialValue(short sValue) {
		hasChanged = false;
		String string = new String(Short.toString(sValue));

		try {
			super.remove(0, getLength());

			super.insertString(0, string, null);
		} catch (StringIndexOutOfBoundsException ble) {
			return;
		}
	}

	/**
	 * A null value empties the document and still counts as a change.
	 */
	public void setShortValue(Short value) {
		if(value == null) {
			try {
				super.remove(0, getLength());
				setChanged();
			} catch (StringIndexOutOfBoundsException ble) {
				return;
			}
		} else {
			setValue(value);
		}
	}

	public void setValue(short sValue) {
		String string = new String(Short.toString(sValue));

		try {
			super.remove(0, getLength());
			super.insertString(0, string, null);
			// Reached only when both superclass calls complete without the caught exception.
			setChanged();
		} catch (StringIndexOutOfBoundsException ble) {
			return;
		}
	}

	/**
	 * Empty text and a lone "-" both fail parseShort and give 0, so 0 here does not tell a value
	 * from no value; getShortValue does.
	 */
	public short getValue() {
		try {
			short sValue = Short.parseShort(getText(0, getLength()));
			return (sValue);
		} catch (NumberFormatException exception) {
			return (0);
		} catch (StringIndexOutOfBoundsException ble) {
			return (0);
		}
	}

	/**
	 * The length check comes first so empty text gives null; a lone "-" has length 1 and gives 0.
	 */
	public Short getShortValue() {
		if(getLength()==0) {
			return null;
		}
		return new Short(getValue());
	}

	public String getStringValue() {
		if(isEmpty())
			return null;
		try {
			return getText(0, getLength());
		} catch (StringIndexOutOfBoundsException ble) {
			return null;
		}
	}

	public Object getObjectValue() {
		return getShortValue();
	}

	public boolean isEmpty() {
		if(getLength()==0) {
			return true;
		}
		return false;
	}

	public boolean hasChanged() {
		return hasChanged;
	}

	protected boolean hasError() {
		return !isStringValid(getStringValue());
	}

	/**
	 * Mirrors isStringValid but returns a user message; with bounds 1 to 10, "12" yields the
	 * maximum message and "abc" the invalid-number message.
	 */
	protected String getError() {
		String string = getStringValue();

		if (string == null) {
			return (null);
		}

		try {
			if (sMinValue < 0 && string.compareTo("-") == 0)
				return (null);

			short sNewValue = Short.parseShort(string);

			if (sNewValue < sMinValue)
				return ("Der Wert muss mindestens " + sMinValue + " betragen.");
			else if (sNewValue > sMaxValue)
				return ("Der Wert darf maximal " + sMaxValue + " betragen.");

			return (null);
		} catch (NumberFormatException exception) {
			return ("Der Wert ist keine g\u00fcltige Zahl.");
		}
	}

	protected boolean isStringValid(String string) {
		if (string == null)
			return (true);

		try {
			// a lone minus sign is allowed while typing a negative number
			if (sMinValue < 0 && string.compareTo("-") == 0)
				return (true);

			short sNewValue = Short.parseShort(string);

			if (sNewValue < sMinValue || sNewValue > sMaxValue) {
				return (false);
			}
			return (true);
		} catch (NumberFormatException exception) {
			return (false);
		}
	}

	/**
	 * The flag is set before the superclass call, so it stays true even if the removal throws.
	 */
	public void remove(int offs, int len) throws StringIndexOutOfBoundsException {
		hasChanged=true;
		super.remove(offs, len);
	}

	/**
	 * The whole prospective text is checked, not just the inserted part: content "12" with "5"
	 * inserted at offset 1 gives "152", which a maximum of 100 rejects. Each intermediate text
	 * must therefore already be in range.
	 */
	public void insertString(int offset, String string, AttributeSet attributes) throws StringIndexOutOfBoundsException {
		if (string == null) {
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
			super.insertString(offset, string, attributes);
			hasChanged=true;
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
	}

	public short getMaxValue() {
		return sMaxValue;
	}

	public short getMinValue() {
		return sMinValue;
	}

	/**
	 * The current content is not re-checked when a bound changes.
	 */
	public void setMaxValue(short sMaxValue) {
		this.sMaxValue = sMaxValue;
	}

	public void setMinValue(short sMinValue) {
		this.sMinValue = sMinValue;
	}

	public void resetChangedState() {
		hasChanged=false;
	}

	/**
	 * An empty document sorts before any value, and two empty documents compare equal.
	 */
	public int compareTo(NoSwingShortDocument o) {
		Short unseres = getShortValue();
		Short comp = null;
		comp = o.getShortValue();
	
		if (unseres == null&&comp==null)
			return 0;
				
		if (unseres != null && comp==null)
			return 1;
		
		if (unseres ==null&&comp!=null)
			return -1;
		
		return unseres.compareTo(comp);
	}

	/**
	 * The flag is set after setInitialValue, which always resets it.
	 */
	public void clear(boolean countsAsChanged) {
		setInitialValue((Short)null);
		if(countsAsChanged) {
			hasChanged=true;
		} else {
			resetChangedState();
		}		
	}
	
	public void setChanged() {
		hasChanged=true;
	}

	public String getToolTipHelpText() {
		return null;
	}
	
	@Override
	public String toString() {
		String value = getStringValue();
		if(value==null)
			return "";
		return value;
	}
	
	/**
	 * Defaults cover the whole short range, so "-" is blocked only once sMinValue is zero or more.
	 */
	short sMinValue = Short.MIN_VALUE;

	short sMaxValue = Short.MAX_VALUE;

	
}
