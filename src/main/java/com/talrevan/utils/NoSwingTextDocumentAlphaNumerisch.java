/*
 * Limits the text document to letters and digits as judged by StringHelper.isLetterOrDigit, on top
 * of the inherited length limit. The inherited insertString calls the overridden isStringValid, so
 * disallowed characters are refused while typing. getError checks length before characters and
 * reports the first rule broken.
 */
package com.talrevan.utils;

public class NoSwingTextDocumentAlphaNumerisch extends NoSwingTextDocument {

	private static final long serialVersionUID = 1L;
	

	public NoSwingTextDocumentAlphaNumerisch() {

	}

	public NoSwingTextDocumentAlphaNumerisch(String strInitialValue) {
		super(strInitialValue);
	}
	
	public NoSwingTextDocumentAlphaNumerisch(String strInitialValue, int iMaxLength) {
		super(strInitialValue, iMaxLength);
	}
	
	public NoSwingTextDocumentAlphaNumerisch(int iMaxLength) {
		super(iMaxLength);
	}
	
	public String getError() {
		if(getValue()==null) {
			return null;
		}
		
		if(iMaxLength!=0 && getValue().length()>iMaxLength) {
			return "Der Wert darf maximal " +iMaxLength+ " Zeichen betragen.";
		}
		
		if(!StringHelper.isLetterOrDigit(getValue())) {
			return "Der Wert darf nur Zeichen oder Ziffern enthalten.";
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
		if(!StringHelper.isLetterOrDigit(string)) {
			return false;
		}
		return true;
	}
	
}
