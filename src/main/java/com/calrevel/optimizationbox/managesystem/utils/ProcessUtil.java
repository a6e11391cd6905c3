/*
 * Lists running processes through ActivityManager and fills each one with its label and icon from
 * PackageManager. The show-system setting is read on every call, so a change takes effect on the
 * next call.
 */
package com.calrevel.optimizationbox.managesystem.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.calrevel.optimizationbox.managesystem.bean.BasicProcessBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the running processes for the process list.
 */
public class ProcessUtil {
	private ActivityManager am;
	private PackageManager pm;
	private PreferenceUtil preferenceutil;

	public ProcessUtil(Context c) {
		am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		pm = c.getPackageManager();
		// The PreferenceUtil is built once here, but its value is read again on each
		// getbasicprocess call.
		preferenceutil = new PreferenceUtil(c);
	}

	/**
	 * One bean per running process whose name is an installed package, in the order the system
	 * lists them. System apps are left out unless the show system process setting is on.
	 */
	public List<BasicProcessBean> getbasicprocess() {
		List<BasicProcessBean> beanlist = new ArrayList<BasicProcessBean>();
		boolean showsystem = preferenceutil.getshowsystem();
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			ApplicationInfo ai;
			try {
				// The lookup uses the process name as a package name, so a process named like
				// "pkg:remote" does not match and is left out.
				ai = pm.getApplicationInfo(info.processName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				continue;
			}
			// The FLAG_SYSTEM bit marks apps on the system image; those are dropped while the
			// setting is off.
			if (!showsystem && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			BasicProcessBean bean = new BasicProcessBean();
			// loadIcon and loadLabel each query the PackageManager for every process that is kept.
			bean.setIcon(ai.loadIcon(pm));
			bean.setApplicationname(ai.loadLabel(pm).toString());
			bean.setProcessname(info.processName);
			bean.setPid(info.pid);
			bean.setImportance(info.importance);
			beanlist.add(bean);
		}
		return beanlist;
	}
}
