/*
 * Lets a browse button pick a single file into one slot of a File array and show that file's
 * absolute path in a text field. The chooser opens on the slot's current file when there is one
 * and can offer an extension filter. Only an approved choice writes files[yourIndex] and the text,
 * so cancelling changes neither. The array is held by reference, so the caller's own array sees
 * the new file.
 */
package com.talrevan.gui.dialogs;

import com.talrevan.utils.SimpleFileFilter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

class FileChangeActionListener implements ActionListener{
	private JTextField jTextField;
	private File[] files;
	private String filter;
	private String dialogHeader;
	Component parent;
	int yourIndex;
	
	public FileChangeActionListener(JTextField jTextField, File[] files,int yourIndex, String filter, String dialogHeader, Component parent){
		this.jTextField=jTextField;
		this.files=files;
		this.filter=filter;
		this.dialogHeader=dialogHeader;
		this.parent=parent;
		this.yourIndex=yourIndex;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser;
		if(files[yourIndex]==null){
			chooser=new JFileChooser();
		}else{
			chooser=new JFileChooser(files[yourIndex].getAbsolutePath());
		}
		
		chooser.setMultiSelectionEnabled(false);
		if(filter!=null){
			chooser.addChoosableFileFilter(new SimpleFileFilter(filter));
		}
		
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		
		if(files[yourIndex]!=null){
			chooser.setSelectedFile(files[yourIndex]);
		}
		
		int selected;
		if(dialogHeader!=null){
			// dialogHeader becomes the approve button text, with "Save" used when it is null.
			selected=chooser.showDialog(parent, dialogHeader);
		}else{
			selected=chooser.showDialog(parent, "Save");
		}
		if(selected!=JFileChooser.APPROVE_OPTION){return;}
		files[yourIndex]=chooser.getSelectedFile();
		jTextField.setText(files[yourIndex].getAbsolutePath());
	}
}
