/*
 * Imports a series of files line by line on a background thread while an undecorated dialog shows
 * progress and offers a cancel button. doTheImport builds the GUI, starts run() on a new thread
 * and then shows the dialog. run() asks the ImporterWorker to open its data sink, walks
 * importerFileList by index until getFile returns null, and hands each line to
 * worker.doThingWithLine, bracketing every file with preStartInputFile and postEndInputFile. The
 * volatile bStopped flag is shared between the button handler and the import thread, and
 * dismissImport ends an import by setting it. A worker and a file list must be set before
 * doTheImport, because run() uses the worker first and then requires the list.
 */
package com.talrevan.utils;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Klasse JMultiFileImporter
 * 
 * Diese Klasse liest <b>immer</b> mehrere Dateien ein, auch dann, wenn nur eine
 * Datei pro Lauf gelesen werden soll.
 *
 */
public class JMultiFileImporter extends JDialog implements Runnable, IImporter {
    private static final long serialVersionUID = 1L;

    JPanel panelMain;

    JScrollPane scrollStatus;

    JTextArea listStatus;

    DefaultListModel modelStatus;

    JButton buttonBreakDismiss;

    /**
     * When true, run() logs a start and stop message per file and shows the current line number in
     * the title; when false, the title shows only the name of the file being read.
     */
    boolean bShowEveryLine=true;

    /**
     * Index into importerFileList; it is advanced only after a file has been read to its end or
     * stopped, and getIndexOfFileWorkedOn exposes it to the worker.
     */
    int iCurrentFile = 0;

    /**
     * Static, so the first constructor that finds it null loads the bundle once for every later
     * instance.
     */
    static ResourceBundle resbundle;

    ImporterWorker worker = null;

    /**
     * Reset per file and counts only lines for which the worker returned 1; e.g. files with 7 and
     * 3 such lines give a total of 10.
     */
    int iLinesImported = 0;

    int iLinesImportedTotal = 0;

    /**
     * Volatile because the button handler writes it on the event thread while run() reads it
     * between lines and files.
     */
    volatile boolean bStopped = false;

    IImporterFileList importerFileList = null;

    public JMultiFileImporter(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        this.setUndecorated(true);

        if (resbundle == null) {
            resbundle =
                PropertyResourceBundle.getBundle(
                    "com.talrevan.utils.FileImporter");
        }

        buttonBreakDismiss = new JButton(resbundle.getString("ButtonBreakImport"));

    }

    public JMultiFileImporter(
        Frame owner,
        String title,
        boolean modal,
        ImporterWorker worker) {
        this(owner, title, modal);
        this.worker = worker;
    }

    public void setWorker(ImporterWorker worker) {
        this.worker = worker;
    }

    protected JMultiFileImporter() {
        this.setUndecorated(true);
    }

    /**
     * doTheImport welches den Arbeitsthread (nämlich diese Klasse)
     * startet und initGui aufruft.
     *
     */
    public void doTheImport() {
        // initGui must run before start() so that listStatus exists when run() writes its first
        // message; setVisible comes last because a modal dialog blocks the caller until it is
        // closed.
        Thread workThread = new Thread(this);
        this.initGui();
        workThread.start();
        this.setVisible(true);
    }

    /**
     * Arbeitsthread für den Import
     *
     */
    public void run() {
        // A non-null return is an error message; null means the sink is ready.
        String strReturnValue = worker.initializeDataSink(this);
        if (strReturnValue != null) {
            this.addMessageToStatusWindow(strReturnValue);
            worker.dismissDataSink(this);
            dismissImport(resbundle.getString("DataSinkInitFailed"));
            return;
        }

        if (importerFileList == null) {
            this.addMessageToStatusWindow("Internal Error: importerFileList==null");
            worker.dismissDataSink(this);
            dismissImport("Internal Error");
            return;
        }

        // Look at every File in the importerFileList in Succession/NIL-termination

        while (importerFileList.getFile(iCurrentFile) != null && !bStopped) {
            // The loop also ends when bStopped is set, so a cancel takes effect before the next
            // file is opened.
            if(bShowEveryLine){
                this.addMessageToStatusWindow("");
                this.addMessageToStatusWindow(
                    resbundle.getString("StartWorkingOnFile1")
                        + importerFileList.getFile(iCurrentFile).getName()
                        + resbundle.getString("StartWorkingOnFile2"));
            }else{
                this.setTitle(resbundle.getString("HeaderWhileImportFile") + importerFileList.getFile(iCurrentFile).getName());
            }

            worker.preStartInputFile(this);
            BufferedReader reader;
            try {
                reader =
                    new BufferedReader(
                        new FileReader(importerFileList.getFile(iCurrentFile)));
            } catch (FileNotFoundException e) {
                // Datei wurde nicht gefunden. Da wir Mehrere Dateien öffnen,
                //  ist dies ein Fehler

                this.addMessageToStatusWindow(
                    resbundle.getString("InputFileNotFoundStatus1")
                        + importerFileList.getFile(iCurrentFile).getPath()
                        + resbundle.getString("InputFileNotFoundStatus2"));
                worker.dismissDataSink(this);
                dismissImport(resbundle.getString("InputFileNotFoundError"));
                return;
            }
            // OK, File is now open for reading
            iLinesImported = 0;
            int iLineNumber = 0;
            String strLineRead = "";
            // strLineRead starts as an empty string so the loop is entered; readLine returning
            // null at end of file ends it, as does a cancel between two lines.
            while (strLineRead != null && !bStopped) {

                try {
                    strLineRead = reader.readLine();
                } catch (IOException e) {
                    this.addMessageToStatusWindow(e.toString());
                    worker.dismissDataSink(this);
                    dismissImport(resbundle.getString("InputFileReadError"));
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        // Fehler beim Schließen wird ignoriert
                    }
                    return;
                }
                if (strLineRead != null) {
                    iLineNumber++;
                    if(bShowEveryLine){
                        this.setTitle(
                            resbundle.getString("HeaderWhileImport") + iLineNumber);
                    }
                    // -1 aborts the whole import, 1 counts the line as imported, and any other
                    // value skips it while still counting it in iLineNumber.
                    int iReturnValue =
                        worker.doThingWithLine(strLineRead, iLineNumber, this);
                    if (iReturnValue == -1) {
                        // Schwerer Fehler bei der Verarbeitung der Zeile
                        worker.dismissDataSink(this);
                        dismissImport(resbundle.getString("LineProcessFatalError"));
                        try {
                            reader.close();
                        } catch (IOException e1) {
                        }
                        return;
                    } else if (iReturnValue == 1) {
                        iLinesImported++;
                    }
                }
            }
            // END OF FILE
            try {
                // A file left by a cancel also reaches this point, so it still gets
                // postEndInputFile and its count is added to the total.
                reader.close();
            } catch (IOException e) {
            }
            worker.postEndInputFile(this);
            if(this.bShowEveryLine){
                this.addMessageToStatusWindow(
                    resbundle.getString("StopWorkingOnFile1")
                        + importerFileList.getFile(iCurrentFile).getName()
                        + resbundle.getString("StopWorkingOnFile2"));
            }
            iCurrentFile++;
            iLinesImportedTotal += iLinesImported;

            // Because messages are inserted at the top, the imported count appears above the
            // lines-read count.
            if(bShowEveryLine){
                this.addMessageToStatusWindow(
                        resbundle.getString("TotalLinesRead") + iLineNumber);
                    this.addMessageToStatusWindow(
                        resbundle.getString("DataSetsImported") + iLinesImported);
            }
        } // While !=null Ende for all files
        // Reached after the last file or after a cancel; bStopped decides which closing message
        // becomes the title.
        worker.dismissDataSink(this);
        this.addMessageToStatusWindow(
            resbundle.getString("DataSetsImportedTotal") + iLinesImportedTotal);
        if (bStopped) {
            dismissImport(resbundle.getString("ImportCancelledByUser"));
        } else {
            dismissImport(resbundle.getString("ImportFinishedSuccesfully"));
        }

    }

    /**
     * initGui ist eine Ausgelagerte Initialisierung.
     *
     * 	Das Panel wird mit einem GridBagLayout angezeigt. Jenes enthält ein
     * 	JScrollPane mit dem Status und einen JButton zum Abbrechen bzw. Schließen.
     *
     *
     */
    public void initGui() {

        panelMain = new JPanel();

        listStatus = new JTextArea();
        // Both scrollbars are always shown so long messages stay readable at the fixed dialog
        // size.
        scrollStatus =
            new JScrollPane(
                listStatus,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        panelMain.add(scrollStatus);
        panelMain.add(buttonBreakDismiss);

        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                JMultiFileImporter.this.dispose();
            }
        });

        this.getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
        this.getContentPane().add(panelMain);

        this.pack();
        Dimension screenSize =
            Toolkit.getDefaultToolkit().getScreenSize();
            // The fixed 600x300 size replaces the packed size and is then centred; on a 1920x1080
            // screen the dialog lands at 660, 390.
            this.setSize(600, 300);
            this.setLocation(
            screenSize.width / 2 - getSize().width / 2,
            screenSize.height / 2 - getSize().height / 2);
        // Constraints are bound to the components by reference, so setting the layout after the
        // components were added still applies them; the weights split extra height 8 to 1 between
        // status area and button.
        GridBagLayout gridlayMain = new GridBagLayout();
        GridBagConstraints gcConstraintsStatusList = new GridBagConstraints();
        gcConstraintsStatusList.fill = GridBagConstraints.BOTH;
        gcConstraintsStatusList.gridwidth = GridBagConstraints.REMAINDER;
        // RELATIVE makes the status area the next-to-last row, and the button's gridheight 0
        // (REMAINDER) makes it the last.
        gcConstraintsStatusList.gridheight = GridBagConstraints.RELATIVE;
        gcConstraintsStatusList.weightx = 1.0;
        gcConstraintsStatusList.weighty = 8.0;

        GridBagConstraints gcConstraintsButton = new GridBagConstraints();
        gcConstraintsButton.fill = GridBagConstraints.BOTH;
        gcConstraintsButton.gridwidth = GridBagConstraints.REMAINDER;
        gcConstraintsButton.gridheight = 0;
        gcConstraintsButton.weightx = 1.0;
        gcConstraintsButton.weighty = 1.0;
        gridlayMain.setConstraints(scrollStatus, gcConstraintsStatusList);
        gridlayMain.setConstraints(buttonBreakDismiss, gcConstraintsButton);
        panelMain.setLayout(gridlayMain);

        // The first click only sets bStopped, and the import thread then calls dismissImport,
        // which relabels the button; the next click disposes the dialog, and after a finished
        // import one click is enough.
        buttonBreakDismiss.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (bStopped) {
                    JMultiFileImporter.this.dispose();
                } else {
                    bStopped = true;
                }
            }

        });

    } // initGUI

    /**
     * Setting bStopped here is what switches the button from cancel to close.
     */
    private void dismissImport(String strReason) {
        bStopped = true;
        buttonBreakDismiss.setText(resbundle.getString("ButtonDismiss"));
        this.setTitle(strReason);
    }

    public void addMessageToStatusWindow(String strMessage) {
        // Inserting at offset 0 keeps the newest message at the top of the status area.
        this.listStatus.insert(strMessage+"\n",0);
    }

    public int getIndexOfFileWorkedOn() {
        return iCurrentFile;
    }

    public IImporterFileList getImporterFileList() {
        return importerFileList;
    }

    public void setImporterFileList(IImporterFileList list) {
        importerFileList = list;
    }

    /**
     * Must be called before doTheImport to affect the first file, since run() reads the flag for
     * each file and line.
     */
    public void setShowEveryLine(boolean bShowEveryLine) {
        this.bShowEveryLine = bShowEveryLine;
    }

}
