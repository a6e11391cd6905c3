/*
 * Adds the SortItem link to a display row, so SortHelper.getSortItems can read the order back from
 * the adapter.
 */
package com.calrevel.optimizationbox.setting;

import com.calrevel.optimizationbox.MainListCustomData;

/**
 * A sort screen's row: the main list's row (icon, name, message) of the tool it stands for.
 */
public class SortOption extends MainListCustomData {

	public SortItem item;
}
