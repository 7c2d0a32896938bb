/*
 * Reads values from the current row of a ResultSet, by column label or by 1-based column index.
 * Most readers fetch the raw object with getObject and convert it by checking its runtime type
 * with instanceof; the indexed string reader uses getString instead. Narrowing conversions
 * truncate without warning. The string-date reader chains the label-based getString into
 * DateHelper, so the text it converts is already trimmed.
 */
package com.talrevan.sql;

import com.talrevan.utils.DateHelper;
import com.talrevan.utils.MathHelper;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Liest typisierte Werte aus einem ResultSet. SQL-NULL wird als null
 * zurueckgegeben, unbekannte Datentypen werden geloggt und ergeben null.
 */
public class RudiResultSetHelper {
	

	/**
	 * Source expected is either date or timestamp.
	 * @param res
	 * @param strFieldName
	 * @return
	 * @throws SQLException
	 */
	public static Date getDate(ResultSet res, String strFieldName) throws SQLException
	{
		// Both accepted types become a new java.util.Date via getTime, so the caller gets a plain
		// Date rather than the driver's subclass.
		Object obj = res.getObject(strFieldName);
		
		if (obj == null)
			return null;
		
		if (obj instanceof java.sql.Date)
			return new Date(((java.sql.Date) obj).getTime());
		if (obj instanceof Timestamp)
			return new Date(((Timestamp) obj).getTime());
		
		Logger.getLogger(RudiResultSetHelper.class).error("Unknown Datatype encountered wanting Date: "+obj.getClass());
		
		return null;
	}
	

	/**
	 * Reads a date that is stored as a string and converts it
	 * via DateHelper.convertStringDateToDate.
	 * @param res
	 * @param strFieldName
	 * @return
	 * @throws SQLException
	 */
	public static Date getDateFromStringDate(ResultSet res, String strFieldName) throws SQLException
	{
	    // A SQL NULL reaches DateHelper as null, and any other value as its trimmed text.
	    return DateHelper.convertStringDateToDate( RudiResultSetHelper.getString(res, strFieldName) );
	}
		
	/**
	 * @param res
	 * @param strFieldName
	 * @return Date object containing both Date and Time!
	 * @throws SQLException
	 */
	public static Date getTimestamp(ResultSet res, String strFieldName) throws SQLException
	{
		Object obj = res.getObject(strFieldName);
		
		if (obj == null)
			return null;

		// Unlike getDate, a java.sql.Date column is not accepted here; it takes the unknown-type
		// path and returns null.
		if (obj instanceof Timestamp)
			return new Date(((Timestamp) obj).getTime());
		
		Logger.getLogger(RudiResultSetHelper.class).error("Unknown Datatype encountered wanting Date: "+obj.getClass());
		
		return null;
	}

	
	public static Integer getInteger(ResultSet res, String strFieldName) throws SQLException 
	{
		Object obj = res.getObject(strFieldName);
		
		if (obj == null)
			return null;
		
		// Wider types are narrowed. Long and BigDecimal keep the low 32 bits of the integer part,
		// so 3000000000L becomes -1294967296. Float and Double truncate toward zero, so 2.9
		// becomes 2.
		if (obj instanceof Integer)
			return (Integer) obj;
		if (obj instanceof Long)
			return ((Long) obj).intValue();
		if (obj instanceof BigDecimal)
			return ((BigDecimal) obj).intValue();
		if (obj instanceof Float)
			return ((Float) obj).intValue();
		if (obj instanceof Double)
			return ((Double) obj).intValue();
		// Text is parsed as a plain decimal integer, so " 42" with a space or "4.0" fails to parse
		// and returns null without logging.
		if (obj instanceof String)
		{
			try
			{
				return Integer.valueOf((String) obj);
			}
			catch (NumberFormatException nfe)
			{ return null; }
		}
			
		Logger.getLogger(RudiResultSetHelper.class).error("Unknown Datatype encountered wanting Integer: "+obj.getClass());
		return null;
	}
	
	
	public static Short getShort(ResultSet res, String strFieldName) throws SQLException 
	{
		Object obj = res.getObject(strFieldName);
		
		if (obj == null)
			return null;
		
		// Integer and BigDecimal are cut to 16 bits, so 70000 becomes 4464. Long, Float and Double
		// are not handled and are logged as unknown.
		if (obj instanceof Short)
			return (Short) obj;
		if (obj instanceof Byte)
			return ((Byte) obj).shortValue();
		if (obj instanceof Integer)
			return ((Integer) obj).shortValue();
		if (obj instanceof BigDecimal)
			return ((BigDecimal) obj).shortValue();
			
		Logger.getLogger(RudiResultSetHelper.class).error("Unknown Datatype encountered wanting Short: "+obj.getClass());
		return null;
	}
	
	
	
	/**
	 * Only Valid, if values larger than 0 are actually boolean. Better
	 * read as int.
	 * @param res
	 * @param strFieldName
	 * @return
	 */
	public static Boolean getBooleanFromShort(ResultSet res, String strFieldName) throws SQLException
	{
		// Starts at -1 so the check below can tell that none of the three accepted types matched.
		short sValue = -1;
		
		Object obj = res.getObject(strFieldName);
		
		if (obj == null)
			return null;
		
		if (obj instanceof Short)
			sValue = (Short) obj;
		if (obj instanceof Integer)
			sValue = ((Integer) obj).shortValue();
		if (obj instanceof BigDecimal)
			sValue = ((BigDecimal) obj).shortValue();
			
		if (sValue == -1) 
		{
			Logger.getLogger(RudiResultSetHelper.class).error("Unknown Datatype encountered wanting Boolean: "+obj.getClass());
			return null;
		}
		
		// Zero is false and any other value is true. Integer 65536 narrows to short 0, so it reads
		// as false.
		if (sValue == 0)
			return false;
		else
			return true;
	}
	
	
	
	/**
	 * Same conversions as the label-based getShort, but the column is addressed by its 1-based
	 * position.
	 */
	public static Short getShort(ResultSet res, int iFieldNr) throws SQLException 
	{
		Object obj = res.getObject(iFieldNr);
		
		if (obj == null)
			return null;
		
		if (obj instanceof Short)
			return (Short) obj;
		if (obj instanceof Byte)
			return ((Byte) obj).shortValue();
		if (obj instanceof Integer)
			return ((Integer) obj).shortValue();
		if (obj instanceof BigDecimal)
			return ((BigDecimal) obj).shortValue();
			
		Logger.getLogger(RudiResultSetHelper.class).error("Unknown Datatype encountered wanting Short: "+obj.getClass());
		return null;
	}
	
	
	public static BigDecimal getBigDecimal(ResultSet res, String strFieldName) throws SQLException 
	{
		Object obj = res.getObject(strFieldName);
		
		if (obj == null)
			return null;
		
		// Only an exact BigDecimal is accepted. Integer or floating-point columns are logged and
		// return null, not converted.
		if (obj instanceof BigDecimal)
			return (BigDecimal) obj;
			
		Logger.getLogger(RudiResultSetHelper.class).error("Unknown Datatype encountered wanting BigDecimal: "+obj.getClass());
		return null;
	}

	
	public static Double getDouble(ResultSet res, String strFieldName) throws SQLException 
	{
		Object obj = res.getObject(strFieldName);
		
		if (obj == null)
			return null;
		
		// Float is widened to double and then passed to MathHelper.round with 3, while the other
		// types convert directly. Long columns fall through to the unknown-type path.
		if (obj instanceof Short)
			return ((Short) obj).doubleValue();
		if (obj instanceof Integer)
			return ((Integer) obj).doubleValue();
		if (obj instanceof Double)
			return (Double) obj;
		if (obj instanceof BigDecimal )
			return ((BigDecimal) obj).doubleValue();
		if (obj instanceof Float )
			return MathHelper.round(((Float) obj).doubleValue(), 3);
			
		Logger.getLogger(RudiResultSetHelper.class).error("Unknown Datatype encountered wanting Double: "+obj.getClass());
		return null;
	}
	
	
	/** 
	 * Converts the field strFieldName to String. Relevant if Dates are expected as strings. 
	 * Returns null or the trimmed string value.
	 * @param res
	 * @param strFieldName
	 * @return
	 * @throws SQLException
	 */
	public static String getString(ResultSet res, String strFieldName) throws SQLException
	{
		// Any non-null object is rendered with toString and trimmed, so a numeric column gives its
		// text form and a padded CHAR value loses its trailing spaces.
		Object obj = res.getObject(strFieldName);		
		if (obj == null)
			return null;
		
		return obj.toString().trim();
	}
	
	
	
	/********************************************************************************************
	 *
	 * Int-Layer: Zugriff basierend auf der Field-Number im Resultset
	 * 
	 *********************************************************************************************/
	
	
	public static Integer getInteger(ResultSet res, int iFieldNr) throws SQLException 
	{
		// Same type chain as the label version: the same narrowing applies, and unparseable text
		// returns null without logging.
		Object obj = res.getObject(iFieldNr);
		
		if (obj == null)
			return null;
		
		if (obj instanceof Integer)
			return (Integer) obj;
		else if (obj instanceof Long)
			return ((Long) obj).intValue();
		else if (obj instanceof BigDecimal)
			return ((BigDecimal) obj).intValue();
		else if (obj instanceof Float)
			return ((Float) obj).intValue();
		else if (obj instanceof Double)
			return ((Double) obj).intValue();
		else if (obj instanceof String)
		{
			try
			{
				return Integer.valueOf((String) obj);
			}
			catch (NumberFormatException nfe)
			{ return null; }
		}
			
		Logger.getLogger(RudiResultSetHelper.class).error("Unknown Datatype encountered wanting Integer: "+obj.getClass());
		return null;
	}
	
	
	public static Double getDouble(ResultSet res, int iFieldNr) throws SQLException 
	{
		// Mirrors the label-based getDouble, including the MathHelper step for Float and the
		// missing Long case.
		Object obj = res.getObject(iFieldNr);
		
		if (obj == null)
			return null;
		
		if (obj instanceof Short)
			return ((Short) obj).doubleValue();
		else if (obj instanceof Integer)
			return ((Integer) obj).doubleValue();
		else if (obj instanceof Double)
			return (Double) obj;
		else if (obj instanceof BigDecimal )
			return ((BigDecimal) obj).doubleValue();
		else if (obj instanceof Float )
			return MathHelper.round(((Float) obj).doubleValue(), 3);
			
		Logger.getLogger(RudiResultSetHelper.class).error("Unknown Datatype encountered wanting Double: "+obj.getClass());
		return null;
	}
	
	
	/** 
	 * Converts the field iFieldNr to String. Relevant if Dates are expected as strings 
	 * Returns null or the whole trimmed string value
	 * @param res
	 * @param iFieldNr
	 * @return
	 * @throws SQLException
	 */
	public static String getString(ResultSet res, int iFieldNr) throws SQLException
	{
		// Unlike the label-based getString, this uses the driver's own getString conversion rather
		// than toString on getObject. The text of non-string columns is therefore whatever the
		// driver produces.
		String strReturn = res.getString(iFieldNr);
		
		if (strReturn == null)
			return null;
		
		return strReturn.trim();
	}
	

	

}
