package com.talrevan.bizlayer.dataobjects;

import com.talrevan.bizlayer.BizLayerException;

/**
 * Base class for data objects: keeps the changed state of a record,
 * offers cloning, comparing and validation hooks.
 */
public abstract class DataObject<T extends IDataObject<T>> implements IDataObject<T> {
	/**
	 * Wird auf true bei einer Veraenderung gesetzt und dient als
	 * Optimierungsflag
	 */
	private boolean hasChanged = false;
	
	// =============================== Vor- und Zurueckspeichern: f. Veraenderungen
	// Gesicherter Wert von hasChanged, siehe save-/restoreOptimizationFlags
	private boolean hasChangedSaved = false;

	/**
	 * Equals testet nur die das Objekt eindeutig kennzeichnenden Merkmale !
	 * Ein gleicher Key oder Unique Candidate Key (besteht aus den Feldern 
	 * die im Tableindex stehen) 
	 */
	public abstract boolean equals(T schonda);
	
	/**
	 * Cloning muss gegenseitige Objekt Abhängigkeiten sauber lösen indem z.B.
	 * für alle verkettete Objekt die Clone-Methode aufgerufen wird.
	 */
	public abstract T clone();
	
	/**
	 * Clone easy Java variables to clone
	 */
	protected void cloneYourStuffToThis(DataObject<T> clone) {
		clone.hasChanged = this.hasChanged;
		clone.hasChangedSaved = this.hasChangedSaved;
	}

	public abstract int compareTo(T compare);

	/**
	 * Gibt zurueck, ob es sein kann, oder sicher ist, dass der Datensatz
	 * veraendert wurde. False signalisiert dass dieser Datensatz garantiert
	 * unveraendert ist, auf true muss er nicht zwingend veraendert sein, koennte
	 * getestet werden.
	 */
	public boolean hasChanged() {
		return hasChanged;
	}

	
	/**
	 * Setzt den Veraenderungsstatus zurueck
	 */
	public void resetChangedState() {
			hasChanged = false;	
	}
	
	/**
	 * Force changed setzen: Die Methode ist public, damit auch andere Objekte
	 * den Veraenderungsstatus setzen koennen
	 */
	public void forceChanged() {
		hasChanged = true;
	}

	/**
	 * Checks and Tests on if this record is valid, important for saving to database.
	 * Return null for valid, otherwise an error description
	 */
	public abstract String checkValidSystem() throws BizLayerException;

	/**
	 * Checks the business rules of this record.
	 * Return null for valid, otherwise an error description
	 */	
	public abstract String checkValidBizRules() throws BizLayerException;

	
	
	/**
	 * Restore the flags saved by saveOptimizationFlags
	 */
	public void restoreOptimizationFlags() {
		hasChanged = hasChangedSaved;
	}
	
	/**
	 * Save flags to be restored again at another point
	 */
	public void saveOptimizationFlags() {
		hasChangedSaved = hasChanged;
	}

	
	/* ***************************************************************************************** */
	/* ******************************* Rest of useful methods ********************************** */
	/* ***************************************************************************************** */
	
	/** Synonym fuer forceChanged */
	protected void setChanged() {
		forceChanged();
	}
	

	/** Get a representative HTML String for displaying this Record. 
	 * Return null, if the String has not yet been implemented.
	 */
	public String getDetailHTMLString() throws BizLayerException {
		return null;
	}
	
	protected boolean  isMandatoryFieldsFilled() {
		return true;
	}
}
