/*
 * Restricts a TextDocument to the maximum length and to text that passes
 * StringHelper.isLetterOrDigit. The inherited insertString builds the text as it would be after
 * the edit, checks it with isStringValid, and beeps instead of inserting when it fails. getError
 * names the first rule that fails.
 */
package com.talrevan.utils;

public class TextDocumentAlphaNumerisch extends TextDocument {

	private static final long serialVersionUID = 1L;

	public TextDocumentAlphaNumerisch() {
		super();
	}

	public TextDocumentAlphaNumerisch(String strInitialValue) {
		super(strInitialValue);
	}

	public TextDocumentAlphaNumerisch(String strInitialValue, int iMaxLength) {
		super(strInitialValue, iMaxLength);
	}
	public TextDocumentAlphaNumerisch(int iMaxLength) {
		super(iMaxLength);
	}

	@Override
	public String getError() {
		if (getValue() == null)
			return null;
		if (iMaxLength != 0 && getValue().length() > iMaxLength)
			return new StringBuilder("Der Wert darf maximal ").append(iMaxLength).append(" Zeichen betragen.").toString();
		if (!StringHelper.isLetterOrDigit(getValue()))
			return "Der Wert darf nur Zeichen oder Ziffern enthalten.";
		return null;
	}

	/**
	 * Must use the same rules as getError. A null string, which is how an empty document reads,
	 * counts as valid.
	 */
	@Override
	protected boolean isStringValid(String string) {
		if (string == null)
			return true;
		if (iMaxLength!=0&&string.length() > iMaxLength)
			return false;
		if (!StringHelper.isLetterOrDigit(string))
			return false;
		return true;
	}	

}
