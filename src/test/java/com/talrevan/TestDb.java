/*
 * Gives each caller its own in-memory Derby database by numbering the URL from a shared counter,
 * so callers never see each other's tables, then runs the given setup statements in order. count
 * returns the first column of the first row of a query.
 */
package com.talrevan;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicInteger;

/** Opens a fresh in-memory Derby database for each test and runs setup statements. */
public class TestDb {
	private static final AtomicInteger counter = new AtomicInteger();

	public static Connection open(String... sql) throws SQLException {
		Connection conn = DriverManager.getConnection("jdbc:derby:memory:test" + counter.incrementAndGet() + ";create=true");
		Statement stmt = conn.createStatement();
		for (String s : sql) {
			stmt.execute(s);
		}
		stmt.close();
		return conn;
	}

	public static int count(Connection conn, String sql) throws SQLException {
		Statement stmt = conn.createStatement();
		java.sql.ResultSet res = stmt.executeQuery(sql);
		res.next();
		int i = res.getInt(1);
		stmt.close();
		return i;
	}
}
