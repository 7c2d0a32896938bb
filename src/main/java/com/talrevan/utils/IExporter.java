package com.talrevan.utils;

/**
 * interface for exporting excel objects to xml pretty much you only need this from outside because creating objects of the implementing class is done only
 * rom within the package.
 *
 */
public interface IExporter
{
	/**
	 * allows to add a message to the status window
	 * @param strMessage message to add
	 */
	public void addMessageToStatusWindow(String strMessage);
	
	/**
	 * This is the method that let's you interact with the excel exporter. 
	 * Everything in the excel export will be handled in this (i.e. writing cells from queries to a file).
	 * 
	 */
	public void doTheExport();

	public void setWorker(ExporterWorker worker);
}
