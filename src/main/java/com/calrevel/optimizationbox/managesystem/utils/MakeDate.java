/*
 * Builds the display rows for running processes and collects the names to be killed.
 * loadProcessList takes basic process data from ProcessUtil, asks JudgeKill whether each may be
 * killed, uses the stored mode to pick which importance levels are ticked, fills memory and CPU
 * from CpuMemoryUtil, and finally lets the protect table override the choice. killset holds the
 * process names ticked for killing.
 */
package com.calrevel.optimizationbox.managesystem.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrevel.optimizationbox.database.DBOpenHelper;
import com.calrevel.optimizationbox.managesystem.bean.BasicProcessBean;
import com.calrevel.optimizationbox.managesystem.bean.ProcessBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * processlist and killset are never cleared, so repeated loadProcessList calls on one instance
 * add to earlier results.
 */
public class MakeDate {
	 Context c;
	public List<ProcessBean> processlist = new ArrayList<ProcessBean>();
	public List<BasicProcessBean> beanlist;
	/**
	 * A set, so a name ticked by several rows is held once.
	 */
	public Set<String> killset = new HashSet<String>();
	private SQLiteDatabase db;
	private DBOpenHelper dbHelper;
	ProcessUtil pu;
	private PreferenceUtil preferenceutil ;
	private static final String NORMALMODEL = "normal";
	private static final String HAPPYMODEL = "happy";
	
	public MakeDate(Context c) {
		this.c = c;
		pu = new ProcessUtil(c);
		preferenceutil = new PreferenceUtil(c);
	}

	public List<ProcessBean> loadProcessList() {
		beanlist = new ArrayList<BasicProcessBean>();
		beanlist = pu.getbasicprocess();
		CpuMemoryUtil cpu = new CpuMemoryUtil();
		for (int i = 0; i < beanlist.size(); i++) {
			ProcessBean p = new ProcessBean();
			p.setIcon(beanlist.get(i).getIcon());
			if(JudgeKill.iskill(beanlist.get(i).getProcessname(), c)){
				// Normal mode ticks only background and empty processes; happy mode below also
				// ticks service processes. With any other mode value neither branch runs and
				// setIschecked is not called for a killable process.
				if(preferenceutil.getmodel().equals(NORMALMODEL)){
					if(beanlist.get(i).getImportance() == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND || beanlist.get(i).getImportance() == ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY){
						p.setIschecked(true);
						if(!killset.contains(beanlist.get(i).getProcessname())){
							killset.add(beanlist.get(i).getProcessname());
						}
					}else{
						p.setIschecked(false);
					}
				}else if(preferenceutil.getmodel().equals(HAPPYMODEL)){
					if(beanlist.get(i).getImportance() == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE || beanlist.get(i).getImportance() == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND || beanlist.get(i).getImportance() == ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY){
						p.setIschecked(true);
						if(!killset.contains(beanlist.get(i).getProcessname())){
							killset.add(beanlist.get(i).getProcessname());
						}
					}else{
						p.setIschecked(false);
					}
				}
					
			}else{
				p.setIschecked(false);
			}
			p.setMemory(cpu.getProcessMem(beanlist.get(i).getPid()));
			p.setProcessname(beanlist.get(i).getProcessname());
			// Protection is checked last and overrides the step above: protected names leave
			// killset and show unticked.
			if(isprotected(beanlist.get(i).getProcessname())){
				killset.remove(beanlist.get(i).getProcessname());
				p.setIschecked(false);
				p.setProtect(true);
			}else{
				p.setProtect(false);
			}
			p.setPid(beanlist.get(i).getPid());
			p.setApplicationname(beanlist.get(i).getApplicationname());
			// The CPU value is divided by 100 and shown as a percent string, so 250 becomes
			// "2.5%".
			p.setCpupercent(cpu.getProcessCpu(beanlist.get(i).getPid()) / 100d
					+ "%");
			processlist.add(p);
		}
		return processlist;
	}

	/**
	 * Opens the database afresh for each name, so loadProcessList opens and closes it once per
	 * process; a name counts as protected when table_pretect has any row whose protect column
	 * equals it.
	 */
	public boolean isprotected(String packagename) {
		boolean flag = false;
		dbHelper = new DBOpenHelper(c, DBOpenHelper.DB_NAME, null, DBOpenHelper.DB_VERSION);
		db = dbHelper.getWritableDatabase();
		String sql = "select * from " + "table_pretect"
				+ " where protect=?";
		Cursor cursor = db.rawQuery(sql, new String[] { packagename });
		if (cursor.getCount() > 0) {
			flag = true;
		}
		cursor.close();
		dbHelper.close();
		db.close();
		return flag;
	}
}
