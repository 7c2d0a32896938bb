package com.talrevan.utils;

/**
 * interface to implement data sinks for the Importer class
 */
public interface ImporterWorker
{
	/*
	 * initializeDataSink is called from FileImporter just before starting to loop over the file
	 * 
	 * return error string if error, null if everything is fine
	 */
	public String initializeDataSink(IImporter importer);
	
	/*
	 * these methods are called directly from the FileImporter
	 * any functionality that has to take place before or after the import of the file but has no relation to the processed lines
	 * should be implemented here
	 */
	public void dismissDataSink(IImporter importer);
	public void preStartInputFile(IImporter importer);
	public void postEndInputFile(IImporter importer);
	
	/*
	 * the returnvalue tells whether a line has been imported sucessfully
	 * -1		fatal error, stop iteration
	 * 0		line has skipped due to an error or nonfatal warning
	 * 1		line has been imported sucessfully
	 * 
	 * every other return value is treated like 0
	 */
	public int doThingWithLine(String strLine, int iLineNumber, IImporter importer);

	
}
