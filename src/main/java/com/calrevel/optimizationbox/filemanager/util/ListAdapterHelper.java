/*
 * Holds the context it is constructed with and offers no methods beyond the constructor.
 */
package com.calrevel.optimizationbox.filemanager.util;

import android.content.Context;

/**
 * Kept by the file manager while it runs and dropped in onDestroy; the file modes call nothing on
 * it.
 */
public class ListAdapterHelper
{
    private Context context;

    public ListAdapterHelper(Context context)
    {
        this.context = context;
    }
}
