/*
 * Exports lines supplied by an ExporterWorker to a text file, echoing progress to the console and
 * to an optional log file. doTheExport opens the log, asks the worker to initialize its data
 * source, opens the output file, then calls createLineToWrite with 1-based line numbers until it
 * returns null, writing each line with CRLF. The worker's dismissDataSource is called on each
 * return path once initialization has been attempted. The log writer field is shared with
 * addMessageToStatusWindow, so messages reach the log only while doTheExport has it open. A worker
 * must be set, through the constructor or setWorker, before doTheExport runs.
 */
package com.talrevan.utils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * A class that can export lines from some source into a text file.
 * The source of the lines is specified by the ExporterWorker that is assigned.
 * Methods to create the needed output is called on the worker.
 * The ConsoleFileExporter does
 * not need to know the details of how the data was obtained for each line.
 * Extra data needed to create a line to write can be stored in the worker.
 *
 */
public class ConsoleFileExporter implements IExporter
{

    String strDefaultFileName;
    String strFilepath = null;
    /**
     * Static, so the bundle is loaded by the first constructed exporter and then reused by all
     * instances.
     */
    static ResourceBundle resbundle = null;
    String strLogFilePathName = null;
    String strOutputFilePathName = null;
    BufferedWriter writerLogFile = null;
    /**
     * Zero turns the console hash marks off; any other value prints a '#' whenever the line
     * counter is a multiple of it.
     */
    int iHashMarkInterval = 0;
    ExporterWorker worker = null;

    public ConsoleFileExporter(String strOutputFilePathName, String strLogFilePathName, int iHashMarkInterval)
    {
        if (null == resbundle)
        {
            resbundle = PropertyResourceBundle.getBundle(
                    "com.talrevan.utils.ConsoleFileExporter");// NOI18n
        }
        this.strLogFilePathName = strLogFilePathName;
        this.strOutputFilePathName = strOutputFilePathName;
        this.iHashMarkInterval = iHashMarkInterval;

    }

    public ConsoleFileExporter(String strOutputFilePathName, String strLogFilePathName, int iHashMarkInterval, ExporterWorker worker)
    {
        this(strOutputFilePathName,strLogFilePathName,iHashMarkInterval);
        this.worker = worker;
    }

    public void setWorker(ExporterWorker worker)
    {
        this.worker = worker;
    }

    /**
     * Runs one complete export synchronously on the calling thread; every status message goes
     * through addMessageToStatusWindow.
     */
    public void doTheExport()
    {
        // open log file for output
        if (strLogFilePathName != null)
        {
            try
            {
                // Passing false truncates an existing log file rather than appending to it.
                writerLogFile = new BufferedWriter(new FileWriter(strLogFilePathName, false));
            } catch (IOException ioe)
            {
                // A log that cannot be opened ends the export before the worker or output file is
                // touched, so no dismiss call is needed here.
                System.out.println(ioe.getMessage());
                return;
            }
        }
        else
        {
            writerLogFile = null;
        }

        addMessageToStatusWindow(resbundle.getString("StartingExport1") + strOutputFilePathName);
        if (strLogFilePathName != null)
        {
            addMessageToStatusWindow(resbundle.getString("StartingExport2") + strLogFilePathName);
        }

        // Initialize data source for export
        String strReturnValue = worker.initializeDataSource(this);
        // A non-null result is an error message from the worker; it is logged and the export ends
        // after dismissing the source.
        if (strReturnValue != null)
        {
            addMessageToStatusWindow(strReturnValue);
            worker.dismissDataSource(this);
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

        BufferedWriter writer;
        //
        // Open the text file for writing
        //
        try
        {
            writer = new BufferedWriter(new FileWriter(strOutputFilePathName, false));
        }
        catch (IOException e)
        {
            addMessageToStatusWindow(resbundle.getString("OutputFileStatus1") + strOutputFilePathName + resbundle.getString("OutputFileStatus2"));
            worker.dismissDataSource(this);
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
        // The counter names the line being requested, so after the loop it is one past the last
        // line written.
        int iLineNumber = 1;
        String strLineToWrite = "";
        try
        {
            // Write a line to the file
            strLineToWrite = worker.createLineToWrite(iLineNumber, this);
            while (strLineToWrite != null)
            {
                writer.write(strLineToWrite + "\r\n");
                ++iLineNumber;
                // With an interval of 100 the counter is incremented before the test, so the first
                // '#' appears after the 99th line is written.
                if (iHashMarkInterval != 0)
                {
                    if (iLineNumber % iHashMarkInterval == 0)
                    {
                        System.out.print("#");
                    }
                }
                strLineToWrite = worker.createLineToWrite(iLineNumber, this);
            }//loop
        }
        catch (IOException ie)
        {
            // A write failure skips the totals and end messages, but the finally block still
            // closes the output file.
            addMessageToStatusWindow(ie.getMessage());
            worker.dismissDataSource(this);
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
        catch (Exception e)
        {
            // a failing worker ends the export, which is then finished normally
            addMessageToStatusWindow(e.getMessage());
        }
        finally
        {
            try
            {
                writer.close();
            }
            catch (IOException e)
            {}
        }
        // Subtracting one turns the counter into a count: three written lines leave it at 4 and
        // report 3, and a worker that returns null at once reports 0.
        addMessageToStatusWindow(resbundle.getString("TotalLinesWritten") + (iLineNumber - 1));
        worker.dismissDataSource(this);
        addMessageToStatusWindow(resbundle.getString("EndingExport"));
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
}
