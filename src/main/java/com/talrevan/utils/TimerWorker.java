/*
 * Base for timer tasks that share one communicator. run skips its turn while another task holds
 * the forbid flag; otherwise it sets the flag, runs work, and clears the flag in a finally block,
 * so an exception still releases it. Subclasses call shallWorkCommence between steps.
 */
package com.talrevan.utils;

import java.util.TimerTask;

public abstract class TimerWorker extends TimerTask
implements IAsyncWorker
{
    TimerCommunication communicator;
    
    public TimerWorker(TimerCommunication communicator)
    {
        this.communicator=communicator;
    }
    
    @Override
    public void run()
    {
        if (communicator.areOtherTimerTasksForbidden())
            return;

        communicator.forbidOtherTimerTasks(true);
        
        try
        {
            work();
        }
        finally
        {
            communicator.forbidOtherTimerTasks(false);
        }
    }
    
    protected abstract void work();
    
    /**
     * On a pending stop request, clears the request, prints the cancel message and returns false;
     * otherwise returns true.
     */
    protected boolean shallWorkCommence()
    {
        if (communicator.shouldCurrentWorkStop())
        {
            communicator.harkenWorkHasStopped();
            
            communicator.showMessage("Abbruch auf Benutzerwunsch");
        
            return false;   
        }
        return true;
    }
}
