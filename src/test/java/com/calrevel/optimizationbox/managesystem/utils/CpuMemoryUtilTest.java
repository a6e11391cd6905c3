/*
 * Calls CpuMemoryUtil directly on the host JVM: a pid no host has reads 0 for CPU and memory,
 * while this JVM's figures are nonzero exactly where /proc can be read, and its CPU stays between
 * 0 and 10000.
 */
package com.calrevel.optimizationbox.managesystem.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;

public class CpuMemoryUtilTest {

	@Test
	public void figuresComeFromProcAndAreZeroWhereItHasNone() {
		CpuMemoryUtil util = new CpuMemoryUtil();
		// no host has this pid
		assertEquals(0, util.getProcessCpu(5000000));
		assertEquals(0, util.getProcessMem(5000000));

		int pid = (int) ProcessHandle.current().pid();
		boolean proc = new File("/proc/" + pid + "/status").canRead();
		assertEquals(new File("/proc/meminfo").canRead(), CpuMemoryUtil.getTotalMemoryKb() > 0);
		assertEquals(proc, util.getProcessMem(pid) > 0);
		int cpu = util.getProcessCpu(pid);
		assertTrue(String.valueOf(cpu), cpu >= 0 && cpu <= 10000);
	}
}
