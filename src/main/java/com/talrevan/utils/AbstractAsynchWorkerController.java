package com.talrevan.utils;

/**
 * An abstract base class for classes that will be doing work asynchronously. Provides the ability to stop/start work and query work state..
 *
 */
public abstract class AbstractAsynchWorkerController implements IAsynchWorkerController
{
    boolean stopCurrentWork = false;
    boolean hasWorkFinished = false;

    public synchronized boolean shouldCurrentWorkStop()
    {
        return stopCurrentWork;
    }

    public synchronized void stopCurrentWork()
    {
        stopCurrentWork = true;
    }
    
    public synchronized void harkenWorkHasStopped()
    {
        // Subclasses should call this when their current worker has acknowledged a stop request
        stopCurrentWork = false;
        harkenWorkHasFinished();
    }
    
    public synchronized void harkenWorkHasFinished()
    {
        hasWorkFinished = true;
    }
    
    public synchronized boolean hasWorkFinished()
    {
        return hasWorkFinished;
    }
    
    public synchronized void reset()
    {
        stopCurrentWork = false;
        hasWorkFinished = false;
    }
    
    public void setProgress(int progressPercent)
    {
    }
}
