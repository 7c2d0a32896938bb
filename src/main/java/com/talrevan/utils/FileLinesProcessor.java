package com.talrevan.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * in general takes a file line by line and feeds each line to a worker method
 *
 */
public abstract class FileLinesProcessor
{
	String m_strInputFilePath, m_strOutputFilePath;
	BufferedReader bufrdIn;
	BufferedWriter bufwrtOut;
	
	public FileLinesProcessor(String strInputFilePath, String strOutputFilePath)
	{
		m_strInputFilePath = strInputFilePath;
		m_strOutputFilePath = strOutputFilePath;
	}
	
	public int processFiles() throws FileNotFoundException, IOException
	{
		int iLinesRead = 0;
		String strLineRead, strLineWrite;
		
		bufrdIn = new BufferedReader(new FileReader(m_strInputFilePath));
		bufwrtOut = null;
		try {
			bufwrtOut = new BufferedWriter(new FileWriter(m_strOutputFilePath));
			
			strLineRead = bufrdIn.readLine();
			
			while(strLineRead!=null)
			{			
				//count the line
				iLinesRead++;
				
				//do something with it
				strLineWrite = processLine(strLineRead);
				
				if(strLineWrite!=null)
					bufwrtOut.write(strLineWrite+"\r\n");
				
				//read the next line
				strLineRead = bufrdIn.readLine();
			}
		}
		finally
		{
			bufrdIn.close();
			if (bufwrtOut != null)
				bufwrtOut.close();
		}
		return iLinesRead;
	}
	
	protected abstract String processLine(String strLine);

}
