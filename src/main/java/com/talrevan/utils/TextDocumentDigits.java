/*
 * Restricts a TextDocument to the maximum length and to text that passes StringHelper.isDigit. The
 * inherited insertString checks the text as it would be after the edit with isStringValid, and
 * beeps instead of inserting when it fails. getError names the first rule that fails.
 */
package com.talrevan.utils;

public class TextDocumentDigits extends TextDocument {

	private static final long serialVersionUID = 1L;

	public TextDocumentDigits() {
		super();
	}

	public TextDocumentDigits(String strInitialValue) {
		super(strInitialValue);
	}

	public TextDocumentDigits(String strInitialValue, int iMaxLength) {
		super(strInitialValue, iMaxLength);
	}
	public TextDocumentDigits(int iMaxLength) {
		super(iMaxLength);
	}

	@Override
	public String getError() {
		if (getValue() == null)
			return null;
		if (iMaxLength != 0 && getValue().length() > iMaxLength)
			return new StringBuilder("Der Wert darf maximal ").append(iMaxLength).append(" Zeichen betragen.").toString();
		if (!StringHelper.isDigit(getValue()))
			return "Der Wert darf nur Ziffern enthalten.";
		return null;
	}

	/**
	 * Must use the same rules as getError. A null string, which is how an empty document reads,
	 * counts as valid.
	 */
	@Override
	protected boolean isStringValid(String string) {
		if (string==null)
			return true;
		if (iMaxLength != 0 && string.length() > iMaxLength)
			return false;
		if (!StringHelper.isDigit(string))
			return false;
		return true;
	}

}
