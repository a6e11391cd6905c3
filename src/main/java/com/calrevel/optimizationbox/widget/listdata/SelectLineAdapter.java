/*
 * Binds a list of SelectLineData rows to an inflated row showing an icon, a name, a location, a
 * size and a check box. The box is first set from the item's own flag and then overwritten from
 * the hosting ListView's checked-item positions. As a result it always ends up showing the
 * ListView's checked state for its own row.
 */
package com.calrevel.optimizationbox.widget.listdata;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;

import java.util.List;

public class SelectLineAdapter extends ArrayAdapter<SelectLineData> {

	/**
	 * Obtained once from the constructor's context and reused for every row inflation.
	 */
	private LayoutInflater layoutInflater_;
	protected static final CheckBox CheckBox = null;

	/**
	 * The same list handed to the superclass, kept so getView can read each row's check flag by
	 * position.
	 */
	private List<SelectLineData> mListe;
	private ListView mListView;

	public SelectLineAdapter(Context context, int textViewResourceId, List<SelectLineData> objects) {
		super(context, textViewResourceId, objects);
		this.mListe = objects;

		layoutInflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectLineData item = getItem(position);
		// Reassigned on every call from the parent, so this adapter must only be attached to a
		// ListView or the cast throws.
		mListView =  (ListView) parent;

		if (convertView == null) {
			// Inflates only when there is no recycled row to reuse; a recycled row keeps its old
			// child values until each one is overwritten below.
			convertView = layoutInflater_.inflate(R.layout.remove_app_list_data, null);
		}

		ImageView appIcon = (ImageView) convertView.findViewById(R.id.appIcon);
		appIcon.setImageDrawable(item.getAppIcon());

		TextView appName = (TextView) convertView.findViewById(R.id.appName);
		appName.setText(item.getAppName());

		TextView appLocation = (TextView) convertView.findViewById(R.id.appLocation);
		appLocation.setText(item.getAppLocation());

		TextView appSize = (TextView) convertView.findViewById(R.id.appSize);
		appSize.setText(item.getAppSize());

		CheckBox aC = (CheckBox)convertView.findViewById(R.id.appCheck);
		// getCheckedItemPositions returns null when the ListView has no choice mode, so the
		// lookups below need a choice mode to be set.
		SparseBooleanArray sbarray =  mListView.getCheckedItemPositions();
		aC.setChecked(mListe.get(position).getCheckBox());

		if(position == 0) {
			if(sbarray.get(0)) {
				aC.setChecked(true);
			} else {
				aC.setChecked(false);
			}
		}

		// Every pass overwrites the box, so only the last one counts. For position 3, i runs from
		// 0 to 2 and the box ends as sbarray.get(3).
		for(int i = 0; i < position; i++) {
			if(sbarray.get(i+1)) {
				aC.setChecked(true);
			} else {
				aC.setChecked(false);
			}
		}
		return convertView;
	}
}
