/*
 * Reads a text file line by line and passes each line to an ImporterWorker, reporting progress to
 * the console and to an optional log file. doTheImport opens the log, asks the worker to
 * initialize its data sink, calls preStartInputFile, opens the input, then hands each line to
 * doThingWithLine with a 1-based line number and counts the lines the worker reports as imported.
 * Only after the whole file is read does it call postEndInputFile and print totals;
 * dismissDataSink is called on each return path once initialization has been attempted. The log
 * writer field is shared with addMessageToStatusWindow, which writes to it only while it is open.
 */
package com.talrevan.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Just like ConsoleFileExporter except for imports: reads lines from a text file
 * and hands each one to the assigned ImporterWorker.
 *
 */
public class ConsoleFileImporter
        implements
        IImporter
{
    static ResourceBundle resbundle = null;
    String strLogFilePathName = null;
    String strInputFilePathName = null;
    ImporterWorker worker = null;
    int iHashMarkInterval = 0;
    BufferedWriter writerLogFile = null;
    /**
     * Never reset by doTheImport, so a second import on the same instance adds to the earlier
     * count.
     */
    int iLinesImported = 0;

    public ConsoleFileImporter(String strInputFilePathName, String strLogFilePathName, int iHashMarkInterval)
    {
        if (null == resbundle)
        {
            resbundle = PropertyResourceBundle.getBundle(
                    "com.talrevan.utils.ConsoleFileImporter");// NOI18n
        }
        this.strLogFilePathName = strLogFilePathName;
        this.strInputFilePathName = strInputFilePathName;
        this.iHashMarkInterval = iHashMarkInterval;
    }

    public ConsoleFileImporter(String strInputFilePathName, String strLogFilePathName, int iHashMarkInterval, ImporterWorker worker)
    {
        this(strInputFilePathName, strLogFilePathName, iHashMarkInterval);
        this.worker = worker;
    }

    public void setWorker(ImporterWorker worker)
    {
        this.worker = worker;
    }

    /**
     * Runs one complete import synchronously on the calling thread; failures are reported as
     * status messages instead of being thrown.
     */
    public void doTheImport()
    {
        // open log file for output
        if (strLogFilePathName != null)
        {
            try
            {
                writerLogFile = new BufferedWriter(new FileWriter(strLogFilePathName, false));
            } catch (IOException ioe)
            {
                System.out.println(ioe.getMessage());
                return;
            }
        }
        else
        {
            writerLogFile = null;
        }

        addMessageToStatusWindow(resbundle.getString("StartingImport1") + strInputFilePathName);
        if (strLogFilePathName != null)
        {
            addMessageToStatusWindow(resbundle.getString("StartingImport2") + strLogFilePathName);
        }

        // Initialize data sink for import
        String strReturnValue = worker.initializeDataSink(this);
        // A non-null result is an error message from the worker; the import stops here, before
        // preStartInputFile is called.
        if (strReturnValue != null)
        {
            addMessageToStatusWindow(strReturnValue);
            worker.dismissDataSink(this);
            try
            {
                if (writerLogFile != null)
                {
                    writerLogFile.close();
                }
            }
            catch (IOException e)
            {}
            return;
        }

        BufferedReader reader;
        //
        // Open the text file for reading
        //
        worker.preStartInputFile(this);
        try
        {
            // preStartInputFile has already run, so when the file is missing the worker sees the
            // pre-start call but never postEndInputFile.
            reader = new BufferedReader(new FileReader(strInputFilePathName));
        }
        catch (FileNotFoundException e)
        {
            addMessageToStatusWindow(resbundle.getString("InputFileNotFoundStatus1") + strInputFilePathName + resbundle.getString("InputFileNotFoundStatus2"));
            worker.dismissDataSink(this);
            try
            {
                if (writerLogFile != null)
                {
                    writerLogFile.close();
                }
            }
            catch (IOException ie)
            {}
            return;
        }

        // Read a line from the file
        int iLineNumber = 0;
        // Starting with an empty string lets the loop run the first time; it ends once readLine
        // returns null at end of file.
        String strLineRead = "";

        while (strLineRead != null)
        {
            //
            // Read in the next line
            //
            try
            {
                strLineRead = reader.readLine();
            }
            catch (IOException e)
            {
                // A read error abandons the import without totals or postEndInputFile, after
                // closing the reader and dismissing the sink.
                addMessageToStatusWindow(e.toString());
                try
                {
                    reader.close();
                }
                catch (IOException ie)
                {}
                worker.dismissDataSink(this);
                try
                {
                    if (writerLogFile != null)
                    {
                        writerLogFile.close();
                    }
                }
                catch (IOException i)
                {}
                return;
            }
            // The final readLine yields null, which must be neither counted nor handed to the
            // worker.
            if (strLineRead != null)
            {
                ++iLineNumber;
                // The counter is incremented before this test, so with an interval of 100 a '#'
                // follows the 100th, 200th and later lines.
                if (iHashMarkInterval != 0)
                {
                    if (iLineNumber % iHashMarkInterval == 0)
                    {
                        System.out.print("#");
                    }
                }
                // Only -1 and 1 have effects here; any other value, such as 0, lets the loop
                // continue without counting the line.
                int iReturnValue = worker.doThingWithLine(strLineRead, iLineNumber, this);
                // -1 aborts the import, 1 means the line was imported
                if (iReturnValue == -1)
                {
                    // An abort closes the reader and dismisses the sink but skips postEndInputFile
                    // and the totals messages.
                    try
                    {
                        reader.close();
                    }
                    catch (IOException ie)
                    {}
                    worker.dismissDataSink(this);
                    try
                    {
                        if (writerLogFile != null)
                        {
                            writerLogFile.close();
                        }
                    }
                    catch (IOException e)
                    {}
                    return;
                }
                else
                {
                    if (iReturnValue == 1)
                    {
                        ++iLinesImported;
                    }
                }
            }

        }//while more data to process
        try
        {
            reader.close();
        }
        catch (IOException e)
        {}

        // Reached only after the whole file has been read without an abort or a read error.
        worker.postEndInputFile(this);

        // The counter rises once per non-null line, so it equals the lines read; an empty file
        // reports 0.
        addMessageToStatusWindow(resbundle.getString("TotalLinesRead") + iLineNumber);
        addMessageToStatusWindow(resbundle.getString("DataSetsImported") + iLinesImported);

        worker.dismissDataSink(this);
        addMessageToStatusWindow(resbundle.getString("EndingImport"));
        try
        {
            if (writerLogFile != null)
            {
                writerLogFile.close();
            }
        }
        catch (IOException e)
        {}
    }

    /**
     * Prints to the console with a leading blank line and, when a log is open, appends the message
     * there too; a failed log write is only printed.
     */
    public void addMessageToStatusWindow(String strMessage)
    {
        try
        {
            System.out.println("\r\n" + strMessage);
            if (writerLogFile != null)
            {
                writerLogFile.write(strMessage + "\r\n");
            }

        }
        catch (IOException ioe)
        {
            System.out.println(ioe.getMessage());
        }
    }

    /**
     * Always 0, since this importer holds a single input path.
     */
    public int getIndexOfFileWorkedOn()
    {
        return 0;
    }
}
