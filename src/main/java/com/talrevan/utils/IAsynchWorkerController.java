package com.talrevan.utils;

/**
 * In general this interface maybe should be implemented by the asynch worker
 * itself. Unfortunately it is not. Implement this one and call putOnController
 * on your asynch worker. Then if your work should stop find out by
 * shouldCurrentWorkStop and in the asynchronous loop call harkenWorkHasStopped
 * when working stops. At the end of doWork call harkenWorkHasFinished.
 * 
 */
public interface IAsynchWorkerController extends IMessageDigester
{

	public abstract boolean shouldCurrentWorkStop();

	/**
	 * tells the worker to stop. Use shouldCurrentWorkStop in implementation of the worker to find out.
	 *
	 */
	public abstract void stopCurrentWork();

	/**
	 * Call this in the implementation of the worker. Tells the worker there work has stopped.
	 *
	 */
	public abstract void harkenWorkHasStopped();

	/**
	 * implementaion of worker has to call harkenWorkHasFinished at end of doWork().
	 */
	public abstract void harkenWorkHasFinished();

	/**
	 * returns true if the work has finished
	 * @return
	 */
	public abstract boolean hasWorkFinished();

	public abstract void reset();
	
}
