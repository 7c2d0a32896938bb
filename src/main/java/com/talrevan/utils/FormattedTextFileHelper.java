/*
 * Static helpers treat a char[][] as a fixed-size text grid: fill it with spaces, write strings or
 * vertical lines into it, then join its rows into one string. The methods taking 0-based row and
 * column indexes check for a null array, zero rows and an empty first row. They size every row by
 * charArr[0].length. The 1-based variants subtract one from each position and delegate, so row 1,
 * column 1 maps to charArr[0][0].
 */
package com.talrevan.utils;

/**
 * Klasse, die String-Operationen auf char-Arrays ausfuehrt.
 *
 */
public class FormattedTextFileHelper
{
	public static void fillCharArrayWithSpaces(char[][] charArr)
	{
		if(charArr==null)
			throw new IllegalArgumentException("Kein char-Array uebergeben!");
		
		if(charArr.length == 0)
			throw new IllegalArgumentException("char-Array mit 0 Zeilen uebergeben!");
		
		if(charArr[0].length == 0)
			throw new IllegalArgumentException("char-Array mit 0 Spalten uebergeben!");
		
		// Every row is walked to the first row's length, so a shorter later row throws
		// ArrayIndexOutOfBoundsException and a longer one keeps its extra cells untouched.
		for(int i=0; i != charArr.length; i++)
		{
			for(int j=0; j!= charArr[0].length ; j++)
			{
				charArr[i][j] = ' ';
			}
		}
		
	}
	
    public static String convertCharArrayToString(char[][] charArr)
    {
    	return convertCharArrayToString(charArr, null);
    }
	
	public static String convertCharArrayToString(char[][] charArr, String linebreak)
	{
		if(charArr==null)
			throw new IllegalArgumentException("Kein char-Array uebergeben!");
		
		if(charArr.length == 0)
			throw new IllegalArgumentException("char-Array mit 0 Zeilen uebergeben!");
		
		if(charArr[0].length == 0)
			throw new IllegalArgumentException("char-Array mit 0 Spalten uebergeben!");
		
		StringBuilder strbuild = new StringBuilder();
		
		for(int i=0; i != charArr.length; i++)
		{
			for(int j=0; j!= charArr[0].length ; j++)
			{
				strbuild.append(charArr[i][j]);
			}
			
			// A line break follows every row, the last one included: rows "ab" and "cd" with a
			// null linebreak give "ab\ncd\n".
			if(linebreak==null)
				strbuild.append("\n");
			else
				strbuild.append(linebreak);
		}
		
		return strbuild.toString();
	}
	
	public static void drawVerticalLine1BasedPos(char[][] charArr, int zeileStart, int spalte, int zeileEnd, char lineChar)
	{
		drawVerticalLine(charArr, zeileStart-1, spalte-1, zeileEnd-1, lineChar);
	}
	
	public static void drawVerticalLine(char[][] charArr, int zeileStart, int spalte, int zeileEnd, char lineChar)
	{
		if(charArr==null)
			throw new IllegalArgumentException("Kein char-Array uebergeben!");
		
		if(charArr.length == 0)
			throw new IllegalArgumentException("char-Array mit 0 Zeilen uebergeben!");
		
		if(charArr[0].length == 0)
			throw new IllegalArgumentException("char-Array mit 0 Spalten uebergeben!");
		
		// Only upper bounds are checked here; a negative index reaches the array access and throws
		// ArrayIndexOutOfBoundsException instead.
		if(zeileStart >= charArr.length)
			throw new IllegalArgumentException("char-Array hat nur "+charArr.length+" Zeilen und es sollte etwas in Zeile "+(zeileStart+1)+" geschrieben werden!");
		
		if(zeileEnd >= charArr.length)
			throw new IllegalArgumentException("char-Array hat nur "+charArr.length+" Zeilen und es sollte etwas in Zeile "+(zeileEnd+1)+" geschrieben werden!");
		
		if(spalte >= charArr[0].length)
			throw new IllegalArgumentException("char-Array hat nur "+charArr[0].length+" Spalten und es sollte etwas in Spalte "+(spalte+1)+" geschrieben werden!");
		
		// Rows are written inclusively from start to end (start 2, end 4 writes rows 2, 3 and 4),
		// and nothing is written when start exceeds end.
		for(int i=zeileStart; i<=zeileEnd; i++)
			charArr[i][spalte] = lineChar;
	}
	
	public static void putStringAt1BasedPos(char[][] charArr, String str, int zeile, int spalte, int maxlen)
	{
    	if(str==null)
    		return;
    	
    	// The maxlen cut happens before the grid's own width limit: "Hello" with maxlen 3 becomes
    	// "Hel" before positioning.
    	if(str.length()>maxlen)
    	{
    		putStringAt1BasedPos(charArr, str.substring(0, maxlen), zeile, spalte);
    	}
    	else
    		putStringAt1BasedPos(charArr, str, zeile, spalte);
	}	
	
	public static void putStringAt1BasedPos(char[][] charArr, String str, int zeile, int spalte)
	{
		putStringAtPosInCharArray(charArr, str, zeile-1, spalte-1);
	}
	
	public static void putStringAtPosInCharArray(char[][] charArr, String str, int zeile, int spalte, int maxlen)
	{
    	if(str==null)
    		return;
    	
    	if(str.length()>maxlen)
    	{
    		putStringAtPosInCharArray(charArr, str.substring(0, maxlen), zeile, spalte);
    	}
    	else
    		putStringAtPosInCharArray(charArr, str, zeile, spalte);
	}	
	
	public static void putStringAtPosInCharArray(char[][] charArr, String str, int zeile, int spalte)
	{
    	// A null string is ignored before the array is validated, so a null array with a null
    	// string does not throw.
    	if(str==null)
    		return;
    	
		if(charArr==null)
			throw new IllegalArgumentException("Kein char-Array uebergeben!");
		
		if(charArr.length == 0)
			throw new IllegalArgumentException("char-Array mit 0 Zeilen uebergeben!");
		
		if(charArr[0].length == 0)
			throw new IllegalArgumentException("char-Array mit 0 Spalten uebergeben!");
		
		int zeilenPlatz = charArr.length;
		if(zeile >= zeilenPlatz)
			throw new IllegalArgumentException("char-Array hat nur "+zeilenPlatz+" Zeilen und es sollte etwas in Zeile "+(zeile+1)+" geschrieben werden!");
		
		int spaltenPlatz = charArr[0].length;
		if(spalte >= spaltenPlatz)
			throw new IllegalArgumentException("char-Array hat nur "+spaltenPlatz+" Spalten und es sollte etwas in Spalte "+(spalte+1)+" geschrieben werden!");
	
		//ggfs. String kuerzen
		if(spalte+str.length() > spaltenPlatz)
			str = StringHelper.left(str, spaltenPlatz - spalte);
		
		for(int i=0; i != str.length(); i++)
		{
			charArr[zeile][spalte+i] = str.charAt(i);
		}
	}
}
