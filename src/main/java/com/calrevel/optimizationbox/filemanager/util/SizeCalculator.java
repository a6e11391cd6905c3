/*
 * Computes the labels and numbers the file manager shows: type names from the extension, counts of
 * a folder's direct children, recursive byte totals, and free space on the SD card or the root
 * file system through StatFs.
 */
package com.calrevel.optimizationbox.filemanager.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.calrevel.optimizationbox.R;

import java.io.File;

/**
 * Sizes, contents and type names shown by the file manager.
 */
public class SizeCalculator
{
    /**
     * "Folder", the extension in capitals followed by "file", or "File" when the name has no
     * extension.
     */
    public String getTypeName(File file)
    {
        if (file.isDirectory())
        {
            return "Folder";
        }
        String extension = MimeHelper.getExtension(file);
        if (extension.equals(""))
        {
            return "File";
        }
        // The dot is dropped before upper-casing, so Report.pdf gives PDF file.
        return extension.substring(1).toUpperCase() + " file";
    }

    /**
     * How many folders and files the folder holds directly.
     */
    public String getContainInfo(Context context, File dir)
    {
        int folders = 0;
        int files = 0;
        File[] children = dir.listFiles();
        // listFiles returns null for a path that is not a readable folder. The loop then runs zero
        // times, and the text reports 0 folders and 0 files.
        for (int i = 0; children != null && i < children.length; i++)
        {
            if (children[i].isDirectory())
            {
                folders++;
            } else
            {
                files++;
            }
        }
        return context.getString(R.string.filemanager_contain_info, folders, files);
    }

    /**
     * A file's length, or the total of everything under a folder.
     */
    public long getSize(File file)
    {
        // The recursion walks every level below a folder, so the time grows with the whole tree.
        // An empty or unreadable folder adds 0.
        if (file.isFile())
        {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
        {
            size += getSize(children[i]);
        }
        return size;
    }

    /**
     * Free space on the SD card, in units of the given number of bytes (1 gives bytes).
     */
    public long getExternalFreeSpace(int unit)
    {
        return getFreeSpace(Environment.getExternalStorageDirectory(), unit);
    }

    /**
     * Free space on the root file system, in units of the given number of bytes (1 gives bytes).
     */
    public long getRootFreeSpace(int unit)
    {
        // File.separator is /, so this measures the file system mounted at the root.
        return getFreeSpace(new File(File.separator), unit);
    }

    private long getFreeSpace(File path, int unit)
    {
        StatFs stat = new StatFs(path.getPath());
        // Free blocks times block size is the free byte count, and the division comes last. For
        // example, 1000 blocks of 4096 bytes with unit 1024 gives 4000. A unit of 0 throws
        // ArithmeticException.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / unit;
    }
}
