/*
 * Mutable holder for what ProcessUtil.getbasicprocess copies from each RunningAppProcessInfo and
 * its ApplicationInfo. Nothing is derived here; fields stay null or 0 until set.
 */
package com.calrevel.optimizationbox.managesystem.bean;

import android.graphics.drawable.Drawable;

/**
 * A running process as ProcessUtil reads it, before MakeDate adds cpu, memory and check state.
 */
public class BasicProcessBean {
	private Drawable icon;
	private String applicationname;
	private String processname;
	/**
	 * The pid is what lets the /proc readers in CpuMemoryUtil find this process's stat and status
	 * files.
	 */
	private int pid;
	/**
	 * This is RunningAppProcessInfo.importance, where a lower value means the process matters more
	 * to the system.
	 */
	private int importance;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getApplicationname() {
		return applicationname;
	}

	public void setApplicationname(String applicationname) {
		this.applicationname = applicationname;
	}

	public String getProcessname() {
		return processname;
	}

	public void setProcessname(String processname) {
		this.processname = processname;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getImportance() {
		return importance;
	}

	public void setImportance(int importance) {
		this.importance = importance;
	}
}
