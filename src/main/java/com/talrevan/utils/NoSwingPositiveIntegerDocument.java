/*
 * Integer document whose constructors clamp a negative minimum or maximum to 0, so by default it
 * accepts 0 through Integer.MAX_VALUE. The initial value is written before clamping and is not
 * rechecked.
 */
package com.talrevan.utils;

public class NoSwingPositiveIntegerDocument extends NoSwingIntegerDocument {

	private static final long serialVersionUID = 1L;

	public NoSwingPositiveIntegerDocument() {
		this(0, Integer.MAX_VALUE);
	}

	public NoSwingPositiveIntegerDocument(int iInitialValue) {
		super(iInitialValue, 0, Integer.MAX_VALUE);
	}
	
	public NoSwingPositiveIntegerDocument(int iInitialValue, int iMinValue, int iMaxValue) {
		super(iInitialValue, iMinValue, iMaxValue);
		if (iMinValue < 0) {
			setMinValue(0);
		}
		if (iMaxValue < 0) {
			setMaxValue(0);
		}
	}
	
	public NoSwingPositiveIntegerDocument(int iMinValue, int iMaxValue) {
		super(iMinValue, iMaxValue);
		if (iMinValue < 0) {
			setMinValue(0);
		}
		if (iMaxValue < 0) {
			setMaxValue(0);
		}		
	}


}
