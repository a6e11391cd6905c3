/*
 * Derives a file's lower-case extension from its name and maps that extension to a MIME type
 * through the platform's MimeTypeMap.
 */
package com.calrevel.optimizationbox.filemanager.util;

import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Extension and MIME type of a file.
 */
public class MimeHelper
{
    /**
     * The extension in lower case with its dot, as Const.FILE_TYPES holds them; "" when the name has
     * none.
     */
    public static String getExtension(File file)
    {
        String name = file.getName();
        // The last dot counts: archive.tar.GZ gives .gz, and a name such as .nomedia gives the
        // whole name.
        int dot = name.lastIndexOf('.');
        if (dot < 0)
        {
            return "";
        }
        return name.substring(dot).toLowerCase();
    }

    /**
     * The type the system knows for the extension; the wildcard type when it knows none, so that any
     * viewer may offer itself.
     */
    public static String getMimeType(File file)
    {
        // The table expects the extension without its dot, so .jpg is looked up as jpg.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(file).replace(".", ""));
        if (type == null)
        {
            type = "*/*";
        }
        return type;
    }
}
