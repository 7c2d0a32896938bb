package com.talrevan.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringHelper {

	public static String convertCountryNameToIso3166Alpha2(String Land) {
		if (Land == null)
			return null;

		if (Land.equalsIgnoreCase("Deutschland"))
			return "DE";

		if (Land.equalsIgnoreCase("Schweiz"))
			return "CH";

		if (Land.equalsIgnoreCase("Daenemark"))
			return "DK";

		if (Land.equalsIgnoreCase("Oesterreich"))
			return "AT";

		if (Land.equalsIgnoreCase("Frankreich"))
			return "FR";

		if (Land.equalsIgnoreCase("Tschechische Republik"))
			return "CZ";

		if (Land.equalsIgnoreCase("Irland"))
			return "IE";

		if (Land.equalsIgnoreCase("Niederlande"))
			return "NL";

		if (Land.equalsIgnoreCase("Schweden"))
			return "SE";

		if (Land.equalsIgnoreCase("Ungarn"))
			return "HU";

		if (Land.equalsIgnoreCase("Italien"))
			return "IT";

		if (Land.equalsIgnoreCase("England"))
			return "GB";

		if (Land.equalsIgnoreCase("Vereinigtes Koenigreich (Grossbritannien)"))
			return "GB";

		if (Land.equalsIgnoreCase("Slowakei"))
			return "SK";

		if (Land.equalsIgnoreCase("Portugal"))
			return "PT";

		if (Land.equalsIgnoreCase("Polen"))
			return "PL";

		if (Land.equalsIgnoreCase("Kanada"))
			return "CA";

		if (Land.equalsIgnoreCase("Belgien"))
			return "BE";

		if (Land.equalsIgnoreCase("Vereinigte Staaten von Amerika"))
			return "US";

		if (Land.equalsIgnoreCase("Österreich"))
			return "AT";

		return null;
	}

	public static String convertCountryNameToIso3166Alpha3(String Land) {
		if (Land == null)
			return null;

		if (Land.equalsIgnoreCase("Deutschland"))
			return "DEU";

		if (Land.equalsIgnoreCase("Schweiz"))
			return "CHE";

		if (Land.equalsIgnoreCase("Daenemark"))
			return "DNK";

		if (Land.equalsIgnoreCase("Oesterreich"))
			return "AUT";

		if (Land.equalsIgnoreCase("Frankreich"))
			return "FRA";

		if (Land.equalsIgnoreCase("Tschechische Republik"))
			return "CZE";

		if (Land.equalsIgnoreCase("Irland"))
			return "IRL";

		if (Land.equalsIgnoreCase("Niederlande"))
			return "NLD";

		if (Land.equalsIgnoreCase("Schweden"))
			return "SWE";

		if (Land.equalsIgnoreCase("Ungarn"))
			return "HUN";

		if (Land.equalsIgnoreCase("Italien"))
			return "ITA";

		if (Land.equalsIgnoreCase("England"))
			return "GBR";

		if (Land.equalsIgnoreCase("Vereinigtes Koenigreich (Grossbritannien)"))
			return "GBR";

		if (Land.equalsIgnoreCase("Slowakei"))
			return "SVK";

		if (Land.equalsIgnoreCase("Portugal"))
			return "PRT";

		if (Land.equalsIgnoreCase("Polen"))
			return "POL";

		if (Land.equalsIgnoreCase("Kanada"))
			return "CAN";

		if (Land.equalsIgnoreCase("Belgien"))
			return "BEL";

		if (Land.equalsIgnoreCase("Vereinigte Staaten von Amerika"))
			return "USA";

		if (Land.equalsIgnoreCase("Österreich"))
			return "AUT";

		return null;
	}

	public static String ensureMaxLength(String str, int maxlen) {
		if (str == null) return null;
		if (str.length() <= maxlen) return str;
		return str.substring(0,maxlen);
	}
	
	public static String ensureNotNull(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}

	
	/**
	 * returns new string with removed characters cQuote from beginning and end (if present)
	 * @param strStripFrom
	 * @param cQuote
	 * @return if strStripFrom is null then null is returned
	 * 
	 */
	public static String stripEncapsulatingCharacter(String strStripFrom,char cQuote) {
		if (strStripFrom == null) return null;
		
		if((strStripFrom.indexOf(cQuote) ==0) &&
				(strStripFrom.lastIndexOf(cQuote) == (strStripFrom.length() - 1))) {
			
			if (strStripFrom.length() <=2) return "";
			return strStripFrom.substring(1,strStripFrom.length() - 1);
		}
		
		return strStripFrom;
	}
	
	public static String getSubString1Based(String strExtractFrom, int iStart, int iEnd) {
		if (strExtractFrom == null) {
			return null;
		}

		if (iStart > strExtractFrom.length()) {
			return null;
		}

		if (iEnd > strExtractFrom.length()) {
			return strExtractFrom.substring(iStart -1);
		}
		
		return strExtractFrom.substring(iStart - 1,iEnd);
	}

	public static String getNthDelimitedField(String strExtractFrom, char cDelimiter,
			int iDesiredField,boolean bTrim) {
	
		
		int iCurrentPosition = 0;

		
		for (int iCounter = iDesiredField;iCounter != 0; iCounter --) {
			iCurrentPosition = strExtractFrom.indexOf(cDelimiter,iCurrentPosition);

			if (iCurrentPosition == -1) {
				return null;
			}
			
			iCurrentPosition ++;
		}
	
		
		// found at last position. thats ok
		if (iCurrentPosition == strExtractFrom.length()) {
			return "";
		}

		
		int iStopPosition = strExtractFrom.indexOf(cDelimiter,iCurrentPosition);
		
		// found no further occurence that means to the end of string
		if (iStopPosition == -1) {
			String strValue = strExtractFrom.substring(iCurrentPosition);
			if (bTrim) {
				return strValue.trim();
			} else {
				return strValue;
			}

		}


		String strValue = strExtractFrom.substring(iCurrentPosition,iStopPosition);
		if (bTrim) {
			return strValue.trim();
		} else {
			return strValue;
		}
	}
	
	public static String convertIntToStringLeadingZeroes(int iConvertThis, int iDesiredStringLength) {
		return padIntLeft(iConvertThis, iDesiredStringLength, '0');
	}
	
	public static String padIntLeft(int iConvertThis, int iDesiredStringLength, char cPadWithThis) {
		String strBuildIt = Integer.toString(iConvertThis);

		/*  truncate it if it is too long */
		if (strBuildIt.length() > iDesiredStringLength) {
			return strBuildIt.substring(0,iDesiredStringLength);
		}
		
		// pad it until it is not too short anymore
		while (strBuildIt.length() < iDesiredStringLength)  {
			strBuildIt = cPadWithThis + strBuildIt;
		}

		return strBuildIt;
	}

	/**
	 * If null is given it is initialized to "", so leading whitespaces if desired shall be
	 * inside the string-buffer anyway
	 * 
	 * @param intConvertThis  (intval)
	 * @param iDesiredStringLength
	 * @param cPadWithThis   : the character with that shall be padded e.g '0', '_', ' '
	 * @return
	 */
	public static String padIntegerLeft(Integer intConvertThis, int iDesiredStringLength, char cPadWithThis) {
		
		String strBuildIt;
		
		if (intConvertThis == null) {
			strBuildIt = "";
		} else {
			strBuildIt = intConvertThis.toString();
		}
		
		/*  truncate it if it is too long */
		if (strBuildIt.length() > iDesiredStringLength) {
			return strBuildIt.substring(0,iDesiredStringLength);
		}
		
		// pad it until it is not too short anymore
		while (strBuildIt.length() < iDesiredStringLength)  {
			strBuildIt = cPadWithThis + strBuildIt;
		}

		return strBuildIt;
	}

	
	public static String padIntegerRight(Integer intConvertThis, int iDesiredStringLength, char cPadWithThis) {
		
		String strBuildIt;
		
		if (intConvertThis == null) {
			strBuildIt = "";
		} else {
			strBuildIt = intConvertThis.toString();
		}
		
		/*  truncate it if it is too long */
		if (strBuildIt.length() > iDesiredStringLength) {
			return strBuildIt.substring(0,iDesiredStringLength);
		}
		
		// pad it until it is not too short anymore
		while (strBuildIt.length() < iDesiredStringLength)  {
			strBuildIt += cPadWithThis;
		}

		return strBuildIt;
	}


	/**
	 * If null is given it is initialized to "", so leading whitespaces if desired shall be
	 * inside the string-buffer anyway.
	 * In case case a truncated string is returned.
	 * In other words String-Len == iDesiredStringLen
	 * 
	 * @param convertThis (shortval)
	 * @param iDesiredStringLength
	 * @param cPadWithThis : the character with that shall be padded e.g '0', '_', ' '
	 * @return
	 */
	public static String padShortLeft(Short convertThis, int iDesiredStringLength, char cPadWithThis) {
		
		String strBuildIt;
		
		if (convertThis == null) {
			strBuildIt = "";
		} else {
			strBuildIt = convertThis.toString();
		}
		
		/*  truncate it if it is too long */
		if (strBuildIt.length() > iDesiredStringLength) {
			return strBuildIt.substring(0,iDesiredStringLength);
		}
		
		// pad it until it is not too short anymore
		while (strBuildIt.length() < iDesiredStringLength)  {
			strBuildIt = cPadWithThis + strBuildIt;
		}

		return strBuildIt;
	}

	/**
	 * If null is given it is initialized to "", so leading whitespaces if desired shall be
	 * inside the string-buffer anyway
	 * 
	 * @param convertThis (shortval)
	 * @param iDesiredStringLength
	 * @param cPadWithThis : the character with that shall be padded e.g '0', '_', ' '
	 * @return
	 */
	public static String padShortRight(Short convertThis, int iDesiredStringLength, char cPadWithThis) {
		
		String strBuildIt;
		
		if (convertThis == null) {
			strBuildIt = "";
		} else {
			strBuildIt = convertThis.toString();
		}
		
		/*  truncate it if it is too long */
		if (strBuildIt.length() > iDesiredStringLength) {
			return strBuildIt.substring(0,iDesiredStringLength);
		}
		
		// pad it until it is not too short anymore
		while (strBuildIt.length() < iDesiredStringLength)  {
			strBuildIt += cPadWithThis;
		}

		return strBuildIt;
	}

	
	
	public static String convertStringToStringLeadingZeroes(String strConvertThis, int iDesiredStringLength) {
		return padStringLeft(strConvertThis, iDesiredStringLength, '0');
	}
	
	public static String padStringLeft(String strConvertThis, int iDesiredStringLength, char cPadWithThis) {
		
		if ((strConvertThis != null) && (strConvertThis.length() == iDesiredStringLength)) {
			return strConvertThis;
		}
	
		StringBuilder strbuf = new StringBuilder("");
		
		if (strConvertThis == null) {
			strConvertThis = "";
		}

		strConvertThis = strConvertThis.trim();
		
		/*  truncate it if it is too long */
		if (strConvertThis.length() > iDesiredStringLength) {
			return strConvertThis.substring(0,iDesiredStringLength);
		}
		
		// calculate how much chars we need , then prepend it
		for (int i = 0; i != (iDesiredStringLength - strConvertThis.length()); i ++ ) {
			strbuf.append(cPadWithThis);
		}
		
		return strbuf.toString() + strConvertThis ;
	}


	public static String padStringRight(String strConvertThis, int iDesiredStringLength, char cPadWithThis) {

		StringBuffer strbuf = new StringBuffer("");
		
		if (strConvertThis == null) {
			strConvertThis = "";
		}

		strConvertThis = strConvertThis.trim();

		/*  truncate it if it is too long */
		if (strConvertThis.length() > iDesiredStringLength) {
			return strConvertThis.substring(0,iDesiredStringLength);
		}

		// add content
		strbuf.append(strConvertThis);
		
		// calculate how much chars we need , then append it
		for (int i = 0; i != (iDesiredStringLength - strConvertThis.length()); i ++ ) {
			strbuf.append(cPadWithThis);
		}
		
		return strbuf.toString() ;
	}
	
	
	
	public static int countOccurencesOf(char ch,String strSearchThis) {
		if (strSearchThis == null) {
			return 0;
		}
		
		int iNrFound = 0;
		
		int iPos;

		iPos = strSearchThis.indexOf(ch);
		
		while (iPos != -1 ){
			iNrFound ++;
			
			iPos = strSearchThis.indexOf(ch,iPos+1);
		}
		
		return iNrFound;
	}
	
	
	/**
	 * Converts OEM encoded umlauts and sharp s to their HTML representation,
	 * all other bytes are copied.
	 * 
	 * @param barrString
	 * @return
	 */
	public static String convertOEMToHTML(byte barrString[]) {
		
		byte barrBuffer[] = new byte[1];    /* a buffer to create a dummy barr.  
		                                     * this is necessary to convert a byte to a string
		                                     * with the default charset */ 
		
		StringBuilder strbuffer = new StringBuilder();
		
		for (int i= 0; i != barrString.length; i++ ) {

			switch (barrString[i]) {
			case -127 :
				strbuffer.append("&uuml;");
				break;
			case -108:
				strbuffer.append("&ouml;");
				break;
			case -31:
				strbuffer.append("ss");
				break;
			case -103:
				strbuffer.append("&Ouml;");
				break;
			case -124:
				strbuffer.append("&auml;");
				break;
			case -102:
				strbuffer.append("&Uuml;");
				break;
			case -114:
				strbuffer.append("&Auml;");
				break;
			default:
				barrBuffer[0] = barrString[i];
				strbuffer.append(new String(barrBuffer));
			}
		}
		
		
		return strbuffer.toString();
	}
	
	/**
	 * Converts ANSI umlauts and sharp s to their OEM bytes, all other characters
	 * are copied as bytes.
	 * 
	 * @param ansi
	 * @return
	 */
	public static byte[] convertANSItoOEM(String ansi) {
		byte ret[] = new byte[ansi.length()];
		
		for (int i=0; i != ansi.length(); i++) {

			switch ((byte) ansi.charAt(i)) {
			case -60 :
				ret[i]=-114;							/* Ä -> OEM */
				break;
			case -42:
				ret[i]=-103;							/* Ö -> OEM */
				break;
			case -36:
				ret[i]=-102;							/* Ü -> OEM */
				break;
			case -28:
				ret[i]=-124;							/* ä -> OEM */
				break;
			case -33:
				ret[i]=-31;								/* ß -> OEM */
				break;
			case -10 :
				ret[i]=-108;							/* ö -> OEM */
				break;
			case -4 :
				ret[i]=-127;							/* ü -> OEM */
				break;
			default:
				ret[i]=(byte)  ansi.charAt(i);			/* Rest einfach weiterleiten */
				break;
			}

		}

		return ret;
	}


	
	/**
	 * 
	 * @param strReplaceInThis
	 * @param strReplaceThis
	 * @param strWithThis
	 * @return
	 * 
	 */
	public static String replace(String strReplaceInThis, String strReplaceThis, String strWithThis) {
		StringBuffer strbuf = new StringBuffer("");
		
		while (strReplaceInThis.indexOf(strReplaceThis) != -1) {
			strbuf.append(strReplaceInThis.substring(0,strReplaceInThis.indexOf((strReplaceThis))));
			strbuf.append(strWithThis);
			strReplaceInThis = strReplaceInThis.substring(strReplaceInThis.indexOf(strReplaceThis) +
					strReplaceThis.length());
		}

		strbuf.append(strReplaceInThis);
		
		return strbuf.toString();
	}

	/**
	 * Replaces all Whitespaces as determined by Character.isWhitespace
	 *  
	 * @param strReplaceInThis
	 * @param strWithThis
	 * @return
	 */
	public static String replaceWhitespaces(String strReplaceInThis, String strWithThis) {
		StringBuffer strbuf = new StringBuffer("");
		
		for (int i = 0; i != strReplaceInThis.length(); i++) {
			
			if (Character.isWhitespace(strReplaceInThis.charAt(i))) {
				strbuf.append(strWithThis);
			} else {
				strbuf.append(strReplaceInThis.charAt(i));
			}
		}
		
		return strbuf.toString();
	}
	
	/**
	 * Will convert given int to a string from format eg 0x0000000F
	 * 
	 * @param iNumber
	 * @return
	 */
	public static String toNiceHexString(int iNumber) {
		String strBuffer = Integer.toHexString(iNumber);
		
		strBuffer = "0x" + StringHelper.convertStringToStringLeadingZeroes(strBuffer, 8);
		
		return strBuffer;
	}

	/** 
	 * Tries to convert the string to an integer 
	 * 
	 * @param strNiceHex
	 * @return integer
	 * @exception NumberFormatException
	 */
	public static int convertNiceHexToInteger(String strNiceHex)  throws NumberFormatException {

		return Integer.parseInt(strNiceHex.substring(2),16);
		
	}
	
	
	/**
	 * will convert all of the following :
	 * .. CRLF ( Windows )
	 * .. LF   ( Unix )
	 * .. CR   ( Mac )
	 * .. to html <BR>'s
	 * 
	 * using on this method can lead to a changed length strCRLFString
	 *  
	 * @param strCRLFString
	 * @return
	 */
	public  static String fromCRLFToBR(String strCRLFString) {
		
		boolean bReplaceReturns = false;
		boolean bReplaceLinefeeds = false;
		boolean bKillReturns = false;
		boolean bKillLinefeeds = false;
		
		StringBuffer strbuf = new StringBuffer("");
		
		
		// determine kind of new-line-characters in String
		
		if ((strCRLFString.indexOf(0x0d) != -1) && (strCRLFString.indexOf(0x0a) != -1)) {
			bReplaceReturns= true;
			bReplaceLinefeeds= false;
			bKillReturns= false;
			bKillLinefeeds= true;
		} else if (strCRLFString.indexOf(0x0d) != -1 ) {
			bReplaceReturns= true;
			bKillReturns= false;
		} else if (strCRLFString.indexOf(0x0a) != -1 ) {
			bReplaceLinefeeds= true;
			bKillLinefeeds= false;
		} else {
			return strCRLFString;
		}

		
		// now write the "new" string

		for (int i = 0; i != strCRLFString.length(); i++) {
			
			if (strCRLFString.charAt(i) == '\n') { 
				if (bKillLinefeeds) continue;
				if (bReplaceLinefeeds) strbuf.append("<BR>");
			}
			
			if (strCRLFString.charAt(i) == '\r') {
				if (bKillReturns) continue;
				if (bReplaceReturns)strbuf.append("<BR>");
			}
			
			// copy any other char
			strbuf.append(strCRLFString.charAt(i));
			
		}
		
		return strbuf.toString();
	}
	
	public static String encodeSpecialCharsToHTML(String strEncodeThis) {
		if (strEncodeThis == null) {
			return null;
		}
		
		StringBuilder strbuf = new StringBuilder();
		
		for (int i = 0; i != strEncodeThis.length(); i++) {
			
			if (strEncodeThis.charAt(i)== '&') {
				strbuf.append("&amp;");
			} else if (strEncodeThis.charAt(i)== '€' ){
				strbuf.append("&euro;");
			} else if (strEncodeThis.charAt(i)== '<' ){
				strbuf.append("&lt;");
			} else if (strEncodeThis.charAt(i)== '>' ){
				strbuf.append("&gt;");
			} else {
				strbuf.append(strEncodeThis.charAt(i));
			}
		}
		
		return strbuf.toString();
	}


	
	public static String encodeLikeURLs(String strEncodeThis) {
		
		StringBuffer strbuf = new StringBuffer();
		
		for (int i = 0; i != strEncodeThis.length(); i++) {
			
			if (strEncodeThis.charAt(i)== '\r') {
				strbuf.append("%0D");
			} else if (strEncodeThis.charAt(i)== '\n' ){
				strbuf.append("%0A");
			} else if (strEncodeThis.charAt(i)== ' ' ){
				strbuf.append("%20");
			} else {
				strbuf.append(strEncodeThis.charAt(i));
			}
		}
		
		return strbuf.toString();
	}


	
	/**
	 * will return 0x00 on error
	 *  
	 * @param strHex
	 * @return the char for the given hex value, 0x00 if it can not be parsed
	 * 
	 */
	public static char convertHexstringToChar(String strHex) {
		char c;
		try {
			int i = Integer.parseInt(strHex,16);
			c = (char) i;
		} catch(NumberFormatException nfe) {
			c= 0x00;
		}

		return c;
	}

	
	
	public static String stripExtensionFromFilename(String strFilename) {
		
		if (strFilename.lastIndexOf('.') == -1) {
			return strFilename;
		}
		
		return strFilename.substring(0,strFilename.lastIndexOf('.'));
	}
	
	/**
	 * returns true if string is null or all characters are letters or digits
	 * @param strTestThis
	 * @return returns true on null, is this ok?
	 */
	public static boolean isLetterOrDigit(String strTestThis) {
		if (strTestThis == null) {
			return true;  // null is seen as ok
		}
		
		for (int i = 0; i != strTestThis.length(); i++) {
			if (!Character.isLetterOrDigit(strTestThis.charAt(i))){ 
				return false;
			}
		}
		return true;
	}	
	

	/**
	 * returns true if string is null or all characters are digits.
	 * a  -1 (sign character) is not a digit and will cause this method to return false   
	 * @param strTestThis
	 * @return returns true on null, is this ok?
	 */
	public static boolean isDigit(String strTestThis) {
		if (strTestThis == null) {
			return true; // null is seen as ok
		}
		
		for (int i = 0; i != strTestThis.length(); i++) {
			if (!Character.isDigit(strTestThis.charAt(i))){
				return false;
			}
		}
		return true;
	}	
	
	


	/**
	 * 
	 * @param strInput
	 * @param cLead
	 * @param bLeaveOneCharIfStringOnlyLead
	 * @return if the input consists only of cLead: cLead once when input is longer than 1,
	 * otherwise the empty string
	 */
	public static String stripLeadingChars(String strInput ,char cLead, boolean bLeaveOneCharIfStringOnlyLead) {

		int iStart = 0;
		
		for (iStart =0; iStart < strInput.length() && strInput.charAt(iStart) == cLead; iStart ++) {
			
		}
		
		if (iStart == strInput.length()) {
			if (strInput.length() > 1) {
				return  cLead + "";
			} else {
				return "";
			}
		} else {
			return strInput.substring(iStart);
		}
		
	}	

	
	public static String join(Object objs[],char cTrenner) {
		StringBuffer strbuf = new StringBuffer();
		
		for (int i= 0; i != objs.length ; i++) {
			strbuf.append(objs[i]);
			if (i != objs.length -1) {
				strbuf.append(cTrenner);
			}
		}
		
		return strbuf.toString();
	}
	

	public static String join(int i[],char cTrenner) {
		StringBuffer strbuf = new StringBuffer();
		
		for (int iCount= 0; iCount != i.length ; iCount++) {
			strbuf.append((new Integer(i[iCount])).toString());
			if (iCount != i.length -1) {
				strbuf.append(cTrenner);
			}
		}
		
		return strbuf.toString();
	}

	/**
	 * Will return null on error
	 * 
	 * @param strGesamt
	 * @param strVorher
	 * @param strNachher
	 * @return
	 */
	public static String getStringInBetween( String strGesamt, String strVorher, String strNachher) {
		
		int iVorher = strGesamt.indexOf(strVorher);
		int iNachher = strGesamt.lastIndexOf(strNachher);
		
		if (iVorher == -1) return null;
		if (iNachher == -1)	return null;
		iVorher = iVorher + strVorher.length();
		if ((iNachher - iVorher) <= 0) return null;
		return strGesamt.substring(iVorher, iNachher);
	}


	public static String appendTwoStrings(String str1, String str2) {
		if (str1 == null) {
			return str2;
		}
		if (str2 == null) {
			return str1;
		}
		
		return str1 + "\n" + str2;
	}
	
	/**
	 * Will only keep characters or digits and characters given in char[] leaveThem
	 * @param strRemoveFromThis
	 * @param leaveThem
	 * @param leaveLetterOrDigitAlone
	 * @return
	 */
	public static String removeEveryThingBut(String strRemoveFromThis, char[] leaveThem,
			boolean leaveLetterOrDigitAlone) {

		StringBuffer strbufCleaned = new StringBuffer();
		
		for (int i = 0; i != strRemoveFromThis.length(); i++) {
			
			if (leaveLetterOrDigitAlone) {
				
				if ((Character.isLetterOrDigit(strRemoveFromThis.charAt(i)))
						|| MiscHelper.isContained(leaveThem,strRemoveFromThis.charAt(i))) {
					strbufCleaned.append(strRemoveFromThis.charAt(i));
				}
			} else {
				if (MiscHelper.isContained(leaveThem,strRemoveFromThis.charAt(i))) {
					strbufCleaned.append(strRemoveFromThis.charAt(i));
				}
			}
		}

		return strbufCleaned.toString();
	}
	

	
	/**
	 * For usage in bean setters (it converts i.e. : "xyz" to null and NOT to 0)
	 * 
	 * @param convert
	 * @return converted value or NULL (!) on error. 
	 * 
	 */
	public static Integer convertStringToIntegerErrorsGiveNull(String convert) {
		if (convert == null) return null;  // need to return null on  null
		try {
			return Integer.valueOf(convert);
		} catch (NumberFormatException nfe) {
			return null;
		}
	}
	
	/**
	 * For usage in bean setters (it converts i.e. : "xyz" to FALSE and "" to null)
	 * Accepts true, 1 and others are false. Except it was null
	 *  
	 * @param convert
	 * @return converted value or NULL (!) on error. 
	 * 
	 */
	public static Boolean convertStringToBooleanErrorsGiveNull(String convert) {
		
		if (convert == null) return null;  
		if (convert.length() == 0) return null;  
		
		
		try {
			if (convert.equalsIgnoreCase("true")) {
				return Boolean.TRUE;
			}
				
			if (convert.equalsIgnoreCase("1")) {
				return Boolean.TRUE;
			}
			
			return Boolean.FALSE;
			
		} catch (NumberFormatException nfe) {
			return null;
		}
	}
	
	
	public static String left(String str,int len) {
		if (len >= str.length()) {
			return new String(str);
		} 

		return str.substring(0,len);
		
	}
	
	public static String right(String str,int len) {
		if (len >= str.length()) {
			return new String(str);
		}

		return str.substring(str.length()- len,str.length());

	}


	public static StringBuffer appendErrorToStringBuffer(StringBuffer buf, String error) {
		
		if ((error != null) && (error.length() != 0)) {
			if (buf == null) {
				buf = new StringBuffer(error);
			} else {
				buf.append("\n");
				buf.append(error);
			}
		}
		
		return buf;
	}

	public static StringBuilder appendErrorToStringBuilder(StringBuilder buf, String error) {
		
		if ((error != null) && (error.length() != 0)) {
			if (buf == null) {
				buf = new StringBuilder(error);
			} else {
				buf.append("\n");
				buf.append(error);
			}
		}
		
		return buf;
	}
	


	public static StringBuilder appendStringToStringBuilder(StringBuilder buf, String error) {
		
		if ((error != null) && (error.length() != 0)) {
			if (buf == null) {
				buf = new StringBuilder(error);
			} else {
				buf.append(error);
			}
		}
		
		return buf;
	}
	

	
	/**
	 * Returns a new copy of the given string, null for null
	 * 
	 * @param alt
	 * @return
	 */
	public static String newString(String alt) {
		
		if (alt==null) return null;
		
		return new String(alt);
	}
	
	public static String parseDelimiterSpacedLine(
			String line,
			Object bean,
			String[] propertyNames,
			String simpleDateFormat,
			boolean stripEncapsulatingQuotesFromStrings,
			String delimiter
			) {
		return parseDelimiterSpacedLine(
				line,
				bean,
				propertyNames,
				simpleDateFormat,
				stripEncapsulatingQuotesFromStrings,
				delimiter,
				0);
	}
	
	
	/**
	 * Note that missing fields at the end of the line lead to null values for all
	 * following properties
	 *  
	 * @param line
	 * @param bean
	 * @param propertyNames
	 * @param simpleDateFormat
	 * @param stripEncapsulatingQuotesFromStrings
	 * @param delimiter
	 * @param behaveOnConversionError 1: ignore, 2: set to null, otherwise exit on fail
	 * @return null if everything is fine, otherwise an error message
	 */
	public static String parseDelimiterSpacedLine(
						String line,
						Object bean,
						String[] propertyNames,
						String simpleDateFormat,
						boolean stripEncapsulatingQuotesFromStrings,
						String delimiter,
						int behaveOnConversionError
						) {

		Method[] methodsOfBean = bean.getClass().getMethods();

		SimpleDateFormat sdf;

		if (simpleDateFormat != null) {
			sdf = new SimpleDateFormat(simpleDateFormat);
		} else {
			sdf = new SimpleDateFormat("yyyyMMdd");
		}
			
		if (!line.contains(delimiter)) {
			return "Zeile war leer";
		}

		String substrings[] = line.split(Pattern.quote(delimiter));

		if (substrings.length == 0) {
			return "Zeile war leer";
		}

		for (int i = 0; i != propertyNames.length; i++) {
			
			Method setter = null;
			
			// find setter
			for(Method method: methodsOfBean) {
				if (method.getName().equals("set" + propertyNames[i])) {
					setter = method;
					break;
				}
			}

			if (setter == null) {
				return "Interner Fehler: Property \"" + propertyNames[i] +"\" nicht gefunden";
			}
			
			// with the setter we need a parameter of an specific type
			Class[] parameterTypes = setter.getParameterTypes();
			
			if (parameterTypes.length == 0) {				
				return "Interner Fehler: Setter Property \"" + propertyNames[i] +"\" hat keine Parameter";
			}
			
			Class propertyType = parameterTypes[0];

			
			boolean typeIdentified = false;
			
			try {

				if (i >= substrings.length) {
					setter.invoke(bean, new Object[1]);
					continue;
				}
				
				if (propertyType.isAssignableFrom(String.class)) {
					typeIdentified = true;
					if (substrings[i] == null || substrings[i].length() == 0 ) {
						setter.invoke(bean, new Object[1]);
					} else {
						String string = substrings[i].trim();
						if (stripEncapsulatingQuotesFromStrings) {
							string = stripEncapsulatingCharacter(string, '"');
						}
						setter.invoke(bean, string);
					}

				}
				
				if (propertyType.isAssignableFrom(Short.class)) {
					typeIdentified = true;
					if (substrings[i] == null || substrings[i].length() == 0 ) {
						setter.invoke(bean, new Object[1]);
					} else {
						setter.invoke(bean,Short.valueOf(substrings[i]));
					}
				}

				if (propertyType.isAssignableFrom(Integer.class)) {
					typeIdentified = true;
					if (substrings[i] == null || substrings[i].length() == 0 ) {
						setter.invoke(bean, new Object[1]);
					} else {
						setter.invoke(bean,Integer.valueOf(substrings[i]));
					}
				}
				
				if (propertyType.isAssignableFrom(Double.class)) {
					typeIdentified = true;
					if (substrings[i] == null || substrings[i].length() == 0 ) {
						setter.invoke(bean, new Object[1]);
					} else {
						setter.invoke(bean,Double.valueOf(substrings[i]));
					}
				}
				
				if (propertyType.isAssignableFrom(Date.class)) {
					typeIdentified = true;
					if (substrings[i] == null || substrings[i].length() == 0 ) {
						setter.invoke(bean, new Object[1]);
					} else {
						Date DateHolder = sdf.parse(substrings[i].trim());
						setter.invoke(bean,DateHolder);
					}
				}
				
				if (typeIdentified) continue;  //everything ok	

				return "Interner Fehler: Nicht unterstuetzter Datentyp: "+ propertyType;

			} catch (InvocationTargetException ite) {
				return "Interner Fehler: Setter Aufruf fuer \""+propertyNames[i] + 
						"\" InvocationTargetException: "+ ite. getMessage();
			} catch (IllegalAccessException iae) {
				return "Interner Fehler: Setter Aufruf fuer \""+propertyNames[i] + 
						"\" IllegalAccessExecption: "+iae. getMessage();

			} catch (NumberFormatException nfe) {
				switch (behaveOnConversionError) {
				case 1:  //ignore
					break;
				default:  // exit on fail
					return "Ungültiger Wert bei Position \"" + propertyNames[i] + "\": " + substrings[i];
				case 2:  //set to NULL
					try {
						setter.invoke(bean, new Object[1]);
					} catch (InvocationTargetException ite) {
						return "Interner Fehler: Setter Aufruf fuer \""+propertyNames[i] + 
								"\" InvocationTargetException: "+ ite. getMessage();

					} catch (IllegalAccessException iae) {
						return "Interner Fehler: Setter Aufruf fuer \""+propertyNames[i] + 
								"\" IllegalAccessExecption: "+iae. getMessage();
					}
					break;
				}
			} catch (ParseException pe) {
				switch (behaveOnConversionError) {
				case 1:  //ignore
					break;
				default:  // exit on fail
					return "Ungültiger Wert bei Position \"" + propertyNames[i] + "\": " + substrings[i];
				case 2:  //set to NULL
					try {
						setter.invoke(bean, new Object[1]);
					} catch (InvocationTargetException ite) {
						return "Interner Fehler: Setter Aufruf fuer \""+propertyNames[i] + 
								"\" InvocationTargetException: "+ ite. getMessage();

					} catch (IllegalAccessException iae) {
						return "Interner Fehler: Setter Aufruf fuer \""+propertyNames[i] + 
								"\" IllegalAccessExecption: "+iae. getMessage();
					}
					break;

				}
			}
		} // for 
		
		return null;  // everything is fine
	}

	
	public static String parseColumnOrientedLine1BasedIncl(
						String line,
						Object bean,
						String[] propertyNames,
						String simpleDateFormat,
						int starts[],
						int ends[]) {
		
		if (propertyNames.length != starts.length) {
			return "Interner Fehler: Anzahl Properties ungleich Anzahl Spaltenstarts";
		}

		if (propertyNames.length != ends.length) {
			return "Interner Fehler: Anzahl Properties ungleich Anzahl Spaltenenden";
		}
		
		
		
		Method[] methodsOfBean = bean.getClass().getMethods();

		String StringHolder = null;
		SimpleDateFormat sdf;

		if (simpleDateFormat != null) {
			sdf = new SimpleDateFormat(simpleDateFormat);
		} else {
			sdf = new SimpleDateFormat("yyyyMMdd");
		}
			

		
		for (int i = 0; i != propertyNames.length; i++) {
			
			
			Method setter = null;
			
			for(Method method: methodsOfBean) {
				if (method.getName().equals("set" + propertyNames[i])) {
					setter = method;
					break;
				}
			}

			if (setter == null) {
				return "Interner Fehler: Property \"" + propertyNames[i] +"\" nicht gefunden";
			}
			
			Class[] parameterTypes = setter.getParameterTypes();
			
			if (parameterTypes.length == 0) {				
				return "Interner Fehler: Setter Property \"" + propertyNames[i] +"\" hat keine Parameter";
			}
			
			Class propertyType = parameterTypes[0];

			
			boolean typeIdentified = false;
			
			StringHolder = getSubString1Based(line, starts[i], ends[i]);

			if (StringHolder != null)  {
				StringHolder = StringHolder.trim();
			}

			try {

				if (propertyType.isAssignableFrom(String.class)) {
					typeIdentified = true;
					if (StringHolder == null || StringHolder.length() == 0 ) {
						setter.invoke(bean, new Object[1]);
					} else {
						setter.invoke(bean,StringHolder);
					}
				}
				
				if (propertyType.isAssignableFrom(Short.class)) {
					typeIdentified = true;
					if (StringHolder == null || StringHolder.length() == 0 ) {
						setter.invoke(bean, new Object[1]);
					} else {
						setter.invoke(bean,Short.valueOf(StringHolder));
					}
				}

				if (propertyType.isAssignableFrom(Integer.class)) {
					typeIdentified = true;
					if (StringHolder == null || StringHolder.length() == 0 ) {
						setter.invoke(bean, new Object[1]);
					} else {
						setter.invoke(bean,Integer.valueOf(StringHolder));
					}
				}
				
				if (propertyType.isAssignableFrom(Double.class)) {
					typeIdentified = true;
					if (StringHolder == null || StringHolder.length() == 0 ) {
						setter.invoke(bean, new Object[1]);
					} else {
						setter.invoke(bean,Double.valueOf(StringHolder));
					}
				}
				
				if (propertyType.isAssignableFrom(Date.class)) {
					typeIdentified = true;
					if (StringHolder == null || StringHolder.length() == 0 ) {
						setter.invoke(bean, new Object[1]);
					} else {
						Date DateHolder = sdf.parse(StringHolder);
						setter.invoke(bean,DateHolder);
					}
				}
				
				if (typeIdentified) continue;  //everything ok	

				return "Interner Fehler: Nicht unterstuetzter Datentyp: "+ propertyType;

			} catch (InvocationTargetException ite) {
				return "Interner Fehler: Setter Aufruf fuer \""+propertyNames[i] + 
						"\" InvocationTargetException: "+ ite. getMessage();
			} catch (IllegalAccessException iae) {
				return "Interner Fehler: Setter Aufruf fuer \""+propertyNames[i] + 
						"\" IllegalAccessExecption: "+iae. getMessage();

			} catch (NumberFormatException nfe) {
				return "Ungültiger Wert bei Position \"" + propertyNames[i] + "\": " + StringHolder;

			} catch (ParseException pe) {
				return "Ungültiger Datumswert bei Position \"" + propertyNames[i] + "\": " + StringHolder;
			}
		} // for 
		
		return null;  // everything is fine
	}

	
	/**
	 * equivalent to VBScript: format
	 * 
	 * @param format
	 * @param value
	 * @return
	 */
	public static String formatSingleEmptyForNull(String format, Object value) {
		if (value == null) {
			return "";
		}
		return String.format(format,value);
	}

	
	/**
	 * equivalent to VBScript: format
	 * 
	 * @param format
	 * @param value
	 * @return
	 */
	public static String formatSingleEmptyForNull(Locale l, String format, Object value) {
		if (value == null) {
			return "";
		}
		return String.format(l,format,value);
	}

	
	
}
