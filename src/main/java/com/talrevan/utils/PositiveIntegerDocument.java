package com.talrevan.utils;

/**
 * 
 * <p>
 * Beschreibung: Spezifizierung der IntegerDocument-Klasse, einfach nur für positive Werte
 * </p>
 * 
 */
public class PositiveIntegerDocument extends IntegerDocument {

	private static final long serialVersionUID = 1L;

	public PositiveIntegerDocument() {
		this(0, Integer.MAX_VALUE);
	}

	public PositiveIntegerDocument(int iInitialValue) {
		super(iInitialValue, 0, Integer.MAX_VALUE);
	}

	/**
	 * Konstruktor für positive Werte
	 * 
	 * @param iInitialValue
	 * @param iMinValue
	 * @param iMaxValue
	 */
	public PositiveIntegerDocument(int iInitialValue, int iMinValue, int iMaxValue) {
		super(iInitialValue, iMinValue, iMaxValue);

		if (iMinValue < 0) {
			setMinValue(0);
		}
		if (iMaxValue < 0) {
			setMaxValue(0);
		}

	}

	public PositiveIntegerDocument(int iMinValue, int iMaxValue) {
		super(iMinValue, iMaxValue);

		if (iMinValue < 0) {
			setMinValue(0);
		}
		if (iMaxValue < 0) {
			setMaxValue(0);
		}

	}

}
