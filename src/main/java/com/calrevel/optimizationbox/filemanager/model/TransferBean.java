/*
 * Serializable carrier of entries and a folder path, which a caller fills and attaches to an
 * intent as an extra for a service.
 */
package com.calrevel.optimizationbox.filemanager.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a service works on: the entries and the folder they go to (or were listed in). Passed as the
 * intent extra "bean".
 */
public class TransferBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    private List<FileEntry> items;

    private String path;

    public List<FileEntry> getItems()
    {
        // Returns the bean's own copy, so changes made through it never reach the list the caller
        // passed in.
        return items;
    }

    /**
     * Keeps a copy: callers clear their own list right after starting the service.
     */
    public void setItems(List<FileEntry> items)
    {
        this.items = new ArrayList<FileEntry>(items);
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }
}
