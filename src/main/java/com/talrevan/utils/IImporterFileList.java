package com.talrevan.utils;

import java.io.File;

/**
 * A user who needs to import a list of files will implement this interface
 *  
 */
public interface IImporterFileList
{
	public File getFile(int index); //return null if index out of range
	
}
