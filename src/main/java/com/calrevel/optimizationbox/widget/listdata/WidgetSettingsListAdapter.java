/*
 * Binds WidgetSettingsData rows to an icon, a name, a message and a check box. While drawing, it
 * turns each item's check flag into an entry in the ListView's checked-item positions. Drawing row
 * p > 0 clears the flags of items 1 to p, and drawing row 0 clears item 0's flag. A flag that was
 * set is first written as true into the array from getCheckedItemPositions. The box always ends up
 * showing its own row's checked state.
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

public class WidgetSettingsListAdapter extends ArrayAdapter<WidgetSettingsData> {
	private LayoutInflater layoutInflater_;
	protected static final CheckBox CheckBox = null;

	private List<WidgetSettingsData> mListe;
	private ListView mListView;

	public WidgetSettingsListAdapter(Context context, int textViewResourceId, List<WidgetSettingsData> objects) {
		super(context, textViewResourceId, objects);
		this.mListe = objects;

		layoutInflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WidgetSettingsData item = getItem(position);
		// Reassigned on every call, so the adapter must sit in a ListView or the cast throws.
		mListView = (ListView) parent;

		if (convertView == null) {
			// Inflates only when there is no recycled row; otherwise each child value is
			// overwritten below.
			convertView = layoutInflater_.inflate(R.layout.widget_settings_list_data, null);
		}

		ImageView wIcon = (ImageView) convertView.findViewById(R.id.widgetIcon);
		wIcon.setImageDrawable(item.getWidgetIcon());

		TextView wName = (TextView) convertView.findViewById(R.id.widgetName);
		wName.setText(item.getWidgetName());

		TextView wMessage = (TextView) convertView.findViewById(R.id.widgetMessage);
		wMessage.setText(item.getWidgetMessage());

		CheckBox wC = (CheckBox)convertView.findViewById(R.id.widgetCheck);
		// This is null when the ListView has no choice mode, and both the reads and the puts below
		// need it to be non-null.
		SparseBooleanArray sbarray =  mListView.getCheckedItemPositions();
		wC.setChecked(mListe.get(position).getCheckBox());

		// If row 0 is already checked in the array, only the item flag is cleared. Otherwise a set
		// flag is cleared and recorded as checked at 0.
		if(position == 0) {
			if(sbarray.get(0)){
				mListe.get(0).setCheckBox(false);
				wC.setChecked(true);
			}else if(mListe.get(0).getCheckBox() == true){
				mListe.get(0).setCheckBox(false);
				sbarray.put(0, true);
				wC.setChecked(true);   
			} else {
				wC.setChecked(false);
			}
		}

		// Each pass handles item i+1 and overwrites the box, so only the last pass decides what is
		// shown. Example: position 2 clears the flags of items 1 and 2, and the box shows item 2's
		// state.
		for(int i = 0; i < position; i++) {
			if(sbarray.get(i+1)) {
				mListe.get(i+1).setCheckBox(false);
				wC.setChecked(true);
			} else if(mListe.get(i+1).getCheckBox() == true) {
				mListe.get(i+1).setCheckBox(false);
				sbarray.put(i+1, true);
				wC.setChecked(true);
			} else {
				wC.setChecked(false);
			}
		}
		return convertView;
	}
}
