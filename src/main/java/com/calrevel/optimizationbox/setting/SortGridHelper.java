/*
 * Binds SortHelper to a GridView; all the behaviour is in SortHelper.
 */
package com.calrevel.optimizationbox.setting;

import android.content.Context;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Reordering on the grid sort screen.
 */
public class SortGridHelper extends SortHelper {

	public SortGridHelper(Context context, GridView view, ArrayList<SortOption> items) {
		super(context, view, items);
	}
}
