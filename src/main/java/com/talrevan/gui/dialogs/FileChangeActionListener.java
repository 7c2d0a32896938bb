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
		JFileChooser files2;
		if(files[yourIndex]==null){
			files2=new JFileChooser();
		}else{
			files2=new JFileChooser(files[yourIndex].getAbsolutePath());
		}
		
		files2.setMultiSelectionEnabled(false);
		if(filter!=null){
			files2.addChoosableFileFilter(new SimpleFileFilter(filter));
		}
		
		files2.setDialogType(JFileChooser.SAVE_DIALOG);
		
		if(files[yourIndex]!=null){
			files2.setSelectedFile(files[yourIndex]);
		}
		
		int selected;
		if(dialogHeader!=null){
			selected=files2.showDialog(parent, dialogHeader);
		}else{
			selected=files2.showDialog(parent, "Save");
		}
		if(selected!=JFileChooser.APPROVE_OPTION){return;}
		files[yourIndex]=files2.getSelectedFile();
		jTextField.setText(files[yourIndex].getAbsolutePath());
	}
}
