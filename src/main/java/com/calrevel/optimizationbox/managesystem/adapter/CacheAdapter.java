/*
 * List adapter that shows one row per AppCacheBean with the app's icon, name and cache size, and
 * can also sum the sizes of all beans. The list passed to the constructor is kept by reference, so
 * later changes to it show up on the next getCount or getView. Rows are recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.calrevel.optimizationbox.managesystem.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.managesystem.bean.AppCacheBean;

import java.util.List;

public class CacheAdapter extends BaseAdapter {
	private List<AppCacheBean> cacheinfolist;
	private LayoutInflater layoutinflater;
	/**
	 * Scratch field that getView overwrites with the bean of the row being bound; it carries
	 * nothing between calls.
	 */
	private AppCacheBean cacheinfo;
	private Context con;

	public CacheAdapter(Context c, List<AppCacheBean> cacheinfolist) {
		con = c;
		this.cacheinfolist = cacheinfolist;
		layoutinflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return cacheinfolist.size();
	}

	/**
	 * Adds getCachesize of every bean into a long, so an empty list gives 0; for sizes 1024 and
	 * 2048 it returns 3072.
	 */
	public long getTotalCacheSize() {
		long totalcachesize = 0;
		int size = cacheinfolist.size();

		for (int i = 0; i < size; i++) {
			totalcachesize = totalcachesize + cacheinfolist.get(i).getCachesize();
		}

		return totalcachesize;
	}

	@Override
	public AppCacheBean getItem(int position) {
		return cacheinfolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = layoutinflater.inflate(R.layout.manage_system_cache_manager_item, null);
			viewholder.app_icon = (ImageView) convertView.findViewById(R.id.app_icon);
			viewholder.app_name = (TextView) convertView.findViewById(R.id.app_name);
			viewholder.app_cache_size = (TextView) convertView.findViewById(R.id.app_cache_size);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		cacheinfo = getItem(position);
		
		viewholder.app_icon.setImageDrawable(cacheinfo.getIcon());
		viewholder.app_name.setText(cacheinfo.getName());
		
		// The string resource is a format pattern whose placeholder receives the readable size
		// from Formatter.formatFileSize. An IllegalStateException here is swallowed, which leaves
		// the size text as it was, possibly a recycled row's old value.
		try{
			String cachesize = con.getResources().getString(R.string.manage_system_cache_size);
			viewholder.app_cache_size.setText(String.format(cachesize, Formatter.formatFileSize(con, cacheinfo.getCachesize())));
		}catch(IllegalStateException e){
			
		}
		return convertView;
	}

	public final class ViewHolder {
		TextView app_cache_size;
		ImageView app_icon;
		TextView app_name;
	}
}
