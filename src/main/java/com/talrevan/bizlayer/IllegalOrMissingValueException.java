package com.talrevan.bizlayer;

/**
 * exception to be thrown if a missing value prevents the system from processing
 * the data passed
 * 
 *
 */
public class IllegalOrMissingValueException extends Exception{
	  private static final long serialVersionUID = 1L;
	  
	  public IllegalOrMissingValueException(){
	    super();
	  }
	  
    public IllegalOrMissingValueException (String str) {
      super (str);
    }
	 
 }
