/*
 * Checks whether a process name is in the shared static list ImportantProcessUtil.listmainvalue by
 * exact string match. The answer therefore depends on that list having been built first.
 */
package com.calrevel.optimizationbox.managesystem.utils;

/**
 * Processes that must not be killed because they serve the launcher, shortcuts, SMS, calls and the
 * like: the list ImportantProcessUtil.initprocess builds.
 */
public class ImportPreference {

	public static boolean isImportant(String processname) {
		return ImportantProcessUtil.listmainvalue.contains(processname);
	}
}
