/*
 * Holds free text and limits its length to iMaxLength, where 0 means no limit. As in the numeric
 * document, insertString builds the text that would result and applies it only if isStringValid
 * accepts it, beeping otherwise, so subclasses add character rules by overriding isStringValid and
 * getError. An empty document reports null from getValue, and equality, hashing and ordering all
 * use the trimmed text.
 */
package com.talrevan.utils;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;

public class NoSwingTextDocument extends NoSwingPlainDocument implements IExtendedDocumentType, Comparable<NoSwingTextDocument> {

	private static final long serialVersionUID = 1L;

	protected boolean hasChanged = false;


	public NoSwingTextDocument() {

	}

	public NoSwingTextDocument(String strInitialValue) {
		setInitialValue(strInitialValue);
	}
	
	/**
	 * The initial text goes through setInitialValue before the length is assigned, so it is kept
	 * even if longer than the limit.
	 */
	public NoSwingTextDocument(String strInitialValue, int iMaxLength) {
		setInitialValue(strInitialValue);
		this.iMaxLength = iMaxLength;
	}
	
	public NoSwingTextDocument(int iMaxLength) {
		this.iMaxLength = iMaxLength;
	}	

	public boolean isEmpty() {
		if(getLength()==0) {
			return true;
		}
		return false;
	}	
	
	/**
	 * The removal runs before the null check so null empties the document; the finally block
	 * resets the flag on every path, including the caught exception.
	 */
	public void setInitialValue(String strValue) {
		try {
			super.remove(0, getLength());
			
			if(strValue==null) {
				return;
			}
			
			super.insertString(0, strValue, null);
		} catch (StringIndexOutOfBoundsException ble) {
			return;
		} finally {
			resetChangedState();
		}
	}

	/**
	 * The finally block marks a change on every path, including null and the caught exception.
	 */
	public void setValue(String strValue) {
		try {
			super.remove(0, getLength());
			
			if(strValue==null) {
				return;
			}
			
			super.insertString(0, strValue, null);
		} catch (StringIndexOutOfBoundsException ble) {
			return;
		} finally {
			setChanged();
		}
	}

	/**
	 * A whitespace-only text trims to "" rather than null.
	 */
	public String getTrimmedValue() {
		if(getValue()==null) {
			return null;
		}
		
		return getValue().trim();
	}
	
	public String getStringValue() {
		return getValue();
	}

	public String getValue() {
		if(isEmpty()) {
			return null;
		} else {
			try {
				return getText(0, getLength());
			} catch (StringIndexOutOfBoundsException ble) {
				return null;
			}
		}
	}

	public boolean hasChanged() {
		return hasChanged;
	}
	
	public boolean hasError() {
		return !isStringValid(getValue());
	}
	
	/**
	 * Length is the only rule checked here, so one fixed message covers every invalid case.
	 */
	public String getError() {
		if(!isStringValid(getValue())) {
			return "Der Wert darf maximal " +iMaxLength+ " Zeichen betragen.";
		} else {
			return null;
		}
	}
	
	protected boolean isStringValid(String string) {
		if (string == null) {
			return true;
		}
		// With a limit of 5, "abcdef" is rejected; a limit of 0 skips this check.
		if(iMaxLength!=0 && string.length()>iMaxLength) {
			return false;
		}
		return true;
	}

	public void remove(int offs, int len) throws StringIndexOutOfBoundsException {
		hasChanged=true;
		super.remove(offs, len);
	}
	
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

		if (!isStringValid(strNewValue)) {
			Toolkit.getDefaultToolkit().beep();
		} else {
			super.insertString(offset, string, attributes);
			hasChanged=true;
		}
		
	}

	public int getMaxLength() {
		return iMaxLength;
	}

	public void setMaxLength(int iMaxLength) {
		this.iMaxLength = iMaxLength;
	}

	public void resetChangedState() {
		hasChanged=false;
	}

	public Object getObjectValue() {
		return getValue();
	}

	/**
	 * Uses trimmed text like equals, so " a" and "a" compare as 0; an empty document sorts first.
	 */
	public int compareTo(NoSwingTextDocument o) {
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
	
	public void clear(boolean countsAsChanged) {
		setInitialValue((String)null);
		if(countsAsChanged) {
			hasChanged=true;
		} else {
			resetChangedState();
		}	
	}

	public void setChanged() {
		hasChanged=true;		
	}
	
	/**
	 * "abc " equals "abc", and two empty documents are equal; hashCode uses the same trimmed value
	 * so equal documents hash alike.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj==null) {
			return false;
		}		
		if(obj==this) {
			return true;
		}		
		if(obj instanceof NoSwingTextDocument) {
			return MiscHelper.equalsNullTolerant(getTrimmedValue(), ((NoSwingTextDocument)obj).getTrimmedValue());
		}		
		return false;
	}	
	
	@Override
	public int hashCode() {
		return getTrimmedValue() == null ? 0 : getTrimmedValue().hashCode();
	}

	/**
	 * Gibt einen Tooltiptext zurueck, welcher in einem entsprechenden Gui-Element als Tooltiptext angezeigt werden soll
	 */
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
	
	int iMaxLength=0;

}
