/*
 * Binds SortHelper to a ListView; all the behaviour is in SortHelper.
 */
package com.calrevel.optimizationbox.setting;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Reordering on the list sort screen.
 */
public class SortListHelper extends SortHelper {

	public SortListHelper(Context context, ListView view, ArrayList<SortOption> items) {
		super(context, view, items);
	}
}
