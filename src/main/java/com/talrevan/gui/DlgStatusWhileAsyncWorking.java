/*
 * Runs an IAsyncWorker on a background thread while this dialog shows its status messages and a
 * single button. The button first asks the worker to stop and, after the work has finished, closes
 * the dialog. startWorking() builds the GUI, clears the flags and calls preWork(). Only when
 * preWork() returns null does the worker thread start. The worker reports through the
 * IAsynchWorkerController methods: showMessage() and setStatusLine() for output,
 * shouldCurrentWorkStop() to poll the stop flag, and harkenWorkHasFinished() or
 * harkenWorkHasStopped() at the end, both of which call postWork(). The window's size and position
 * are read from and written to the properties when they are given.
 */
package com.talrevan.gui;

import com.talrevan.utils.IAsyncWorker;
import com.talrevan.utils.IAsynchWorkerController;
import com.talrevan.utils.NullSavePropertyWrapper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This Dialog is used to display a status or progress view while having some work done in the background and the dialog in the foreground.
 * Use startWorking() to start the work and show the dialog.
 *
 */
public class DlgStatusWhileAsyncWorking extends JDialog implements IAsynchWorkerController
{
	JPanel 			panelMain;
	JScrollPane 	scrollStatus;
	JTextArea 		listStatus;
	JButton 		buttonBreakDismiss;
	JFileChooser 	chooser;
	/**
	 * Shared by every instance and loaded by the first constructor call; later dialogs reuse it.
	 */
	static ResourceBundle resbundle;
	
	IAsyncWorker 	worker = null;
	/**
	 * Set by the button or by a failed preWork(), and read by the worker through the synchronized
	 * shouldCurrentWorkStop().
	 */
	boolean 	stopCurrentWork = false;
	/**
	 * Chooses what the button does: stop while the work is running, close once it has finished.
	 */
	boolean 	hasWorkFinished = false;
	
	NullSavePropertyWrapper properties;
	String propKeyPrefix;

	//* Constructors.
	
	/** Constructor for a dialog without a worker.
	 * This dialog is not usable without a call to `setWorker()`.
	 * @param p_owner
	 * @param p_title
	 * @param p_modal
	 * @param p_properties
	 * @param an_propKeyPrefix
	 */
	public DlgStatusWhileAsyncWorking(Frame p_owner, String p_title, boolean p_modal, NullSavePropertyWrapper p_properties, String an_propKeyPrefix)
	{
		this(p_owner, p_title, p_modal, null, p_properties, an_propKeyPrefix);
	}
	
	public DlgStatusWhileAsyncWorking(Frame p_owner, String p_title, boolean p_modal, IAsyncWorker an_worker, NullSavePropertyWrapper p_properties, String an_propKeyPrefix)
	{
		super(p_owner, p_title, p_modal);
		// With the frame decoration removed, the PLAIN_DIALOG style set in initGUI() lets the root
		// pane draw the title bar, which shows the status line.
		this.setUndecorated(true);
		
		if (resbundle==null)
			resbundle = PropertyResourceBundle.getBundle("com.talrevan.gui.DlgStatusWhileAsyncWorking");
		
		// The label is changed to the dismiss text in harkenWorkHasFinished().
		this.buttonBreakDismiss = new JButton(resbundle.getString("ButtonBreakImport"));
		
		this.properties = p_properties;
		
		this.worker = an_worker;
		
		this.propKeyPrefix = an_propKeyPrefix;
	}
	
	public DlgStatusWhileAsyncWorking(Frame p_owner, String p_title, boolean p_modal)
	{
		this(p_owner, p_title, p_modal, null, null, null);
	}
	
	public DlgStatusWhileAsyncWorking(Frame p_owner, String p_title, boolean p_modal, IAsyncWorker an_worker)
	{
		this(p_owner, p_title, p_modal, an_worker, null, null);
	}
	
	//* Work orientated methods.
	
	public void setWorker( IAsyncWorker an_worker )
	{
		this.worker = an_worker;
	}
	
	/**
	 * Builds the GUI, lets the worker prepare, starts the worker thread and shows the dialog.
	 * If the preparation returns a message, the work is not started.
	 */
	public void startWorking()
	{
		// initGUI() must run before anything else, because showMessage() writes to the text area
		// it creates, and a preWork() failure leads there at once.
		initGUI();
		reset();
		// IAsyncWorker is passed to Thread, so it must be a Runnable; the thread is created before
		// preWork() but started only if preWork() returns null.
		Thread t = new Thread(this.worker);
		String msg = worker.preWork(this);
		// A non-null message means the work cannot start; the stop path prints it, marks the work
		// finished and calls postWork(), so the dialog opens already in dismiss mode.
		if (msg != null)
		{
			this.showMessage(msg);
			this.stopCurrentWork();
			this.harkenWorkHasStopped();
			setVisible( true );
		}
		else
		{
			// The thread is started before setVisible(true), because for a modal dialog that call
			// blocks until the dialog is disposed.
			t.start();
			setVisible( true );
		}
	}

	/**
	 * LAF routine.
	 */
	public void initGUI()
	{
		this.panelMain = new JPanel();
		this.listStatus = new JTextArea();
		this.scrollStatus = new JScrollPane(this.listStatus,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		this.panelMain.add(this.scrollStatus);
		this.panelMain.add(this.buttonBreakDismiss);
		
		// The close control acts like the button: while the work runs it only requests a stop.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener( new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				if (!hasWorkFinished())
				{
					stopCurrentWork();
					return;
				}
				saveWindowSize();
				dispose();
			}
		} );
		
		//* Add window decoration.
		this.getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
		
		//* Add to main JDialog pane.
		this.getContentPane().add(this.panelMain);
		// pack() sizes the dialog from its components; the size set below then replaces that.
		this.pack();
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		//* Load window size.
		if (this.properties==null)
		{
			this.setSize(600,300);
			// Centres the dialog: example, a 1920x1080 screen with a 600x300 dialog puts it at
			// 660, 390.
			this.setLocation(screenSize.width / 2 - this.getSize().width / 2, screenSize.height / 2 - this.getSize().height / 2);
		}
		else
			GUIHelper.loadWindowSizeAndPosition(this, this.propKeyPrefix, this.properties );


		//* Assign contraints to controls
		
		GridBagLayout gridlayMain=new GridBagLayout();
		
		GridBagConstraints gcConstraintsStatusList=new GridBagConstraints();
		gcConstraintsStatusList.fill=GridBagConstraints.BOTH;
		gcConstraintsStatusList.gridwidth=GridBagConstraints.REMAINDER;
		gcConstraintsStatusList.gridheight=GridBagConstraints.RELATIVE;
		gcConstraintsStatusList.weightx=1.0;
		// With weights 8 and 1, the status area takes eight ninths of the extra vertical space and
		// the button one ninth.
		gcConstraintsStatusList.weighty=8.0;
		
		GridBagConstraints gcConstraintsButton=new GridBagConstraints();
		gcConstraintsButton.fill=GridBagConstraints.BOTH;
		gcConstraintsButton.gridwidth=GridBagConstraints.REMAINDER;
		gcConstraintsButton.gridheight=GridBagConstraints.REMAINDER;
		gcConstraintsButton.weightx=1.0;
		gcConstraintsButton.weighty=1.0;
		
		gridlayMain.setConstraints(this.scrollStatus, gcConstraintsStatusList);
		gridlayMain.setConstraints(this.buttonBreakDismiss,gcConstraintsButton);
		this.panelMain.setLayout(gridlayMain);
		
		this.buttonBreakDismiss.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The same button either closes the dialog or requests a stop, depending on the
				// finished flag.
				if (hasWorkFinished())
				{
					//* The user pushed the dismiss button so the display can finally be closed and the window size be saved.
					saveWindowSize();
					dispose();
				}
				else
					//* Request the worker to stop.
					 stopCurrentWork();
			}
		});
	}

	void saveWindowSize()
	{
		if (this.properties!=null)
			GUIHelper.saveWindowSizeAndPosition(this, this.propKeyPrefix, this.properties);
	}
	
	/** Method will insert the given string
	 * at the top of the status window.
	 */
	public void showMessage(String strMessage)
	{
		// Inserting at offset 0 puts the newest message at the top.
		this.listStatus.insert( strMessage + "\n", 0 );
	}

	/** Returns the status of stopCurrentWork().
	 * @see #stopCurrentWork()
	 */
	public synchronized boolean shouldCurrentWorkStop()
	{
		return stopCurrentWork;
	}
	
	/** Method is called, when the
	 * current work should stop.
	 */
	public synchronized void stopCurrentWork()
	{
		stopCurrentWork=true;
	}
	
	/** Method is called, when the
	 * work has stopped after a stop request;
	 * the work is marked as finished.
	 * @see #harkenWorkHasFinished()
	 */
	public synchronized void harkenWorkHasStopped()
	{
		// The flag is cleared so that a later shouldCurrentWorkStop() returns false; the
		// interruption message is shown before the finish step changes the button.
		stopCurrentWork = false;

		showMessage(resbundle.getString("MsgWorkWasInterruptedByUser"));
		
		harkenWorkHasFinished();
	}
	
	/**
	 * Call this, if work has been finished.
	 *
	 */
	public synchronized void harkenWorkHasFinished()
	{
		hasWorkFinished = true;
		this.buttonBreakDismiss.setText(resbundle.getString("ButtonDismiss"));
		// postWork() is called for both normal and stopped endings, with this dialog passed in.
		worker.postWork(this);
	}
	
	/**
	 * Returns wether the work has been finished or not.
	 * @return wether the work has been finished or not.
	 */
	public synchronized boolean hasWorkFinished()
	{
		return hasWorkFinished;
	}
	
	/** Call this method before working.
	 * Currently all process variables are resetted.
	 */
	public void reset()
	{
		// Both flags must be false before the thread starts, or the worker could see a stale stop
		// request.
		stopCurrentWork = false;
		hasWorkFinished = false;
	}

	/**
	 * Sets a status line, which is shown as the title of the dialog.
	 * @param line: The status line.
	 */
	public void setStatusLine( String line )
	{
		this.setTitle(line);
	}
	
	/**
	 * Does nothing.
	 */
	public void setProgress(int an_value)
	{
	}
}
