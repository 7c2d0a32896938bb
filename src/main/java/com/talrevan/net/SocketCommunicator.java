/*
 * Wraps one TCP socket: connect or useExistingSocket opens line-based streams and starts a new
 * thread on this object that reads lines until end of stream or an error. Each received line, and
 * any error text wrapped in <ERROR> tags, goes to the shared MessageQueueActionProducer tagged
 * with this communicator's id, and consumers receive it there as an ActionEvent. Before a
 * reconnect, the previous reader thread must end, which is tracked by the synchronized
 * reader-running flag. writeMessageToSocket sends one line and reports a failure both as a false
 * return and as a queued error message.
 */
package com.talrevan.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SocketCommunicator extends Thread {
	private Socket m_socket = null;

	private BufferedReader m_bufreadIn;
	private PrintWriter m_priwriteOut;

	/**
	 * True once a socket is in place; cleared by disconnect, by a failed setup, and when the
	 * reader thread ends.
	 */
	boolean m_bIsConnected = false;

	boolean m_bMessageDispatcherStarted = false;

	// set while disconnecting; suppresses the reader's error message
	boolean m_bDisconnectRunning = false;

	// true while the reader thread is active
	boolean m_bReaderRunning = false;


    private transient Vector<ActionListener> actionListeners;

	private Locale m_locale;
	private ResourceBundle m_resources;

    int iSocketCommunicatorId = 0;
    
    public int getSocketCommunicatorId()
    {return iSocketCommunicatorId;}
    
    public void setSocketCommunicatorId(int iNewSocketCommunicatorId)
    {iSocketCommunicatorId = iNewSocketCommunicatorId;}
    
	/**
	 * Loads the resource bundle that supplies error texts; both constructors call this, so the
	 * bundle exists before any reader or writer error.
	 */
	public void setLocale(Locale l) {
        m_locale = l;
        m_resources = ResourceBundle.getBundle("com.talrevan.net.SockCommResBundle", m_locale);
	}


	public SocketCommunicator() {
		setLocale(Locale.US);
	}
	public SocketCommunicator(Locale l)
	{
		setLocale(l);
	}

	private synchronized void setReaderRunning (boolean bReaderRunning)
	{
		m_bReaderRunning = bReaderRunning;
	}

	private synchronized boolean isReaderRunning ()
	{
		return m_bReaderRunning;
	}

	/**
	 * m_bDisconnectRunning is set before closing, so when the reader's readLine then fails it
	 * queues no error message. Returns false if close throws, including when no socket was ever
	 * set; m_bIsConnected is cleared either way.
	 */
	public boolean disconnect() {
		Logger.getLogger(getClass()).debug("Disconnecting");
		m_bDisconnectRunning = true;
		try {
				m_socket.close();
			}
		catch (Exception eClose) {
			return false;
		}
		finally
		{
			m_bIsConnected = false;
		}

			return true;
	}


	/**
	 * Waits in steps of up to 100 ms until an earlier reader thread has ended, closes any previous
	 * socket, opens a new one and, on success, opens the streams and starts a reader thread.
	 * Errors are appended to strbufMeldung, and the return value is m_bIsConnected.
	 */
	public boolean connect (StringBuffer strbufMeldung, String strHost, int iPort) {

		// warten, bis ein noch laufender Reader-Thread beendet ist
		while (isReaderRunning())
			try {
					// wait must hold the monitor; here it serves as a pause of up to 100 ms before
					// the flag is checked again.
					synchronized(this)
					{this.wait(100);}
				}
			catch (InterruptedException ie)
			{
			}

		m_bDisconnectRunning = false; // wir gehen von vorne los

		Logger.getLogger(getClass()).debug("ConnectingTo" + strHost + ":" + iPort);

		try  {
			InetAddress addr = InetAddress.getByName(strHost);
			if (m_socket != null)
			{
				// try close anyway, nobody cares about the outcome
				try {
					m_socket.close();
				} catch (Exception eClose)
				{}
			}

			m_socket = new 	Socket(addr, iPort);
			m_bIsConnected = true; // ab jetzt unterstuetzen Write Requests das Sending
		} // try
		catch (Exception eConnect) {
			strbufMeldung.append(eConnect.toString());

			try {
			m_socket.close();
			}
			catch (Exception eClose)
			{}
			finally {
				m_bIsConnected = false;
			}
		}

		// bei bestehender Verbindung Streams oeffnen und Reader-Thread starten
		try {

					if (m_bIsConnected) {

				m_bufreadIn = new BufferedReader(new InputStreamReader(m_socket.getInputStream()));

				// With auto-flush on, each println is flushed at once, so every message leaves
				// immediately.
				m_priwriteOut = new PrintWriter(new BufferedWriter(new OutputStreamWriter(m_socket.getOutputStream())), true);

				// a new reader thread each time, so that a communicator can connect again
				new Thread(this).start();
			} // if
		} // try
		catch (Exception eStreams) {
			strbufMeldung.append(eStreams.toString());
			try {
			m_socket.close();
			}
			catch (Exception eClose)
			{}
			finally {
				m_bIsConnected = false;
			}
		} // catch
		return m_bIsConnected;
	}

	/**
	 * Works like connect but adopts a socket that is already connected; the state is set true
	 * first, so only a failure while opening the streams makes it return false.
	 */
	public boolean useExistingSocket (StringBuffer strbufMeldung, Socket socket) {

		// warten, bis ein noch laufender Reader-Thread beendet ist
		while (isReaderRunning())
			try {
					synchronized(this)
					{this.wait(100);}
				}
			catch (InterruptedException ie)
			{
			}

		m_bDisconnectRunning = false; // wir gehen von vorne los

		if (m_socket != null)
		{
			try {
				m_socket.close();
				}
				catch (Exception eClose)
				{}
		}
		m_socket = socket;
		m_bIsConnected = true;



		// bei bestehender Verbindung Streams oeffnen und Reader-Thread starten
		try {

			if (m_bIsConnected) {

				m_bufreadIn = new BufferedReader(new InputStreamReader(m_socket.getInputStream()));

				m_priwriteOut = new PrintWriter(new BufferedWriter(new OutputStreamWriter(m_socket.getOutputStream())), true);

				// a new reader thread each time, so that a communicator can connect again
				new Thread(this).start();
			} // if
		} // try
		catch (Exception eStreams) {
			strbufMeldung.append(eStreams.toString());
			try {
			m_socket.close();
			}
			catch (Exception eClose)
			{}
			finally {
				m_bIsConnected = false;
			}
		} // catch
		return m_bIsConnected;
	}


	/**
	 * Body of the reader thread; the running flag is set inside the new thread and cleared at the
	 * end of socketReader.
	 */
	public void run() {
		setReaderRunning (true);
		socketReader();

	}


	/**
	 * Every incoming line uses this communicator's id as the event ID in the shared queue, so
	 * listeners there can tell communicators apart.
	 */
	private void dispatchIncomingMessage (String strMessage)
	{
		MessageQueueActionProducer.getInstance().InsertMessageIntoQueue(strMessage, iSocketCommunicatorId);
	}

	/**
	 * Reads until readLine returns null, meaning the peer closed, or throws; both paths leave an
	 * <ERROR> text in strMessage, which is queued only when disconnect did not cause the end.
	 * Finally the connection is marked down and the running flag is cleared, which releases a
	 * connect that is waiting.
	 */
	private void socketReader () {

		String strMessage = null;

		try {


			for(;;) {
				String strBuffer = m_bufreadIn.readLine();
				if (strBuffer == null) {

					// Bad connection, end of connection
					strMessage = createErrorMessage (m_resources.getString("ServerCommStopped"));

					break;
				} // if

				dispatchIncomingMessage(strBuffer);
			}
		}
		catch (Exception eRead) {
			try {
			if (m_socket != null)
				m_socket.close();
			} catch (IOException eClose) {}
					strMessage = createErrorMessage(m_resources.getString("ExceptionWaitingForServer") + eRead.toString());
		} // catch


		if (m_bDisconnectRunning == false && strMessage != null) {
			dispatchIncomingMessage(strMessage);
		}

		m_bIsConnected= false;
		setReaderRunning (false);
	}

	public boolean isConnected () {
		return m_bIsConnected;
	}

	private String createErrorMessage (String strMessage) {
		return "<ERROR>" + strMessage + "</ERROR>";
	}

	/**
	 * Synchronized so that concurrent writers cannot interleave lines. If no stream was ever
	 * opened, the println throws into the catch, so the method returns false and queues an error
	 * message.
	 */
	synchronized public boolean writeMessageToSocket (String strMessage) {

		try  {
			m_priwriteOut.println(strMessage);
			// the auto-flushing PrintWriter keeps its IOException to itself and only records the error
			if (m_priwriteOut.checkError())
				throw new IOException("Schreiben auf den Socket fehlgeschlagen");
			return true;
		} // try
		catch (Exception eWrite) {
			strMessage = createErrorMessage(m_resources.getString("ExceptionServingClient") + eWrite.toString());
				dispatchIncomingMessage(strMessage);
				return false;
		} // catch
	}





	/**
	 * The vector is replaced by a copy without l, so a running fireActionPerformed keeps iterating
	 * its old vector.
	 */
	public synchronized void removeActionListener(ActionListener l) {
        if(actionListeners != null && actionListeners.contains(l)) {
            Vector<ActionListener> v = new Vector<ActionListener> (actionListeners.size()+1);

            v.addAll(actionListeners);
            v.removeElement(l);

            actionListeners = v;
        }
    }

    /**
     * A duplicate listener is ignored; otherwise a copy with l appended replaces the field.
     */
    public synchronized void addActionListener(ActionListener l) {
        Vector <ActionListener> v = actionListeners == null ? new Vector <ActionListener> (2) : new Vector<ActionListener> (actionListeners.size()+1);
        if (actionListeners != null)
            v.addAll(actionListeners);

        if(!v.contains(l)) {
            v.addElement(l);
            actionListeners = v;
        }
    }

    protected void fireActionPerformed(ActionEvent e) {
        if(actionListeners != null) {
            Vector <ActionListener> listeners = actionListeners;
            int count = listeners.size();
            for(int i = 0; i < count; i++) {
                listeners.elementAt(i).actionPerformed(e);
            }
        }
    }

	/**
	 * Returns host:port of the peer while connected and an empty string otherwise; getHostName may
	 * perform a reverse DNS lookup.
	 */
	public String getForeignHostPort () {

		String strHostPort = "";

		if (m_bIsConnected)
			strHostPort = m_socket.getInetAddress().getHostName() + ":" + m_socket.getPort();

		return strHostPort;
	}
}
