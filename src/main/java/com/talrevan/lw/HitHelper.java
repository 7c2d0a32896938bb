/*
 * Builds command strings for a line-numbered text protocol (logon, logoff and an S_BEWEG movement
 * report) and reads a severity number back out of a response line. The static constants give the
 * codes 0 to 3 plus -1 for undefined, matching the -1 that getSchwereFromLine returns when a line
 * cannot be parsed.
 */
package com.talrevan.lw;

import com.talrevan.utils.DateHelper;
import com.talrevan.utils.StringHelper;

import java.util.Date;

public class HitHelper {

	static public int HIT_RUECKGABE_FEHLER = 3;
	static public int HIT_RUECKGABE_WARNUNG = 2;
	static public int HIT_RUECKGABE_HINWEIS = 1;
	static public int HIT_RUECKGABE_OK = 0;
	static public int HIT_RUECKGABE_UNDEFINED = -1;
	
	static public String getLogonCmd(int LineNumber, String betrNr, String pin)
	{
		return "*"+LineNumber+":XS:LOGON/BNR15;PIN;MELD_WG:"+betrNr+";"+pin+";3";
	}
	
	static public String getLogoffCmd(int LineNumber)
	{
	 return "*"+LineNumber+":XS:LOGOFF/:";
	}
	
	static public String getSchweineZugangCmd(int LineNumber, String betrNrVon, String betrNrAn,
											  Date datum, int stck)
	{
		String cmdBewegmeld = "*"+LineNumber+":IS:S_BEWEG/" +
		"BNR15;" +
		"BNR15_VB;" +
		"ZUGA_DAT;" +
		"S_BEW_ANZ:" +
		betrNrAn +";"+
		betrNrVon+";"+
		DateHelper.convertDateToStringDateNullAllowed(datum)+";" +
		stck;
		
		return cmdBewegmeld;
	}
	
	/**
	 * Takes delimited field 1 split on ':' and then field 0 of that split on '/', and parses the
	 * result as an int; a missing field or non-numeric text yields -1.
	 */
	static public int getSchwereFromLine(String inStr)
	{
		// Zeichenkette auswerten
		inStr = StringHelper.getNthDelimitedField(inStr, ':', 1, true);
		
		if (inStr == null) return -1;
		
		inStr = StringHelper.getNthDelimitedField(inStr, '/', 0, true);
		
		if (inStr == null) return -1; 
		
		try
		{
			int schwere = Integer.valueOf(inStr);
			return schwere;
		}
		catch (Exception ex)
		{
			return -1;
		}
		
	}
}
