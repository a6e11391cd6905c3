/*
 * Adds the file, its byte size and a status to the base entry. SortHelper reads the size and falls
 * back to its cache while the size is -1.
 */
package com.calrevel.optimizationbox.filemanager.model;

import java.io.File;

/**
 * A file or folder of a listing.
 */
public class FileItem extends FileEntry
{
    private static final long serialVersionUID = 1L;

    /**
     * SortHelper and OperationGuard key entries by this file's path.
     */
    private File file;

    /**
     * In bytes; -1 while a folder's size is not yet known.
     */
    private long size;

    private int status;

    public File getFile()
    {
        return file;
    }

    public void setFile(File file)
    {
        this.file = file;
    }

    public long getSize()
    {
        return size;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}
