package com.talrevan.bizlayer.dataobjects;

import com.talrevan.bizlayer.BizLayerException;
import com.talrevan.bizlayer.DuplicateRecordException;

import java.util.ArrayList;

/**
* Interface for a data object collection.
* This is used to contain different data objects.
*/
public interface IDataObjectCollection <DataObjectType, DataObjectCollectionType>
{
	/** Returns the array of data objects.
	 * It is not recommended, that the user of the method adds data directly to the list, but the data can be edited.
	 */
	ArrayList<DataObjectType> getDataArray() throws BizLayerException;

	/**
	* Clones the contents of this entire class and returns the cloned class.
	*/
	DataObjectCollectionType cloneMe() throws BizLayerException;

	/**
	* Make the class member hold the same content as another class.
	*/
	void become(DataObjectCollectionType fill) throws BizLayerException;

	/** Take a given data object and add it to the end of the list.
	 * This Method does further checks when inserting to ensure, that no item is a duplicate of another.
	 * If a duplicate is inserted, an exception is thrown.
	 * @param data the data object to be added.
	 */
	void addDataObject(DataObjectType data) throws DuplicateRecordException, BizLayerException;

	/** Take a given data object and add it to the beginning of the list.
	 * This Method does further checks when inserting to ensure, that no item is a duplicate of another.
	 * If a duplicate is inserted, an exception is thrown.
	 * @param data the data object to be added.
	 */
	void addDataObjectAtBeginning(DataObjectType data) throws DuplicateRecordException, BizLayerException;

	/** Use this method to remove a data object from the collection.
	 */
	void removeDataObject(DataObjectType data) throws BizLayerException;

	/** Use this method to remove all data object from the collection.
	 * 
	 */
	void clearDataObjects() throws BizLayerException;

	/**
	 * Tells whether the data is in the collection by calling the equals() method of its members.
	 * @param data
	 * @return the equal data object stored in the container, if any.
	 * @throws BizLayerException
	 */
	DataObjectType containsEquals(DataObjectType data) throws BizLayerException;
	
	/**
	 * Tells whether the data is in the collection by comparing pointers using == operator.
	 * @param data
	 * @return true, if the data is stored in the container.
	 * @throws BizLayerException
	 */
	boolean containsReference(DataObjectType data) throws BizLayerException;
	
	/**
	 * Tells whether the collection or one of its data objects has changed.
	 * @return True, if an object has changed.
	 */
	boolean hasChanged() throws BizLayerException;

	/**
	 * Resets the changed-state of all members, so it looks as if they have never been touched.
	 */
	void resetChangedState() throws BizLayerException;

	/**
	 * Set the collection itself to changed.
	 */
	void setChanged() throws BizLayerException;
	
	/**
	 * Returns a new instance from the concrete data object type of the collection.
	 * @return Returns a new instance from the concrete data object type of the collection.
	 */
	DataObjectType createNewDataObject();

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
}
