package com.calrevel.optimizationbox.clearhistory;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 내부메모리 정보 클래스
 */
public class MemoryHelper {

	/**
	 * The context is not kept; each call queries StatFs again.
	 */
	public MemoryHelper(Context context) {
	}

	/**
	 * 사용가능한 내부메모리 크기 (%계산용)
	 * @return
	 */
	public String getMemorySizeForCalculation() {

		// -1 stays when the data directory is null, so the result becomes negative.
		float nMemory = -1;
		File dataDirectory = android.os.Environment.getDataDirectory();
		if (dataDirectory != null) {
			StatFs internalStatFs = new StatFs(dataDirectory.getPath());
			float nBlockSize = internalStatFs.getBlockSize();
			float nAvailableBlocks = internalStatFs.getAvailableBlocks();
			// Float byte count. For example, 4096-byte blocks times 1,000,000 available blocks
			// gives 4,096,000,000 bytes.
			nMemory = nBlockSize * nAvailableBlocks;
		}

		// 내부Memory 단위 계산
		float memory = nMemory / 1024F / 1024F / 1024F;

		BigDecimal bdm = new BigDecimal(memory);

		// The value is in GiB with exactly two decimals; 4,096,000,000 bytes gives "3.81".
		return String.valueOf(bdm.setScale(2, RoundingMode.HALF_UP));
	}

	/**
	 * 사용가능한 내부메모리 크기
	 * @return
	 */
	public String getInternalMemoryAvailableSize() {

		float nMemory = -1;
		String unit = "";
		File dataDirectory = android.os.Environment.getDataDirectory();
		if (dataDirectory != null) {
			StatFs internalStatFs = new StatFs(dataDirectory.getPath());
			float nBlockSize = internalStatFs.getBlockSize();
			float nAvailableBlocks = internalStatFs.getAvailableBlocks();
			nMemory = nBlockSize * nAvailableBlocks;
		}

		// 내부Memory 단위 계산
		float memory;
		// The largest unit is MB even for GB-sized values, so 4,096,000,000 bytes gives
		// "3906.25MB". KB applies from 1 KiB, and below that the raw bytes carry no suffix.
		if (nMemory / 1024F / 1024F >= 1) {
			memory = nMemory / 1024F / 1024F;
			unit = "MB";
		} else if (nMemory / 1024F >= 1) {
			memory = nMemory / 1024F;
			unit = "KB";
		} else {
			// The -1 fallback lands here and returns "-1.00" with no unit.
			memory = nMemory;
		}
		BigDecimal bdm = new BigDecimal(memory);

		String AvailableMemory = String.valueOf(bdm.setScale(2, RoundingMode.HALF_UP));

		return AvailableMemory + unit;
	}
	
	/**
	 * 내부메모리 전체크기
	 * @return
	 */
	public String getInternalMemoryTotalSize() {

		float nMemory = -1;
		String unit = "";

		File dataDirectory = android.os.Environment.getDataDirectory();
		if (dataDirectory != null) {

			StatFs internalStatFs = new StatFs(dataDirectory.getPath());
			float nBkSize = internalStatFs.getBlockSize();
			// Uses the total block count, where the available-size methods use available blocks.
			float nBkCount = internalStatFs.getBlockCount();

			nMemory = nBkSize * nBkCount;
		}

		// 내부Memory 단위 계산
		float memory;
		if (nMemory / 1024F / 1024F >= 1) {
			memory = nMemory / 1024F / 1024F;
			unit = "MB";
		} else if (nMemory / 1024F >= 1) {
			memory = nMemory / 1024F;
			unit = "KB";
		} else {
			memory = nMemory;
		}

		BigDecimal bdm = new BigDecimal(memory);

		String TotalMemory =  String.valueOf(bdm.setScale(2, RoundingMode.HALF_UP));

		return TotalMemory + unit;
	}

	/**
	 * 사용가능한 내부메모리 Progress수치 (용량 2겅 이상할때만 해당 형식으로 변환되어 계산)
	 * @return
	 */
	public int getInternalMemoryAvailableProgress() {

		// Integer division truncates. The value is scaled to the largest unit in which the total
		// is at least 2, the unit of getInternalMemoryTotalProgress, and the unit is not returned.
		// For example, 1,610,612,736 bytes free of a 1,610,612,736-byte total gives 1536 (MiB).
		long nMemory = -1;
		long nTotal = -1;
		File dataDirectory = android.os.Environment.getDataDirectory();
		if (dataDirectory != null) {
			StatFs internalStatFs = new StatFs(dataDirectory.getPath());
			long nBlockSize = internalStatFs.getBlockSize();
			long nAvailableBlocks = internalStatFs.getAvailableBlocks();
			nMemory = nBlockSize * nAvailableBlocks;
			nTotal = nBlockSize * internalStatFs.getBlockCount();
		}

		// 내부Memory 단위 계산
		if (nTotal / 1024 / 1024 / 1024 >= 2) {
			nMemory = nMemory / 1024 / 1024 / 1024;
		} else if (nTotal / 1024 / 1024 >= 2) {
			nMemory = nMemory / 1024 / 1024;
		} else if (nTotal / 1024  >= 2) {
			nMemory = nMemory / 1024;
		}

		return (int) nMemory;
	}

	/**
	 * 내부메모리 전체크기 Progress수치 (용량 2겅 이상할때만 해당 형식으로 변환되어 계산)
	 * @return
	 */
	public int getInternalMemoryTotalProgress() {

		long nMemory = -1;

		File dataDirectory = android.os.Environment.getDataDirectory();
		if (dataDirectory != null) {

			StatFs internalStatFs = new StatFs(dataDirectory.getPath());
			long nBkSize = internalStatFs.getBlockSize();
			long nBkCount = internalStatFs.getBlockCount();
			nMemory = nBkSize * nBkCount;
		}

		// 내부Memory 단위 계산
		if (nMemory / 1024 / 1024 / 1024 >= 2) {
			nMemory = nMemory / 1024 / 1024 / 1024;
		} 
		
		// This check is separate from the GiB one, but a GiB count below 2048 passes through
		// unchanged.
		if (nMemory / 1024 / 1024 >= 2) {
			nMemory = nMemory / 1024 / 1024;
		} else if (nMemory / 1024 >= 2) {
			nMemory = nMemory / 1024;
		}

		return (int) nMemory;
	}
}
