/*
 * Runs SQL text built by DBHelper against the test database and checks the results with row
 * counts. The tests cover the insert and update builders, the WHERE fragment builders, escaping,
 * the quiet commit, rollback and close helpers, and the version table check. They also cover
 * null-keeping typed reads in RudiResultSetHelper and JDBCConnectionPool lending, waiting,
 * reopening and shutting down against an in-memory Derby database.
 */
package com.talrevan.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talrevan.TestDb;
import com.talrevan.utils.DateHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class SqlTest {

	/**
	 * Six columns covering int, string, double, date, timestamp and a SMALLINT used as a flag.
	 */
	static final String ITEM = "CREATE TABLE item(id INT, name VARCHAR(40), price DOUBLE, born DATE, changed TIMESTAMP, active SMALLINT)";

	static void execute(Connection conn, String sql) throws SQLException {
		Statement stmt = conn.createStatement();
		stmt.executeUpdate(sql);
		stmt.close();
	}

	/** a bean whose getters the value array is built from */
	public static class Item {
		/**
		 * The name contains an apostrophe, so it must be escaped for the count below to match the
		 * doubled quote.
		 */
		public int getId() { return 7; }
		public String getName() { return "O'Brien"; }
		/**
		 * Boolean getter with the is-prefix; it is found under the field name "active" and stored
		 * so that active=1 matches.
		 */
		public boolean isActive() { return true; }
	}

	@Test
	public void builtSqlTextRunsOnTheDatabase() throws Exception {
		Connection conn = TestDb.open(ITEM);
		Date born = DateHelper.convertIntDateToDate(19990928);
		Timestamp changed = new Timestamp(DateHelper.convertIntDateAndTimeToDate(20260301, 1405).getTime());
		// The values come back in the order of the field names.
		Object[] values = DBHelper.buildValueArrayFromBeanByFieldnames(new Item(), new String[] { "id", "name", "active" });
		// The entry with a null column name is left out together with its value, and the statement
		// runs.
		execute(conn, DBHelper.buildInsertString("item", new String[] { "id", "name", null, "active" },
				new Object[] { values[0], values[1], "ohne Spalte", values[2] }, null, false));
		// The Boolean array chooses per value how a date is written, false for the date column and
		// true for the timestamp column; the null active value is written as NULL, which the IS
		// NULL fragment below relies on.
		execute(conn, DBHelper.buildInsertString("item", new String[] { "id", "name", "price", "born", "changed", "active" },
				new Object[] { 8, "Müller & Söhne", 2.5, born, changed, null }, new Boolean[] { null, null, null, false, true, null }, true));
		assertEquals(1, DBHelper.countOccurrences(conn, "item", "name='O''Brien' AND active=1"));

		StringBuilder where = new StringBuilder();
		// The first call passes false and the rest true; the result begins with " WHERE ", which
		// is cut off before countOccurrences, and all five conditions together match only the
		// second row.
		DBHelper.appendAppropriateWhereFragment(false, where, "name", "m%");
		DBHelper.appendAppropriateWhereFragment(true, where, "price", "<", 3.0);
		DBHelper.appendAppropriateDateWhereFragment(true, where, "born", "=", born);
		DBHelper.appendAppropriateTimestampWhereFragment(true, where, "changed", "=", changed);
		DBHelper.appendAppropriateIsNullWhereFragment(true, where, "active");
		assertEquals(1, DBHelper.countOccurrences(conn, "item", where.substring(" WHERE ".length())));
		// a missing value is refused before it is escaped
		Runnable[] withoutValue = { () -> DBHelper.appendAppropriateWhereFragment(false, new StringBuffer(), "name", (String) null),
				() -> DBHelper.appendAppropriateWhereFragment(false, new StringBuilder(), "name", (String) null),
				() -> DBHelper.appendAppropriateWhereFragment(false, new StringBuffer(), "name", "=", (String) null),
				() -> DBHelper.appendAppropriateWhereFragment(false, new StringBuilder(), "name", "=", (String) null) };
		// All four overloads, for StringBuffer and StringBuilder, with and without an operator,
		// throw IllegalArgumentException with the same message for a null value.
		for (Runnable fragment : withoutValue) {
			try {
				fragment.run();
				fail("null value accepted");
			} catch (IllegalArgumentException expected) {
				assertEquals("StringHelper.appendAppropriateWhereFragment: Value null or empty", expected.getMessage());
			}
		}

		// The first Boolean array chooses how date values are written, as in the insert; the
		// second marks id and changed as the columns to match on, the third marks born, name and
		// price to be set, and the null price becomes NULL.
		String update = DBHelper.buildUpdateString("item", new String[] { "id", "changed", "born", "name", "price" },
				new Object[] { 8, changed, new java.sql.Date(born.getTime()), "Neu", null },
				new Boolean[] { null, true, false, null, null }, new Boolean[] { true, true, false, false, false },
				new Boolean[] { false, false, true, true, true });
		execute(conn, update);
		ResultSet res = conn.createStatement().executeQuery("SELECT name, price FROM item WHERE id=8");
		assertTrue(res.next());
		assertEquals("Neu", res.getString(1));
		assertNull(res.getObject(2));
		// With only the match column and nothing to set, the builder returns null instead of a
		// statement.
		assertNull(DBHelper.buildUpdateString("item", new String[] { "id" }, new Object[] { 8 }, null, new Boolean[] { true }, null));
		// With no third array, the column that is not marked as a match column is set; a Long id
		// works as well as an Integer.
		execute(conn, DBHelper.buildUpdateString("item", new String[] { "id", "name" }, new Object[] { 8L, "Lang" }, null, new Boolean[] { true, false }, null));
		assertEquals(1, DBHelper.countOccurrences(conn, "item", "id=8 AND name='Lang'"));

		// Quotes are doubled and braces stripped; braces count as disallowed characters while
		// umlauts and the ampersand do not.
		assertEquals("O''Brien", DBHelper.escapeWhatYouCanStripTheRest("O'Bri{e}n", conn));
		assertTrue(DBHelper.containsNichtErlaubtesSonderZeichen("a{b"));
		assertFalse(DBHelper.containsNichtErlaubtesSonderZeichen("Müller & Söhne"));
	}

	@Test
	public void countsAndQuietTransactionHelpers() throws Exception {
		Connection conn = TestDb.open(ITEM, "INSERT INTO item(id) VALUES (1)", "INSERT INTO item(id) VALUES (2)");
		assertEquals(2, DBHelper.countOccurrences(conn, "item", "id>0"));
		// With autocommit off, rollback discards row 3 and commit keeps row 4; turnOnAutocommit
		// restores the default.
		conn.setAutoCommit(false);
		execute(conn, "INSERT INTO item(id) VALUES (3)");
		DBHelper.rollback(conn);
		execute(conn, "INSERT INTO item(id) VALUES (4)");
		DBHelper.commit(conn);
		DBHelper.turnOnAutocommit(conn);
		assertTrue(conn.getAutoCommit());
		assertEquals(0, DBHelper.countOccurrences(conn, "item", "id=3"));
		assertEquals(1, DBHelper.countOccurrences(conn, "item", "id=4"));
		Statement stmt = conn.createStatement();
		ResultSet res = stmt.executeQuery("SELECT id FROM item");
		DBHelper.closeResSet(res);
		DBHelper.closeStmt(stmt);
		assertTrue(stmt.isClosed());
		conn.close();
		// rollback on a closed connection returns without throwing.
		DBHelper.rollback(conn);
	}

	@Test
	public void versionTableAndFlavor() throws Exception {
		Connection conn = TestDb.open("CREATE TABLE dbversion(version INT)", "INSERT INTO dbversion VALUES (12)");
		// checkVersion is true only for an exact match, and getVersion returns -1 for a missing
		// table instead of throwing.
		assertTrue(DBVersionCheck.checkVersion(conn, "dbversion", "version", 12));
		assertFalse(DBVersionCheck.checkVersion(conn, "dbversion", "version", 13));
		assertEquals(12, DBVersionCheck.getVersion(conn, "dbversion", "version"));
		assertEquals(-1, DBVersionCheck.getVersion(conn, "fehlt", "version"));
		// The open test database is detected as DB2 syntax; on a closed connection the detection
		// falls back to MySQL syntax.
		assertEquals(DatabaseFlavors.DB2SYNTAX, DatabaseFlavors.getFlavorInt(conn));
		conn.close();
		assertEquals(DatabaseFlavors.MYSQLSYNTAX, DatabaseFlavors.getFlavorInt(conn));
	}

	@Test
	public void typedReadsKeepNull() throws Exception {
		// Row 1 fills every column and row 2 only the id, so every other read on row 2 must return
		// null rather than 0 or false.
		Connection conn = TestDb.open(ITEM, "INSERT INTO item VALUES (1, 'a', 1.5, '1999-09-28', '2026-03-01 14:05:00', 1)",
				"INSERT INTO item(id) VALUES (2)");
		ResultSet res = conn.createStatement().executeQuery("SELECT * FROM item ORDER BY id");
		res.next();
		assertEquals(Integer.valueOf(1), RudiResultSetHelper.getInteger(res, "id"));
		assertEquals(Double.valueOf(1.5), RudiResultSetHelper.getDouble(res, "price"));
		assertEquals(19990928, DateHelper.convertDateToIntDate(RudiResultSetHelper.getDate(res, "born")));
		assertEquals("01.03.2026 14:05", DateHelper.convertDateToStringTimestamp(RudiResultSetHelper.getTimestamp(res, "changed")));
		// A SMALLINT of 1 reads as Boolean.TRUE.
		assertEquals(Boolean.TRUE, RudiResultSetHelper.getBooleanFromShort(res, "active"));
		assertNotNull(RudiResultSetHelper.getShort(res, "active"));
		res.next();
		assertNull(RudiResultSetHelper.getString(res, "name"));
		assertNull(RudiResultSetHelper.getDouble(res, "price"));
		assertNull(RudiResultSetHelper.getDate(res, "born"));
		assertNull(RudiResultSetHelper.getTimestamp(res, "changed"));
		assertNull(RudiResultSetHelper.getBooleanFromShort(res, "active"));
		assertNull(RudiResultSetHelper.getShort(res, "active"));
		assertNull(RudiResultSetHelper.getBigDecimal(res, "price"));
	}

	@Test(timeout = 20000)
	public void poolLendsWaitsAndShutsDown() throws Exception {
		JDBCConnectionPool pool = new JDBCConnectionPool();
		// Two connections to an in-memory Derby database, with null user and password.
		pool.createConnections("org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:memory:pool;create=true", null, null, 2);
		StringBuffer msg = new StringBuffer();
		Connection c1 = pool.getConnection(100, msg);
		Connection c2 = pool.getConnection(100, msg);
		assertNotNull(c1);
		assertNotNull(c2);
		assertEquals(0, pool.getAmountAvailableConnections());
		// With both connections lent, the request waits its 100 ms and returns null with a
		// message.
		assertNull(pool.getConnection(100, msg));
		assertEquals("In der angeforderten Zeit konnte keine DB-Verbindung zur Verfuegung gestellt werden.", msg.toString());
		pool.returnConnection(c2);
		assertEquals(1, pool.getAmountAvailableConnections());

		long start = System.currentTimeMillis();
		// shutdown returns false because c1 is still lent, returns within five seconds, closes the
		// idle connection and leaves the pool uninitialized.
		assertFalse(pool.shutdown(300));
		assertTrue(System.currentTimeMillis() - start < 5000);
		assertTrue(c2.isClosed());
		assertFalse(pool.isInitialized());

		// Created again with a single connection, which c3 takes.
		pool.createConnections("org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:memory:pool;create=true", null, null, 1);
		Connection c3 = pool.getConnection(100, msg);
		// two waiters on one returned connection: the one that misses it waits on for the rest of its time
		final JDBCConnectionPool shared = pool;
		// Each waiter keeps the connection 200 ms before returning it, so the waiter that misses
		// c3 gets it on the second return, well within its 5000 ms.
		Callable<Connection> borrow = () -> {
			Connection c = shared.getConnection(5000, new StringBuffer());
			Thread.sleep(200);
			shared.returnConnection(c);
			return c;
		};
		ExecutorService waiters = Executors.newFixedThreadPool(2);
		Future<Connection> first = waiters.submit(borrow), second = waiters.submit(borrow);
		// Gives both waiters time to block before c3 is returned.
		Thread.sleep(200);
		pool.returnConnection(c3);
		assertSame(c3, first.get());
		assertSame(c3, second.get());
		waiters.shutdown();
		// a closed connection is reopened; while that fails it stays in the pool
		c3.close();
		// With a URL that cannot be opened, the reopen fails, getConnection returns null with a
		// message, and the closed connection stays counted as available.
		pool.setURL("jdbc:derby:memory:nirgends");
		msg.setLength(0);
		assertNull(pool.getConnection(100, msg));
		assertTrue(msg.toString().startsWith("Fehler beim reopen: "));
		assertEquals(1, pool.getAmountAvailableConnections());
		// Back on the working URL, the closed connection is reopened and lent.
		pool.setURL("jdbc:derby:memory:pool;create=true");
		Connection reopened = pool.getConnection(100, msg);
		assertFalse(reopened.isClosed());
		// forceReconnect closes lent connections too, and forceShutdown returns true and closes
		// c1, which the earlier shutdown left open.
		pool.forceReconnect();
		assertTrue(reopened.isClosed());
		assertTrue(pool.forceShutdown());
		assertTrue(c1.isClosed());
	}
}
