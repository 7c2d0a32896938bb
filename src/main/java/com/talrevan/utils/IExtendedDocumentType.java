package com.talrevan.utils;

/**
 * interface that defines what functionality there has to be in an extended DocumentType
 *
 */
public interface IExtendedDocumentType
{
	/**
	 * checks if the object has changed since it was created (if that is the desired behaviour)
	 * @return true if changed false if still original status
	 */
	public boolean hasChanged();
	
	/**
	 * checks if the object has been set in a way that it is considered empty but might have non-default values
	 * @return true if object is empty
	 */
	public boolean isEmpty();
	
	/**
	 * makes the object empty. this does NOT have to reset the changed
	 * status to FALSE! if you need to know call hasChanged() after calling
	 * clear().
	 * 
	 * @param bClearTextOnly
	 *            if true only associated texts will be removed leaving all
	 *            properties intact (including the changed state)
	 * 
	 */
	public void clear(boolean bClearTextOnly);
	
	/**
	 * will set the changed state to false so that hasChanged() returns false until the datatype is changed again
	 *
	 */
	public void resetChangedState();
	
	/**
	 * Sets the datatype as changed so that hasChanged() will return true
	 *
	 */
	public void setChanged();	
	
}
