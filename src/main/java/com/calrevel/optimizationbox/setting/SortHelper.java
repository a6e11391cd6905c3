/*
 * Wraps SortOption rows in a MainListCustomAdapter on any AbsListView and listens for taps. Each
 * tap moves a row one place up inside the adapter, and getSortItems reads the current order back
 * through each row's SortItem. toOptions builds those rows from SortItem ids.
 */
package com.calrevel.optimizationbox.setting;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.calrevel.optimizationbox.Const;
import com.calrevel.optimizationbox.MainListCustomAdapter;
import com.calrevel.optimizationbox.MainListCustomData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the sort options in the main list's rows on a grid or list; tapping one moves it one place
 * up. The shown order is the adapter's.
 */
public class SortHelper implements AdapterView.OnItemClickListener {

	private MainListCustomAdapter adapter;

	public SortHelper(Context context, AbsListView view, ArrayList<SortOption> items) {
		// The items are copied into a new list, so the adapter's remove and insert calls leave the
		// caller's list unchanged.
		adapter = new MainListCustomAdapter(context, 0, new ArrayList<MainListCustomData>(items));
		view.setAdapter(adapter);
		view.setOnItemClickListener(this);
	}

	/**
	 * The rows of the main list's tools in the order of sortItems.
	 */
	public static ArrayList<SortOption> toOptions(Context context, List<SortItem> sortItems) {
		String[] names = Const.getMainListName(context);
		String[] messages = Const.getMainListMessage(context);
		ArrayList<SortOption> options = new ArrayList<SortOption>();
		for (SortItem item : sortItems) {
			SortOption option = new SortOption();
			option.item = item;
			// item.id indexes MAIN_LIST_ICONS, names and messages alike, so it must be within the
			// range of all three.
			option.setListIcon(context.getResources().getDrawable(Const.MAIN_LIST_ICONS[item.id]));
			option.setListName(names[item.id]);
			option.setListMessage(messages[item.id]);
			options.add(option);
		}
		return options;
	}

	/**
	 * The items in the order shown.
	 */
	public List<SortItem> getSortItems() {
		List<SortItem> items = new ArrayList<SortItem>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The cast holds because every row in the adapter came from the SortOption list given
			// to the constructor.
			items.add(((SortOption) adapter.getItem(i)).item);
		}
		return items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is already at the top and stays put. Example: tapping position 2 of [A, B, C]
		// gives [A, C, B].
		if (position > 0) {
			MainListCustomData option = adapter.getItem(position);
			// ArrayAdapter notifies its view after remove and insert by default, so the list
			// redraws in the new order.
			adapter.remove(option);
			adapter.insert(option, position - 1);
		}
	}
}
