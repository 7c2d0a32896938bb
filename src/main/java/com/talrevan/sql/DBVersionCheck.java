package com.talrevan.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Database Version Inquiry
 */
public class DBVersionCheck {

	public static boolean checkVersion(Connection conn,
			String strTableName, String strFieldName, int iVersion) throws SQLException,
			IllegalArgumentException {
		if (conn == null || conn.isClosed())
			throw new IllegalArgumentException("Database connection null or closed");
		if (strTableName == null || strTableName.length() == 0)
			throw new IllegalArgumentException("TableName null or empty");
		if (strFieldName == null || strFieldName.length() == 0)
			throw new IllegalArgumentException("strFieldName null or empty");

		
		
		
		
		
		
		
		
		// ab hier wird versucht, aus der Datenbank zu lesen
		Logger.getLogger(DBVersionCheck.class).debug("Table "+strTableName+" Field "+strFieldName+" Version "+iVersion);

		Statement stmt = null;
		ResultSet res = null;

	
		try {

			// hier werden die Abfragen durchgeführt
			if (conn == null)
			{
				Logger.getLogger(DBVersionCheck.class).error("The database connection is null!");
				throw new IllegalArgumentException("Database connection is null!");
			}
			stmt = conn.createStatement();

			String strSql = "SELECT " + strFieldName + " FROM " + strTableName;

			Logger.getLogger(DBVersionCheck.class).debug("DB-Execute: " + strSql);

			res = stmt.executeQuery(strSql);

			if (res == null) // keine Information gefunden
				{
					// warning
					Logger.getLogger(DBVersionCheck.class).warn("No data found in database.");
					
					return false;
				}
			if (res.next()) // erster Datensatz...
				if (iVersion == res.getInt(strFieldName))
					return true; // Version stimmt
				
		} catch (SQLException se) {

			throw se;

		} catch (IllegalArgumentException e) {

			throw e;

		} catch (Throwable t) {


			Logger.getLogger(DBVersionCheck.class).error("Unknown database error: "+t.getMessage(), t);

			throw new IllegalArgumentException("Unknown database error: "+t.getMessage());
			
		} finally {

			try {
				if (res != null)
					res.close();

				if (stmt != null)
					stmt.close();

			} catch (Exception e)
			{
				// Fehler beim Schliessen werden ignoriert
			}
		}

		

		return false; // Aktuelle Version nicht gefunden!
	}
	
	
	/**
	 * Returns the version of the database object or -1 
	 * in case of error.
	 * @param conn
	 * @param strTableName
	 * @param strFieldName
	 * @return -1 or version number
	 * @throws SQLException
	 * @throws IllegalArgumentException
	 */
	public static int getVersion(Connection conn,
			String strTableName, String strFieldName) throws SQLException,
			IllegalArgumentException {
		if (conn == null || conn.isClosed())
			throw new IllegalArgumentException("Database connection null or closed");
		if (strTableName == null || strTableName.length() == 0)
			throw new IllegalArgumentException("TableName null or empty");
		if (strFieldName == null || strFieldName.length() == 0)
			throw new IllegalArgumentException("strFieldName null or empty");

				
		// ab hier wird versucht, aus der Datenbank zu lesen
		Logger.getLogger(DBVersionCheck.class).debug("Table "+strTableName+" Field "+strFieldName);

		Statement stmt = null;
		ResultSet res = null;

	
		try {

			// hier werden die Abfragen durchgeführt
			
			stmt = conn.createStatement();

			String strSql = "SELECT " + strFieldName + " FROM " + strTableName;

			Logger.getLogger(DBVersionCheck.class).debug("DB-Execute: " + strSql);

			res = stmt.executeQuery(strSql);

			if (res == null) // keine Information gefunden
				{					
					return -1;
				}
			if (res.next()) // erster Datensatz...
				{
					return res.getInt(strFieldName);
				}
		} catch (SQLException se) {
			return -1;

		} catch (IllegalArgumentException e) {

			throw e;

		} finally {
			DBHelper.closeResSet(res);
			DBHelper.closeStmt(stmt);
			
		}

		

		
		
		
		return -1; // Aktuelle Version nicht gefunden!
	}
	
	

}
