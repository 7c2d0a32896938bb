package com.talrevan.bizlayer;

/**
 * is there if you try to save a record with a duplicate DB Key
 * if your trying to register the same customer twice thats not a 
 * failure of the system thats a user failure and should be handled differently
 * 
 *
 */
public class DuplicateRecordException extends Exception{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception with a custom error message
	 */
	public DuplicateRecordException (String str) {
	  super (str);
	}
	
	
   
	
	 
 }
