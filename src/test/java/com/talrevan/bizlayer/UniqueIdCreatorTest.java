/*
 * Checks that UniqueIdCreator reads the counter column of a one-row table, returns the next value
 * on each call and writes it back: starting from 100, two calls give 101 and 102, and the row then
 * holds 102.
 */
package com.talrevan.bizlayer;

import static org.junit.Assert.assertEquals;

import com.talrevan.TestDb;

import java.sql.Connection;

import org.junit.Test;

public class UniqueIdCreatorTest {

	@Test
	public void countsUpFromTheStoredValue() throws Exception {
		Connection conn = TestDb.open("CREATE TABLE seq(nextid INT)", "INSERT INTO seq VALUES (100)");
		UniqueIdCreator creator = new UniqueIdCreator("seq", "nextid");
		assertEquals(101, creator.getUniqueId(conn));
		assertEquals(102, creator.getUniqueId(conn));
		assertEquals(102, TestDb.count(conn, "SELECT nextid FROM seq"));
	}
}
