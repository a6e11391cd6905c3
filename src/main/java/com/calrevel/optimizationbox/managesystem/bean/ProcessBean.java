/*
 * Mutable state of one process-list row: the identifying fields of a BasicProcessBean plus memory,
 * cpu text, a checked flag and a protect flag. The booleans start false and every other field
 * starts null or 0 until set.
 */
package com.calrevel.optimizationbox.managesystem.bean;

import android.graphics.drawable.Drawable;

/**
 * One row of the process list. memory is in KB, cpupercent is the text shown.
 */
public class ProcessBean {
	private Drawable icon;
	private boolean ischecked;
	/**
	 * This is the same unit as CpuMemoryUtil.getProcessMem, so that method's result can be stored
	 * as is.
	 */
	private long memory;
	private String processname;
	private boolean protect;
	private int pid;
	private String applicationname;
	/**
	 * A getProcessCpu result such as 1234 (hundredths of a percent) has to be turned into text
	 * before it is stored here.
	 */
	private String cpupercent;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public boolean getIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

	public long getMemory() {
		return memory;
	}

	public void setMemory(long memory) {
		this.memory = memory;
	}

	public String getProcessname() {
		return processname;
	}

	public void setProcessname(String processname) {
		this.processname = processname;
	}

	public boolean getProtect() {
		return protect;
	}

	public void setProtect(boolean protect) {
		this.protect = protect;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getApplicationname() {
		return applicationname;
	}

	public void setApplicationname(String applicationname) {
		this.applicationname = applicationname;
	}

	public String getCpupercent() {
		return cpupercent;
	}

	public void setCpupercent(String cpupercent) {
		this.cpupercent = cpupercent;
	}
}
