package com.talrevan.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Static helper methods for files.
 * 
 */

public class FileHelper
{

    /**
     * Returns the number of lines in this text file. <br>
     * returns "-1" as linecount if any Exception occures (Filenotfound, read
     * error)
     * 
     * @param fileCountHere file to count
     * @return number of lines in it.
     */
    static public int countLines(File fileCountHere)
    {
	BufferedReader reader = null;
	int iLineNumber = 0;

	try
	{

	    try
	    {
		reader = new BufferedReader(new FileReader(fileCountHere));
	    }
	    catch (FileNotFoundException e)
	    {

		return (-1);
	    }

	    String strLineRead = "";

	    while (strLineRead != null)
	    {

		try
		{
		    strLineRead = reader.readLine();
		}
		catch (IOException e)
		{
		    return (-1);
		}
		if (strLineRead != null)
		    iLineNumber++;

	    }

	    return (iLineNumber);
	}
	catch (Exception e)
	{
	    return (-1);
	} finally {

	    try {
		    if (reader != null)
		    reader.close();
	    }
	    catch (IOException e) {

	    }
	}
    }

    /**
     * Appends the given text as a line to the file, creating it if needed.
     * 
     * @return null on success, otherwise an error message.
     */
    static public String printStringToFile(String strPathName, String outputThis)
    {
	try
	{
	    
	    // make sure it exists if not create it
	    File output = new File(strPathName);
	    if (!output.exists()) {
		    output.createNewFile();
	    }
	    
	    PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(strPathName, true)));
	    out.println(outputThis);
	    out.close();
	    return (null);
	}
	catch (FileNotFoundException fnfe)
	{
	    return (new String("File not found: " + strPathName + " : " + fnfe.getMessage()));
	}
	catch (IOException ioe)
	{
	    return (new String("File-Error: " + strPathName + " : " + ioe.getMessage()));
	}

    }
}
