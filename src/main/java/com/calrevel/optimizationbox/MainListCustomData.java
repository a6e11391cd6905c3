/*
 * Plain holder for one main-list row (icon, name and message), filled by MainActivity and read by
 * MainListCustomAdapter.
 */
package com.calrevel.optimizationbox;

import android.graphics.drawable.Drawable;

public class MainListCustomData {
    private Drawable mListIcon;
    private String mListName;
    private String mListMessage;

    public void setListIcon(Drawable draw) {
        mListIcon = draw;
    }

    public Drawable getListIcon() {
        return mListIcon;
    }

    public void setListName(String text) {
        mListName = text;
    }

    public String getListName() {
        return mListName;
    }

    public void setListMessage(String text) {
        mListMessage = text;
    }

    public String getListMessage() {
        return mListMessage;
    }
}
