/*
 * Orders a file listing in place with one comparator built from the sort settings of listing 0.
 * Folders are separated from files first, then the chosen key decides, and for descending order
 * the sign of the whole result flips. Sizes pass through sizeCache, which the sort both reads and
 * fills while it runs.
 */
package com.calrevel.optimizationbox.filemanager.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calrevel.optimizationbox.filemanager.model.FileEntry;
import com.calrevel.optimizationbox.filemanager.model.FileItem;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Sorts a listing in place by the stored sort type and order.
 */
public class SortHelper
{
    /**
     * Folders always come before files; within each, entries follow the stored type (name, type =
     * extension then name, size, time = last modified) in the stored order. The file modes need
     * neither the context nor the package manager. A size still unknown (-1) is taken from
     * sizeCache, which keeps every known size by path; an entry never measured counts as 0.
     */
    public static void sort(Context context, String browseMode, SettingsStore settingsStore,
            PackageManager packageManager, List<FileEntry> items, final HashMap<String, Long> sizeCache)
    {
        final String type = settingsStore.getSortType(0);
        // Multiplying by -1 reverses each comparison, so descending order needs no second
        // comparator.
        final int order = settingsStore.getSortOrder(0).equals("desc") ? -1 : 1;
        Collections.sort(items, new Comparator<FileEntry>()
        {
            @Override
            public int compare(FileEntry left, FileEntry right)
            {
                File a = ((FileItem) left).getFile();
                File b = ((FileItem) right).getFile();
                // This return comes before the order factor is applied, so folders stay on top in
                // descending order too.
                if (a.isDirectory() != b.isDirectory())
                {
                    return a.isDirectory() ? -1 : 1;
                }
                int result;
                if (type.equals("size"))
                {
                    result = Long.valueOf(size((FileItem) left)).compareTo(size((FileItem) right));
                } else if (type.equals("time"))
                {
                    result = Long.valueOf(a.lastModified()).compareTo(b.lastModified());
                } else if (type.equals("type"))
                {
                    // Extensions are lower case, so .PNG and .png group together. A file with no
                    // extension has an empty one and sorts before all others in ascending order.
                    result = MimeHelper.getExtension(a).compareTo(MimeHelper.getExtension(b));
                    if (result == 0)
                    {
                        // With equal extensions, the name decides, with case ignored.
                        result = a.getName().compareToIgnoreCase(b.getName());
                    }
                } else
                {
                    result = a.getName().compareToIgnoreCase(b.getName());
                }
                return order * result;
            }

            private long size(FileItem item)
            {
                String path = item.getFile().getPath();
                // A known size is written into sizeCache, so a later entry for the same path that
                // still holds -1 sorts by this value.
                if (item.getSize() >= 0)
                {
                    sizeCache.put(path, item.getSize());
                    return item.getSize();
                }
                Long size = sizeCache.get(path);
                return size == null ? 0 : size;
            }
        });
    }
}
