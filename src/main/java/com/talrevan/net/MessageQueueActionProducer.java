/*
 * Runs one background thread that drains a FIFO of message strings and their integer IDs, turning
 * each pair into an ActionEvent delivered to the registered listeners. Producers call
 * InsertMessageIntoQueue, which appends under the object's lock and wakes the thread; otherwise
 * the thread re-checks the queue every 10 seconds. The class also keeps a set of
 * SocketCommunicator objects, hooks itself in as their listener, disconnects them on removal, and
 * writes only to communicators still in that set. Listener and communicator vectors are replaced
 * by fresh copies on every change, so a loop over the old vector is not disturbed.
 */
package com.talrevan.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.Vector;

public class MessageQueueActionProducer extends Thread implements ActionListener {

    /**
     * Messages and IDs are parallel lists: index 0 of each belongs together, so both are added and
     * removed in step under the object's lock.
     */
    LinkedList<String> m_list = new LinkedList<String>();
    LinkedList<Integer> m_listIDs = new LinkedList<Integer>();
    private transient Vector<ActionListener> actionListeners;
    private transient Vector<SocketCommunicator> socketCommunicators;

    private boolean bStopListening = false;
    private static MessageQueueActionProducer theSingleton = null;

    /**
     * The first call, or the first call after stopExecuting, creates a new instance and thereby
     * starts a new dispatch thread.
     */
    public static MessageQueueActionProducer getInstance() {
        if (theSingleton == null) {
            theSingleton = new MessageQueueActionProducer();
        }
        return theSingleton;
    }

    private MessageQueueActionProducer() {
        start();
    }

    /**
     * No notify is issued here, so a waiting loop sees the flag only after its current wait of up
     * to 10 seconds ends.
     */
    public void stopExecuting() {
        theSingleton = null;
        bStopListening = true;
    }

    public void run() {
        while (!bStopListening) {
            // The head pair is read and removed under the lock, but the event is fired outside it,
            // so producers can keep inserting while listeners run.
            while (m_list.size() != 0) {
                ActionEvent e;
                synchronized (this) {
                    e = new ActionEvent(this, m_listIDs.get(0).intValue(), m_list.get(0));
                    m_list.remove(0);
                    m_listIDs.remove(0);
                }
                fireActionPerformed(e);
            } // end while
            if (m_list.size() == 0)
            {
                try {
                synchronized (this) {
                    // wait releases the lock, so InsertMessageIntoQueue can add and notify; either
                    // that notify or the 10-second timeout ends the wait.
                    this.wait(10000L); // at most 10 seconds, then check again
                }

                }
                catch (InterruptedException ex)
                {

                }
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
    }

    /**
     * notifyAll wakes the dispatch thread if it is waiting in run.
     */
    public synchronized void InsertMessageIntoQueue(String strMessage, int iID)
    {
        m_list.add(strMessage);
        m_listIDs.add(new Integer(iID));

        this.notifyAll();
    }
    public synchronized void InsertMessageIntoQueue(String strMessage)
    {
        InsertMessageIntoQueue(strMessage, 0);
    }
    /**
     * Returns false when no communicator was ever added or sc is not in the current set; otherwise
     * it returns the result of sc's own write.
     */
    public boolean sendMessageOverSocketCommunicator(SocketCommunicator sc, String strMessage)
    {
        // ist das Socketcommunicator-Element noch im Vector der SelbstKommunizierenden sockets enthalten
        // -> write
        Vector<SocketCommunicator> v = socketCommunicators;
        if (v != null) {
            if (v.contains(sc))
            {
                return sc.writeMessageToSocket(strMessage);
            }
            else
                return false;
        }
        else
            return false;
    }
    /**
     * Before dropping sc from the copied vector, it unhooks this producer from sc and disconnects
     * sc.
     */
    public synchronized void removeSocketCommunicators(SocketCommunicator sc)
    {
        if(socketCommunicators != null && socketCommunicators.contains(sc)) {
            Vector<SocketCommunicator> v = new Vector<SocketCommunicator> (socketCommunicators.size()+1);

            v.addAll(socketCommunicators);
            sc.removeActionListener(this);
            sc.disconnect();
            v.removeElement(sc);

            socketCommunicators = v;
        }
    }

    /**
     * A duplicate is ignored: the vector is replaced and the listener hook added only when sc is
     * new.
     */
    public synchronized void addSocketCommunicators(SocketCommunicator sc)
    {
        Vector <SocketCommunicator> v = socketCommunicators == null ? new Vector<SocketCommunicator> (2) : new Vector<SocketCommunicator> (socketCommunicators.size()+1);
        if (socketCommunicators != null)
            v.addAll(socketCommunicators);

        if(!v.contains(sc)) {
            v.addElement(sc);
            sc.addActionListener(this);
            socketCommunicators = v;
        }
    }

    public synchronized void removeAllSocketCommunicators()
    {
        if(socketCommunicators != null) {
            Vector<SocketCommunicator> v = new Vector<SocketCommunicator> (socketCommunicators.size()+1);

            v.addAll(socketCommunicators);
            int count = v.size();
            // count is fixed before the loop and element 0 is taken on each pass, so every
            // communicator is unhooked and disconnected and the field ends as an empty vector.
            for (int i=0; i < count; i++) {
                // the first element is removed in every pass
                SocketCommunicator sc = v.elementAt(0);

                sc.removeActionListener(this);
                sc.disconnect();
                v.removeElement(sc);

                socketCommunicators = v;
            }
        }
    }


    public synchronized void removeActionListener(ActionListener l) {
        if(actionListeners != null && actionListeners.contains(l)) {
            Vector<ActionListener> v = new Vector<ActionListener> (actionListeners.size()+1);

            v.addAll(actionListeners);
            v.removeElement(l);

            actionListeners = v;
        }
    }

    public synchronized void addActionListener(ActionListener l) {
        Vector <ActionListener> v = actionListeners == null ? new Vector <ActionListener> (2) : new Vector<ActionListener> (actionListeners.size()+1);
        if (actionListeners != null)
            v.addAll(actionListeners);

        if(!v.contains(l)) {
            v.addElement(l);
            actionListeners = v;
        }
    }

    /**
     * Iterates the vector captured at call time; because add and remove swap in new vectors,
     * changes made during dispatch affect only later events.
     */
    protected void fireActionPerformed(ActionEvent e) {
        if(actionListeners != null) {
            Vector <ActionListener> listeners = actionListeners;
            int count = listeners.size();
            for(int i = 0; i < count; i++) {
                listeners.elementAt(i).actionPerformed(e);
            }
        }
    }
}
