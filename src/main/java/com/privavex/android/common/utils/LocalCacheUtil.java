/*
 * Saves and loads bitmaps as PNG files named by key under BITMAP_CACHE_DIR; the two calls are
 * independent and nothing is held in memory.
 */
package com.privavex.android.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privavex.android.config.App78AppConfig;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A file cache of bitmaps in the image cache folder, one file per key.
 */
public class LocalCacheUtil {

	public static Bitmap loadCacheBitmap(String key) {
		File file = new File(App78AppConfig.BITMAP_CACHE_DIR, key);
		// Null when no file exists; decodeFile also gives null for a file it cannot decode.
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public static void saveCacheBitmap(String key, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			// The key is used as a file name as it is, so it must contain no path separators;
			// errors, a missing folder included, are only logged.
			out = new FileOutputStream(new File(App78AppConfig.BITMAP_CACHE_DIR, key));
			// PNG is lossless and ignores the quality argument.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
