/*
 * Callback through which a chosen path reaches the file manager's listing.
 */
package com.calrevel.optimizationbox.filemanager;

/**
 * Told of a path to show: the file manager implements it and moves its listing there.
 */
public interface PathCallback
{
    void onPathSelected(String path);
}
