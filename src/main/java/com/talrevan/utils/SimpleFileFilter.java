package com.talrevan.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for a JFileChooser: shows directories and the files ending in one of the extensions
 */
public class SimpleFileFilter extends FileFilter {

	String[] extensions;
	String description;

	public SimpleFileFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	public SimpleFileFilter(String filter) {
		this(new String[] { filter }, filter);
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String strName = file.getName().toLowerCase();
		for (String strExtension : extensions) {
			if (strName.endsWith(strExtension.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
