/*
 * Tracks, across threads, which file paths are busy and with what operation, so that clashing work
 * can be refused while another task runs. Callers check with isInProgress, mark the entries before
 * starting and release them when done. All three methods lock the class, and every entry passed in
 * must be a FileItem.
 */
package com.calrevel.optimizationbox.filemanager.util;

import com.calrevel.optimizationbox.filemanager.model.FileEntry;
import com.calrevel.optimizationbox.filemanager.model.FileItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Files a service or worker is busy with, keyed by path, with the operation of each. Operation
 * codes: 0 copy, 1 cut, 2 delete, 5 compress, 6 unzip, 7 rename.
 */
public class OperationGuard
{
    private static Map<String, Integer> running = new HashMap<String, Integer>();

    /**
     * True when the entry is busy. Copy and compress only read the file, so they may go on while it
     * is only being copied; anything else waits until the file is released.
     */
    public static synchronized boolean isInProgress(int operation, FileEntry entry)
    {
        // Example: a file being copied (0) may be copied again or compressed, but a cut (1) or
        // delete (2) on it returns true. Any operation on a file that is being cut returns true.
        Integer current = running.get(((FileItem) entry).getFile().getPath());
        if (current == null)
        {
            return false;
        }
        return !(current == 0 && (operation == 0 || operation == 5));
    }

    /**
     * Marks each entry busy with the operation it carries.
     */
    public static synchronized void markInProgress(List<FileEntry> entries)
    {
        for (FileEntry entry : entries)
        {
            // A later mark for the same path replaces the earlier operation.
            running.put(((FileItem) entry).getFile().getPath(), entry.getOperation());
        }
    }

    public static synchronized void release(List<FileEntry> entries)
    {
        for (FileEntry entry : entries)
        {
            // Removes the path whatever operation it was marked with.
            running.remove(((FileItem) entry).getFile().getPath());
        }
    }
}
