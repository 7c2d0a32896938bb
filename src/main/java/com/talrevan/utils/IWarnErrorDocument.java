package com.talrevan.utils;

/**
 * this interface defines an object that can carry a warning or error state
 * @see WarnErrorDocument
 *
 */
public interface IWarnErrorDocument
{
	/**
	 * return true if has state warning
	 */
	public boolean hasWarning();
	public boolean hasError();
	public String getWarning();
	public String getError();
	

	/**
	 * @return the value, possibly null
	 */
	public Object getObjectValue();
	
	/**
	 * Returns a text that can be used in a tooltip
	 * @return	a text that can be used in a tooltip
	 */
	public String getToolTipHelpText();
}
