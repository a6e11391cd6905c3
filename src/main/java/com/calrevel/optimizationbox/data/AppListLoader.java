/*
 * Reads and writes the order of the main list's tools as one comma-joined string of ids. When
 * nothing is stored it falls back to ids 0 to 6 in table order.
 */
package com.calrevel.optimizationbox.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrevel.optimizationbox.Const;
import com.calrevel.optimizationbox.setting.SortItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort order of the main list's tools, kept as "mainlistsort" (ids joined by commas) in the
 * "batterysave" preferences beside the main list type. Unsaved, it is the order of Const's tables.
 */
public class AppListLoader {

	private SharedPreferences prefs;

	public AppListLoader(Context context) {
		prefs = context.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
	}

	public List<SortItem> getSortItems() {
		List<SortItem> items = new ArrayList<SortItem>();
		// Example: a stored 2,0,1 yields items with ids 2, 0 and 1, in that order.
		String order = prefs.getString("mainlistsort", "");
		if (order.length() == 0) {
			for (int i = 0; i < Const.MAIN_LIST_ICONS.length; i++) {
				items.add(new SortItem(i));
			}
		} else {
			for (String id : order.split(",")) {
				items.add(new SortItem(Integer.parseInt(id)));
			}
		}
		return items;
	}

	public void saveSortItems(List<SortItem> items) {
		String order = "";
		for (SortItem item : items) {
			// The comma goes before every id except the first, so there is no trailing comma. An
			// empty list saves an empty string, which reads back as the default order.
			order += (order.length() == 0 ? "" : ",") + item.id;
		}
		// commit writes before it returns, so a following getSortItems sees the new order.
		prefs.edit().putString("mainlistsort", order).commit();
	}
}
