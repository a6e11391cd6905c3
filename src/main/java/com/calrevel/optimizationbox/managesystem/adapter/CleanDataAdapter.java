/*
 * List adapter for a history of cleanups, with one row per CleanDataBean showing a numbered
 * total-cleaned line and the cleanup's date. The device language is read once in the constructor
 * and decides whether a space separates the label from the size. Rows are recycled through a
 * ViewHolder kept as the view's tag. getItem returns null and every id is 0, so callers can't look
 * items up through the adapter.
 */
package com.calrevel.optimizationbox.managesystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.managesystem.bean.CleanDataBean;

import java.util.List;

public class CleanDataAdapter extends BaseAdapter {
	private List<CleanDataBean> cleandatalist;
	private String language;
	private Context context;
	private LayoutInflater layoutinflater;
	
	public CleanDataAdapter(Context context,List<CleanDataBean> cleandatalist) {
		// Read only here, so a language change after construction takes effect only in a new
		// adapter.
		language = context.getResources().getConfiguration().locale.getLanguage();
		this.cleandatalist = cleandatalist;
		this.context = context;
		this.layoutinflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return cleandatalist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder  viewholder = null;
		if(convertView == null){
			viewholder = new ViewHolder();
			convertView = layoutinflater.inflate(R.layout.manage_system_clean_data_items, null);
			viewholder.tv_cleansize = (TextView) convertView.findViewById(R.id.tv_cleansize);
			viewholder.tv_cleandata = (TextView) convertView.findViewById(R.id.tv_cleandata);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		CleanDataBean  cleandata = cleandatalist.get(position);
		// Row text is the 1-based position, a percent sign, the label and then the size. For
		// position 0 with size "5MB" in English it reads "1%" + label + " 5MB"; in other languages
		// the size follows the label with no space.
		if (language.equals("en")) {
			viewholder.tv_cleansize.setText((position + 1) + "%" + context.getResources().getString(R.string.manage_system_totalclean) + " " + cleandata.getCleansize());
		} else {
			viewholder.tv_cleansize.setText((position + 1) + "%" + context.getResources().getString(R.string.manage_system_totalclean) + cleandata.getCleansize());
		}
		
		viewholder.tv_cleandata.setText(cleandata.getCleandate());
		return convertView;
	}
	
	
	public final class ViewHolder{
		TextView tv_cleansize;
    	TextView tv_cleandata;
    }
}
