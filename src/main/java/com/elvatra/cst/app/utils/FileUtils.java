/*
 * Helpers for file names, the total size of a directory tree and human-readable sizes.
 */
package com.elvatra.cst.app.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件操作工具包
 */
public class FileUtils {

	/**
	 * 从路径中取文件名
	 */
	public static String getFileName(String filePath) {
		if (StringUtils.isEmpty(filePath))
			return "";
		// With no separator, lastIndexOf gives -1, so the whole path is returned.
		return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
	}

	/**
	 * 目录(含子目录)中文件的总大小
	 */
	public static long getDirSize(File dir) {
		if (dir == null || !dir.isDirectory())
			return 0;
		long dirSize = 0;
		// listFiles gives null when the directory can't be read, which counts as size 0.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					dirSize += file.length();
				} else if (file.isDirectory()) {
					dirSize += getDirSize(file);
				}
			}
		}
		return dirSize;
	}

	/**
	 * 文件大小的显示：B、KB、MB、G
	 */
	public static String formatFileSize(long fileS) {
		// The units step by 1024: 1536 gives "1.50KB" and 1048576 gives "1.00MB".
		DecimalFormat df = new DecimalFormat("#.00");
		if (fileS < 1024) {
			return df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			return df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			return df.format((double) fileS / 1048576) + "MB";
		}
		return df.format((double) fileS / 1073741824) + "G";
	}
}
