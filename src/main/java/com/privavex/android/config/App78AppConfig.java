/*
 * Creates the app's image-cache and download folders and keeps their absolute paths in static
 * fields, so init must run before either field is read.
 */
package com.privavex.android.config;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders, set by init(Context) when the application starts.
 */
public class App78AppConfig {

	/** 图片缓存目录 */
	public static String BITMAP_CACHE_DIR;

	/** 下载目录，以分隔符结尾 */
	public static String DOWNLOAD_DIR;

	public static void init(Context context) {
		File cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
		BITMAP_CACHE_DIR = cacheDir.getAbsolutePath();
		File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		downloadDir.mkdirs();
		// The path ends with a separator so callers can append a bare file name directly.
		DOWNLOAD_DIR = downloadDir.getAbsolutePath() + File.separator;
	}
}
