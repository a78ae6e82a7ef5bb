/*
 * Small stateless UI and file helpers: toasts of short or long duration, hiding the soft keyboard
 * for a view's window, recursively deleting files older than a given instant, and reading a whole
 * asset as text.
 */
package com.privavex.android.modules.user.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class Util {

	public static void showSToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void hideSoftKeyboard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so the view must be attached to a window; flag 0 sets no
		// extra hide conditions.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Deletes the files in dir, and in its folders, last modified before now.
	 */
	public static void clearCacheFolder(File dir, long now) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		// Only files are deleted; folders, even emptied ones, are kept. The test is strict, so
		// with now = 1000 a file modified at 999 goes and one modified at exactly 1000 stays.
		for (File child : dir.listFiles()) {
			if (child.isDirectory()) {
				clearCacheFolder(child, now);
			} else if (child.lastModified() < now) {
				child.delete();
			}
		}
	}

	/** The asset's text (UTF-8), or null when it can't be read. */
	public static String readAssetStr(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Reads in 4 KB chunks into memory and decodes only once at the end, so a
				// multibyte UTF-8 character split across two chunks still decodes correctly.
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				// Closing in finally releases the stream even when reading or decoding throws; the
				// outer catch then turns that failure into null.
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
