package com.talrevan.utils;

/**
 * interface for runnable workers that should be used with AsynchWorkerDialog
 * 
 */
public interface IAsyncWorker extends Runnable
{
	/**
	 * is run before the Dialog is showed. Dialog will be disabled while doing this work
	 * @param controller asynchronous this object might need to arbtrarily manipulate the controller
	 * @return null if all is well, error message if error was encountered.
	 */
	public String preWork(IAsynchWorkerController controller);
	
	public void postWork(IAsynchWorkerController controller);
}
