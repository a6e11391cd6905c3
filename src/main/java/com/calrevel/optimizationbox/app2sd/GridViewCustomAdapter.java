/*
 * Renders GridViewCustomData items for an adapter view, filling an icon, a name and a size text
 * into each cell. Cells are reused through convertView, so each call overwrites all three fields
 * and no stale data remains.
 */
package com.calrevel.optimizationbox.app2sd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;

import java.util.List;

/**
 * ApplicationList - CustomAdapter
 */

public class GridViewCustomAdapter extends ArrayAdapter<Object> {

	private LayoutInflater layoutInflater_;
	ListView listView;

	/** Constructor */
	public GridViewCustomAdapter(Context context, int textViewResourceId, List<Object> objects) {
		// The resource id goes to ArrayAdapter, but getView below always inflates its own layout
		// instead.
		super(context, textViewResourceId, objects);
		layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every element of the list must be a GridViewCustomData, or this cast throws, even though
		// the adapter is typed on Object.
		GridViewCustomData item = (GridViewCustomData)getItem(position);
		// A recycled view already has the layout, so it is inflated only when none is passed in.
		// Inflating with a null parent ignores the root's layout params.
		if(convertView == null) {
			convertView = layoutInflater_.inflate(R.layout.app_2_sd_app_list_grid_data, null);
		}
		TextView mAppSize = (TextView)convertView.findViewById(R.id.appSize);
		mAppSize.setText(item.getAppSize());

		TextView mAppName = (TextView)convertView.findViewById(R.id.appName);
		mAppName.setText(item.getAppName());

		ImageView mAppIcon = (ImageView)convertView.findViewById(R.id.appIcon);
		mAppIcon.setImageDrawable(item.getAppIcon());
		return convertView;
	}
}
