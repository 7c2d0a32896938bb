/*
 * Tracks, for one sub-record that belongs to a master entity, whether its row has been loaded,
 * exists, must be inserted, was changed or is to be deleted, so that the database is touched only
 * when needed. Existence is resolved lazily: existsForMasterEntity() returns the cached flag and
 * calls the subclass's loadFromDatabase() only while that flag is null. createForMasterEntity(),
 * deleteFromMasterEntity() and forceChanged() move the flags, and needsToBeSavedToDB() reads them
 * to decide whether a save is worth doing. The flags can be snapshotted and rolled back with
 * saveOptimizationFlags() and restoreOptimizationFlags(), and copied to another instance with
 * fillMembersFromYours().
 */
package com.talrevan.bizlayer.dataobjects;

import com.talrevan.bizlayer.BizLayerException;

/**
* The data object subentity class is a database oriented class.
* The class supposes a database as the persistent source and sink for the objects (like address informations or user details).
* The objectives of this class are:
* - more efficient processing of data by allowing for an empty or filled object (like a filled out form), that can be filled from information about a master entity (like a user).
* - avoids creating space/time consuming filled objects for every master entity until they are really needed.
*
*/
public abstract class DataObjectSubEntity <MasterEntityType extends IDataObjectMasterEntity>
{
	protected boolean loadedFromDatabase = false;	//* If true, the data object has been loaded, or the object is not expected to be loaded at all.
	protected Boolean existsForMasterEntity;		//* If set, tells whether the data object exists for the master entity. If value==false: saves space/time, because no data has to be checked/stored/loaded
	/**
	 * Set only by createForMasterEntity(); when it is set together with deleteOnSave, the record
	 * was created and deleted again before any save, and needsToBeSavedToDB() returns false.
	 */
	protected boolean insertOnSave = false;
	/**
	 * Set by createForMasterEntity(), deleteFromMasterEntity() and forceChanged(); within this
	 * class it is cleared only by forceReloadFromDatabase() or by restoring a snapshot.
	 */
	protected boolean changedSinceLoad = false;
	/**
	 * While set, existsForMasterEntity() reports false whatever the cached existence flag holds,
	 * because deleteFromMasterEntity() leaves that flag untouched.
	 */
	protected boolean deleteOnSave = false;
	
	//* Saved states.
	boolean loadedFromDatabaseSaved = false;
	/**
	 * Snapshot written by saveOptimizationFlags() and fillMembersFromYours(), and read back by
	 * restoreOptimizationFlags(); the null state of the Boolean is kept as null rather than turned
	 * into false.
	 */
	Boolean existsForMasterEntitySaved;
	boolean insertOnSaveSaved = false;
	boolean changedSinceLoadSaved = false;
	boolean deleteOnSaveSaved = false;
	
	/**
	 * Restore optimization flags.
	 */
	public void restoreOptimizationFlags()
	{
		// Each live flag takes its snapshot value; the Boolean keeps all three states: unknown
		// (null), true and false.
		loadedFromDatabase = loadedFromDatabaseSaved;
		if (existsForMasterEntitySaved == null)
			existsForMasterEntity = null;
		else
			existsForMasterEntity = existsForMasterEntitySaved.booleanValue();
		insertOnSave = insertOnSaveSaved;
		changedSinceLoad = changedSinceLoadSaved;
		deleteOnSave = deleteOnSaveSaved;
	}

	/**
	 * Save optimization flags.
	 */
	public void saveOptimizationFlags()
	{
		// Copies every live flag into its snapshot field, so a later restore undoes any create,
		// delete or change made in between.
		loadedFromDatabaseSaved = loadedFromDatabase;
		if (existsForMasterEntity == null)
			existsForMasterEntitySaved = null;
		else
			existsForMasterEntitySaved = existsForMasterEntity.booleanValue();
		insertOnSaveSaved = insertOnSave;
		changedSinceLoadSaved = changedSinceLoad;
		deleteOnSaveSaved = deleteOnSave;
	}

	
	/**
	 * May be null; the constructor then skips the new-master shortcut and existence stays unknown
	 * until first asked.
	 */
	protected MasterEntityType masterentity;

	/**
	 * Returns the master entity of the data object.
	 * @return the master entity of the data object.
	 */
	public MasterEntityType getMasterEntity()
	{
		return masterentity;
	}

	/**
	 * Constructor.
	 *
	 */
	public DataObjectSubEntity( MasterEntityType masterentity )
	{
		this.masterentity = masterentity;
		
		//* If the master entity is brand new and not saved to the database yet, we can assume that the data object also needs not be loaded from the database.
		if (masterentity!=null && masterentity.getUniqueId()==null)
		{
			loadedFromDatabase = true;
			existsForMasterEntity = false;
		}
	}

	/**
	 * Returns true if the data object needs to be saved to the database.
	 */
	public boolean needsToBeSavedToDB() throws BizLayerException
	{
		//* Shall I be deleted? Than, I don't need to be saved!
		if (deleteOnSave && insertOnSave) //* That can happen when the entity is created. And deleted.
			return false;
		
		//* If the existence is not known and I have not been loaded, we're on the safe side if we do not store the data. Can not vanish.
		if (!loadedFromDatabase)
			return false;

		//* If I don't exist, I don't need to be saved!
		if (existsForMasterEntity==null || !existsForMasterEntity)
			return false;

		//* If I never have been changed, than, I can be confident to be just the same as in the database!
		if (!changedSinceLoad)
			return false;
		
		// Reached only when loaded, existing, changed and not a create-then-delete. Example:
		// deleteFromMasterEntity() on a loaded, existing row sets changed and deleteOnSave but
		// leaves the existence flag true, so this still returns true;
		// hasChangedAndWillNotBeDeletedOrEmpty() filters that case out.
		return true;
	}

	/**
	 * Returns whether the entity is to be deleted or not.
	 * @return true, if the entity is to be deleted on next save.
	 */
	public boolean getDeleteOnSave()
	{
		return deleteOnSave;
	}
	
	/** 
	 * Forces the object to reload itself from the DB.
	 * This is useful after a restoreOptimizationFlags call.
	 * 
	 *
	 */
	public void forceReloadFromDatabase()
	{
		//* When the existence depends on another object, the var `loadedFromDatabase` is set to true to prevent unnecessary loading operations (see the constructor).
		//* -> in this case a reload must be forced as well, because the parent has changed!
		loadedFromDatabase = false;
		
		//* The additional members says: "my existence is known for the parent and not changed".
		//* That is no longer the case!
		existsForMasterEntity = null;
		
		// Together with the null existence flag this returns the object to the unknown state, so
		// the next existsForMasterEntity() goes to the database again.
		changedSinceLoad = false;
		insertOnSave = false;
		deleteOnSave = false;
	}
	
	
	/** Call this method to inform the DataObjectSubEntity instance about the rows existence in the database connected with its parent.
	 * Using a null value marks the existence as unknown, so it is loaded from the database when requested.
	 * @param b Use a value of null to indicate the unknowness of the exists status. True or false are interpreted as normal.
	 */
	protected void setExistsForMasterEntity( Boolean b )
	{
		if (b==null)
			existsForMasterEntity = null;
		else
		{
			existsForMasterEntity = b;
			
		}
	}
	
	/**
	 * Creates the entity in the relation to the master entity.
	 * @throws BizLayerException
	 */
	public void createForMasterEntity() throws BizLayerException
	{
		// Undoing a pending delete leaves insertOnSave, changedSinceLoad and the existence flag as
		// they were, so a row that was loaded stays an update and is not inserted.
		if (deleteOnSave)
		{
			//* A previously marked deletion is just reversed; no insert cycle is needed.
			deleteOnSave = false;
			return;
		}
		
		// This may call loadFromDatabase() and can throw BizLayerException, in which case no flag
		// is changed.
		if (existsForMasterEntity())	//* If the entity already exists in the database do not force a insert cycle!
			return;
		
		// Example on a fresh object whose master has no id: all four flags end up true and
		// deleteOnSave false, so needsToBeSavedToDB() returns true.
		existsForMasterEntity = true;
		insertOnSave = true;
		changedSinceLoad = true;
		loadedFromDatabase = true;			//* No need to reload something we have just created.
		deleteOnSave = false;
	}

	/** Use this method to delete the associated row in the Database.
	 * This method does nothing, if the entity does not exist for the master entity.
	 */
	public void deleteFromMasterEntity() throws BizLayerException
	{
		// A record that does not exist, or is already marked for deletion, is left alone, which
		// makes repeated calls harmless.
		if (existsForMasterEntity())	//* Remember for consistency the semantics of existsForMasterEntity != deleteOnSave ...
		{	
			changedSinceLoad = true;
			deleteOnSave = true;
		}
	}
	
	/**
	 * Tells wheter the underlying data exists for the parent.
	 * @return true, if the data exists for the parent, i.e. a database row in the connected table.
	 */
	public boolean existsForMasterEntity() throws BizLayerException 
	{
		if (deleteOnSave)
			return false;
		
		if (existsForMasterEntity==null)	//* If the existence is still unknown, it is taken from the `loadFromDatabase` method.
		{
			// The loaded existence is cached, so the database is asked at most once until
			// forceReloadFromDatabase() sets the flag back to null; an exception from the load
			// leaves it null.
			existsForMasterEntity = loadFromDatabase();
		}
		return existsForMasterEntity;
	}

	/** Call this method to know if the data has already been loaded from the database.
	 * If it has not, when the data shall be present, I have to be loaded manually, i.e. with loadFromDatabase().
	 * This method is useful when checking consistency without loading the data beforehands.
	 * @return true if the data object has been loaded from the database.
	 */
	public boolean isLoadedFromDatabase()
	{
		return loadedFromDatabase;
	}
		
	/**
	 * Loads the data object from the database.
	 * @return true, if the object exists in the database.
	 * @throws BizLayerException
	 */
	protected abstract boolean loadFromDatabase() throws BizLayerException;
	
	/**
	 * Removes the data object from the database.
	 * @throws BizLayerException
	 */
	protected abstract void deleteFromDatabase() throws BizLayerException;
	
	/**
	 * Saves the data object to the database. The object must be savable, i.e. `needsToBeSavedToDB()` used to return true.
	 * @throws BizLayerException
	 */
	protected abstract void saveToDatabase() throws BizLayerException;

	/** This method must return an error message, if the values themselves are invalid (like an invalid DateTime object).
	 * When the value is invalid, it is not the fault of the user of the class, if he sets an invalid value, but is the
	 * internal logic that allowed the input of an invalid value or even has generated an invalid value.
	 * It is intended to be used in debugging or test phases.
	 * Keep in mind to check all subobjects and members.
	 * If the function returns a value the object is corrupt and invalid for any use.
	 */
	public abstract String checkValidSystem() throws BizLayerException;

	/** This method checks for valid data inside the object according to biz rules.
	 * If no biz rules are violates it returns null. Do this by checking and setting necessary values.
	 * If it returns a value the object is in violation against biz rules.
	 */
	public abstract String checkValidBizRules() throws BizLayerException;

	/** Fills the values of this DataObjectSubEntity into another one.
	 * All flag bits are set as well.
	 * @param fill the object to be filled.
	 */
	public void fillMembersFromYours(DataObjectSubEntity<MasterEntityType> fill ) 
	{
		// Only the bookkeeping flags and their snapshots are copied here; the record's data fields
		// and the master reference are not touched.
		fill.loadedFromDatabase = loadedFromDatabase;
			
		if (this.existsForMasterEntity==null)
			fill.existsForMasterEntity = null;
		else
			fill.existsForMasterEntity = this.existsForMasterEntity;
		fill.insertOnSave = this.insertOnSave;
		fill.changedSinceLoad = this.changedSinceLoad;
		fill.deleteOnSave = this.deleteOnSave;
		
		fill.loadedFromDatabaseSaved = this.loadedFromDatabaseSaved;
		if (this.existsForMasterEntitySaved == null)
			fill.existsForMasterEntitySaved = null;
		else
			fill.existsForMasterEntitySaved = this.existsForMasterEntitySaved;
		fill.insertOnSaveSaved = this.insertOnSaveSaved;
		fill.changedSinceLoadSaved = this.changedSinceLoadSaved;
		fill.deleteOnSaveSaved = this.deleteOnSaveSaved;
	}
	

	/**
	* Returns whether the object has changed, i.e. needs to be saved to the database.
	*/
	public boolean hasChanged() throws BizLayerException
	{
		return needsToBeSavedToDB();
	}


	/** Use this method to check, if there are changes within the subobject's data really.
	 * A change is true if it has the status of changed and if it has not been marked as deleted (and will therefore not be saved to the database anymore).
	 * @return true if there are changes and they can be saved to the database.
	 */
	public boolean hasChangedAndWillNotBeDeletedOrEmpty() throws BizLayerException
	{
		// Example: a loaded, existing row marked by deleteFromMasterEntity() has hasChanged() true
		// but getDeleteOnSave() true, so this returns false.
		return this.hasChanged() && !this.getDeleteOnSave();
	}

	/**
	* Forces the object to be changed, if it exists for the master entity.
	* The data is loaded first, if that has not happened yet.
	*/
	public void forceChanged() throws BizLayerException
	{
		// Existence is checked first, and this can itself trigger a load; a record that does not
		// exist is never marked changed.
		if (existsForMasterEntity()!=true)
			return;
		
		// The load result is discarded here, because existence has already been settled above.
		if (!loadedFromDatabase)
			loadFromDatabase();
		
		changedSinceLoad = true;
	}
}
