/*
 * Reads and writes the file manager's view style and per-listing sort settings as strings, opening
 * the preferences file anew on every call.
 */
package com.calrevel.optimizationbox.filemanager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The file manager's view settings, kept in the "bbmf_settings" preferences beside "hiddenfile".
 * The activity creates it in a field initializer, before it has a base context, so the preferences
 * are opened on each call rather than in the constructor.
 */
public class SettingsStore
{
    private Context context;

    public SettingsStore(Context context)
    {
        this.context = context;
    }

    /**
     * Called only from the getters and setters, so the lookup waits until the context is usable.
     */
    private SharedPreferences preferences()
    {
        return context.getSharedPreferences("bbmf_settings", Context.MODE_PRIVATE);
    }

    /**
     * "list" (one column) or "tile" (a grid); list by default.
     */
    public String getViewStyle()
    {
        return preferences().getString("viewstyle", "list");
    }

    public void setViewStyle(String style)
    {
        // commit writes synchronously, so the next getter already returns the new value.
        preferences().edit().putString("viewstyle", style).commit();
    }

    /**
     * "name", "type", "size" or "time"; name by default. n is the listing the setting belongs to:
     * the file modes use 0.
     */
    public String getSortType(int n)
    {
        // The listing number is appended to the key: listing 0 reads sorttype0, and other numbers
        // keep separate settings.
        return preferences().getString("sorttype" + n, "name");
    }

    public void setSortType(int n, String type)
    {
        preferences().edit().putString("sorttype" + n, type).commit();
    }

    /**
     * "asc" or "desc"; ascending by default.
     */
    public String getSortOrder(int n)
    {
        // SortHelper treats any value other than desc as ascending.
        return preferences().getString("sortorder" + n, "asc");
    }

    public void setSortOrder(int n, String order)
    {
        preferences().edit().putString("sortorder" + n, order).commit();
    }
}
