/*
 * Limits the text document to digits as judged by StringHelper.isDigit, on top of the inherited
 * length limit. The inherited insertString calls the overridden isStringValid, so non-digits are
 * refused while typing, and getError reports length before characters.
 */
package com.talrevan.utils;

public class NoSwingTextDocumentDigits extends NoSwingTextDocument {

	private static final long serialVersionUID = 1L;
	

	public NoSwingTextDocumentDigits() {

	}

	public NoSwingTextDocumentDigits(String strInitialValue) {
		super(strInitialValue);
	}
	
	public NoSwingTextDocumentDigits(String strInitialValue, int iMaxLength) {
		super(strInitialValue, iMaxLength);
	}
	
	public NoSwingTextDocumentDigits(int iMaxLength) {
		super(iMaxLength);
	}
	
	public String getError() {
		if(getValue()==null) {
			return null;
		}
		
		if(iMaxLength!=0 && getValue().length()>iMaxLength) {
			return "Der Wert darf maximal " +iMaxLength+ " Zeichen betragen.";
		}
		
		if(!StringHelper.isDigit(getValue())) {
			return "Der Wert darf nur Ziffern enthalten.";
		}
		
		return null;
	}	
	
	protected boolean isStringValid(String string) {
		if(string==null) {
			return true;
		}
		if(iMaxLength!=0 && string.length()>iMaxLength) {
			return false;
		}
		if(!StringHelper.isDigit(string)) {
			return false;
		}
		return true;
	}

}
