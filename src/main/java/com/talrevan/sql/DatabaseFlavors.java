/*
 * Chooses one of three integer syntax constants for a JDBC connection from its lower-cased
 * database product name, falling back to the MySQL value when nothing matches or reading metadata
 * fails.
 */
package com.talrevan.sql;

import java.sql.Connection;
import java.sql.SQLException;

public class DatabaseFlavors {

	public static final int ORACLESYNTAX = 1;
	public static final int MYSQLSYNTAX = 2;
	public static final int DB2SYNTAX = 3;
	

	public static int getFlavorInt(Connection conn)
	{
		int iSQLSyntax = MYSQLSYNTAX;

		try
		{
			if (conn.getMetaData().getDatabaseProductName().toLowerCase().indexOf("oracle") != -1)
				iSQLSyntax = ORACLESYNTAX;
			
			// Runs after the Oracle test, so a name containing "derby" wins and maps to DB2SYNTAX.
			if (conn.getMetaData().getDatabaseProductName().toLowerCase().indexOf("derby") != -1)
				iSQLSyntax = DB2SYNTAX;
		} 
		catch (SQLException se)
		{
			iSQLSyntax = MYSQLSYNTAX;
		}

		return iSQLSyntax;
	}
	
}
