/*
 * Static helpers that build SQL text by appending literal values directly into the string, plus
 * quiet wrappers around JDBC autocommit, commit, rollback and close calls. The WHERE-fragment
 * appenders share one pattern: check their arguments, append " WHERE " for the first condition or
 * " AND " for later ones according to the caller's flag, then append field, operator and a literal
 * formatted by type. String literals first pass through escapeWhatYouCanStripTheRest, which
 * filters the text against an allowed-character list and doubles single quotes. buildInsertString
 * and buildUpdateString turn parallel arrays of names, values and flags, such as those from
 * buildValueArrayFromBeanByFieldnames, into full statements. The update builds its key condition
 * with appendAppropriateWhereFragmentAutoType, and countOccurrences runs a count query and closes
 * its resources through the helpers.
 */
package com.talrevan.sql;

import com.talrevan.utils.DateHelper;
import com.talrevan.utils.MiscHelper;
import com.talrevan.utils.StringHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

import org.apache.log4j.Logger;

public class DBHelper
{
    /**
     * @param conn
     */
    public static void turnOnAutocommit(Connection conn)
    {
        // A null connection is a no-op and any SQLException is swallowed, so this can be called
        // from cleanup code without its own try block; the caller gets no signal if switching
        // autocommit on failed.
        try
        {
            if ( conn != null )
                conn.setAutoCommit(true);
        }
        catch (SQLException e)
        {
            // nix zu tun
        }
    }
    
    /**
     * @param conn
     */
    public static void commit(Connection conn)
    {
        // Same null-tolerant, exception-swallowing pattern as turnOnAutocommit: a failed commit is
        // silent here, so callers that must know whether data was written cannot rely on this
        // method to tell them.
        try
        {
            if ( conn != null )
                conn.commit();
        }
        catch (SQLException e)
        {
            // nix zu tun
        }
    }

    /**
     * @param conn
     */
    public static void rollback(Connection conn)
    {
        // Null connection means nothing is rolled back, and a SQLException from the driver is
        // dropped, so this is suited to error paths where a second exception would hide the first.
        try
        {
            if ( conn != null )
                conn.rollback();
        }
        catch (SQLException e)
        {
            // nix zu tun
        }
    }

    /**
     * @param stmt
     */
    public static void closeStmt(Statement stmt)
    {
        // Tolerates null so it can sit in a finally block even when createStatement never ran;
        // close errors are ignored.
        try
        {
            if ( stmt != null )
                stmt.close();
        }
        catch (SQLException e)
        {
            // nix zu tun
        }
    }

    /**
     * @param res
     */
    public static void closeResSet(ResultSet res)
    {
        // Tolerates null so it can run in a finally block even when executeQuery was never reached
        // or threw; close errors are ignored.
        try
        {
            if ( res != null )
                res.close();
        }
        catch (SQLException e)
        {
            // nix zu tun
        }
    }

    /**
      * Fuegt WHERE-Fragment an, mit like bei Wildcards (% oder _).
      * StringBuffer wird mutiert!
      */
    public static void appendAppropriateWhereFragment
                                 (boolean bNotFirstFragment,
                                  StringBuffer strbuf,
                                  String strField,
                                  String strValue)
    {
        // All three arguments are required; an empty value is rejected as well, so a caller that
        // wants to match an empty string must build that condition another way.
        if (strbuf == null)
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: StringBuffer null");
        }
        if ((strField == null) || (strField.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: FieldName null or empty");
        }
        if ((strValue == null) || (strValue.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: Value null or empty");
        }
        // The two-argument overload receives a null Connection here, which takes the branch that
        // filters against the default character list and doubles quotes, e.g. O'Neil becomes
        // O''Neil once the filter has kept the letters and the quote.
        String strEscapedValue = escapeWhatYouCanStripTheRest(strValue, null);
        // The caller tracks whether a condition has already been written; passing false twice
        // would produce two WHERE keywords in one statement.
        if (bNotFirstFragment)
        {
            strbuf.append(" AND ");
        }
        else
        {
            strbuf.append(" WHERE ");
        }
        // Wenn Prozentzeichen oder Unterstrich dabei, dann LIKE
        if (    (strValue.indexOf("%") == -1)
             && (strValue.indexOf("_") == -1)
           )
        {
            // Wrapping both the column and the literal in UPPER makes the match case-insensitive,
            // e.g. field NAME and value Smith give " WHERE UPPER(NAME)=UPPER('Smith')".
            strbuf.append("UPPER(" + strField + ")");
            strbuf.append("=UPPER('");
        }
        else
        {
            // With a wildcard, e.g. value Sm%, the result is " WHERE UPPER(NAME) like
            // UPPER('Sm%')", still case-insensitive.
            strbuf.append("UPPER(" + strField + ")");
            strbuf.append(" like UPPER('");
        }
        // The closing "')" ends both the quoted literal and the UPPER call opened just above.
        strbuf.append(strEscapedValue);
        strbuf.append("')");
    }
    

    /**
     * Fuegt WHERE-Fragment an, mit like bei Wildcards (% oder _).
     * StringBuffer wird mutiert!
     */
    public static void appendAppropriateWhereFragment(boolean bNotFirstFragment,
                                          StringBuilder strbuf,
                                          String strField,
                                          String strValue)
    {
        // StringBuilder twin of the StringBuffer variant above, with the same checks, escaping and
        // equality-or-LIKE choice; a change to one should be mirrored in the other.
        if (strbuf == null)
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: StringBuffer null");
        }
        if ((strField == null) || (strField.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: FieldName null or empty");
        }
        if ((strValue == null) || (strValue.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: Value null or empty");
        }
        String strEscapedValue = escapeWhatYouCanStripTheRest(strValue, null);
        if (bNotFirstFragment)
        {
            strbuf.append(" AND ");
        }
        else
        {
            strbuf.append(" WHERE ");
        }
        // Wenn Prozentzeichen oder Unterstrich dabei, dann LIKE
        if (    (strValue.indexOf("%") == -1)
                && (strValue.indexOf("_") == -1)
        )
        {
            strbuf.append("UPPER(" + strField + ")");
            strbuf.append("=UPPER('");
        }
        else
        {
            strbuf.append("UPPER(" + strField + ")");
            strbuf.append(" like UPPER('");
        }
        strbuf.append(strEscapedValue);
        strbuf.append("')");
    }


    /**
      * Fuegt Stringbuffer an
      * StringBuffer wird mutiert!
      */
    public static void appendAppropriateTimestampWhereFragment(boolean bNotFirstFragment,
                                 StringBuffer strbuf,
                                 String strField,
                                 String strOperator,
                                 Date Value)
    {
        // Unlike the string variants the operator is mandatory here, since the caller chooses the
        // comparison (e.g. ">=" for a lower bound) rather than it being derived from the value.
        if (strbuf == null)
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: StringBuffer null");
        }
        if ((strField == null) || (strField.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: FieldName null or empty");
        }
        if ((strOperator == null) || (strOperator.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: Operator null or empty");
        }
        // The flag only chooses the connector; nothing in this method checks that strbuf already
        // holds a WHERE when the flag is true.
        if (bNotFirstFragment)
        {
            strbuf.append(" AND ");
        }
        else
        {
            strbuf.append(" WHERE ");
        }
        // Field and operator are appended with no spaces in between, so operators are written as
        // compact symbols, e.g. CREATED and ">=" give "CREATED>=" followed by the timestamp
        // literal.
        strbuf.append(strField);
        strbuf.append(strOperator);
        // The date is rendered by DateHelper as a JDBC timestamp escape, keeping time of day, in
        // contrast to the date-only variant further down.
        strbuf.append(DateHelper.convertDateToJDBCEscapeTimestamp(Value));
    }

    

    /**
     * Fuegt Stringbuffer an
     * StringBuffer wird mutiert!
     */
    public static void appendAppropriateTimestampWhereFragment(boolean bNotFirstFragment,
                                          StringBuilder strbuf,
                                          String strField,
                                          String strOperator,
                                          Date Value)
    {
        // StringBuilder twin of the timestamp appender above; both produce identical text for the
        // same arguments.
        if (strbuf == null)
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: StringBuffer null");
        }
        if ((strField == null) || (strField.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: FieldName null or empty");
        }
        if ((strOperator == null) || (strOperator.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: Operator null or empty");
        }
        if (bNotFirstFragment)
        {
            strbuf.append(" AND ");
        }
        else
        {
            strbuf.append(" WHERE ");
        }
        // No spaces are inserted around the operator, so " WHERE " plus field, operator and the
        // escaped timestamp form one contiguous condition.
        strbuf.append(strField);
        strbuf.append(strOperator);
        strbuf.append(DateHelper.convertDateToJDBCEscapeTimestamp(Value));
    }

    /**
      * Fuegt Stringbuffer an
      * StringBuffer wird mutiert!
      */
    public static void appendAppropriateIsNullWhereFragment(boolean bNotFirstFragment,
                                 			   StringBuffer strbuf,
                                 			   String strField)
    {
        // No value or operator is taken: the condition is always "field IS NULL", used by
        // appendAppropriateWhereFragmentAutoType when a value is null.
        if (strbuf == null)
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: StringBuffer null");
        }
        if ((strField == null) || (strField.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: FieldName null or empty");
        }
        if (bNotFirstFragment)
        {
            strbuf.append(" AND ");
        }
        else
        {
            strbuf.append(" WHERE ");
        }
        // The trailing space after IS NULL lets further text be appended without an extra
        // separator.
        strbuf.append(strField);
        strbuf.append(" IS NULL ");
    }

    /**
     * Fuegt Stringbuffer an
     * StringBuffer wird mutiert!
     */
    public static void appendAppropriateIsNullWhereFragment(boolean bNotFirstFragment,
                    			   StringBuilder strbuf,
                    			   String strField)
    {
        // StringBuilder twin of the IS NULL appender, producing e.g. " AND DELETED IS NULL " when
        // the flag is true.
        if (strbuf == null)
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: StringBuffer null");
        }
        if ((strField == null) || (strField.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: FieldName null or empty");
        }
        if (bNotFirstFragment)
        {
            strbuf.append(" AND ");
        }
        else
        {
            strbuf.append(" WHERE ");
        }
        strbuf.append(strField);
        strbuf.append(" IS NULL ");
    }

    /**
     * Fuegt Stringbuffer an
     * StringBuffer wird mutiert!
     */
    public static void appendAppropriateIsNotNullWhereFragment(boolean bNotFirstFragment,
    		StringBuffer strbuf,
    		String strField)
    {
        // Counterpart of the IS NULL appender; the output differs only in the appended " IS NOT
        // NULL ".
        if (strbuf == null)
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: StringBuffer null");
        }
        if ((strField == null) || (strField.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: FieldName null or empty");
        }
        if (bNotFirstFragment)
        {
            strbuf.append(" AND ");
        }
        else
        {
            strbuf.append(" WHERE ");
        }
        // Field name is appended verbatim, e.g. " WHERE ENDDATE IS NOT NULL " for the first
        // condition.
        strbuf.append(strField);
        strbuf.append(" IS NOT NULL ");
    }

    /**
     * Fuegt Stringbuffer an
     * StringBuffer wird mutiert!
     */
    public static void appendAppropriateIsNotNullWhereFragment(boolean bNotFirstFragment,
    		StringBuilder strbuf,
    		String strField)
    {
    	// StringBuilder twin of the IS NOT NULL appender with the same checks and output.
    	if (strbuf == null)
    	{
    		throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: StringBuffer null");
    	}
    	if ((strField == null) || (strField.length() == 0))
    	{
    		throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: FieldName null or empty");
    	}
    	if (bNotFirstFragment)
    	{
    		strbuf.append(" AND ");
    	}
    	else
    	{
    		strbuf.append(" WHERE ");
    	}
    	strbuf.append(strField);
    	strbuf.append(" IS NOT NULL ");
    }

    /**
      * Fuegt Stringbuffer an
      * StringBuffer wird mutiert!
      */
    public static void appendAppropriateDateWhereFragment(boolean bNotFirstFragment,
                                 			   StringBuffer strbuf,
                                 			   String strField,
                                 			   String strOperator,
                                 			   Date Value)
    {
        // Date-only counterpart of the timestamp appender: same checks and layout, but the literal
        // comes from the JDBC date escape, so any time of day in Value does not appear in the SQL.
        if (strbuf == null)
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: StringBuffer null");
        }
        if ((strField == null) || (strField.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: FieldName null or empty");
        }
        if ((strOperator == null) || (strOperator.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: Operator null or empty");
        }
        if (bNotFirstFragment)
        {
            strbuf.append(" AND ");
        }
        else
        {
            strbuf.append(" WHERE ");
        }
        // With operator "<" and field BIRTH the text reads " WHERE BIRTH<" followed by the date
        // literal.
        strbuf.append(strField);
        strbuf.append(strOperator);
        strbuf.append(DateHelper.convertDateToJDBCEscapeDate(Value));
    }

    /**
     * Fuegt Stringbuffer an
     * StringBuffer wird mutiert!
     */
    public static void appendAppropriateDateWhereFragment(boolean bNotFirstFragment,
                                 StringBuilder strbuf,
                                 String strField,
                                 String strOperator,
                                 Date Value)
    {
        // StringBuilder twin of the date appender above; keep both in step when changing one.
        if (strbuf == null)
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: StringBuffer null");
        }
        if ((strField == null) || (strField.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: FieldName null or empty");
        }
        if ((strOperator == null) || (strOperator.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: Operator null or empty");
        }
        if (bNotFirstFragment)
        {
            strbuf.append(" AND ");
        }
        else
        {
            strbuf.append(" WHERE ");
        }
        strbuf.append(strField);
        strbuf.append(strOperator);
        strbuf.append(DateHelper.convertDateToJDBCEscapeDate(Value));
    }

    /**
      * Fuegt Stringbuffer an
      * StringBuffer wird mutiert!
      */
    public static void appendAppropriateWhereFragment(boolean bNotFirstFragment,
                                 			   StringBuffer strbuf,
                                 			   String strField,
                                 			   String strOperator,
                                 			   int Value)
    {
        // Numeric comparison: the int is written without quotes, so the field and operator must
        // suit a numeric column.
        if (strbuf == null)
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: StringBuffer null");
        }
        if ((strField == null) || (strField.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: FieldName null or empty");
        }
        if ((strOperator == null) || (strOperator.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: Operator null or empty");
        }
        if (bNotFirstFragment)
        {
            strbuf.append(" AND ");
        }
        else
        {
            strbuf.append(" WHERE ");
        }
        strbuf.append(strField);
        strbuf.append(strOperator);
        // append(int) writes plain decimal digits, e.g. field QTY, operator ">" and value 5 give "
        // WHERE QTY>5"; negative numbers keep their minus sign.
        strbuf.append(Value);
    }

    /**
      * Fuegt Stringbuffer an
      * StringBuffer wird mutiert!
      */
    public static void appendAppropriateWhereFragment(boolean bNotFirstFragment,
                                 			   StringBuffer strbuf,
                                 			   String strField,
                                 			   String strOperator,
                                 			   double Value)
    {
        // Double variant of the numeric appender; the value is written without quotes.
        if (strbuf == null)
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: StringBuffer null");
        }
        if ((strField == null) || (strField.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: FieldName null or empty");
        }
        if ((strOperator == null) || (strOperator.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: Operator null or empty");
        }
        if (bNotFirstFragment)
        {
            strbuf.append(" AND ");
        }
        else
        {
            strbuf.append(" WHERE ");
        }
        strbuf.append(strField);
        strbuf.append(strOperator);
        // append(double) uses Java's double-to-text rules, so 0.5 becomes "0.5" but 1e7 becomes
        // "1.0E7" and NaN becomes "NaN".
        strbuf.append(Value);
    }

    /**
     * Fuegt Stringbuffer an
     * StringBuffer wird mutiert!
     */
    public static void appendAppropriateWhereFragment(boolean bNotFirstFragment,
                                 StringBuilder strbuf,
                                 String strField,
                                 String strOperator,
                                 int Value)
    {
        // StringBuilder twin of the int appender; appendAppropriateWhereFragmentAutoType routes
        // Integer, Short and Boolean values here.
        if (strbuf == null)
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: StringBuffer null");
        }
        if ((strField == null) || (strField.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: FieldName null or empty");
        }
        if ((strOperator == null) || (strOperator.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: Operator null or empty");
        }
        if (bNotFirstFragment)
        {
            strbuf.append(" AND ");
        }
        else
        {
            strbuf.append(" WHERE ");
        }
        strbuf.append(strField);
        strbuf.append(strOperator);
        // Written as decimal digits without quotes, e.g. " AND ID=42".
        strbuf.append(Value);
    }

    /**
     * Fuegt Stringbuffer an
     * StringBuffer wird mutiert!
     */
    public static void appendAppropriateWhereFragment(boolean bNotFirstFragment,
                                 StringBuilder strbuf,
                                 String strField,
                                 String strOperator,
                                 double Value)
    {
        // StringBuilder twin of the double appender; appendAppropriateWhereFragmentAutoType routes
        // Double and Float values here.
        if (strbuf == null)
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: StringBuffer null");
        }
        if ((strField == null) || (strField.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: FieldName null or empty");
        }
        if ((strOperator == null) || (strOperator.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: Operator null or empty");
        }
        if (bNotFirstFragment)
        {
            strbuf.append(" AND ");
        }
        else
        {
            strbuf.append(" WHERE ");
        }
        strbuf.append(strField);
        strbuf.append(strOperator);
        // Java's double formatting applies, so large or small magnitudes come out in exponent form
        // such as 1.0E-5.
        strbuf.append(Value);
    }


    /**
      * Fuegt Stringbuffer an
      * Escapet '
      * StringBuffer wird mutiert!
      * @param bNotFirstFragment
      * @param strbuf
      * @param strField
      * @param strOperator
      * @param strValue
      */
    public static void appendAppropriateWhereFragment(boolean bNotFirstFragment,
                                 StringBuffer strbuf,
                                 String strField,
                                 String strOperator,
                                 String strValue)
    {
        // Unlike the four-argument string variant, the caller's operator is used as given and no
        // UPPER wrapping or LIKE detection happens, so the comparison follows the database's own
        // case rules.
        if (strbuf == null)
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: StringBuffer null");
        }
        if ((strField == null) || (strField.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: FieldName null or empty");
        }
        if ((strValue == null) || (strValue.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: Value null or empty");
        }
        // The value is escaped before the operator is checked; an empty operator still throws,
        // only after this step has run.
        String strEscapedValue = DBHelper.escapeWhatYouCanStripTheRest(strValue, null);
        if ((strOperator == null) || (strOperator.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: Operator null or empty");
        }
        if (bNotFirstFragment)
        {
            strbuf.append(" AND ");
        }
        else
        {
            strbuf.append(" WHERE ");
        }
        // Strings muessen mit Hochkomma vor und hinternher versehen werden
        strbuf.append(strField);
        strbuf.append(strOperator);
        strbuf.append('\'');
        strbuf.append(strEscapedValue);
        strbuf.append('\'');
    }


    /**
     * Fuegt Stringbuffer an
     * Escapet '
     * StringBuffer wird mutiert!
     */
    public static void appendAppropriateWhereFragment(boolean bNotFirstFragment,
                                                      StringBuilder strbuf,
                                                      String strField,
                                                      String strOperator,
                                                      String strValue)
    {
        // StringBuilder twin of the operator-based string appender;
        // appendAppropriateWhereFragmentAutoType calls this one for String values.
        if (strbuf == null)
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: StringBuffer null");
        }
        if ((strField == null) || (strField.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: FieldName null or empty");
        }
        if ((strValue == null) || (strValue.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: Value null or empty");
        }
        // Escaping goes through the two-argument overload with a null Connection, which always
        // filters against the default list.
        String strEscapedValue = DBHelper.escapeWhatYouCanStripTheRest(strValue, null);
        if ((strOperator == null) || (strOperator.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: Operator null or empty");
        }
        if (bNotFirstFragment)
        {
            strbuf.append(" AND ");
        }
        else
        {
            strbuf.append(" WHERE ");
        }
        // Strings muessen mit Hochkomma vor und hinternher versehen werden
        strbuf.append(strField);
        strbuf.append(strOperator);
        strbuf.append('\'');
        strbuf.append(strEscapedValue);
        strbuf.append('\'');
    }


    /**
     * Default list of characters that escaping keeps besides letters and digits; it includes both
     * quote characters and the % and _ wildcards, and is shared by every two-argument escape and
     * check call, so editing it changes all of them.
     */
    private static char[] defErlaubteSonderZeichen = {'-', '(', ')', '!', ',', '.', ';', '\'', '"', '%', '&',' ','@','_','<','>'};

    /**
     * entfernt alle nicht erlaubten Sonderzeichen und verdoppelt Hochkommas;
     * bei unbekanntem Datenbank-Flavor wird ein leerer String geliefert
     * @param strUnescaped
     * @param erlaubteSonderZeichen
     * @param conn
     * @return
     */
    public static String escapeWhatYouCanStripTheRest(String strUnescaped, char[] erlaubteSonderZeichen, Connection conn)
    {
        // The result starts empty and is filled only inside the branch below, so when that branch
        // is skipped the empty string is returned.
        StringBuffer strbufEscaped = new StringBuffer();
        // Stays -1 when no connection is given; the null check below then decides the branch on
        // its own, so no flavor lookup is needed.
        int iDatabaseFlavor = -1;

        // Datenbankspezifisch behandeln:
        if (conn != null)
            iDatabaseFlavor = DatabaseFlavors.getFlavorInt(conn);

        // Every caller inside this class passes a null connection, so this branch always runs for
        // them; only a non-null connection whose flavor is none of the three listed constants
        // skips it.
        if (    (conn == null)
                ||
                (    (iDatabaseFlavor == DatabaseFlavors.DB2SYNTAX)
                     ||
                     (iDatabaseFlavor == DatabaseFlavors.MYSQLSYNTAX)
                     ||
                     (iDatabaseFlavor == DatabaseFlavors.ORACLESYNTAX)
                )
        )
        {
            // nicht erlaubte Sonderzeichen entfernen
            strUnescaped = StringHelper.removeEveryThingBut(strUnescaped,erlaubteSonderZeichen,true);
        	
            // Each single quote is emitted twice, the usual way to put a quote inside an SQL
            // string literal, e.g. it's becomes it''s; other kept characters are copied unchanged.
            for (int i=0; i != strUnescaped.length(); i++)
            {
                // alles was escaped werden muss
                if (strUnescaped.charAt(i) == '\'') // Hochkomma
                {
                    // und escape it
                    strbufEscaped.append('\'');
                }
                // das isser - appenden
                strbufEscaped.append(strUnescaped.charAt(i));
            }
        }
    	
        // The returned text is not wrapped in quotes; callers add the surrounding single quotes
        // themselves.
        return strbufEscaped.toString();
    }

    /**
     * Prueft auf nicht erlaubte Sonderzeichen
     * @param checkThis
     * @param erlaubteSonderZeichen
     * @return
     */
    public static boolean containsNichtErlaubtesSonderZeichen(String checkThis, char[] erlaubteSonderZeichen)
    {
        // Sonderfaelle
        if ((checkThis == null) || (checkThis.length() == 0))
        	return false;
        // nicht erlaubte Sonderzeichen prüfen
        for (int i=0; i != checkThis.length(); i++)
        {
            // Character.isLetterOrDigit follows Unicode, so accented letters and non-Latin digits
            // pass without being in the list; the method returns true at the first character that
            // is neither such a character nor reported by MiscHelper.isContained as in the list.
            if (    (!Character.isLetterOrDigit(checkThis.charAt(i)))
                 && (!MiscHelper.isContained(erlaubteSonderZeichen,checkThis.charAt(i)))
               )
            {
                // Stops at the first offending character, so the cost depends on where it sits
                // rather than on the whole length.
                return true;
            }
        }
        // Reached only when every character passed, e.g. "A-1" with the default list.
        return false;
    }


    /**
     * Standard-Escape-Routine mit Standard-Liste erlaubter Sonderzeichen
     * @param strUnescaped
     * @param conn
     * @return
     */
    public static String escapeWhatYouCanStripTheRest(String strUnescaped, Connection conn)
    {
        // Delegates with the default list; passing null as the connection here selects the
        // stripping branch in the three-argument method.
        return DBHelper.escapeWhatYouCanStripTheRest(strUnescaped, DBHelper.defErlaubteSonderZeichen, conn);
    }

    /**
     * Standard-Check-Routine mit Standard-Liste erlaubter Sonderzeichen
     * @param checkThis
     * @return
     */
    public static boolean containsNichtErlaubtesSonderZeichen(String checkThis)
    {
        // Uses the same default list as the escape routine, so a string that passes this check
        // keeps all its characters when escaped with that list.
        return DBHelper.containsNichtErlaubtesSonderZeichen(checkThis, DBHelper.defErlaubteSonderZeichen);
    }


    /**
     * Baut Werte-Array zu den entsprechenden Feldnamen / uber java.reflection
     * @param bean
     * @param fieldNames
     * @return
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    public static Object[] buildValueArrayFromBeanByFieldnames(Object bean, String[] fieldNames)
    throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        // Both a null and an empty name array yield null rather than an empty array, so callers
        // must check for null.
        if (fieldNames == null)
        	return null; // null bei leeren Feldnamen
        if (fieldNames.length == 0)
        	return null; // null bei leeren Feldnamen
        Object[] values = new Object[fieldNames.length]; // Array mit den Werten
        // getMethods returns public methods only, including inherited ones, so a getter has to be
        // public to be found; a null bean fails here with a NullPointerException.
        Method[] methodsOfBean = bean.getClass().getMethods();
        Method getter = null;
        String property = null;
        for (int i=0; i!=fieldNames.length; i++)
        {
        	// Cleared for every field so a getter found for the previous name cannot be reused
        	// when the current name has none.
        	getter = null; // reset getter-Method
            // Upper-cases only the first character, e.g. "firstName" becomes "FirstName", so the
            // getter sought is getFirstName or isFirstName; an empty name string throws on
            // charAt(0).
            property = new StringBuilder(String.valueOf(Character.toUpperCase(fieldNames[i].charAt(0)))).append(fieldNames[i].substring(1)).toString();
            // getter mit get... oder bei boolean mit is... suchen
            for (Method method : methodsOfBean)
            {
                // Methods are matched by name alone and the first match in getMethods order wins;
                // parameter lists are not checked.
                if (    (method.getName().equals("get"+property))  // erstes Zeichen gross
                	 || (method.getName().equals("is"+property))
                   )
                {
                	getter = method;
                    break;
                }
            }
            if (getter == null)
            {
           	   // A missing getter aborts the whole array; values already read for earlier names
           	   // are discarded.
           	   throw new NoSuchMethodException("Interner Fehler: Property \""+property+"\" nicht gefunden");
            }
            // Invokes with no arguments; the result keeps its boxed type, e.g. an int getter
            // returns an Integer, which the SQL builders then format by its class.
            values[i] = getter.invoke(bean,(Object[])null);
        }
        return values;
    }


    /**
     * Aufbau des Insert-Strings; bei SetDefaultsNotNull werden nur Felder benutzt,
     * deren Wert gesetzt ist, sonst werden fehlende Werte als null eingefuegt
     * @param TableName
     * @param FieldNames
     * @param FieldValues
     * @param IsTimeStamp
     * @param SetDefaultsNotNull
     * @return
     * @throws SQLException
     */
    public static String buildInsertString(String TableName,
                                           String[] FieldNames,
                                           Object[] FieldValues,
                                           Boolean[] IsTimeStamp,
                                           boolean SetDefaultsNotNull)
    throws SQLException
    {
    	// Names and values are parallel arrays; a length mismatch is reported as SQLException
    	// before any text is built. A null FieldNames or FieldValues array throws a
    	// NullPointerException here.
    	if (FieldNames.length != FieldValues.length)
    		throw new SQLException("FieldValues for building Insert-String does not match number of fields.");
    	if (FieldNames.length == 0)
    		throw new SQLException("No Fields are given.");
    	// Column list and VALUES list are built in two passes over the same indexes, with
    	// identical skip rules so each emitted column lines up with its value.
    	StringBuilder strbufSQL1 = new StringBuilder("INSERT INTO ");
    	strbufSQL1.append(TableName).append("(");
        String FieldName;
        // Tracks whether a column has been written, so commas go only between entries even when
        // leading names are skipped.
        boolean hasStarted = false;
        for (int i = 0; i != FieldNames.length; i++)
        {
        	// A null name drops that index from both lists; if every name is null the result is
        	// "INSERT INTO T() VALUES ()".
        	FieldName = FieldNames[i];
        	// derzeit werden leere Feldnamen ignoriert
        	if (FieldName == null)
        		continue;
        	// With SetDefaultsNotNull, null values are left out of the column list so the database
        	// can fill its defaults; otherwise every named column is listed.
        	if (SetDefaultsNotNull)
        	{
                if (FieldValues[i] != null)
                {
                	if (hasStarted)
                		strbufSQL1.append(',');
                    strbufSQL1.append(FieldNames[i]);
                    hasStarted = true;
                }
        	}
        	else
        	{
            	if (hasStarted)
            		strbufSQL1.append(',');
                strbufSQL1.append(FieldNames[i]);
                hasStarted = true;
        	}
        }
        // Second pass writes the literals; e.g. names A,B,C with values "x", null, 5 give "(A,C)
        // VALUES ('x',5)" with SetDefaultsNotNull and "(A,B,C) VALUES ('x',null,5)" without.
        strbufSQL1.append(") VALUES (");
        // Reset so the value list gets its own comma handling, independent of the column list.
        hasStarted = false;
        for (int i = 0; i != FieldValues.length; i++)
        {
        	// Mirrors the skip in the first pass; without it the value count would exceed the
        	// column count.
        	if (FieldNames[i] == null)
        		continue;
        	if (FieldValues[i] != null)
            {
                if (hasStarted)
                	strbufSQL1.append(',');
                // Strings are escaped through the null-connection overload and quoted, so O'Neil
                // is written as 'O''Neil'.
                if (FieldValues[i] instanceof String)
                {
                    strbufSQL1.append('\'');
                    strbufSQL1.append(DBHelper.escapeWhatYouCanStripTheRest((String)FieldValues[i], null));
                    strbufSQL1.append('\'');
                }
                else if (FieldValues[i] instanceof Date)
                {
                    // Only an explicit true in IsTimeStamp selects the timestamp escape; a null
                    // array or null entry gives a date-only literal. When non-null, IsTimeStamp is
                    // read by the same index, so it must be at least as long as FieldNames.
                    if ((IsTimeStamp != null) && (IsTimeStamp[i] != null) && (IsTimeStamp[i].booleanValue()))
                        strbufSQL1.append(DateHelper.convertDateToJDBCEscapeTimestamp((Date)FieldValues[i]));
                    else
                        strbufSQL1.append(DateHelper.convertDateToJDBCEscapeDate((Date)FieldValues[i]));
                }
                else if (FieldValues[i] instanceof Boolean)
                {
                	 // Booleans become the numbers 0 and 1 rather than SQL TRUE/FALSE.
                	 if (((Boolean)FieldValues[i]).booleanValue() == false)
                         strbufSQL1.append("0");
                     else
                         strbufSQL1.append("1");
                }
                else
                {
                    // Any other type is written via toString without quotes, e.g. Integer 5 as 5
                    // and BigDecimal 1.50 as 1.50.
                    strbufSQL1.append(FieldValues[i].toString());
                }
                // Set only after a value was written, so a skipped null does not cause a stray
                // comma.
                hasStarted = true;
            }
        	else
        	{
        		// Emits the literal null only in the mode where the column was listed; with
        		// SetDefaultsNotNull both lists omit it.
        		if (SetDefaultsNotNull == false)
        		{
                	if (hasStarted)
                		strbufSQL1.append(',');
                    strbufSQL1.append("null");
                    hasStarted = true;
        		}
        	}
        }
        // Closes the VALUES list; the statement carries no trailing semicolon.
        strbufSQL1.append(')');
        return strbufSQL1.toString();
    }

    /**
     * Baut UPDATE-Statement mit eingesetzten Werten; nur nicht-Schluessel-Felder,
     * die geaendert sind, werden gesetzt, die Schluesselfelder bilden die WHERE-Bedingung
     * @param tableName
     * @param fieldNames
     * @param values
     * @param isTimeStamp
     * @return
     */
    public static String buildUpdateString(String tableName, String[] fieldNames, Object[] values, Boolean[] isTimeStamp, Boolean[] isKey, Boolean[] isDirty)
    throws SQLException, IllegalArgumentException
    {
    	// Holds the current value in both the SET pass and the key pass below.
    	Object value;
    	// Name, value and key arrays are required and must be the same length; isTimeStamp and
    	// isDirty may be null.
    	if (fieldNames == null)
    		throw new IllegalArgumentException("Keine Feldnamen uebergeben");
    	if (values == null)
    		throw new IllegalArgumentException("Keine Werte uebergeben");
    	if (isKey == null)
    		throw new IllegalArgumentException("Keine Schluesselidentifikation uebergeben");
        if (values.length != fieldNames.length)
    		throw new IllegalArgumentException("Unterschiedliche Anzahl Werte wie Anzahl Feldnamen");
        if (isKey.length != fieldNames.length)
    		throw new IllegalArgumentException("Unterschiedliche Anzahl Schluesselidentifikation wie Anzahl Feldnamen");
        // sind Felder zum Aktualisieren da?
        int anzahl = 0;
        // Counts fields that will go into SET: not a key (isKey entry null or false) and dirty,
        // where a null isDirty array means every field counts. isDirty entries are unboxed here,
        // so each checked entry must be non-null.
        for (int i=0; i!=fieldNames.length; i++)
        {
        	if (    ((isKey[i] == null)
        			 || (isKey[i].booleanValue() == false)
                    )
        		 && ((isDirty == null)
        			 ||
        			 (isDirty[i].booleanValue() == true)
        			)
               )
        		anzahl++;
        }
        // Sonderfall: keine zu aktualisierenden Felder vorhanden
        if (anzahl == 0)
        {
        	// Null, not an empty string, tells the caller there is nothing to update, e.g. when
        	// only key fields were given or nothing is dirty.
        	return null;
        }
        // sonst: alles ok
    	StringBuilder sql = new StringBuilder("UPDATE "+tableName+" SET ");
    	// Drives the ", " separators in the SET list so none appears before the first assignment.
    	boolean started = false;
        // Reset but not read afterwards; the count only served the early return above.
        anzahl = 0;
        for (int i=0; i!=fieldNames.length; i++)
        {
        	// nur aktualisierte Felder kommen ins SQL
            if (    ((isKey[i] == null)
           			 || (isKey[i].booleanValue() == false)
                    )
           		 && ((isDirty == null)
           			 ||
           			 (isDirty[i].booleanValue() == true)
           			)
               )
            {
        		// Each selected field becomes "NAME=literal", joined by ", ".
        		if (started)
        			sql.append(", ");
        	    sql.append(fieldNames[i]+"=");
                value = values[i];
        	    if (value == null)
        	    	sql.append("null");
        	    else if (value instanceof Date)
        	    {
                    // Here a null isTimeStamp array or null entry selects the timestamp escape;
                    // only an explicit false gives a date-only literal, the opposite default from
                    // buildInsertString.
                    if ((isTimeStamp == null) || (isTimeStamp[i] == null) || (isTimeStamp[i].booleanValue()))
                        sql.append(DateHelper.convertDateToJDBCEscapeTimestamp((Date)value));
                    else
                        sql.append(DateHelper.convertDateToJDBCEscapeDate((Date)value));
        	    }
        	    else if (value instanceof String)
        	    {
                    sql.append('\'');
                	// Escaped and quoted as in buildInsertString, so quotes inside the value are
                	// doubled.
                	sql.append(DBHelper.escapeWhatYouCanStripTheRest((String)value, null));
                    sql.append('\'');
        	    }
                else if (value instanceof Boolean)
                {
                    // Booleans map to 1 and 0, matching buildInsertString.
                    if (((Boolean)value).booleanValue() == true)
                        sql.append("1");
                    else
                    	sql.append("0");
                }
        	    else
        	    {
        	    	// Other types go through StringBuilder.append(Object), i.e. their toString,
        	    	// unquoted.
        	    	sql.append(value);
        	    }
        	    started = true;
            }
        }
        // Reused as the first-condition flag for the key loop, so the first key fragment starts
        // with " WHERE " and later ones with " AND ".
        started = false;
        // Key
    	sql.append(" ");
        // Key fields form the condition in array order; e.g. names ID,NAME with isKey true,false
        // and values 7,"Bob" give "UPDATE T SET NAME='Bob'  WHERE ID=7", the two spaces coming
        // from the appended " " and " WHERE ". When no entry is a key, nothing follows the space
        // and the statement has no WHERE clause.
        for (int i=0; i!=fieldNames.length; i++)
        {
        	if ((isKey[i] != null)
        	   && (isKey[i].booleanValue()))
        	{
                value = values[i];
                // Timestamp handling for keys follows only an explicit true, unlike the SET part
                // above, so a key Date with no timestamp flag is compared as a date-only literal.
                if ((isTimeStamp != null) && (isTimeStamp[i] != null) && (isTimeStamp[i].booleanValue()))
                	DBHelper.appendAppropriateWhereFragmentAutoType(started, sql, fieldNames[i], "=", value, true);
                else
                	DBHelper.appendAppropriateWhereFragmentAutoType(started, sql, fieldNames[i], "=", value, false);
                // A null key value becomes "field IS NULL" through the auto-type helper, since an
                // equality test against null would not match.
                started = true;
            }
        }
        return sql.toString();
    }

    /**
    * Fuegt SQL-String sinnvoll an
    * StringBuffer wird mutiert!
    * @param bNotFirstFragment
    * @param strbuf
    * @param strField
    * @param strOperator
    * @param value
    */
    public static void appendAppropriateWhereFragmentAutoType(boolean bNotFirstFragment,
                               		          StringBuilder strbuf,
                               		          String strField,
                               		          String strOperator,
                               		          Object value,
                               		          boolean isTimeStamp)
    {
        // Argument checks match the typed appenders; the operator is required even though the
        // null-value path ignores it.
        if (strbuf == null)
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: StringBuffer null");
        }
        if ((strField == null) || (strField.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: FieldName null or empty");
        }
        if ((strOperator == null) || (strOperator.length() == 0))
        {
            throw new IllegalArgumentException("StringHelper.appendAppropriateWhereFragment: Operator null or empty");
        }
        // A null value always yields IS NULL, whatever operator was passed.
        if (value == null)
        {
        	DBHelper.appendAppropriateIsNullWhereFragment(bNotFirstFragment, strbuf, strField);
        }
        else
        {
            // Date values pick the timestamp or date-only literal from the caller's flag, as
            // buildUpdateString does for key columns.
            if (value instanceof Date)
            {
                if (isTimeStamp)
                	DBHelper.appendAppropriateTimestampWhereFragment(bNotFirstFragment, strbuf, strField, strOperator, (Date)value);
                else
                	DBHelper.appendAppropriateDateWhereFragment(bNotFirstFragment, strbuf, strField, strOperator, (Date)value);
                return;
            }
            if (value instanceof Integer)
            {
                DBHelper.appendAppropriateWhereFragment(bNotFirstFragment, strbuf, strField, strOperator, ((Integer)value).intValue());
                return;
            }
            else if (value instanceof Short)
            {
                // Short widens to int with no loss, so it reuses the int appender.
                DBHelper.appendAppropriateWhereFragment(bNotFirstFragment, strbuf, strField, strOperator, ((Short)value).intValue());
                return;
            }
            else if (value instanceof Long)
            {
                // Long has no dedicated appender and is written inline with the same connector
                // logic, e.g. " WHERE ID=9000000000", without the argument checks an overload
                // would repeat.
                strbuf.append(bNotFirstFragment ? " AND " : " WHERE ").append(strField).append(strOperator).append(value);
                return;
            }
            else if (value instanceof String)
            {
                // Strings use the operator-based appender, so they are escaped and quoted and
                // compared as given, without UPPER or LIKE.
                DBHelper.appendAppropriateWhereFragment(bNotFirstFragment, strbuf, strField, strOperator, (String)value);
                return;
            }
            else if (value instanceof Boolean)
            {
                // True becomes 1 and false becomes 0, matching the encoding used by the insert and
                // update builders.
                if (((Boolean)value).booleanValue() == true)
                    DBHelper.appendAppropriateWhereFragment(bNotFirstFragment, strbuf, strField, strOperator, 1);
                else
                	DBHelper.appendAppropriateWhereFragment(bNotFirstFragment, strbuf, strField, strOperator, 0);
                return;
            }
            if (value instanceof Double)
            {
                DBHelper.appendAppropriateWhereFragment(bNotFirstFragment, strbuf, strField, strOperator, ((Double)value).doubleValue());
                return;
            }
            else if (value instanceof Float)
            {
                // Float widens to double before formatting, which can show extra digits, e.g. 0.1f
                // is written as 0.10000000149011612.
                DBHelper.appendAppropriateWhereFragment(bNotFirstFragment, strbuf, strField, strOperator, ((Float)value).doubleValue());
                return;
            }
            else
            {
            	// Any other class, e.g. BigDecimal or Byte, is rejected with its canonical class
            	// name in the message, and nothing is appended for it.
            	throw new IllegalArgumentException("Unsupported Type "+value.getClass().getCanonicalName());
            }
        }
    }

    /**
     * zaehlt, wieviel Vorkommen von WHERE ...
     * @param conn
     * @param table
     * @param where
     * @return
     */
    public static int countOccurrences(Connection conn, String table, String where)
    throws SQLException
    {
        // The where argument is inserted after a fixed " WHERE ", so it must be a non-empty
        // condition without that keyword, e.g. "STATUS='A'"; the count is selected under the alias
        // anzahl so it can be read by label below.
        String sql = new StringBuilder("SELECT count(*) anzahl  FROM ").append(table).append(" WHERE ").append(where).toString();
        Statement stmt = null;
        ResultSet res = null;
        try
        {
	        // Resources are created inside the try so the finally block can close whatever was
	        // opened before an exception.
	        stmt = conn.createStatement();
	        // The full SQL is logged at debug level before execution, so a failing query can be
	        // seen in the log.
	        Logger.getLogger(DBHelper.class).debug(new StringBuilder("countOccurrences: ").append(sql).toString());
	        res = stmt.executeQuery(sql);
	        // count(*) returns one row; if none came back the result would stay 0.
	        int anzahl = 0;
	        if (res.next())
	        	anzahl = res.getInt("anzahl");
	        return anzahl;
        }
        finally
        {
        	// Both helpers accept null, so this cleanup also works when createStatement or
        	// executeQuery threw before assignment, and their swallowed close errors cannot
        	// replace an exception from the query.
        	DBHelper.closeStmt(stmt);
        	DBHelper.closeResSet(res);
        }
    }


}
