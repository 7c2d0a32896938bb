package com.talrevan.utils;

/**
 * <p>
 * Titel: simple Controller-Klasse
 * </p>
 */
public class NullAsynchronWorkerController extends AbstractAsynchWorkerController {

	/**
	 * Konstruktor
	 */
	public NullAsynchronWorkerController() {

		super();

	}

	/**
	 * showMessage. Tut hier nichts.
	 * 
	 * @param msg
	 */
	public void showMessage(String msg) {
	}

	/**
	 * setStatusLine. Tut hier nichts.
	 * 
	 * @param line
	 */
	public void setStatusLine(String line) {
	}

}
