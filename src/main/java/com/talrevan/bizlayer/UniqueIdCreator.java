package com.talrevan.bizlayer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Erzeugt UniqueIds ueber eine simulierte Sequence: ein Feld in einer Tabelle,
 * das bei jedem Aufruf um eins erhoeht und danach ausgelesen wird.
 */
public class UniqueIdCreator {
	public UniqueIdCreator(String strUniqueTableName, String strUniqueFieldName) {
		this.strUniqueFieldName = strUniqueFieldName;
		this.strUniqueTableName = strUniqueTableName;
	}
	
	
	String strUniqueTableName;
	String strUniqueFieldName;
	
	public synchronized int getUniqueId(Connection conn) throws SQLException {
		boolean bAutoCommitBefore = false;
		Statement stmt = null;
		ResultSet res = null;
		try{
			// Update und Select laufen in einer Transaktion, damit zwischen Erhoehen
			// und Lesen kein anderer Aufrufer den Wert veraendert
			bAutoCommitBefore = conn.getAutoCommit();
			if (bAutoCommitBefore) {
				// Wird im finally nach dem commit wieder eingeschaltet
				conn.setAutoCommit(false);
			}
			
			stmt = conn.createStatement();
			String strSqlUpdate = "UPDATE " + this.strUniqueTableName + " SET " + this.strUniqueFieldName + "=" + this.strUniqueFieldName + "+1"; 
			stmt.execute(strSqlUpdate);
			
			String strSqlSelect = "SELECT " + this.strUniqueFieldName + " FROM " + strUniqueTableName; 
			res = stmt.executeQuery(strSqlSelect);
			
			if (res == null) {
				throw new SQLException("No Record found for simulated Sequence");
			}
			
			res.next();
			int iId = res.getInt(this.strUniqueFieldName);
			if (bAutoCommitBefore) {
				// ein fehlgeschlagenes commit liefert keine Id
				conn.commit();
			}
			return iId;
		}
		catch (Throwable t) {
			throw new SQLException("Unknown database error: " + t.getMessage());
		}
		finally {
			try {
				if (res != null)
					res.close();
				if (stmt != null)
					stmt.close();
			}
			catch(Exception e) {}
			try {
				// auch wenn das Schliessen oder das commit scheitert, wieder einschalten
				if (bAutoCommitBefore) {
					try {
						conn.commit();
					}
					finally {
						conn.setAutoCommit(true);
					}
				}
			}
			catch(Exception e) {}
		}
	}
}
