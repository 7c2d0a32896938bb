/*
 * Limits the text document to content that DBHelper.containsNichtErlaubtesSonderZeichen does not
 * flag, with no leading or trailing whitespace and the inherited length limit. The inherited
 * insertString calls the overridden isStringValid, which refuses leading whitespace, overlong text
 * and flagged characters at once. getError checks the rules in a fixed order and returns the
 * message of the first one broken.
 */
package com.talrevan.utils;

import com.talrevan.sql.DBHelper;

/**
 * Klasse fuer Eingabe-Elemente, welche keine nicht erlaubten Sonderzeichen zulassen
 */
public class NoSwingTextDocumentDBSave extends NoSwingTextDocument {

	private static final long serialVersionUID = 1L;
	

	public NoSwingTextDocumentDBSave() {

	}

	public NoSwingTextDocumentDBSave(String strInitialValue) {
		super(strInitialValue);
	}
	
	public NoSwingTextDocumentDBSave(String strInitialValue, int iMaxLength) {
		super(strInitialValue, iMaxLength);
	}
	
	public NoSwingTextDocumentDBSave(int iMaxLength) {
		super(iMaxLength);
	}
	
	public String getError() {
		if(getValue()==null) {
			return null;
		}
		
		// getValue is non-null only for non-empty text, so charAt(0) has a character to read.
		if(Character.isWhitespace(getValue().charAt(0))) {
			return "Der Wert darf nicht mit Leerzeichen beginnen.";		
		}
		
		if(Character.isWhitespace(getValue().charAt(getValue().length()-1))) {
			return "Der Wert darf nicht mit Leerzeichen enden.";		
		}
		
		if(iMaxLength!=0 && getValue().length()>iMaxLength) {
			return "Der Wert darf maximal " +iMaxLength+ " Zeichen betragen.";
		}
		
		if(DBHelper.containsNichtErlaubtesSonderZeichen(getValue())) {
			return "Der Wert darf nur Ziffern, Lettern und gewöhnliche Sonderzeichen enthalten.";
		}
		
		return null;
	}	
	
	protected boolean isStringValid(String string) {
		if(string==null) {
			return true;
		}
		// trailing whitespace is allowed while typing; only getError rejects it
		if(Character.isWhitespace(string.charAt(0))) {
			return false;
		}
		if(iMaxLength!=0 && string.length()>iMaxLength) {
			return false;
		}
		if(DBHelper.containsNichtErlaubtesSonderZeichen(string)) {
			return false;
		}	
		return true;
	}
	
}
