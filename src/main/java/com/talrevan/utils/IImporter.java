package com.talrevan.utils;

/**
 * interface for importign objects to another database
 * pretty much you only need this from outside because creating objects of the implementing class is done only from within the package.
 *
 */
public interface IImporter 
{
	/**
	 * allows to add a message to the status window
	 * @param strMessage message to add
	 */
	public void addMessageToStatusWindow(String strMessage);
	
	/**
	 * This is the method that let's you interact with the importer.
	 * Dialog windows will be invoked to let the user choose input files and settings if necessary.
	 * 
	 */
	public void doTheImport();
	
	public void setWorker(ImporterWorker worker);
	
	public int getIndexOfFileWorkedOn();
	
}
