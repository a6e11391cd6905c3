/*
 * Reports the space of primary external storage and of the internal data partition, both as
 * display strings and as integers for progress bars. Each method queries StatFs afresh, multiplies
 * block size by available or total block count, and divides by 1024 once per unit. The string
 * methods choose KB, MB or GB from the value itself (no suffix below 1 KB) and round to two
 * decimals. The progress methods choose the unit from the total, so that the available and total
 * values can be compared. No state is kept between calls.
 */
package com.calrevel.optimizationbox.applicationinfo;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.math.BigDecimal;

public class GetAppMemory {
	public GetAppMemory(Context context){
		
	}
	
	/**
	 * Any state other than mounted, such as mounted read-only, counts as unusable, and the
	 * external methods then keep their -1 start value.
	 */
	public boolean canUseExternalMemory(){
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
	
	public File getExternalMemoryMountedPath() {
		return canUseExternalMemory() ? Environment
				.getExternalStorageDirectory() : null;
	}
	
	public String getExternalMemoryAvailableSize() {
		// With no usable card, -1 passes none of the unit checks, so the result is "-1.00" with no
		// unit.
		float size = -1;
		String unit = "";
		if (canUseExternalMemory()) {
			File exmemPath = getExternalMemoryMountedPath();
			if (exmemPath != null) {
				StatFs stat = new StatFs(exmemPath.getPath());
				float bkSize = stat.getBlockSize();
				float avaBlocks = stat.getAvailableBlocks();
				size = bkSize * avaBlocks; //Byte로 외부메모리 용량을 구한다.
			}
		}
		
		float interSize = size;
		// Each test asks whether the value is at least one of that unit, e.g. 3489660928 bytes /
		// 1024^3 = 3.25, giving "3.25GB".
		if (interSize / 1024 / 1024 / 1024 >= 1) {
			unit = "GB";
			interSize /= 1024;
			interSize /= 1024;
			interSize /= 1024;
			
		} else if (interSize / 1024 / 1024 >= 1) {
			unit = "MB";
			interSize /= 1024;
			interSize /= 1024;
			
		} else if (interSize / 1024 >= 1) {
			unit = "KB";
			interSize /= 1024;
		}
		
		// Built from the float's exact binary value and rounded half up to two places; trailing
		// zeros stay, so 12.5 becomes "12.50".
		BigDecimal bd = new BigDecimal(interSize);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		
		return String.valueOf(bd) + unit; 
	}
	
	/**
	 * Same scaling and rounding as the available-size method, but over every block rather than the
	 * free ones.
	 */
	public String getExternalMemoryTotalSize() {
		float size = -1;
		String unit = "";
		if (canUseExternalMemory()) {
			File exmemPath = getExternalMemoryMountedPath();
			if (exmemPath != null) {
				StatFs stat = new StatFs(exmemPath.getPath());
				float bkSize = stat.getBlockSize();
				float bkCount = stat.getBlockCount();
				size = bkSize * bkCount;
			}
		}
		
		float interSize = size;
		if (interSize / 1024 / 1024 / 1024 >= 1) {
			unit = "GB";
			interSize /= 1024;
			interSize /= 1024;
			interSize /= 1024;
			
		} else if (interSize / 1024 / 1024 >= 1) {
			unit = "MB";
			interSize /= 1024;
			interSize /= 1024;
			
		} else if (interSize / 1024 >= 1) {
			unit = "KB";
			interSize /= 1024;
		}
		
		BigDecimal bd = new BigDecimal(interSize);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		
		return String.valueOf(bd) + unit; 
	}
	
	/**
	 * The data partition needs no mount check; -1 survives only if getDataDirectory returns null.
	 */
	public String getInternalMemoryAvailableSize() {
		float size = -1;
		String unit = "";
		File internalMemPath = Environment.getDataDirectory();
		if (internalMemPath != null) {
			StatFs stat = new StatFs(internalMemPath.getPath());
			float blockSize = stat.getBlockSize();
			float availableBlocks = stat.getAvailableBlocks();
			size = blockSize * availableBlocks; //Byte로 내부메모리 용량을 구한다.
		}
		
		float interSize = size;
		if (interSize / 1024 / 1024 / 1024 >= 1) {
			unit = "GB";
			interSize /= 1024;
			interSize /= 1024;
			interSize /= 1024;
			
		} else if (interSize / 1024 / 1024 >= 1) {
			unit = "MB";
			interSize /= 1024;
			interSize /= 1024;
			
		} else if (interSize / 1024 >= 1) {
			unit = "KB";
			interSize /= 1024;
		}
		
		BigDecimal bd = new BigDecimal(interSize);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		
		return String.valueOf(bd) + unit; 
	}
	
	/**
	 * Same steps as getInternalMemoryAvailableSize, over all blocks of the data partition.
	 */
	public String getInternalMemoryTotalSize() {
		float size = -1;
		String unit = "";
		File internalMemPath = Environment.getDataDirectory();
		if (internalMemPath != null) {
			StatFs stat = new StatFs(internalMemPath.getPath());
			float bkSize = stat.getBlockSize();
			float bkCount = stat.getBlockCount();
			size = bkSize * bkCount; //Byte로 내부메모리 용량을 구한다.
		}
		
		float interSize = size;
		if (interSize / 1024 / 1024 / 1024 >= 1) {
			unit = "GB";
			interSize /= 1024;
			interSize /= 1024;
			interSize /= 1024;
			
		} else if (interSize / 1024 / 1024 >= 1) {
			unit = "MB";
			interSize /= 1024;
			interSize /= 1024;
			
		} else if (interSize / 1024 >= 1) {
			unit = "KB";
			interSize /= 1024;
		}
		
		BigDecimal bd = new BigDecimal(interSize);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		
		return String.valueOf(bd) + unit; 
	}
	
	/**
	 * Integer value for a progress bar, in the unit of getInternalMemoryTotalProgress so that it
	 * can be subtracted from the total. A unit is chosen only when the total is at least 2 of it,
	 * and integer division truncates. For example, a total of 1610612736 bytes is 1 GB by
	 * truncation, so the value is in MB. Only the number is returned, not the unit.
	 */
	public int getInternalMemoryAvailableProgress() {
		long size = -1;
		long total = -1;
		File internalMemPath = Environment.getDataDirectory();
		if (internalMemPath != null) {
			StatFs stat = new StatFs(internalMemPath.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			size = blockSize * availableBlocks; //Byte로 내부메모리 용량을 구한다.
			total = blockSize * stat.getBlockCount();
		}
		
		long interSize = size;
		// The unit comes from the total, not from the free space: with a 32 GB total and 500 MB
		// free, truncation gives 0.
		if (total / 1024 / 1024 / 1024 >= 2) {
			interSize /= 1024;
			interSize /= 1024;
			interSize /= 1024;
			
		} else if (total / 1024 / 1024 >= 2) {
			interSize /= 1024;
			interSize /= 1024;
			
		} else if (total / 1024 >= 2) {
			interSize /= 1024;
		}
		
		return (int) interSize;
	}
	
	/**
	 * Truncated counterpart of getInternalMemoryTotalSize with a threshold of 2 per unit: a
	 * 3758096384-byte total (3.5 GB) returns 3.
	 */
	public int getInternalMemoryTotalProgress() {
		long size = -1;
		File internalMemPath = Environment.getDataDirectory();
		if (internalMemPath != null) {
			StatFs stat = new StatFs(internalMemPath.getPath());
			long bkSize = stat.getBlockSize();
			long bkCount = stat.getBlockCount();
			size = bkSize * bkCount; //Byte로 내부메모리 용량을 구한다.
		}
		
		long interSize = size;
		if (interSize / 1024 / 1024 / 1024 >= 2) {
			interSize /= 1024;
			interSize /= 1024;
			interSize /= 1024;
			
		} else if (interSize / 1024 / 1024 >= 2) {
			interSize /= 1024;
			interSize /= 1024;
			
		} else if (interSize / 1024 >= 2) {
			interSize /= 1024;
		}
		
		return (int) interSize;
	}
	
	/**
	 * Scales like the string version of the total, then removes the decimal point, giving
	 * hundredths of the total's unit: 3.25 GB becomes 325. An unmounted card gives "-1.00", which
	 * becomes -100.
	 */
	public int getExternalMemoryAvailableProgress() {
		float size = -1;
		float total = -1;
		if (canUseExternalMemory()) {
			File exmemPath = getExternalMemoryMountedPath();
			if (exmemPath != null) {
				StatFs stat = new StatFs(exmemPath.getPath());
				float bkSize = stat.getBlockSize();
				float avaBlocks = stat.getAvailableBlocks();
				size = bkSize * avaBlocks; //Byte로 외부메모리 용량을 구한다.
				total = bkSize * stat.getBlockCount();
			}
		}
		
		float interSize = size;
		// Thresholds are 1 here, matching getExternalMemoryTotalProgress, so both values end up in
		// the same unit.
		if (total / 1024 / 1024 / 1024 >= 1) {
			interSize /= 1024;
			interSize /= 1024;
			interSize /= 1024;
			
		} else if (total / 1024 / 1024 >= 1) {
			interSize /= 1024;
			interSize /= 1024;
			
		} else if (total / 1024 >= 1) {
			interSize /= 1024;
		}
		
		BigDecimal bd = new BigDecimal(interSize);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		
		String progressStr = String.valueOf(bd);
		
		// setScale(2) leaves two decimals, so dropping the point yields hundredths; "0.50" parses
		// as 50.
		return Integer.valueOf(progressStr.replace(".", ""));
	}
	
	/**
	 * Returns hundredths of the total in its own unit: a 3.25 GB total gives 325, and no usable
	 * card gives -100.
	 */
	public int getExternalMemoryTotalProgress() {
		float size = -1;
		if (canUseExternalMemory()) {
			File exmemPath = getExternalMemoryMountedPath();
			if (exmemPath != null) {
				StatFs stat = new StatFs(exmemPath.getPath());
				float bkSize = stat.getBlockSize();
				float bkCount = stat.getBlockCount();
				size = bkSize * bkCount; //Byte로 외부메모리 용량을 구한다.
			}
		}
		
		float interSize = size;
		if (interSize / 1024 / 1024 / 1024 >= 1) {
			interSize /= 1024;
			interSize /= 1024;
			interSize /= 1024;
			
		} else if (interSize / 1024 / 1024 >= 1) {
			interSize /= 1024;
			interSize /= 1024;
			
		} else if (interSize / 1024 >= 1) {
			interSize /= 1024;
		}
		
		BigDecimal bd = new BigDecimal(interSize);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		
		String progressStr = String.valueOf(bd);
		
		return Integer.valueOf(progressStr.replace(".", ""));
	}
}
