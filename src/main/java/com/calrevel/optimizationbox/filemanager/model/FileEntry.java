/*
 * Base row of a file listing. It carries the clipboard operation and the multi-select tick, and
 * subclasses add the file itself.
 */
package com.calrevel.optimizationbox.filemanager.model;

import java.io.Serializable;

/**
 * One row of a listing. It travels to the services inside a TransferBean, so it is Serializable.
 */
public class FileEntry implements Serializable
{
    /**
     * The fixed version id lets serialized entries be read back by this same class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * What the clipboard does with the entry: 0 copy, 1 cut, 2 delete.
     */
    private int operation;

    /**
     * Ticked in multi-select mode.
     */
    private boolean checked;

    public int getOperation()
    {
        return operation;
    }

    public void setOperation(int operation)
    {
        this.operation = operation;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }
}
