/*
 * Renders each MultiSelectData as a row with an icon, a name and a checkbox. The checkbox state is
 * taken from the hosting ListView's checked positions, so the check state lives in the list view
 * and survives row recycling.
 */
package com.calrevel.optimizationbox.app2sd;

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

public class MultiSelectAdapter extends ArrayAdapter<MultiSelectData> {

	protected static final CheckBox CheckBox = null;
	private LayoutInflater layoutInflater_;
	private ListView mListView;
	private List<MultiSelectData> mListe;
	
	public MultiSelectAdapter(Context context, int textViewResourceId, List<MultiSelectData> objects) {
		super(context, textViewResourceId, objects);
		mListe = objects;
		layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MultiSelectData item = getItem(position);
		// The parent is cast to ListView, so this adapter works only inside a ListView. It is
		// stored on every call.
		mListView = (ListView)parent;
		if(convertView == null) {
			convertView = layoutInflater_.inflate(R.layout.app_2_sd_multi_select_list_data, null);
		}
		ImageView mAppIcon = (ImageView)convertView.findViewById(R.id.appIcon);
		mAppIcon.setImageDrawable(item.getAppIcon());

		TextView mAppName = (TextView)convertView.findViewById(R.id.appName);
		mAppName.setText(item.getAppName());

		CheckBox mAppCheckBox = (CheckBox)convertView.findViewById(R.id.appCheck);
		// Whether this map is non-null depends on the ListView's choice mode.
		SparseBooleanArray mChecked = mListView.getCheckedItemPositions();

		// This value from the data item is overwritten at once for every position by the checks
		// below.
		mAppCheckBox.setChecked(mListe.get(position).getCheckBox());

		if( position == 0 ) {
			if( mChecked.get(0) ) {
				mAppCheckBox.setChecked(true);
			} else {
				mAppCheckBox.setChecked(false);
			}
		}

		// The loop ends at i = position - 1, so its last step reads index position. For example,
		// position 3 reads indexes 1, 2 and 3 and keeps the value for 3. Together with the
		// position-0 case, the box always ends up showing the ListView's checked state for this
		// row.
		int i = 0;
		while( i < position ) {
			if( mChecked.get(i+1) ) {
				mAppCheckBox.setChecked(true);
			} else {
				mAppCheckBox.setChecked(false);
			}
			i++;
		}
		return convertView;
	}
}
