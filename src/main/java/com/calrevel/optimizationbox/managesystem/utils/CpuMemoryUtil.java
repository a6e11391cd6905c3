/*
 * Parses /proc text files line by line. readline finds the first line with a given prefix, readkb
 * takes the number after a "Name:" prefix, and the public methods apply these to the system and
 * per-process files. A missing file or line gives 0 instead of an exception.
 */
package com.calrevel.optimizationbox.managesystem.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads cpu and memory figures from /proc. Where a file cannot be read (a process that has ended or
 * is hidden, no /proc at all) the figure is 0.
 */
public class CpuMemoryUtil {

	/**
	 * Share of all cpu time since boot that the process has used, in hundredths of a percent: 1234
	 * is 12.34%. Process time is utime + stime of /proc/[pid]/stat, all time is the sum of the "cpu"
	 * line of /proc/stat, both in clock ticks.
	 */
	public int getProcessCpu(int pid) {
		// The empty prefix matches the first line, and a process's stat file is a single line.
		String processline = readline("/proc/" + pid + "/stat", "");
		String cpuline = readline("/proc/stat", "cpu ");
		if (processline == null || cpuline == null) {
			return 0;
		}
		// The name in brackets may hold spaces, so fields are counted after its ')': state is the
		// first of them, utime the 12th and stime the 13th.
		String[] processfields = processline.substring(processline.lastIndexOf(')') + 2).split(" +");
		// Example: with utime 300 and stime 100 the process time is 400 ticks; against a total of
		// 20000 that gives 400 * 10000 / 20000 = 200, that is 2.00%.
		long processtime = Long.parseLong(processfields[11]) + Long.parseLong(processfields[12]);
		String[] cpufields = cpuline.split(" +");
		long totaltime = 0;
		// The loop starts at 1 to skip the "cpu" label and adds every time column of the line.
		for (int i = 1; i < cpufields.length; i++) {
			totaltime += Long.parseLong(cpufields[i]);
		}
		// Without this check, a line with no time columns would cause a division by zero.
		if (totaltime == 0) {
			return 0;
		}
		// The multiplication comes before the division so that integer division does not drop the
		// process share to 0.
		return (int) (processtime * 10000 / totaltime);
	}

	/**
	 * Total RAM in KB, the MemTotal line of /proc/meminfo.
	 */
	public static long getTotalMemoryKb() {
		return readkb("/proc/meminfo", "MemTotal:");
	}

	/**
	 * Resident memory of the process in KB, the VmRSS line of /proc/[pid]/status.
	 */
	public long getProcessMem(int pid) {
		return readkb("/proc/" + pid + "/status", "VmRSS:");
	}

	/** The number of a "Name:   1234 kB" line, or 0. */
	private static long readkb(String path, String prefix) {
		String line = readline(path, prefix);
		if (line == null) {
			return 0;
		}
		// Example: "MemTotal:     2048000 kB" gives "2048000 kB" after the prefix is cut and
		// trimmed, and the first token is 2048000.
		return Long.parseLong(line.substring(prefix.length()).trim().split(" +")[0]);
	}

	/** The first line of the file that starts with prefix, or null when there is none or no file. */
	private static String readline(String path, String prefix) {
		BufferedReader reader = null;
		try {
			// The finally block closes the reader on every path, including the early return of a
			// matching line.
			reader = new BufferedReader(new FileReader(path));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith(prefix)) {
					return line;
				}
			}
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}
}
