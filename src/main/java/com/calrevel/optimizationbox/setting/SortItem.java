/*
 * Holds a tool's index unchanged; SortHelper.toOptions looks up the icon, name and message by it.
 */
package com.calrevel.optimizationbox.setting;

/**
 * One tool of the main list in a sort order: id is its index in Const's MAIN_LIST_* tables.
 */
public class SortItem {

	public int id;

	public SortItem(int id) {
		this.id = id;
	}
}
