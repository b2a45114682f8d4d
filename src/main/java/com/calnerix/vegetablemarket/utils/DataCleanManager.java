package com.calnerix.vegetablemarket.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The app's cache: how much room it takes, and clearing it.
 */
public class DataCleanManager {

	/**
	 * 缓存大小: the bytes under the internal cache directory and, when external storage is
	 * mounted, the external cache directory, written as KB, MB or GB with two decimals; below 1 KB
	 * it is "0MB".
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	/**
	 * 清除本应用内部缓存: deletes everything under /data/data/<package>/cache; the directory
	 * itself stays.
	 */
	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	private static long getFolderSize(File file) {
		long size = 0;
		if (file == null) {
			return size;
		}
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		for (File child : files) {
			size += child.isDirectory() ? getFolderSize(child) : child.length();
		}
		return size;
	}

	private static void deleteContents(File directory) {
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File child : files) {
			if (child.isDirectory()) {
				deleteContents(child);
			}
			child.delete();
		}
	}

	private static String getFormatSize(long size) {
		double kiloByte = size / 1024d;
		if (kiloByte < 1) {
			return "0MB";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return new BigDecimal(kiloByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(megaByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gigaByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
	}
}
