package com.caldelix.retail.handler;

import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.util.SizeLabel;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Screen unit conversions and file sizes. The conversions use the display of
 * MyApplication.instance and round to the nearest pixel.
 */
public class Handler_System {

	public static int dpToPx(float dp) {
		return SizeLabel.dpToPx(dp);
	}

	public static int dipToPx(float dp) {
		return SizeLabel.dpToPx(dp);
	}

	public static int dip2px(float dp) {
		return SizeLabel.dpToPx(dp);
	}

	/**
	 * Scale-independent pixels (sp), which follow the font size setting, to pixels.
	 */
	public static int scaleToPx(float sp) {
		return (int) (sp * MyApplication.instance.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/**
	 * Total size in bytes of the files under folder, counted through every subfolder. A missing
	 * folder counts 0.
	 */
	public static long getFolderSize(File folder) {
		long size = 0;
		File[] files = folder == null ? null : folder.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? getFolderSize(file) : file.length();
			}
		}
		return size;
	}

	/**
	 * Bytes as text in the largest unit that keeps the number at 1 or above, with two decimals:
	 * 0 gives "0.00B", 1536 gives "1.50KB".
	 */
	public static String formatSize(double size) {
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return new DecimalFormat("0.00").format(size) + units[unit];
	}
}
