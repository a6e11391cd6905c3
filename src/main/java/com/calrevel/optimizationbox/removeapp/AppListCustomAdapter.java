/*
 * Binds each app entry's icon, name, location and size into a reused row layout, then sets the row
 * checkbox from the hosting ListView's checked-position array. A one-shot all-check flag on an
 * entry marks positions 0 through that entry's position as checked in that array before the
 * checkbox is set.
 */
package com.calrevel.optimizationbox.removeapp;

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

public class AppListCustomAdapter extends ArrayAdapter<AppListCustomData> {
	private LayoutInflater layoutInflater_;
	private List<AppListCustomData> mListe;
	private ListView mListView;
	protected static final CheckBox CheckBox = null;
	
	
	public AppListCustomAdapter(Context context, int textViewResourceId, List<AppListCustomData> objects) {
		super(context, textViewResourceId, objects);
		this.mListe = objects;
		this.layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppListCustomData item = getItem(position);
		// The parent must be a ListView or this cast throws, and its checked positions drive the
		// checkbox below.
		mListView = (ListView)parent;
		
		if (convertView == null) {
			convertView = layoutInflater_.inflate(R.layout.remove_app_list_data, null);
		}
		//set app icon
		ImageView mAppIcon = (ImageView)convertView.findViewById(R.id.appIcon);
		mAppIcon.setImageDrawable(item.getAppIcon());
		
		//set app name
		TextView mAppName = (TextView)convertView.findViewById(R.id.appName);
		mAppName.setText(item.getAppName());
		
		//set app location
		TextView mAppLocation = (TextView)convertView.findViewById(R.id.appLocation);
		mAppLocation.setText(item.getAppLocation());
		
		//set app size
		TextView mAppSize = (TextView)convertView.findViewById(R.id.appSize);
		mAppSize.setText(item.getAppSize());
		
		//set app checkbox
		CheckBox mAppCheckBox = (CheckBox)convertView.findViewById(R.id.appCheck);
		final SparseBooleanArray mChecked = mListView.getCheckedItemPositions();
		int i;
		
		mAppCheckBox.setChecked(mListe.get(position).getCheckBox());		
		
		// Runs once per flagged entry: at position 2 it puts true at keys 0, 1 and 2, then clears
		// the flag.
		if (item.getAllCheck() == true)	{	// 전체 체크 박스
			mChecked.put(0, item.getAllCheck());
				
			for (i = 0; i < position; i++)
				mChecked.put(i + 1, item.getAllCheck());
			
			item.setAllCheck(false);			
		}
		
		if (position == 0) {		// 전체 체크 여부 확인
			if (mChecked.get(0) == true) mAppCheckBox.setChecked(true);
			else mAppCheckBox.setChecked(false);
		}
		
		// Each pass overwrites the box, so only the last pass, i = position - 1, counts: position
		// 3 ends up showing key 3, replacing the value set from the entry above.
		for (i = 0; i < position; i++) {	// 전체 해제 여부 확인
			if (mChecked.get(i + 1) == true) mAppCheckBox.setChecked(true);
			else mAppCheckBox.setChecked(false);
		}
		
		return convertView;
	}
}
