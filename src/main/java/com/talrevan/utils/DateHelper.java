/*
 * Static helpers that convert dates and times between java.util.Date, Gregorian calendars, XML
 * calendars, display strings, JDBC escape literals and packed integers (yyyymmdd for dates, hhmm
 * for times). Many conversions go through the packed integers: a Date is split into yyyymmdd and
 * hhmm, and a calendar is rebuilt from them with integer division and modulo. A value of 0 or null
 * usually means "no date"; depending on the method it maps to null, 0, "---", "" or a fixed
 * default date. Arithmetic helpers add minutes, days or seconds as milliseconds, and differences
 * are taken from millisecond spans. Calendars and formatters use the JVM default time zone and
 * locale, and each call builds its own, so no state is shared between calls.
 */
package com.talrevan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class DateHelper {


	/**
	 *  Liefert die Anzahl der Minuten von der Angabe des Datums bis jetzt
	 * @param dateOther
	 * @return
	 */
	public static int getMinutesFromNow (Date dateOther){
		// The result is positive for dates in the past and negative for future ones.
		if (dateOther == null) throw new NullPointerException ("Date given to getMinutesFromNow ist null");
		
		long lTime = dateOther.getTime();
		Date dateNow = new Date ();
		long lNow = dateNow.getTime();
		
		// Long division truncates toward zero before the cast, so a date 90 seconds ago gives 1
		// and one 90 seconds ahead gives -1.
		return (int) ((lNow - lTime) / 60000);
		
		
	}
	
	/**
	 * Goes through the packed integers, so seconds and milliseconds are dropped: 28.09.1999
	 * 14:05:33 becomes 19990928 and 1405, then GregorianCalendar(1999, 8, 28, 14, 5). A null date
	 * becomes 19700101 with time 0, that is 1 Jan 1970 00:00 local time.
	 */
	public static GregorianCalendar convertDateToGregorianCalendar (Date date){
		
		int iDate = DateHelper.convertDateToIntDate(date);
		Integer intTime = DateHelper.convertDateToIntTime(date);
		int iTime = 0;
		// convertDateToIntTime returns null only for a null date; in that case the time falls back
		// to midnight.
		if (intTime != null ) iTime = intTime.intValue();
		
		return new GregorianCalendar (iDate / 10000, ((iDate % 10000) / 100) - 1,  iDate % 100, iTime / 100, iTime % 100);
		
	}
	/**
	 * 
	 * @param	date	 	im java.util.Date Format
	 * @return		XMLGregorianCalendar Format, null wenn keine DatatypeFactory verfügbar ist
	 */
	public static XMLGregorianCalendar convertDateToXMLGregorianCalendar (Date date){
	    
		DatatypeFactory xmltypefactory;
		try {
			// A new factory is obtained on every call; if none can be configured, the caller gets
			// null and no exception.
			xmltypefactory = DatatypeFactory.newInstance();
		} catch (DatatypeConfigurationException e) {
			return null;
		}
		
		// Inherits the behaviour of convertDateToGregorianCalendar: whole minutes only, and a null
		// date gives 1 Jan 1970.
		return xmltypefactory.newXMLGregorianCalendar(convertDateToGregorianCalendar (date));
		
	}
	
	/**
	 * Konvertiert ein Date Objekt in einen String gemäß der formatierung
	 * DDMMMYYYY
	 * @param date
	 * @return
	 */
	public static String convertDateToDDMMMYYYYStringDate (Date date){
	    
		// "01JAN1900" stands for a missing date; convertDDMMMYYYYStringToDate maps this exact
		// value back to null.
		if (date == null)
			return "01JAN1900";
		
		GregorianCalendar cal = convertDateToGregorianCalendar (date);
		// MONTH is 0-based, so case 8 is September; e.g. 28.09.1999 gives "28SEP1999". The day is
		// zero-padded to two digits and the year to four.
		switch (cal.get(cal.MONTH)){
		case 0: return String.format("%02dJAN%04d",   cal.get(cal.DAY_OF_MONTH), cal.get(cal.YEAR)); 
		case 1: return String.format("%02dFEB%04d",   cal.get(cal.DAY_OF_MONTH), cal.get(cal.YEAR)); 
		case 2: return String.format("%02dMAR%04d",   cal.get(cal.DAY_OF_MONTH), cal.get(cal.YEAR)); 
		case 3: return String.format("%02dAPR%04d",   cal.get(cal.DAY_OF_MONTH), cal.get(cal.YEAR)); 
		case 4: return String.format("%02dMAY%04d",   cal.get(cal.DAY_OF_MONTH), cal.get(cal.YEAR)); 
		case 5: return String.format("%02dJUN%04d",   cal.get(cal.DAY_OF_MONTH), cal.get(cal.YEAR)); 
		case 6: return String.format("%02dJUL%04d",   cal.get(cal.DAY_OF_MONTH), cal.get(cal.YEAR)); 
		case 7: return String.format("%02dAUG%04d",   cal.get(cal.DAY_OF_MONTH), cal.get(cal.YEAR)); 
		case 8: return String.format("%02dSEP%04d",   cal.get(cal.DAY_OF_MONTH), cal.get(cal.YEAR)); 
		case 9: return String.format("%02dOCT%04d",   cal.get(cal.DAY_OF_MONTH), cal.get(cal.YEAR)); 
		case 10: return String.format("%02dNOV%04d",   cal.get(cal.DAY_OF_MONTH), cal.get(cal.YEAR)); 
		case 11: return String.format("%02dDEC%04d",   cal.get(cal.DAY_OF_MONTH), cal.get(cal.YEAR)); 
		}
		
		return "01JAN1900";
		
	}
	
	/**
	 * Datum im String-Format TTMMMJJJJ nach Date konvertieren.
	 * @param strDate
	 * @return
	 * @throws ParseException
	 */
	public static Date convertDDMMMYYYYStringToDate (String strDate) throws ParseException{
		
		// Returns null for null input and for any length other than 9. A year, day or month out of
		// range raises ParseException with the offset of the bad field. Non-numeric digits give
		// NumberFormatException, which is caught, so the result is null.
		if (strDate == null)
			return null;
		
		if (strDate.length() != 9)
			return null;
		
		int intdate = 0;
		int day = 0;
		int month = 0;
		int year = 0;
		
		try {
		
			// Characters 5 to 8 hold the year; the packed value is built up as year*10000 +
			// month*100 + day.
			year = Integer.parseInt(strDate.substring(5));
			
			if (year <= 0)							
				throw new ParseException ("Ungültiger Wert für Jahr: " + strDate.substring(5) + " in Datum "+ strDate,5);
			else
				intdate += year * 10000;
			
			
			day = Integer.parseInt(strDate.substring(0,2));
			
			// The day is only checked against 1 to 31 here; it is not checked against the length
			// of the month.
			if (day > 31 || day < 1)							
				throw new ParseException ("Ungültiger Wert für Tag: " + strDate.substring(0,2) + " in Datum "+ strDate,0);
			else
				intdate += day;		
			
			
			
			
			// Characters 2 to 4 hold the month abbreviation. English and German spellings are both
			// accepted, compared without regard to case, e.g. "OKT" and "oct" both give 10.
			String strmonth = strDate.substring(2, 5);
			
			// wandle TXT Monat in Zahlen um...
			if (strmonth.equalsIgnoreCase("jan"))
				month = 1;
			
			if (strmonth.equalsIgnoreCase("feb"))
				month = 2;
			
			if (strmonth.equalsIgnoreCase("mar"))
				month = 3;
			
			if (strmonth.equalsIgnoreCase("mae"))
				month = 3;
			
			if (strmonth.equalsIgnoreCase("mär"))
				month = 3;
			
			if (strmonth.equalsIgnoreCase("apr"))
				month = 4;
			
			if (strmonth.equalsIgnoreCase("may"))
				month = 5;
			
			if (strmonth.equalsIgnoreCase("mai"))
				month = 5;
			
			if (strmonth.equalsIgnoreCase("jun"))
				month = 6;
			
			if (strmonth.equalsIgnoreCase("jul"))
				month = 7;
			
			if (strmonth.equalsIgnoreCase("aug"))
				month = 8;
			
			if (strmonth.equalsIgnoreCase("sep"))
				month = 9;
			
			if (strmonth.equalsIgnoreCase("oct"))
				month = 10;
			
			if (strmonth.equalsIgnoreCase("okt"))
				month = 10;
			
			if (strmonth.equalsIgnoreCase("nov"))
				month = 11;
			
			if (strmonth.equalsIgnoreCase("dez"))
				month = 12;
			
			if (strmonth.equalsIgnoreCase("dec"))
				month = 12;
			
			// An unknown abbreviation leaves month at 0, which lands here and raises
			// ParseException at offset 2.
			if (month > 12 || month < 1)							
				throw new ParseException ("Ungültiger Wert für Monat: " + strmonth + " in Datum "+ strDate,2);
			else
				intdate += month * 100;				
			
			
			// 19000101 is the packed form of the "01JAN1900" sentinel, so a missing date survives
			// a round trip as null.
			if (intdate == 19000101)
				return null;
		
			
			return convertIntDateToDate (intdate);
		
		} catch (NumberFormatException nfe) {
			// Only numeric failures become null; range failures above still escape as
			// ParseException.
			return null;
		}		
		
	}
	
	
	/**
	 * Konvertiert einen String mit dem Format "DDMMJJ" in "DD.MM.YYYY"
	 * @param strDateBefore
	 * @return
	 */
	public static String convertDDMMJJStringToNiceString (String strDateBefore){
	    
		// das umsetzen nur bei 6
		if (strDateBefore.length() == 6){
			
			// Input must not be null, since length() is called before the try. Input that is not 6
			// characters long is returned unchanged.
			try {
				// Example: "280999" has year 99 > 90 and becomes "28.09.1999"; "150305" has year 5
				// and becomes "15.03.2005". Only the year is parsed, so the day and month
				// characters are copied without checks.
				int iJahr = Integer.parseInt(strDateBefore.substring(4));
				
				// Jahr 00 bis 90 wird als 20xx interpretiert; 91 bis 99 als 19xx
				if (iJahr > 90) 
					strDateBefore = strDateBefore.substring(0,2) + "." + strDateBefore.substring(2,4) + ".19" + strDateBefore.substring(4);
				else 
					strDateBefore = strDateBefore.substring(0,2) + "." + strDateBefore.substring(2,4) + ".20" + strDateBefore.substring(4);
				
			} catch (Exception e){}
			
		}
		
		// If the last two characters are not digits, the exception is swallowed and the original
		// string is returned as it was.
		return strDateBefore;
		
	}
	
	
	/**
	 * Konvertiert ein Datum (YYYYMMDD int Format) nach String (dd.MM.yyyy)
	 * 
	 * @param iDatum
	 * @return
	 */
	public static String convertIntDateToString (int iDatum){
	    
		// 0 means "no date" and is shown as "---".
		if (iDatum == 0)
			return "---";
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		// Unpacks yyyymmdd: 19990928 gives year 1999, month index (928 / 100) - 1 = 8 and day 28,
		// formatted as "28.09.1999".
		GregorianCalendar cal = new GregorianCalendar (iDatum/10000, (iDatum % 10000) / 100 - 1, iDatum % 100);
		
		return (sdf.format(cal.getTime()));
		
	}

	public static String convertCalDateTimeToNiceString (GregorianCalendar cal){
	    
		// A null calendar gives "---"; otherwise the calendar's instant is formatted with minutes
		// precision and no seconds.
		if (cal == null)
			return "---";
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");					
		return (sdf.format(cal.getTime()));
		
	}


	
	/**
	 * Packs the local hour and minute as hh*100 + mm, e.g. 14:05 gives 1405 and 00:07 gives 7. The
	 * boxed result lets a null date give null.
	 */
	public static Integer convertDateToIntTime (Date date){
		
		if (date == null)
			return null;
		
		GregorianCalendar cal = new GregorianCalendar ();
		cal.setTime(date);
		return (cal.get(cal.HOUR_OF_DAY) * 100 + cal.get(cal.MINUTE));
		
	}
	
	
	public static String convertIntTimeToString (int iTime){
		// Splits a packed hhmm value, e.g. 905 gives hours 9 and minutes 5, and passes each part
		// to StringHelper with a width of 2.
		return (StringHelper.convertIntToStringLeadingZeroes(iTime / 100, 2) + ":" + StringHelper.convertIntToStringLeadingZeroes(iTime % 100, 2));
	}
	
	/**
	 * Zero counts the same as null for both arguments; the result is null only when both are
	 * missing.
	 */
	public static Date convertIntDateAndTimeToDate (Integer intDate, Integer intTime){
		
		if ((intDate == null || intDate == 0) && (intTime == null || intTime == 0)){
			return null;
		} else {
		
			if (intDate != null && intDate != 0){
	
				int iDate = intDate; 
				// A time of 0 (midnight) takes the date-only branch, which also yields midnight,
				// so the result is the same.
				if (intTime != null && intTime != 0){	
					int iTime= intTime;
					return new GregorianCalendar (iDate/10000, (iDate % 10000) / 100 - 1, iDate % 100, iTime / 100, iTime % 100).getTime();
				} else {
					return new GregorianCalendar (iDate/10000, (iDate % 10000) / 100 - 1, iDate % 100).getTime();
				}
			
			} else {
				// Time without a date is placed on 1 Jan 1970 local time, as in
				// convertStringTimeToDate.
				int iTime= intTime;
				return new GregorianCalendar (1970, 0,1,iTime / 100, iTime % 100).getTime();
			}
		
		}
		
	}
	
	
	/**
	 * Berechnet aus Datum (yyyymmdd) und Zeit (hhmm) einen GregorianCalendar
	 * @param iDate
	 * @param iTime
	 * @return
	 */
	public static GregorianCalendar convertIntDateAndTimeToGregCal (int iDate, int iTime){
		// There is no zero or null handling; e.g. 19990928 and 1405 give 28 Sep 1999 14:05.
		return new GregorianCalendar (iDate/10000, (iDate % 10000) / 100 - 1, iDate % 100, iTime / 100, iTime % 100);
	}
	
	/**
	 * Konvertiert ein Calendar Objekt in einen int Wert in der Form yyyymmdd
	 * @param cal
	 * @return
	 */
	public static int convertCalendarToYYYYMMDD (Calendar cal){
		
		// MONTH is 0-based, hence the + 1; e.g. a calendar on 28 Sep 1999 gives 19990928.
		return (cal.get(cal.YEAR) * 10000 + (cal.get(cal.MONTH) + 1) * 100 + cal.get(cal.DAY_OF_MONTH));
		
	}
	
	/**
	 * Konvertiert ein Datum in einen int-Wert in der Form yyyymmdd
	 * Bsp: Datum des / 28.09.1999 / konvertieren nach 19990928
	 * @param date
	 * @return
	 */
	public static int convertDateToIntDate (Date date){
		
		// A null date gives 1 Jan 1970 instead of 0; convertDateToGregorianCalendar relies on this
		// default.
		if (date == null)
			return 19700101;
		
		GregorianCalendar cal = new GregorianCalendar ();
		cal.setTime(date);
		return (cal.get(cal.YEAR) * 10000 + (cal.get(cal.MONTH) + 1) * 100 + cal.get(cal.DAY_OF_MONTH));
		
	}
	
	// liefert "---" statt null
	public static String convertDateToStringTimestamp (Date date){
	    // Same text as convertDateToStringTimestampNullAllowed, except that null becomes "---".
	    String strConverted  = convertDateToStringTimestampNullAllowed(date);
	    if (strConverted == null)
	        return "---";
	    else
	        return strConverted;
	}
	
	public static String convertDateToJDBCEscapeDate (Date date){
	    if (date == null)
	        return null;
	    else {
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	        // Wraps the date in JDBC date escape syntax, with spaces on both sides so it can be
	        // concatenated straight into SQL text, e.g. " {d '1999-09-28'} ". Null input gives
	        // null.
	        return (" {d '" + sdf.format(date) + "'} ");
	    }
	}
	
	
	public static String convertDateToJDBCEscapeTimestamp (Date date){
	    if (date == null)
	        return null;
	    else {
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        // Same as the date escape but with seconds, e.g. " {ts '1999-09-28 14:05:33'} ".
	        return (" {ts '" + sdf.format(date) + "'} ");
	    }
	}
	
	
	public static String convertDateToStringTimestampNullAllowed (Date date){
	    if (date == null)
	        return null;
	    else {
	        // Same pattern as convertCalDateTimeToNiceString, but for a Date and with null passed
	        // through.
	        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	        return (sdf.format(date));
	    }
	}
	// liefert "---" statt null
	public static String convertDateToStringDate (Date date){
        // Same text as convertDateToStringDateNullAllowed, except that null becomes "---".
        String strConverted  = convertDateToStringDateNullAllowed(date);
        if (strConverted == null)
            return "---";
        else
            return strConverted;
    }
	
	public static String convertDateToStringDateNullAllowed (Date date){
		
	    if (date == null)
	        return null;
	    else {
	        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
	        return (sdf.format(date));
	    }
	    
	}
	
	public static String convertDateToStringTimeNullAllowed (Date date){
		
	    if (date == null)
	        return null;
	    else {
	        // Unlike the other time formats here, this one includes seconds.
	        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	        return (sdf.format(date));
	    }
	    
	}
	
	
	/**Konvertiert ein Calendar Objekt in einen int Wert in der Form hhmm
	 * 
	 * @param cal
	 * @return
	 */
	public static int convertCalendarToHHMM (Calendar cal){
		
		// Inverse of convertIntTimeToString's input format: 14:05 gives 1405.
		return (cal.get(Calendar.HOUR_OF_DAY) * 100 + cal.get(Calendar.MINUTE));
		
	}

	/**
	 * Formatiert das Datum im Format dd/MM/yy
	 * @param iDatum
	 * @return
	 */
	public static String convertIntDateToSlashedFormat (int iDatum){
	    
		// 0 gives an empty string here, not the "---" used by convertIntDateToString.
		if (iDatum == 0)
			return "";
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
		// Example: 19990928 is formatted as "28/09/99".
		GregorianCalendar cal = new GregorianCalendar (iDatum/10000, (iDatum % 10000) / 100 - 1, iDatum % 100);
		
		return (sdf.format(cal.getTime()));
		
	}

	/**
	 * Konvertiert einen String im Format: hh:mm:ss nach Date (das Datum wird auf den 01.01.1970 gesetzt)
	 * @param strTime
	 * @return
	 */
	public static Date convertStringTimeToDate (String strTime){
	    
	    if (strTime == null)
	        return null;
	    
	    // Expects "hh:mm:ss". The separator characters at positions 2 and 5 are not checked, and
	    // anything shorter than 8 characters gives null.
	    if (strTime.length() < 8)
	        return null;
	    
		int iHour;
		int iMinute;
		int iSeconds;
		
		try {
		
			iHour = Integer.parseInt(strTime.substring(0,2));
			iMinute = Integer.parseInt(strTime.substring(3,5));
			// Seconds are read from index 6 to the end, so trailing text such as "12:30:45.5"
			// fails to parse and gives null.
			iSeconds = Integer.parseInt(strTime.substring(6));
			
			// Values above these limits give null; values that pass are passed to the calendar as
			// they are.
			if (iHour > 24 || iMinute > 59 || iSeconds > 59)							
				return null;
			
			// The time is placed on 1 Jan 1970 in the local time zone.
			return new GregorianCalendar (1970,0,1,iHour,iMinute,iSeconds).getTime();
			
		} catch (NumberFormatException nfe){
			return null;
		}
		
	}
	
	

	/**
	 * Konvertiert einen String gemäß dem Muster dd.MM.yyyy nach Date
	 * @param strDate
	 * @return
	 */
	public static Date convertStringDateToDate (String strDate){
	    
	    if (strDate == null)
	        return null;
	    
	    // Expects "dd.MM.yyyy"; the separators are not checked and no range checks are made before
	    // the calendar is built.
	    if (strDate.length() < 10)
	        return null;
	    
		int iDay;
		int iMonth;
		int iYear;
		
		try {
		
			iDay = Integer.parseInt(strDate.substring(0,2));
			iMonth = Integer.parseInt(strDate.substring(3,5));
			// The year is read from index 6 to the end, so "28.09.1999 10:00" fails to parse and
			// gives null.
			iYear = Integer.parseInt(strDate.substring(6));
			
			// Month is converted to the calendar's 0-based index; the result is local midnight of
			// that day.
			return new GregorianCalendar (iYear,iMonth-1,iDay,0,0,0).getTime();
			
		} catch (NumberFormatException nfe){
			return null;
		}
		
	}
	
	
	/**
	 * Konvertiert einen String gemäß dem Muster dd.MM.yyyy in einen int-Wert in der Form yyyymmdd
	 * Bsp: Datum des / 28.09.1999 / konvertieren nach 19990928
	 * @param strDatum
	 * @return
	 */
	public static int convertStringDateToIntDate (String strDatum){
		
		if (strDatum == null)
			return 0;
		
		// Unlike convertStringDateToDate, the length must be exactly 10. Every failure gives 0,
		// the packed value for "no date".
		if (strDatum.length() != 10)
			return 0;
		
		int iYear;
		int iMonth;
		int iDay;
		
		try {
		
			iYear = Integer.parseInt(strDatum.substring(6));
			iMonth = Integer.parseInt(strDatum.substring(3,5));
			iDay = Integer.parseInt(strDatum.substring(0,2));
			
			// The year must be at least 1900 and the day only within 1 to 31; month lengths are
			// not checked, so "31.02.2001" gives 20010231.
			if (iYear < 1900)							
				return 0;
			if (iMonth < 1)							
				return 0;
			if (iMonth > 12)							
				return 0;
			if (iDay < 1)							
				return 0;
			if (iDay > 31)							
				return 0;
			
			// Example: "28.09.1999" gives 1999*10000 + 9*100 + 28 = 19990928.
			return (iYear * 10000 + iMonth * 100 + iDay);
			
		} catch (NumberFormatException nfe){
			return 0;
		}
		
	}
	
	/**
	 * Addiert zum Integer Datum die Anzahl Tage
	 * @param iDatum Datum als int-Wert in der Form yyyymmdd
	 * @param iDays
	 * @return
	 */
	public static int addDaysToIntDate (int iDatum, int iDays){
	    
		// 0 stays 0, so "no date" is not shifted.
		if (iDatum == 0)
			return 0;
		
		GregorianCalendar cal = new GregorianCalendar (iDatum/10000, (iDatum % 10000) / 100 - 1, iDatum % 100);
		// Calendar addition carries over month and year ends, e.g. 20000228 plus 2 days gives 29
		// Feb and then 1 Mar, so the result is 20000301.
		cal.add (cal.DAY_OF_MONTH, iDays);
		
		// The date is packed again by formatting as yyyyMMdd and parsing the digits back to an
		// int.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return (Integer.parseInt (sdf.format(cal.getTime())));		
		
	}
	
	/**
	 * Addiert zu einem Datum eine Anzahl von Minuten.
	 * (Nicht kalendarisch sondern durch Verrechnung in Millisekunden)
	 * @param date
	 * @param iMinutes
	 * @return
	 */
	public static Date addMinutesToDate (Date date, int iMinutes){
		
		if (date == null)
			return null;
		
		long lTime = date.getTime();
		// The long factors widen the product before it is computed, so large minute counts are not
		// cut to int range. The input Date is not modified; a new one is returned.
		lTime += (iMinutes * 60L * 1000L);
		Date dateNeu = new Date (lTime);
		return dateNeu;
		
	}
	
	/**
	 * Addiert zu einem Datum eine Anzahl von Tagen.
	 * (Nicht kalendarisch sondern durch Verrechnung in Millisekunden)
	 * @param date
	 * @param iDays
	 * @return
	 */
	public static Date addDaysToDate (Date date, int iDays){
		
	    if (date == null)
			return null;
		
		long lTime = date.getTime();
		// Adds a fixed 86,400,000 ms per day. Across a daylight saving change, the local clock
		// time of the result therefore moves by an hour.
		lTime += (iDays * 24L * 3600L * 1000L);
		Date dateNeu = new Date (lTime);
		return dateNeu;
		
	}
	
	
	/**
	 * Addiert zu einem Datum eine Anzahl von Sekunden
	 * @param date
	 * @param iSeconds
	 * @return
	 */
	public static Date addSecondsToDate (Date date, int iSeconds){
		
	    if (date == null)
			return null;
		
		long lTime = date.getTime();
		// Adds 1000 ms per second as a long; null input gives null.
		lTime += (iSeconds * 1000L);
		Date dateNeu = new Date (lTime);
		return dateNeu;
		
	}
	
	

	/**
	 * Returns the number of days from iDatumVon to iDatumBis (negative if Bis is earlier). Either
	 * date being 0 gives 0.
	 */
	public static int substractIntDates (int iDatumVon, int iDatumBis)
	{		
		if (iDatumVon == 0)
			return 0;
		if (iDatumBis == 0)
			return 0;
		
		// Both dates are built at local midnight, so only the calendar days differ.
		GregorianCalendar cal1 = new GregorianCalendar (iDatumVon/10000, (iDatumVon % 10000) / 100 - 1, iDatumVon % 100);
	    GregorianCalendar cal2 = new GregorianCalendar (iDatumBis/10000, (iDatumBis % 10000) / 100 - 1, iDatumBis % 100);		
		
	    long lTime1 = cal1.getTimeInMillis();
	    long lTime2 = cal2.getTimeInMillis();
	    	
		// A day with a clock change is 23 or 25 hours long, so the span can be fractional, e.g.
		// 23/24 ≈ 0.958. It is passed to MathHelper.round with 0 places before intValue truncates.
		// Example: 19990928 to 19991001 gives 3.
		double dTimeSpan = ((double) lTime2 - (double) lTime1) / (double) 86400000L; // Tage...
	
		return (new Double (MathHelper.round(dTimeSpan,0)).intValue()); 
	
	}
	
	public static int substractCalendarsReturnMinutes (GregorianCalendar calDatumVon, 	GregorianCalendar calDatumBis)
	{		
		if (calDatumVon == null)
			return 0;
		if (calDatumBis == null)
			return 0;
			
	    long lTime1 = calDatumVon.getTimeInMillis();
	    long lTime2 = calDatumBis.getTimeInMillis();
	    	
		// Long division truncates toward zero, so a span of 90 seconds gives 1 and one of -90
		// seconds gives -1. A null calendar gives 0.
		long lTimeSpan = (lTime2 - lTime1) / 60000L; // Minuten
	
		// The minute count is narrowed to int with intValue.
		return (new Long (lTimeSpan).intValue());	
	}
	
	public static int substractDatesReturnMinutes (Date dateVon, Date dateBis)
	{		
		if (dateVon == null)
			return 0;
		if (dateBis == null)
			return 0;
			
	    long lTime1 = dateVon.getTime();
	    long lTime2 = dateBis.getTime();

		// Same minute computation as substractCalendarsReturnMinutes, but for Date values.
		long lTimeSpan = (lTime2 - lTime1) / 60000L; // Minuten
	
		return (new Long (lTimeSpan).intValue());	
	}
	
	
	public static int substractDatesReturnDays (Date dateVon, Date dateBis)
	{		
		if (dateVon == null)
			return 0;
		if (dateBis == null)
			return 0;
			
	    long lTime1 = dateVon.getTime();
	    long lTime2 = dateBis.getTime();
	    	
		// Unlike substractIntDates, the time of day counts here: the span is taken in
		// milliseconds, divided by a day and then passed to MathHelper.round with 0 places.
		double dTimeSpan = ((double) lTime2 - (double) lTime1) / (double) 86400000L; // Tage...
	
		return (new Double (MathHelper.round(dTimeSpan,0)).intValue()); 
	
				
	}


	/**
	 * Returns a new Date at 00:00:00.000 local time on the same day; the argument is not changed.
	 */
	public static Date setTimeToStartOfDay (Date dateDatum){
		
		GregorianCalendar cal = new GregorianCalendar ();
		cal.setTime(dateDatum);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		
		return cal.getTime();
		
		
	}
	
	/**
	 * The last millisecond of the local day, so an inclusive range from setTimeToStartOfDay to
	 * this value covers the whole day.
	 */
	public static Date setTimeToEndOfDay (Date dateDatum){
		
		GregorianCalendar cal = new GregorianCalendar ();
		cal.setTime(dateDatum);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		
		return cal.getTime();
		
		
	}
		
	// gibt für eine Zeit die Minuten seit Mitternacht zurück
	public static int getTimeAsMinutesSinceMidnight (Date dateTimestamp){
		
		GregorianCalendar cal = new GregorianCalendar ();
		cal.setTime(dateTimestamp);
		// Example: 14:05 gives 14*60 + 5 = 845. Seconds are ignored.
		return (cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE));
	
	}
	
	
	/**
	 * Liefert das heutige Datum als int wert in der Form yyyymmdd.<br/>
	 * Bsp: 19990928 für den 28.09.1999
	 * @return
	 */
	public static int getToday (){
		
		// Same yyyymmdd packing as convertCalendarToYYYYMMDD, taken from the current local date.
		Calendar cal = GregorianCalendar.getInstance();
		return (cal.get(Calendar.DAY_OF_MONTH) + 
				(cal.get(Calendar.MONTH) + 1) * 100 + 
				cal.get(Calendar.YEAR) * 10000);
	}
	
	/** Prüft anhand des Starts und Endes zweier Intervalle, ob sich die beiden Zeiträume überlappen.
	 *  null steht für ein offenes Ende.
	 *  
	 *  Ist bei einem Intervall nur eine Grenze gegeben und das andere Intervall geschlossen,
	 *  so wird die einzelne Grenze als Zeitpunkt interpretiert und mit dem geschlossenen Intervall verglichen.
	 * @param start1
	 * @param end1
	 * @param start2
	 * @param end2
	 * @return
	 */
	public static boolean doDateIntervalsOverlap (Date start1, Date end1, Date start2, Date end2){
		
		// A null bound is an open end. If both bounds of one interval are open, it overlaps
		// everything.
		if ((start1 == null && end1 == null) || (start2 == null && end2 == null)){
			return true; // ein vollständig offenes Intervall überlappt mit jedem anderen
		} else {
		
			// beide Intervalle haben jeweils genau ein offenes Ende
			if ((start1 == null || end1 == null) && (start2 == null || end2 == null)){
				
				// Every case where both intervals have exactly one open end returns inside this
				// block. So below, at least one interval has both bounds.
				if (start1 == null && end2 == null){
					// Start1 und Ende2 sind offen: keine Überlappung nur, wenn start2 NACH ende1 liegt
					if (start2.after(end1))
						return false;
					else
						return true;
					
				} else {
					
					// Mirror of the case above: interval 2 reaches back without limit and interval
					// 1 forward, so they only miss each other if start1 lies after end2.
					if (start2 == null && end1 == null){
						// Start2 und Ende1 sind offen: keine Überlappung nur, wenn start1 NACH ende2 liegt
						if (start1.after(end2))
							return false;
						else
							return true;
						
					} else {
						
						if (end1 == null && end2 == null){
							// beide Enden offen: die Intervalle überlappen sich immer
							return true;
						} else {
							
							if (start1 == null && start2 == null){
								// beide Starts offen: die Intervalle überlappen sich immer
								return true;
							}
							
						}
						
					}
				}
				
			}
		}
		
		// beide Intervalle geschlossen
		if (start1 != null && end1 != null && start2 != null && end2 != null){
		
			// liegt eine Grenze eines Intervalls im anderen Intervall?
			if (start1.getTime() >= start2.getTime() && start1.getTime() <= end2.getTime())
				return true;
			// Bounds are inclusive, so intervals that only touch overlap, e.g. [10,20] and
			// [20,30]. The checks with start2 and end2 inside interval 1 catch the case where
			// interval 2 lies entirely within interval 1.
			if (end1.getTime() >= start2.getTime() 	 && end1.getTime() <= end2.getTime())
				return true;
			if (start2.getTime() >= start1.getTime() && start2.getTime() <= end1.getTime())
				return true;
			if (end2.getTime() >= start1.getTime() 	 && end2.getTime() <= end1.getTime())
				return true;
			
			return false;
			
		} else if (start1 != null && end1 != null){
			// nur Intervall 1 geschlossen: der einzelne Zeitpunkt aus Intervall 2 muss darin liegen
			
			Date single;
			// Interval 2 has exactly one bound here; that bound is treated as a single point in
			// time, as the doc comment describes.
			if (start2 == null)
				single = end2;
			else
				single = start2;
			
			// The point lies inside only if it is within interval 1 inclusive; e.g. start2 = 5
			// against [1,10] gives true, and 15 gives false.
			if (single.getTime() >= start1.getTime() && single.getTime() <= end1.getTime())
				return true;
			else return false;
			
		} else {
			// nur Intervall 2 geschlossen: der einzelne Zeitpunkt aus Intervall 1 muss darin liegen
			
			Date single;
			// Mirror case: interval 2 is closed and interval 1 gives the single point.
			if (start1 == null)
				single = end1;
			else
				single = start1;
			
			if (single.getTime() >= start2.getTime() && single.getTime() <= end2.getTime())
				return true;
			else return false;
			
		}
		
	}
	
	public static Date convertIntDateToDate (int iDate){
		
		// 0 means "no date" and gives null. Other values are unpacked into local midnight of yyyy,
		// mm and dd.
		if (iDate == 0)
			return null;
		
		return new GregorianCalendar (iDate/10000, (iDate % 10000) / 100 - 1, iDate % 100).getTime();
		
	}
	
	public static Date convertIntDateToDate (Integer iDate){
		
		if (iDate == null)
			return null;
		
		// Null gives null; after unboxing, 0 also gives null through the int overload.
		return convertIntDateToDate (iDate.intValue());
		
	}

	
	/**
	 * Liefert von den Daten first und second jeweils das neuere gemäß getTime.
	 * 
	 *  Funktioniert auch, wenn eines der beiden null ist.
	 * @param first
	 * @param second
	 * @return
	 */
	public static Date maxNullTolerant (Date first, Date second){
		
		// If both are null, the result is null.
		if (first == null)
			return second;
		if (second == null)
			return first;
		
		// If both times are equal, second is returned.
		if (first.getTime() > second.getTime())
			return first;
		else
			return second;
	}
	
	
	/**
	 * returns just the year
	 * @param date
	 * @return
	 */
	public static Integer getYearFromDate (Date date){
		// Returns the year in the local calendar, boxed so a null date can give null.
		if (date == null)
			return null;
		
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		return cal.get(Calendar.YEAR);
	}
	
	
	/**
	 * forces rolling of days over the end of a month into another month
	 * months are treated 1-based
	 * 
	 * @param iYear
	 * @param iMonth1Based 1-based
	 * @param iDayOfMonth
	 * @return
	 */
	public static Date forceDate (int iYear, int iMonth1Based, int iDayOfMonth){
		
		// The lenient default calendar carries overflowing days forward, e.g. (2001, 2, 30) gives
		// 2 Mar 2001, since February 2001 has 28 days.
		GregorianCalendar cal = new GregorianCalendar (iYear, iMonth1Based-1, iDayOfMonth);
		return cal.getTime();
		
	}
	
	
	/**
	 * Checks if the given combination of components of GregorianCalendar will cause an automatic "rollover"
	 * to a different month
	 * month is 1-based
	 * 
	 * @param iYear
	 * @param iMonth1Based
	 * @param iDayOfMonth
	 * @return null if everything is ok, error-text if bogus date was entered
	 */
	public static String getTimeError (int iYear, int iMonth1Based, int iDayOfMonth){
		
		// The calendar is only used for its leap-year rule; the check itself compares the
		// arguments directly, so any rollover while it is built has no effect.
		GregorianCalendar cal = new GregorianCalendar (iYear, iMonth1Based-1, iDayOfMonth);
		switch (iMonth1Based){
		case 1: if (iDayOfMonth < 1 || iDayOfMonth > 31) return "Für den Januar sind nur die Tage 1 bis 31 erlaubt"; break;
		case 2: {
			// Gregorian rule: (2000, 2, 29) passes, but (1900, 2, 29) gets the normal February
			// message, because 1900 is not a leap year.
			if (cal.isLeapYear(iYear)){
				if (iDayOfMonth < 1 || iDayOfMonth > 29) return "Für einen Schaltjahr-Februar sind nur die Tage 1 bis 29 erlaubt";	
			} else {
				if (iDayOfMonth < 1 || iDayOfMonth > 28) return "Für einen normalen Februar sind nur die Tage 1 bis 28 erlaubt";
			}
			break;
		}
		case 3: if (iDayOfMonth < 1 || iDayOfMonth > 31) return "Für den März sind nur die Tage 1 bis 31 erlaubt"; break;
		case 4: if (iDayOfMonth < 1 || iDayOfMonth > 30) return "Für den April sind nur die Tage 1 bis 30 erlaubt"; break;
		case 5: if (iDayOfMonth < 1 || iDayOfMonth > 31) return "Für den Mai sind nur die Tage 1 bis 31 erlaubt"; break;
		case 6: if (iDayOfMonth < 1 || iDayOfMonth > 30) return "Für den Juni sind nur die Tage 1 bis 30 erlaubt"; break;
		case 7: if (iDayOfMonth < 1 || iDayOfMonth > 31) return "Für den Juli sind nur die Tage 1 bis 31 erlaubt"; break;
		case 8: if (iDayOfMonth < 1 || iDayOfMonth > 31) return "Für den August sind nur die Tage 1 bis 31 erlaubt"; break;
		case 9: if (iDayOfMonth < 1 || iDayOfMonth > 30) return "Für den September sind nur die Tage 1 bis 30 erlaubt"; break;
		case 10:if (iDayOfMonth < 1 || iDayOfMonth > 31) return "Für den Oktober sind nur die Tage 1 bis 31 erlaubt"; break;
		case 11:if (iDayOfMonth < 1 || iDayOfMonth > 30) return "Für den November sind nur die Tage 1 bis 30 erlaubt"; break;
		case 12:if (iDayOfMonth < 1 || iDayOfMonth > 31) return "Für den Dezember sind nur die Tage 1 bis 31 erlaubt"; break;
		// Any month outside 1 to 12 gets this message, whatever the day.
		default: return "Der Monat muß zwischen 1 und 12 liegen";
		} // switch
		
		
		// Null means the combination is a real calendar date, so forceDate would produce it
		// without rollover.
		return null; // default: no error
		
	}
	
	
}
