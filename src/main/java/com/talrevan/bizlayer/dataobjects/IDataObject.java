package com.talrevan.bizlayer.dataobjects;

import com.talrevan.bizlayer.BizLayerException;

/**
* Interface for a data object.
*/
public interface IDataObject <T> extends Comparable<T>
{
	/** Compare the content of this data object with another data object
	 * to find out, if this contains a copy of the same data. If everything within
	 * the object is the same, than it is equal.
	 * @param another The object you want to compare with.
	 * @return true, if both objects contain the same data.
	 */
	boolean equals(Object another);

	/** Clones the object and returns it.
	 */
	T clone();

	/** Compares this object with another one.
	 * @return taken directly from Comparable.compareTo().
	 */
	int compareTo(T another);

	/**
	 * Return the changed status of the object.
	 * @return true, if the object has changed.
	 */
	boolean hasChanged();

	/**
	 * Resets the changed state of the object.
	 */
	void resetChangedState();
	
	/** This method must return an error message, if the values themselves are invalid (like an invalid DateTime object).
	 * When the value is invalid, it is not the fault of the user of the class, if he sets an invalid value, but is the
	 * internal logic that allowed the input of an invalid value or even has generated an invalid value.
	 * It is intended to be used in debugging or test phases.
	 * Keep in mind to check all subobjects and members.
	 * If the function returns a value the object is corrupt and invalid for any use.
	 */
	String checkValidSystem() throws BizLayerException;

	/** This method checks for valid data inside the object according to biz rules.
	 * If no biz rules are violates it returns null. Do this by checking and setting necessary values.
	 * If it returns a value the object is in violation against biz rules.
	 */
	String checkValidBizRules() throws BizLayerException;
	
	/**
	* Restore optimization flags.
	*/
	void restoreOptimizationFlags();

	/**
	* Save optimization flags.
	*/
	void saveOptimizationFlags();
	
	/**
	* Forces the object to be changed.
	* The behavior obviously depends on the implementation.
	*/
	void forceChanged();
	
	/** Returns the important data of the object as an HTML string.
	 * @return the important data in a string.
	 */
	String getDetailHTMLString() throws BizLayerException;
}
