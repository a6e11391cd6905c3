package com.calrevel.optimizationbox.clearhistory;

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

/**
 * Binds each HistoryListCustomData to a clear_history_list_data row. The checkbox state shown is
 * taken from the ListView's checked positions, not only from the item.
 */
public class HistoryListCustomAdapter  extends ArrayAdapter<HistoryListCustomData>{

	// Custom data
	private List<HistoryListCustomData> mListe;
	
	private LayoutInflater layoutInflater_;
	
	private ListView mListView;
	
	protected static final CheckBox CheckBox = null;
	
	/**
	 * Constructor
	 * @param context
	 * 			Activity context
	 * @param textViewResourceId
	 * 			Layout resource id
	 * @param objects
	 * 			Custom data
	 */
	
	public HistoryListCustomAdapter(Context context, int textViewResourceId,List<HistoryListCustomData> objects) {
		super(context, textViewResourceId, objects);
		// This is the same list handed to super, so mListe.get(position) and getItem(position)
		// refer to the same item.
		mListe = objects;
		layoutInflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * get view
	 * @param position
	 * 			Position of view
	 * @param convertView
	 * 			A view create for use in list call children list.
	 * @param parent
	 * 			A ViewGroup cantean one item
	 * @return view
	 * 			if view create return view or if view no create return layout custom data.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryListCustomData item = getItem(position);
		// The parent is cast to ListView, so this adapter must only be attached to a ListView.
		mListView = (ListView) parent;

		if (convertView == null) {	
			// A recycled convertView keeps its old state, so every field below is set again on
			// each call.
			convertView = layoutInflater_.inflate(R.layout.clear_history_list_data, null);
		}
		// App icon
		ImageView mHistoryIcon = (ImageView)convertView.findViewById(R.id.historyIcon);
		mHistoryIcon.setImageDrawable(item.getHistoryIcon());
		
		// App name
		TextView mHistoryName = (TextView)convertView.findViewById(R.id.historyName);
		mHistoryName.setText(item.getHistoryName());
		
		// CheckBox
		CheckBox mAppCheckBox = (CheckBox)convertView.findViewById(R.id.historyCheck);
		SparseBooleanArray mChecked = mListView.getCheckedItemPositions();
		mAppCheckBox.setChecked(mListe.get(position).getCheckBox());
		
		// A pending select-all writes the item's check value into checked positions 0..position;
		// for example, position 3 writes indices 0 to 3. The flag is then cleared so this happens
		// only once.
		if (item.getAllSelect()) {
			// All check
			mChecked.put(0,item.getCheckBox());
			for (int i=0; i < position; i++) {
				mChecked.put(i + 1, item.getCheckBox());
			}
			
			item.setAllSelect(false);
		}
		
		if (position == 0) {
			// 리스트 상위 0번째 아이템일 때

			if (mChecked.get(0)) {
				// SparseArray에 item이 저장되어 있는 경우 true
				mAppCheckBox.setChecked(true);
			} else {
				mAppCheckBox.setChecked(false);

				// All check flg
				ClearHistoryMainActivity.setSelectAllFlg(false);
			}
		}

		// For position p > 0 this reads indices 1..p, and the last one read (index p) decides the
		// box. Any unchecked index in that range clears the select-all flag.
		for (int i=0; i < position; i++) {
			// 리스트 상위 0번째 아이템보다 클 때
			if (mChecked.get(i+1)) {
				// SparseArray에 item이 저장되어 있는 경우 true
				mAppCheckBox.setChecked(true);
			} else {
				mAppCheckBox.setChecked(false);

				// All check flg
				ClearHistoryMainActivity.setSelectAllFlg(false);
			}
		}
		
		// 9개 이상의 List Item이 보여질 때 
		if (position > 8) {
			// Rows from index 9 on get a -150 top padding. Rows 0 to 8 reset it to 0 because a
			// recycled view keeps its old padding.
			mAppCheckBox.setPadding(0,-150,0,0);
		} else {
			mAppCheckBox.setPadding(0,0,0,0);
		}

		return convertView;
	}	
}
