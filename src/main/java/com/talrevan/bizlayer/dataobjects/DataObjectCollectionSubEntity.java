package com.talrevan.bizlayer.dataobjects;

import com.talrevan.bizlayer.BizLayerException;
import com.talrevan.bizlayer.DuplicateRecordException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Sub entity holding a collection of data objects, with lazy loading.
 * 
 * Optimizations:
 * - Lazy-Loading
 * - We work on referenced objects in dataobjectlist. As such
 *   we precisely know which dataobjectlistobjects have changed 
 *   and can keep that state between several operations
 * 
 */
public abstract class DataObjectCollectionSubEntity<MasterEntityType extends IDataObjectMasterEntity, DataObjectType extends IDataObject<DataObjectType>, DataObjectCollectionType extends DataObjectCollectionSubEntity<MasterEntityType, DataObjectType, DataObjectCollectionType>> extends DataObjectSubEntity<MasterEntityType> implements IDataObjectCollection<DataObjectType, DataObjectCollectionType> {
	/**
	 * true, if the collection exists for the master entity even without entries
	 */
	boolean  existsEvenIfEmpty = false;
	
	
	boolean  existsEvenIfEmptySaved = false;
	
	// ====================================================================== Datenobjekte
	// Current List of Entities
	protected ArrayList<DataObjectType> dataobjectlist = new ArrayList<DataObjectType>(); 
	
	// ================================================================== Constructor
	public DataObjectCollectionSubEntity(MasterEntityType masterentity) {
		super(masterentity);
	}

	// =============================================================== Lazy Loading
	public ArrayList<DataObjectType> getDataArray() throws BizLayerException {
		if (!loadedFromDatabase) {
			loadFromDatabase();
		}
		return dataobjectlist;
	}
	
	/**
	 * Finden anhand des Primary candidate key
	 */
	@SuppressWarnings("unchecked")
	protected DataObjectType findDataObjectByEquals(DataObjectType dataobj) throws BizLayerException {
		Iterator iterator = getDataArray().iterator();
		while (iterator.hasNext()) {
			DataObjectType schonda = (DataObjectType)iterator.next();
			if (schonda.equals(dataobj))
				return schonda;
		}
		return null;
	}
	
	/**
	 * Find the Object Equals during a Loading operation
	 */
	@SuppressWarnings("unchecked")
	protected DataObjectType findDataObjectByEqualsDuringLoading(DataObjectType dataobj) throws BizLayerException {
		Iterator iterator = dataobjectlist.iterator();
		while (iterator.hasNext()) {
			DataObjectType schonda = (DataObjectType)iterator.next();
			if (schonda.equals(dataobj))
				return schonda;
		}
		return null;
	}
	
	/**
	 * Liefert den Index des ersten Objekts der Datenliste, das equals zu dataobj ist,
	 * wobei die Referenz dataobjSpareThis uebersprungen wird; -1 wenn keines gefunden
	 */
	protected int findIndexOfDataObjectByEqualsSpareOne(DataObjectType dataobj, DataObjectType dataobjSpareThis) throws BizLayerException {
		int iIndex=0;
		for(DataObjectType schonda:getDataArray()) {
			if (schonda != dataobjSpareThis && schonda.equals(dataobj)) {
				return iIndex;
			}
			iIndex++;
		}
		return -1;
	}

	// ======================================================== Datenobjekte hinzufuegen, entfernen, etc.
	public void addDataObject(DataObjectType dataobj) throws DuplicateRecordException, BizLayerException {
		if (dataobj == null) {
			throw new BizLayerException("Sollte null-Objekt aufnehmen !");
		}
		
		checkAddConstraints(dataobj);

		// Erst nach dem loadFromDatabase weiss ich wirklich ob das eine Kollision
		// reingekommen ist
		if (containsReference(dataobj))
			throw new DuplicateRecordException("Dieses Objekt ist bereits in dieser Sammlung");
		if (findDataObjectByEquals(dataobj) != null)
			throw new DuplicateRecordException(
					"Das Einfuegen dieses Datensatzes\nw\u00fcrde Eindeutigkeitskriterien verletzen");
		getDataArray().add(getDataArray().size(), dataobj);
		changedSinceLoad = true;
	}

	private void addDataObjectAtIndex(int index, DataObjectType dataobj) throws DuplicateRecordException, BizLayerException {
		// Check: Don't add already existing references
		checkAddConstraints(dataobj);
		if (containsReference(dataobj))
			throw new DuplicateRecordException("Dieses Objekt ist bereits in dieser Sammlung");
		if (findDataObjectByEquals(dataobj) != null)
			throw new DuplicateRecordException("Das Einfuegen dieses Datensatzes\nw\u00fcrde Eindeutigkeitskriterien verletzen");
		getDataArray().add(index, dataobj);
		changedSinceLoad = true;
	}
	
	/**
	 * Check constraints before adding
	 */
	protected abstract void checkAddConstraints(DataObjectType dataobj) throws BizLayerException; 

	public void addDataObjectAtBeginning(DataObjectType dataobj) throws DuplicateRecordException, BizLayerException {
		addDataObjectAtIndex(0, dataobj);
	}

	public void removeAllDataObjects() throws BizLayerException {
		getDataArray().clear();
		changedSinceLoad = true;
	}

	public void removeDataObject(DataObjectType dataobj) throws BizLayerException {
		getDataArray().remove(dataobj);
		changedSinceLoad = true;
	}

	public void clearDataObjects() throws BizLayerException {
		getDataArray().clear();
		changedSinceLoad = true;
	}
	
	// ================================================== Called from higher level
	/**
	 * Return true, if it is to be deleted, or it was loaded and has changed
	 * itself or in one of its data objects
	 */
	public boolean needsToBeSavedToDB() throws BizLayerException {
		if (deleteOnSave)
			return true;

		// Wenn nicht geladen, dann ist es auch nicht veraendert !
		if (!loadedFromDatabase)
			return false;
		
		if (changedSinceLoad)
			return true;
		
		if (!existsForMasterEntity())
			return false;
		
		// Veraenderungen in Kindern
		for (DataObjectType dataobject: dataobjectlist) {
			if (dataobject.hasChanged())
				return true;
		}

		return false;
	}
	
	public void resetChangedState() throws BizLayerException {
		if (!loadedFromDatabase)
			return;
		
		changedSinceLoad = false;

		if (!existsForMasterEntity())
			return;
		
		// Call also for all childs
		for (DataObjectType dataobject: getDataArray()) {
			dataobject.resetChangedState();
		}
	}
	
	/**
	 * Same as needsToBeSavedToDB
	 */
	public boolean hasChanged() throws BizLayerException {
		return needsToBeSavedToDB();
	}
	/**
	 * True, if changed, not marked for deletion and the collection is not empty
	 */
	public boolean hasChangedAndWillNotBeDeletedOrEmpty() throws BizLayerException {
		if (hasChanged() && !getDeleteOnSave() && getDataArray().size()!=0)
			return true;
		else
			return false;
	}

	// =============================================== Monster helper methods
	public abstract DataObjectCollectionType createNewDataObjectCollection(MasterEntityType masterentity);
	
	/**
	 * Clone Lazy Loading
	 */
	@SuppressWarnings("unchecked")
	public DataObjectCollectionType cloneMe() throws BizLayerException { 
		DataObjectCollectionType neu = createNewDataObjectCollection(masterentity);
		// Without calling getDataArray, so nothing is loaded here
		for (DataObjectType dataobj:dataobjectlist) {
			neu.dataobjectlist.add(dataobj.clone());
		}

		neu.loadedFromDatabase = loadedFromDatabase;
		neu.changedSinceLoad = changedSinceLoad;
		neu.deleteOnSave = deleteOnSave;
		neu.insertOnSave = insertOnSave;
		neu.existsForMasterEntity = existsForMasterEntity;
		
		neu.existsEvenIfEmpty = this.existsEvenIfEmpty;
		
		// Saved flags are cloned as well
		neu.loadedFromDatabaseSaved = loadedFromDatabaseSaved;
		neu.changedSinceLoadSaved = changedSinceLoadSaved;
		neu.deleteOnSaveSaved = deleteOnSaveSaved;
		neu.insertOnSaveSaved = insertOnSaveSaved;
		neu.existsForMasterEntitySaved = existsForMasterEntitySaved;
		
		neu.existsEvenIfEmptySaved = this.existsEvenIfEmptySaved;

		return neu;
	}

	/**
	 * Make clone throw exception indicating, that now instead of this
	 * clone the methode cloneMe() should be called
	 */
	public DataObjectCollectionType clone() {
		throw new IllegalArgumentException("clone not valid for DataObjectCollectionSubEntity, use cloneMe instead");
	}
	
	/**
	 * Copy Contents from other Type
	 */
	@SuppressWarnings("unchecked")
	public void become(DataObjectCollectionType dataobjcoll) throws BizLayerException {
		// clone, but copy to the same reference, (Update to the memory position of this)
		loadedFromDatabase = dataobjcoll.loadedFromDatabase;
		changedSinceLoad = dataobjcoll.changedSinceLoad;
		deleteOnSave = dataobjcoll.deleteOnSave;
		insertOnSave = dataobjcoll.insertOnSave;
		existsForMasterEntity = dataobjcoll.existsForMasterEntity;
		existsEvenIfEmpty = dataobjcoll.existsEvenIfEmpty;
		// Saved flags are copied as well
		loadedFromDatabaseSaved = dataobjcoll.loadedFromDatabaseSaved;
		changedSinceLoadSaved = dataobjcoll.changedSinceLoadSaved;
		deleteOnSaveSaved = dataobjcoll.deleteOnSaveSaved;
		insertOnSaveSaved = dataobjcoll.insertOnSaveSaved;
		existsForMasterEntitySaved = dataobjcoll.existsForMasterEntitySaved;
		existsEvenIfEmptySaved = dataobjcoll.existsEvenIfEmptySaved;

		
		dataobjectlist.clear();
		
		// Clone only if the other one has been loaded
		if (!dataobjcoll.loadedFromDatabase) {
			return;
		}
		
		if (dataobjcoll.existsForMasterEntity()) {
			for (DataObjectType dataobj : dataobjcoll.getDataArray()) {
				getDataArray().add(dataobj.clone());
			}
			return;
		}
	}	

	// ============================================= Creating Deleting existence
	/** 
	 * Marks the collection as existing for the master entity, even if empty
	 */
	public void createForMasterEntity() {
		existsEvenIfEmpty = true;
		// Wenn man das doch tun musste, dann kann man es ja doch nicht gleich wieder loeschen
		deleteOnSave = false;
	}

	/**
	 * Father calls this, don't call it yourself. Careful, the object will all stay in
	 * memory, but the "deleteOnSave" flag is lit.
	 */
	public void deleteFromMasterEntity() throws BizLayerException {
		if (existsForMasterEntity()) {
			super.deleteFromMasterEntity();
			this.existsEvenIfEmpty = false;
		}
	}
	
	public boolean existsForMasterEntity() throws BizLayerException {
		// Ist geloescht aber noch nicht gespeichert
		if (deleteOnSave) {
			return false;
		}

		// Ist leer, aber nicht geloescht
		if (existsEvenIfEmpty)
			return true;

		// Ohne Laden aus der Datenbank nicht entscheidbar
		if (!loadedFromDatabase) {
			this.loadFromDatabase();
		}
		return !dataobjectlist.isEmpty();
	}
	
	// ============================================== Helper Methods
	public DataObjectType containsEquals(DataObjectType dataobj) throws BizLayerException { 
		return findDataObjectByEquals(dataobj);
	}

	/**
	 * Does a equals "referencial" check (Same Reference)
	 */
	public boolean containsReference(DataObjectType dataobj) throws BizLayerException { 
		for (DataObjectType schonda : getDataArray()) {
			if (schonda == dataobj)
				return true;
		}
		return false;
	}

	// ================================================ Business Layer Methods
	/**
	 * Checks all data objects and the uniqueness among them.
	 * Returns null if valid, otherwise the collected errors per row
	 */
	public String checkValidSystem() throws BizLayerException {
		if (deleteOnSave) {
			return null;
		}
		if (!needsToBeSavedToDB()) {
			return null;
		}
		
		// OK, whatever is in here is not saved anyway, I should not care
		if (!existsForMasterEntity()) {
			return null;
		}
		
		int iZeile = 1;
		StringBuffer strbufError = null;
		String strLastError;
	
		ArrayList<DataObjectType> arrdataobj = getDataArray();
		if (arrdataobj==null) {
			return null;
		}
		
		for(DataObjectType dataobj : arrdataobj) {
			// Check children
			strLastError = dataobj.checkValidSystem();
			if (strLastError != null) {
				if (strbufError == null) {
					strbufError = new StringBuffer();
				}
				
				strbufError.append("\nIn Zeile ");
				strbufError.append(iZeile);
				strbufError.append(": ");	
				strbufError.append(strLastError);
			}
			
			// Uniqueness: only reported for the later of two equal rows
			int iIndexFound = findIndexOfDataObjectByEqualsSpareOne(dataobj, dataobj);
			if (iIndexFound!=-1) {
				iIndexFound++;
				if (iIndexFound > iZeile) {
					if (strbufError == null) {
						strbufError = new StringBuffer();
					}
					
					strbufError.append("\nZeile ");
					strbufError.append(iZeile);
					strbufError.append(" hat selbe Eindeutigkeitskriterien wie Zeile ");
					strbufError.append(iIndexFound);
				}
			}
			iZeile++;
		}
		
		if (strbufError != null) {
			return strbufError.toString();
		}
		else
			return null;
	}

	/**
	 * See super
	 */
	public String checkValidBizRules() throws BizLayerException {
		if (deleteOnSave) {
			return null;
		}
		if (!needsToBeSavedToDB()) {
			return null;
		}

		// OK, whatever is in here is not saved anyway, I should not care
		if (!existsForMasterEntity()) {
			return null;
		}
		
		int iZeile = 1;
		StringBuffer strbufError = null;
		String strLastError;

		ArrayList<DataObjectType> arrdataobj = getDataArray();
		if (arrdataobj==null) {
			return null;
		}		
		
		for(DataObjectType dataobj : arrdataobj) {
			// Check children
			strLastError = dataobj.checkValidBizRules();
			if (strLastError != null) {
				if (strbufError == null) {
					strbufError = new StringBuffer();
				}
				
				strbufError.append("\nIn Zeile ");
				strbufError.append(iZeile);
				strbufError.append(": ");	
				strbufError.append(strLastError);
			}
			
			iZeile++;
		}
		
		if (strbufError != null) {
			return strbufError.toString();
		}
		else
			return null;
	}	
	
	
	/**
	 * existsForMaster and loadedFromDatabase are not equal: Lazy-Loading 
	 */
	public boolean isLoadedFromDatabase() {
		return loadedFromDatabase;
	}
	
	/**
	 * Restore the flags saved by saveOptimizationFlags, also for the data objects
	 */
	public void restoreOptimizationFlags() {
		super.restoreOptimizationFlags();
		
		this.existsEvenIfEmpty = this.existsEvenIfEmptySaved;
		for (DataObjectType dataobj: dataobjectlist) {
			dataobj.restoreOptimizationFlags();
		}
	}
	
	/**
	 * Save flags to be restored again at another point
	 */
	public void saveOptimizationFlags() {
		this.existsEvenIfEmptySaved = this.existsEvenIfEmpty;
		super.saveOptimizationFlags();
		
		for (DataObjectType dataobj: dataobjectlist) {
			dataobj.saveOptimizationFlags();
		}
	}	

	/**
	 * see supermethod
	 */
	public void forceReloadFromDatabase() {
		super.forceReloadFromDatabase();
		this.dataobjectlist.clear();
	}
	
	
	/** see super: Also sets the sub-objects !
	 */
	public void forceChanged() throws BizLayerException {
		super.forceChanged();

		if (!existsForMasterEntity())
			return;
		
		if (getDataArray().size()==0)
			return; 
		
		for (DataObjectType obj: getDataArray()) {
			obj.forceChanged();
		}
	}
	
	/**
	 * Synonym
	 */
	public void setChanged() throws BizLayerException {
		forceChanged();
	}
	
}
