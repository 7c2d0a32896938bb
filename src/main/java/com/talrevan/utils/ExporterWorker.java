package com.talrevan.utils;

/**
 * This interface provides the interface between the Exporter class and the
 * object that it
 * supplies with data.
 * 
 */

public interface ExporterWorker {

	/**
	 * This method is meant for the object which is handling the data to actually
	 * form a line out of the data and return it to the exporter. The exporter
	 * runs this method until it is null or until the export was aborted.
	 * 
	 * @param lineNumberToAdd linenumber that exporter now wants to write out
	 * 
	 * @param exporter        the exporter he has the status window in hand and can
	 *                        post messages!
	 * 
	 * @return String which is written into the outputfile. <br>
	 *         If null is sent the export is finished and the process dialog will
	 *         still be displayed until the user hits the button.
	 */
	public String createLineToWrite(int lineNumberToAdd, IExporter exporter);

	/**
	 * this method is designed for the exporter to inform the dataowning object
	 * that he should get ready to deliver data. If the returned string is NOT
	 * NULL the export is cancelled.
	 * 
	 * @param exporter the exporter he has the status window in hand and can post
	 *                 messages!
	 * @return String with errormessage or null if ready to operate (NOT NULL WILL
	 *         CANCELL OPERATION
	 *         TOTALLY TO THE USER!)
	 */
	public String initializeDataSource(IExporter exporter);

	/**
	 * this method may be called not only if the operation was successful or NOT
	 * but also MID-WAY if the user cancelled the transfer, and possibly more than
	 * once, so dispose code should be guarded by a Flag in the Class. If
	 * PROCESSING has started, this Method will ALWAYS be called when finished.
	 * 
	 * @param exporter the exporter he has the status window in hand and can post
	 *                 messages!
	 */
	public void dismissDataSource(IExporter exporter);

}
