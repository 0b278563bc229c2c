/*
 * Measures and empties the internal cache directory, plus the external one only while external
 * storage is mounted. Both walks recurse through directories; sizes are summed from file lengths
 * and then formatted for display.
 */
package com.alderia.unitedconstruction.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 应用缓存（内部与外部cache目录）的大小与清理
 */
public class DataCleanManager {

	public String getTotalCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	public void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Children go first because File.delete fails on a non-empty directory; the cache
			// roots themselves are kept.
			deleteContents(f);
			f.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null) {
			return 0;
		}
		File[] files = file.listFiles();
		if (files == null) {
			// listFiles returns null for a plain file, so that case adds its own length.
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += getFolderSize(f);
		}
		return size;
	}

	/** 不足1KB为"0K"（CacheManagement以此判断缓存为空），否则如"12.3KB"、"1.2MB" */
	private static String getFormatSize(double size) {
		String[] units = {"KB", "MB", "GB", "TB"};
		double value = size / 1024;
		if (value < 1) {
			return "0K";
		}
		int i = 0;
		// Example: 5,242,880 bytes gives 5120 KB, one division gives 5.0, printed as 5.0MB; TB is
		// the largest unit.
		while (value >= 1024 && i < units.length - 1) {
			value /= 1024;
			i++;
		}
		return new BigDecimal(Double.toString(value)).setScale(1, RoundingMode.HALF_UP).toPlainString() + units[i];
	}
}
