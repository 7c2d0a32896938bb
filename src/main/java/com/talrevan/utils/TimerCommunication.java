/*
 * Synchronized holder of two flags that timer tasks share. One flag lets a running task keep other
 * tasks from starting. The other carries a stop request from outside to the running work, which
 * clears it again once it has acknowledged the request. Messages go to standard output, and
 * status-line updates do nothing.
 */
package com.talrevan.utils;

public class TimerCommunication extends AbstractAsynchWorkerController
{
    public TimerCommunication()
    {
    }
    
    public void setStatusLine(String strStatus)
    {
        
    }
    
    public synchronized void forbidOtherTimerTasks(boolean bForbid)
    {
        forbidOtherTimerTasks=bForbid;
    }
    
    public synchronized boolean areOtherTimerTasksForbidden()
    {
        return forbidOtherTimerTasks;
    }
    
    @Override
    public synchronized boolean shouldCurrentWorkStop()
    {
        return stopCurrentWork;
    }
    
    // Wird von außen aufgerufen
    
    @Override
    public synchronized void stopCurrentWork()
    {
        stopCurrentWork=true;
    }

    @Override
    public synchronized void harkenWorkHasStopped()
    {
        // Resets the stop request so that the next piece of work does not stop at once.
        stopCurrentWork=false;
    }
    
    public synchronized void showMessage(String strMessage)
    {
        System.out.println(strMessage);
    }
    
    // Wenn true keine weiteren TimerTasks aktiv

    boolean forbidOtherTimerTasks=false;
 
    // Wird gesetzt,wenn der User freiwillig eine Aktion beendet
    
    boolean stopCurrentWork=false;
}
