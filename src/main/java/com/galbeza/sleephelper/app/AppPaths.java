package com.galbeza.sleephelper.app;

import android.os.Environment;

/**
 * Paths are fixed when the class loads. For example, songDir is the storage root +
 * "/galbeza/song".
 */
public final class AppPaths {
	private static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static String appRoot = storageRoot + "/galbeza";
	public static final String songDir = appRoot + "/song";
	public static final String updateDir;

	static {
		// the theme path is built but never kept
		new StringBuilder(appRoot).append("/theme").toString();
		updateDir = appRoot + "/update";
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static boolean isStorageReady() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
