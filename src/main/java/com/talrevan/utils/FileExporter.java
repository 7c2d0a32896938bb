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
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog that lets the user choose an output file and writes the lines
 * supplied by an {@link ExporterWorker} into it. <br>
 * <br>
 * The Application will write out each Record on a seperate textline separated
 * physically by "\r\n" chars.<br>
 * <br>
 * While exporting, status messages are shown and the export can be stopped
 * with a button, which afterwards dismisses the dialog.<br>
 * 
 */
public class FileExporter extends JDialog implements Runnable, IExporter {

    private static final long serialVersionUID = 1L;

    JPanel panelMain;
    JScrollPane scrollStatus;
    JTextArea listStatus;
    DefaultListModel modelStatus;
    JButton buttonBreakDismiss;
    JFileChooser chooser;
    String strDefaultFileName;
    String strFilepath = null;

    ExporterWorker worker = null;

    // filterelements
    String[] strarrFilterExtensions = null;
    String strFilterText = null;

    // shared resource bundle, loaded on first construction
    static ResourceBundle resbundle;

    volatile boolean bStopped = false;

    /**
     * Constructor of this Dialog.
     * 
     * @param owner           GUI WIndow where dialog is shown
     * @param title           displayed title bar
     * @param modal           if other actions are stopped while dialog is open.
     * @param strDefaultFileName default content of the name field
     */
    public FileExporter(Frame owner, String title, boolean modal, String strDefaultFileName) {
	super(owner, title, modal);
	setUndecorated(true);
	if (strDefaultFileName == null)
	    this.strDefaultFileName = new String("");
	else
	    this.strDefaultFileName = strDefaultFileName;

	if (resbundle == null)
	    resbundle = PropertyResourceBundle.getBundle("com.talrevan.utils.FileExporter");

	buttonBreakDismiss = new JButton(resbundle.getString("ButtonBreakImport"));
    }

    public FileExporter(Frame owner, String title, boolean modal, String strDefaultFileName, ExporterWorker worker) {
	this(owner, title, modal, strDefaultFileName);
	this.worker = worker;
    }

    public FileExporter(Frame owner, String title, boolean modal, String strDefaultFileName, String strFilepath) {
	this(owner, title, modal, strDefaultFileName);
	this.strFilepath = strFilepath;
    }

    public FileExporter(Frame owner, String title, boolean modal, String strDefaultFileName, String strFilepath,
	    ExporterWorker worker) {
	this(owner, title, modal, strDefaultFileName, strFilepath);
	this.worker = worker;
    }

    protected FileExporter() {
	setUndecorated(true);
    }

    /**
     * Sets the worker class that will make the lines for the exporter window later
     * to write to file.
     * 
     * @param worker
     */
    public void setWorker(ExporterWorker worker) {
	this.worker = worker;
    }

    /**
     * This method displays the GUI including the Options-FileDialog and offers
     * then the infoWindow and the Stop-Button.
     */
    public void doTheExport() {
	// prepare init from datatransfer
	Thread workThread = new Thread(this);

	// activate Chooser
	chooser = new JFileChooser(strFilepath);
	chooser.setMultiSelectionEnabled(false);

	// add other filefilters
	customizeFileFilters(chooser);

	// Add a custom file filter if one was set.
	if (strarrFilterExtensions != null && strFilterText != null)
	    chooser.addChoosableFileFilter(new SimpleFileFilter(strarrFilterExtensions, strFilterText));

	// save
	chooser.setDialogType(JFileChooser.SAVE_DIALOG);
	chooser.setSelectedFile(new File(this.strDefaultFileName));
	int iSelected = chooser.showDialog(this, resbundle.getString("FileDialogCreateFile"));

	// abort if not approved
	if (iSelected != JFileChooser.APPROVE_OPTION) {
	    dispose();
	    return;
	}

	// keep directory / datapath for later selects
	strFilepath = chooser.getCurrentDirectory().getPath();

	// ask before overwriting an existing file
	if (chooser.getSelectedFile().exists()) {
	    // check if this is really wished
	    if (JOptionPane.showConfirmDialog(this, resbundle.getString("FileDialogFileExists"),
		    resbundle.getString("FileExistsDialogHeader"),
		    JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
		// abort if not confirmed
		dispose();
		return;
	    }
	}

	// init gui to do the whole process
	initGui();

	workThread.start();

	setVisible(true);
    }

    /**
     * This Code will init the dataworker and open the outputfile.<br>
     * Then it asks the DataWorker for lines to be written until it returns null
     * or the user stops the export.
     */
    public void run() {
	String strReturnValue = worker.initializeDataSource(this);

	if (strReturnValue != null) {
	    // error occured...
	    addMessageToStatusWindow(strReturnValue);
	    // stop the databag owning the data---it is not used
	    worker.dismissDataSource(this);
	    dismissExport(resbundle.getString("DataSourceInitFailed"));
	    return;
	}

	// open the output file
	BufferedWriter writer;
	try {
	    writer = new BufferedWriter(new FileWriter(chooser.getSelectedFile(), false));

	} catch (IOException e) {
	    addMessageToStatusWindow(
		    resbundle.getString("OutputFileStatus1") + chooser.getSelectedFile() + resbundle.getString("OutputFileStatus2"));
	    worker.dismissDataSource(this);
	    dismissExport(resbundle.getString("OutputFileError"));
	    return;
	}

	int iLineNumber = 1;
	String strLineToWrite = "";

	try {
	    while (((strLineToWrite = worker.createLineToWrite(iLineNumber, this)) != null) && bStopped == false) {
		this.setTitle(resbundle.getString("DataIsBeingExported") + iLineNumber);

		writer.write(strLineToWrite + "\r\n");
		iLineNumber++;

	    }
	    // catch write errors
	} catch (IOException ie) {
	    addMessageToStatusWindow(ie.getMessage());
	    worker.dismissDataSource(this);
	    dismissExport(resbundle.getString("ErrorWritingFile"));
	    return;
	} catch (Exception e) {
	    // other errors, e.g. from the line builder, end the export as failed
	    addMessageToStatusWindow(e.getMessage());
	    worker.dismissDataSource(this);
	    dismissExport(resbundle.getString("ErrorWritingFile"));
	    return;

	} finally {
	    // close writer
	    try {
		writer.close();
	    } catch (IOException ioe) {
	    }
	}

	// report summary
	addMessageToStatusWindow(resbundle.getString("TotalLinesWritten") + (iLineNumber - 1));
	if (bStopped)
	    dismissExport(resbundle.getString("ExportCancelledByUser"));
	else
	    dismissExport(resbundle.getString("ExportFinishedSuccessfully"));
	worker.dismissDataSource(this);
	return;

    }

    /**
     * Builds the status dialog with its status list and the stop/dismiss button.
     */
    public void initGui() {

	// Make The components of the Gui
	panelMain = new JPanel();
	listStatus = new JTextArea();
	scrollStatus = new JScrollPane(listStatus, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
		JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

	panelMain.add(scrollStatus);
	panelMain.add(buttonBreakDismiss);

	addWindowListener(new WindowAdapter() {
	    @Override
	    public void windowClosing(WindowEvent e) {
		dispose();
	    }
	});

	getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
	setTitle(resbundle.getString("DataIsBeingExported"));

	getContentPane().add(panelMain);
	pack();
	// center the dialog on the screen
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	setSize(600, 300);
	setLocation((screenSize.width / 2) - (getSize().width / 2), (screenSize.height / 2) - (getSize().height / 2));

	GridBagLayout gridlayMain = new GridBagLayout();
	GridBagConstraints gcConstraintsStatusList = new GridBagConstraints();
	gcConstraintsStatusList.fill = GridBagConstraints.BOTH;
	gcConstraintsStatusList.gridwidth = GridBagConstraints.REMAINDER;
	gcConstraintsStatusList.gridheight = GridBagConstraints.RELATIVE;
	gcConstraintsStatusList.weightx = 1.0f;
	gcConstraintsStatusList.weighty = 8.0f;

	GridBagConstraints gcConstraintsButton = new GridBagConstraints();
	gcConstraintsButton.fill = GridBagConstraints.BOTH;
	gcConstraintsButton.gridwidth = GridBagConstraints.REMAINDER;
	gcConstraintsButton.gridheight = GridBagConstraints.REMAINDER;
	gcConstraintsButton.weightx = 1.0f;
	gcConstraintsButton.weighty = 1.0f;

	gridlayMain.setConstraints(scrollStatus, gcConstraintsStatusList);
	gridlayMain.setConstraints(buttonBreakDismiss, gcConstraintsButton);

	panelMain.setLayout(gridlayMain);

	// first click stops the export, a click after stopping dismisses the dialog
	buttonBreakDismiss.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		if (bStopped)
		    dispose();
		else
		    bStopped = true;
		return;
	    }
	});
    }

    private void dismissExport(String strReason) {
	// SET flag that our Transfer MUST stop
	bStopped = true;

	// message to user that can't be missed
	buttonBreakDismiss.setText(resbundle.getString("ButtonDismiss"));
	setTitle(strReason);

	worker.dismissDataSource(this);
    }

    /**
     * Adds message to the Liststatuswindow at the top. The messageboard
     */
    public void addMessageToStatusWindow(String strMessage) {
	listStatus.insert(strMessage + "\n", 0);

    }

    protected void customizeFileFilters(JFileChooser chooser) {
	// no filter at all by default
    }

    public void setSimpleFileFilter(String[] textdata, String strFilterText) {
	this.strarrFilterExtensions = textdata;
	this.strFilterText = strFilterText;
    }

    /**
     * @return the directory path used by the file chooser.
     */
    public String getFilepath() {
	return strFilepath;
    }

    public void setFilepath(String strFilepath) {
	this.strFilepath = strFilepath;
    }
}
