package com.talrevan.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class JDBCConnectionPool {
	protected ArrayList<Connection> arrlistConnections = new ArrayList<Connection>();
	protected ArrayList<Connection> arrlistAllConnections = new ArrayList<Connection>();
	
	boolean m_bShutdownRequested;
	boolean m_bInitialized = false;

	/**
	 * Loads the JDBC driver and opens iMaxConn connections for the pool.
	 * 
	 * @param strDriver
	 *            class name of the JDBC driver
	 * @param strURL
	 *            database URL
	 * @param strUser
	 *            database user
	 * @param strPassword
	 *            database password
	 * @param iMaxConn
	 *            number of connections to open
	 */
	public void createConnections(String strDriver, String strURL, String strUser, String strPassword, int iMaxConn)
			throws SQLException, ClassNotFoundException {
		// reset
		URL = strURL;
		User = strUser;
		Password = strPassword;
		InitialConnections = iMaxConn;

		arrlistConnections.clear();

		Class.forName(strDriver);
		// now create some connections and put them in the available vector (or
		// queue)
		int i = 0;
		while (i != iMaxConn) {
			Connection connection = DriverManager.getConnection(strURL,
					strUser, strPassword);
			arrlistConnections.add(connection);
			arrlistAllConnections.add(connection);
			++i;
		}
		
		m_bInitialized = true;
	}

	
	/** 
	 * Returns the number of currently available connections
	 * @return number of available connections or -1 if disconnected
	 */
	synchronized public int getAmountAvailableConnections()
	{
		if (arrlistConnections == null)
			return -1;
		
		return arrlistConnections.size();
	}
	
	/**
	 * Gets an available connection. If no connection is available,
	 * waits up to lTimeOut mSec until a connection becomes available.
	 * 
	 * @param lTimeOut passed to wait() 
	 * @param strMeldung StringBuffer which will contain a message in case of error.
	 * @return returns an available connection, or <code>null</code> if no
	 *         connection can be returned
	 */
	synchronized public Connection getConnection(long lTimeOut, StringBuffer strMeldung) 
	{
		long dateStart = new Date().getTime();

		if (this.m_bShutdownRequested)
		{
			strMeldung.append("Der Application Server wird heruntergefahren, keine neuen Verbindungen moeglich.");
			return null;
		}
		
		// as long as no connection is available, proceed to wait
		while (arrlistConnections.size() == 0)
		{
			try
			{
				// Waits lTimeOut milliseconds
				wait(lTimeOut);
			}
			catch (InterruptedException e)
			{
			}
			// Is this a timeout? (another waiter may have taken the returned connection)
			if (arrlistConnections.size() == 0
					&& new Date().getTime() - dateStart >= lTimeOut)
			{
				strMeldung.append("In der angeforderten Zeit konnte keine DB-Verbindung zur Verfuegung gestellt werden.");
				return null;
			}
		}

		// Now, we certainly have an available connection. Thus return
		// it to the client
		Connection connection = arrlistConnections.get(0);
		arrlistConnections.remove(connection);
		try {
			if (connection.isClosed())
			{
				arrlistAllConnections.remove(connection);
				connection = DriverManager.getConnection(URL, User, Password);
				arrlistAllConnections.add(connection);
			}
		} catch (SQLException se)
		{
			// the closed connection stays in the pool and is reopened next time
			returnConnection(connection);
			strMeldung.append("Fehler beim reopen: "+se.getMessage());
			return null;
		}
		return (connection);
	}

	/** 
	 * Gives back a previously allocated connection.
	 */
	synchronized public void returnConnection(Connection conn) {
		arrlistConnections.add(conn);
		
		// Someone may be waiting for a connection
		notifyAll();
	}
	

	private static JDBCConnectionPool theSingleton = new JDBCConnectionPool();

	
	/**
	 * Returns the one and only instance of (this) connection pool.
	 * @return
	 */
	public static JDBCConnectionPool getInstance() {
		return theSingleton;
	}

	/**
	 * Closes all connections contained in the connection pool and removes them
	 * from the pool.
	 * 
	 * Waits until every connection has been returned. Returns false if not all
	 * of them came back within lTimeOut milliseconds.
	 * 
	 */
	synchronized public boolean shutdown(long lTimeOut) throws SQLException 
	{
		long dateStart = new Date().getTime();
		boolean bReturn = true;
		
		m_bShutdownRequested = true;
		
		// Warten, bis alle verbindungen freigegeben worden sind!
		while (arrlistConnections.size() != this.InitialConnections)
		{
			try
			{
				// Waits lTimeOut milliseconds
				this.wait(lTimeOut);
			}
			catch (InterruptedException e)
			{
			}
			// Is this a timeout?
			if (arrlistConnections.size() != this.InitialConnections
					&& new Date().getTime() - dateStart >= lTimeOut)
			{
				bReturn = false;
				break;
			}
		}

		for (int i = 0; i != arrlistConnections.size(); i++) {
			arrlistConnections.get(i).close();
		}
		
		this.arrlistConnections.clear();

		m_bInitialized = false;
		this.m_bShutdownRequested = false;
		
		return bReturn;
	}

	/**
	 * DANGEROUS FUNCTION
	 * Closes every connection of the pool, including those currently lent out.
	 * Only use if you know that no connection is still in use.
	 * @return
	 * @throws SQLException
	 */
	synchronized public boolean forceShutdown() throws SQLException
	{
		// Kopie aller Verbindungen, die danach geschlossen werden
		ArrayList<Connection> copy = new ArrayList<Connection>(arrlistAllConnections.size());
		Iterator<Connection> it = arrlistAllConnections.iterator();
		while (it.hasNext())
			copy.add(it.next());
		
		this.arrlistConnections.clear();
		this.arrlistAllConnections.clear();
		this.m_bInitialized = false;
		m_bShutdownRequested = false;
		
		it = copy.iterator();
		while (it.hasNext())
			it.next().close();
		
		return true;
	}
	
	/**
	 * Drops all connections, opens new ones and then closes the old ones.
	 */ 
	synchronized public void forceReconnect() throws SQLException
	{
		ArrayList<Connection> copy = new ArrayList<Connection>(arrlistAllConnections.size());
		Iterator<Connection> it = arrlistAllConnections.iterator();
		while (it.hasNext())
			copy.add(it.next());
		
		this.arrlistConnections.clear();
		this.arrlistAllConnections.clear();
		this.m_bInitialized = false;
		m_bShutdownRequested = false;
		
		// now create some connections and put them in the available vector (or
		// queue)
		int i = 0;
		while (i != this.InitialConnections) {
			Connection neu = DriverManager.getConnection(URL, User, Password);
			arrlistConnections.add(neu);
			arrlistAllConnections.add(neu);
			++i;
		}
		
		m_bInitialized = true;
		// and close old connections
		it = copy.iterator();
		while (it.hasNext())
			it.next().close();		
	}
	
	
	
	public boolean isInitialized()
	{
		return m_bInitialized;
	}


	public int getInitialConnections() {
		return InitialConnections;
	}


	public String getPassword() {
		return Password;
	}


	public String getURL() {
		return URL;
	}


	public String getUser() {
		return User;
	}


	public void setInitialConnections(int initialConnections) {
		InitialConnections = initialConnections;
	}


	public void setPassword(String password) {
		Password = password;
	}


	public void setURL(String url) {
		URL = url;
	}


	public void setUser(String user) {
		User = user;
	}


	private int InitialConnections;
	private String URL, User, Password;
	
	

	

}
