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
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * A Dialog Window that allows the user to import data from a file in the filesystem and write it to wherever he wants
 *
 */
public class FileImporter extends JDialog implements Runnable, IImporter
{
	private static final long serialVersionUID = 1L;

	/* --- interface objects --- */
	JPanel panelMain;
	JScrollPane scrollStatus;
	JTextArea listStatus;
	DefaultListModel modelStatus;
	JButton buttonBreakDismiss;
	JFileChooser chooser;
	String[] strarrFilterExtensions = null;
	String strFilterText = null;
	
	/* --- messages --- */
	static ResourceBundle resbundle;
	
	/* --- first passed object --- */
	String strFilepath = null;
	
	/* --- later passed objects ---*/
	ImporterWorker worker = null;	
	
	/* --- internal objects --- */
	int iLinesImported = 0;
	volatile boolean bStopped = false;

	public FileImporter(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		setUndecorated(true);
			
		if(resbundle==null)
			resbundle = PropertyResourceBundle.getBundle("com.talrevan.utils.FileImporter");
		
		buttonBreakDismiss = new JButton(resbundle.getString("ButtonBreakImport")); //$NON-NLS-1$
	}

	public FileImporter(Frame owner, String title, boolean modal, ImporterWorker worker) {
		this(owner, title, modal);
		this.worker = worker;
	}
	public FileImporter(Frame owner, String title, boolean modal, String strFilepath) {
		this(owner, title, modal);
		this.strFilepath = strFilepath;
	}
	public FileImporter(Frame owner, String title, boolean modal, String strFilepath, ImporterWorker worker) {
		this(owner, title, modal, strFilepath);
		this.worker = worker;		
	}
	public void setWorker(ImporterWorker worker) {
		this.worker = worker;
	}
	
	protected FileImporter()
	{
		setUndecorated(true);		
	}
	
	public void doTheImport()
	{
		Thread workThread = new Thread(this);
		
		/* --- show file dialog --- */
		chooser = new JFileChooser(strFilepath);
		chooser.setMultiSelectionEnabled(false);
		customizeFileFilters(chooser);
		
		//set custom filter if any exist
		if(strarrFilterExtensions!=null && strFilterText!=null)
		{
			chooser.addChoosableFileFilter(new SimpleFileFilter(strarrFilterExtensions, strFilterText));
		}
		
		int iSelected = chooser.showOpenDialog(this);
		
		
		/* --- stop unless the user really wants to continue --- */
		if(iSelected!=JFileChooser.APPROVE_OPTION)
		{
			dispose();
			return;
		}
		strFilepath = chooser.getCurrentDirectory().getPath(); //remember the path where it was chosen for the next time
		
		initGui(); //init interface
				
		workThread.start();
				
		setVisible(true);		
		
	}
	
	public void run()
	{		
		/* --- initialize the data sink. it could have parameters for the user --- */
		String strReturnValue = worker.initializeDataSink(this);
		if(strReturnValue!=null)
		{
			addMessageToStatusWindow(strReturnValue);
			worker.dismissDataSink(this);
			dismissImport(resbundle.getString("DataSinkInitFailed")); //$NON-NLS-1$
			return;
		}
		
		/* --- do anything with the input file that has to be done right before the import --- */
		worker.preStartInputFile(this);
		/* --- process chosen file --- */
		BufferedReader reader;
		try {
			reader = new BufferedReader(new FileReader(chooser.getSelectedFile()));	
		}
		catch (FileNotFoundException e1) {
			addMessageToStatusWindow(resbundle.getString("InputFileNotFoundStatus1")+chooser.getSelectedFile()+resbundle.getString("InputFileNotFoundStatus2")); //$NON-NLS-1$ //$NON-NLS-2$
			worker.dismissDataSink(this);
			dismissImport(resbundle.getString("InputFileNotFoundError")); //$NON-NLS-1$
			return;
		}
		
		int iLineNumber = 0;
		int iReturnValue;
		String strLineRead = ""; //$NON-NLS-1$
		
		while((strLineRead!=null) && !bStopped)
		{
			try {
				strLineRead = reader.readLine();
			} catch (IOException e) {
				addMessageToStatusWindow(e.toString());
				worker.dismissDataSink(this);
				dismissImport(resbundle.getString("InputFileReadError")); //$NON-NLS-1$
				//clean up
				try {
					reader.close();
				} catch (IOException ee) {}
				
				return;
			}
			
			if(strLineRead == null)	//reading finished
				continue;
			
			iLineNumber++;
			setTitle(resbundle.getString("HeaderWhileImport")+iLineNumber); //$NON-NLS-1$ 
		
			iReturnValue = worker.doThingWithLine(strLineRead, iLineNumber, this);						
					
			if(iReturnValue==-1)	//fatal error
			{
				worker.dismissDataSink(this);
				dismissImport(resbundle.getString("LineProcessFatalError")); //$NON-NLS-1$
				//clean up
				try {
					reader.close();
				} catch (IOException ee) {}
				return;				
			}
			
			if(iReturnValue==1)	//the line has been imported succesfully
				iLinesImported++;
		}		
		
		try {
			reader.close();
		} catch (IOException e) {}
		
		/* --- do anything with the input file that has to be done after the end of the import --- */
		worker.postEndInputFile(this);
		addMessageToStatusWindow(resbundle.getString("TotalLinesRead")+iLineNumber); //$NON-NLS-1$
		addMessageToStatusWindow(resbundle.getString("DataSetsImported")+iLinesImported); //$NON-NLS-1$
		worker.dismissDataSink(this);
		if(bStopped)
			dismissImport(resbundle.getString("ImportCancelledByUser")); //$NON-NLS-1$
		else
			dismissImport(resbundle.getString("ImportFinishedSuccesfully")); //$NON-NLS-1$
				   
	} 
	
	public void initGui()
	{
		panelMain = new JPanel();
		listStatus = new JTextArea();
		scrollStatus = new JScrollPane(listStatus, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		panelMain.add(scrollStatus);
		panelMain.add(buttonBreakDismiss);
		
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});
		
		getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
		getContentPane().add(panelMain);
		pack();
		
		/* --- center window on screen --- */
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(600,300);
		setLocation(screenSize.width / 2 - getSize().width / 2,  screenSize.height / 2 - getSize().height / 2);
		
		/* --- layout --- */
		GridBagLayout gridlayMain = new GridBagLayout();
		
		GridBagConstraints gcConstraintsStatusList = new GridBagConstraints();
		gcConstraintsStatusList.fill = GridBagConstraints.BOTH;
		gcConstraintsStatusList.gridwidth = GridBagConstraints.REMAINDER;
		gcConstraintsStatusList.gridheight = GridBagConstraints.RELATIVE;
		gcConstraintsStatusList.weightx=1.0;
		gcConstraintsStatusList.weighty=8.0;
		
		GridBagConstraints gcConstraintsButton = new GridBagConstraints();
		gcConstraintsButton.fill = GridBagConstraints.BOTH;
		gcConstraintsButton.gridwidth = GridBagConstraints.REMAINDER;
		gcConstraintsButton.gridheight = GridBagConstraints.REMAINDER;
		gcConstraintsButton.weightx=1.0;
		gcConstraintsButton.weighty=1.0;
		
		gridlayMain.setConstraints(scrollStatus, gcConstraintsStatusList);
		gridlayMain.setConstraints(buttonBreakDismiss, gcConstraintsButton);
		panelMain.setLayout(gridlayMain);
		
		
		buttonBreakDismiss.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(bStopped) //process already stopped, so dismiss
					dispose();
				else
					bStopped = true;
			}
		});
	}
	
	private void dismissImport(String strReason)
	{
		bStopped = true;
		buttonBreakDismiss.setText(resbundle.getString("ButtonDismiss")); //$NON-NLS-1$
		setTitle(strReason);
	}
	
	/**
	 * allows to add a message to the status window
	 * @param strMessage message to add
	 */
	public void addMessageToStatusWindow(String strMessage) {
		listStatus.insert(strMessage+"\n", 0);
	}
	
	protected void customizeFileFilters(JFileChooser chooser)
	{
		
	}
	
	public void setSimpleFileFilter(String[] textdata, String strFilterText)
	{
		this.strarrFilterExtensions = textdata;
		this.strFilterText = strFilterText;		
	}
	

	public String getFilepath() {
		return strFilepath;
	}

	public void setFilepath(String strFilepath) {
		this.strFilepath = strFilepath;
	}
	
	public int getIndexOfFileWorkedOn()
	{
		return 0; //only 1 file can be imported, so this is the only one
	}
	
}
