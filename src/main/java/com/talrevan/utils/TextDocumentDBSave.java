package com.talrevan.utils;

import com.talrevan.sql.DBHelper;

/**
 * This is a class implementing a AbstractExtendedDocument specially designed to be save to be written into String fields in a
 * database. Use this class in controlling textfields which can hold elements not allowed in a standard "save" text field in a
 * Database.
 * 
 * Changes to this document is grabbed and handled as TextDocuments are. But this class also holds special handling for leading
 * and trailing spaces.<br>
 * Furthermore the control for valid input chars is done against the rules allowing the entries of the conditions to be written to
 * a database string field.
 */

public class TextDocumentDBSave extends TextDocument {

	private static final long	serialVersionUID	= 1L;

	public TextDocumentDBSave() {
		super();
	}

	public TextDocumentDBSave(String strInitialValue) {
		super(strInitialValue);
	}

	public TextDocumentDBSave(String strInitialValue, int iMaxLength) {
		super(strInitialValue, iMaxLength);
	}

	public TextDocumentDBSave(int iMaxLength) {
		super(iMaxLength);
	}

	@Override
	public String getError() {
		if (getValue() == null)
			return null;
		if (Character.isWhitespace(getValue().charAt(0)))
			return "Der Wert darf nicht mit Leerzeichen beginnen.";
		if (Character.isWhitespace(getValue().charAt(getValue().length() - 1)))
			return "Der Wert darf nicht mit Leerzeichen enden.";
		if (iMaxLength != 0 && getValue().length() > iMaxLength)
			return new StringBuilder("Der Wert darf maximal ").append(iMaxLength).append(" Zeichen betragen.").toString();
		if (DBHelper.containsNichtErlaubtesSonderZeichen(getValue()))
			return "Der Wert darf nur Ziffern, Lettern und gewöhnliche Sonderzeichen enthalten.";
		return null;
	}

	@Override
	protected boolean isStringValid(String string) {
		if (string == null)
			return true;
		if (Character.isWhitespace(string.charAt(0)))
			return false;
		if (iMaxLength != 0 && string.length() > iMaxLength)
			return false;
		if (DBHelper.containsNichtErlaubtesSonderZeichen(string))
			return false;
		return true;
	}

}
