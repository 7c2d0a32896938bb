/*
 * Checked exception that carries an optional message, so callers must declare or catch it.
 */
package com.talrevan.bizlayer;

public class WorkInProgressException extends Exception {
	private static final long serialVersionUID = 1L;
	
    public WorkInProgressException() {
        super();
    }

    public WorkInProgressException(String strMessage) {
        super(strMessage);
    }
}
