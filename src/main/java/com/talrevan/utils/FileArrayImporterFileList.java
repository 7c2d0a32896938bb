/*
 * Serves files from a given array by index, returning null when no array was given or the index is
 * past its end.
 */
package com.talrevan.utils;

import java.io.File;

public class FileArrayImporterFileList implements IImporterFileList
{

    File[] files;

    public FileArrayImporterFileList(File[] files)
    {
	this.files = files;

    }

    public File getFile(int iIndex)
    {
	if (files == null)
	    return null;
	if (iIndex >= files.length)
	    return null;

	return files[iIndex];
    }

}
