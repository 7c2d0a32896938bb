package com.talrevan.utils;

/**
 * 
 * digests messages for an consuming process that might be visible to the user.
 * 
 *
 */
public interface IMessageDigester
{	
	/**
	 * in a GUI application implementation of this method you would open a message dialog bo an information message.
	 * 
	 * @param strMessage
	 *            the message to be shown to the user.
	 */
	public void showMessage(String strMessage);
	
	/**
	 * prints a status message that might be visible to the user.
	 * 
	 * @param strStatus
	 *            message to drisplay
	 */
	public void setStatusLine(String strStatus);
	
	/**
	 * useful if progress is to be shown. IToDoProcessor has no way of
	 * determining max progress. This has to be managed form outside. Means
	 * start with 0 and before the end set to 100
	 * 
	 */
	public void setProgress(int iProgress);
}
