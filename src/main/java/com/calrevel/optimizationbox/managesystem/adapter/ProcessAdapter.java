/*
 * List adapter for running processes, with one row per ProcessBean showing icon, protected marker,
 * name, CPU and memory text, and a checkbox that marks the process for killing. Data comes from a
 * MakeDate built on the context: both the constructor and notifyDataSetChanged rebuild it, reload
 * processlist and point the static killset at its kill set. processlist, killset and
 * finalunkilllist are static, so all instances share them, and each new adapter or refresh
 * replaces the first two. notifyDataSetChanged also applies the select-all and unselect-all flags
 * from ProcessManagerActivity before redrawing.
 */
package com.calrevel.optimizationbox.managesystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.managesystem.ProcessManagerActivity;
import com.calrevel.optimizationbox.managesystem.bean.ProcessBean;
import com.calrevel.optimizationbox.managesystem.utils.MakeDate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProcessAdapter extends BaseAdapter {
	private Context c;
	private LayoutInflater mInflater;
	/**
	 * Public so other code can reach beanlist, killset and isprotected of the current data source;
	 * it is replaced on each refresh.
	 */
	public MakeDate makeDate;
	public static List<ProcessBean> processlist = new ArrayList<ProcessBean>();
	public static Set<String> killset = new HashSet<String>();
	public static List<String> finalunkilllist = new ArrayList<String>();
	/**
	 * Gives the megabyte figure exactly two decimals.
	 */
	private DecimalFormat decimalformat = new DecimalFormat("0.00");

	public ProcessAdapter(Context c) {
		this.c = c;
		mInflater = LayoutInflater.from(c);
		makeDate = new MakeDate(c);
		processlist = makeDate.loadProcessList();
		// killset starts as the same set object as makeDate.killset, so the paired add and remove
		// calls in onClick have the effect of one.
		killset = makeDate.killset;
	}

	public int getCount() {
		return processlist.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.manage_system_process_manager_item, null);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.protect = (ImageView) view.findViewById(R.id.protect);
			holder.protect.setEnabled(false);
			holder.applicationname = (TextView) view.findViewById(R.id.applicationname);
			holder.processinfo = (TextView) view.findViewById(R.id.processinfo);
			holder.check = (CheckBox) view.findViewById(R.id.check);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.icon.setImageDrawable(processlist.get(position).getIcon());
		if (processlist.get(position).getProtect()) {
			holder.protect.setBackgroundResource(R.drawable.ic_launcher);
		} else {
			// Resource 0 clears the background, so a recycled row that showed a protected process
			// loses its marker.
			holder.protect.setBackgroundResource(0);
		}
		holder.applicationname.setText(processlist.get(position).getApplicationname());
		String processinfotv = c.getResources().getString(R.string.manage_system_process_memory_info);
		// Divides getMemory by 1024 and shows two decimals plus "MB", so 2048 becomes "2.00MB" and
		// 1536 becomes "1.50MB".
		double memory = processlist.get(position).getMemory() / (double) 1024;
		
		holder.processinfo.setText(String.format(processinfotv, processlist.get(position).getCpupercent(),decimalformat.format(memory) + "MB"));
		// A focusable checkbox inside a list row would take focus from the row, so turning it off
		// keeps the row itself clickable.
		holder.check.setFocusable(false);
		holder.check.clearFocus();
		// Set on every bind, because a recycled view still shows the previous row's checked state.
		holder.check.setChecked(processlist.get(position).getIschecked());

		// Captured as finals for the listener, which is replaced on each bind so it always refers
		// to this row's position.
		final String processname = processlist.get(position).getProcessname();
		final CheckBox  checkbox = holder.check;
		
		holder.check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A protected process never enters the kill set. processlist and makeDate.beanlist
				// must share the same order for these indices to match.
				if (checkbox.isChecked() && !makeDate.isprotected(processname)) {
					processlist.get(position).setIschecked(true);
					killset.add(makeDate.beanlist.get(position).getProcessname());
					makeDate.killset.add(makeDate.beanlist.get(position).getProcessname());
				} else {
					// Also unticks the box, so a tap on a protected process leaves it unchecked.
					checkbox.setChecked(false);
					killset.remove(makeDate.beanlist.get(position).getProcessname());
					makeDate.killset.remove(makeDate.beanlist.get(position).getProcessname());
					processlist.get(position).setIschecked(false);
				}
			}
		});
		
		return view;
	}

	public final class ViewHolder {
		public TextView applicationname;
		public ImageView icon;
		public CheckBox check;
		public TextView processinfo;
		public ImageView protect;
	}

	@Override
	public void notifyDataSetChanged() {
		// Rebuilds the data source and reloads the list before the flags are applied, so checked
		// states and the kill set start again from what MakeDate returns.
		makeDate = new MakeDate(c);
		processlist = makeDate.loadProcessList();
		killset = makeDate.killset;

		// Select-all ticks every row and adds every unprotected name to the kill set. The flag is
		// cleared inside the loop, so with an empty list it stays set. The second loop reads
		// processlist by beanlist indices, so both lists must have the same length.
		if (ProcessManagerActivity.selectallflag) {
			for (int i = 0; i < processlist.size(); i++) {
				processlist.get(i).setIschecked(true);
				ProcessManagerActivity.selectallflag = false;
			}
			for (int x = 0; x < makeDate.beanlist.size(); x++) {
				if (!makeDate.isprotected(processlist.get(x).getProcessname())) {
					killset.add(makeDate.beanlist.get(x).getProcessname());
				}
			}
		}
		// Unselect-all unticks every row and empties the shared kill set; as with select-all, its
		// flag is reset only when the list has entries.
		if (ProcessManagerActivity.unselectallflag) {
			for (int i = 0; i < processlist.size(); i++) {
				processlist.get(i).setIschecked(false);
				ProcessManagerActivity.unselectallflag = false;
			}
			killset.clear();
		}

		// Called last so the list redraws from the reloaded processlist.
		super.notifyDataSetChanged();
	}
}
