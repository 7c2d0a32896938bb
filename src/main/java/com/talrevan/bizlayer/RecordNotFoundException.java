package com.talrevan.bizlayer;

/**
 * is there if a record that should be removed or changed is not in the list
 */
public class RecordNotFoundException extends Exception{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception with a custom error message
	 */
	public RecordNotFoundException (String str) {
	  super (str);
	}
}
