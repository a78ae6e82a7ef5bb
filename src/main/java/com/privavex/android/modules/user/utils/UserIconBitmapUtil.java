/*
 * Decodes the portrait stored as usericon.png in the app's private files directory into a Bitmap,
 * returning null when that file has not been written.
 */
package com.privavex.android.modules.user.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privavex.android.application.App78Application;

import java.io.File;

public class UserIconBitmapUtil {

	private static final String USER_ICON_FILE = "usericon.png";

	/** The portrait saved on the phone, or null. */
	public static Bitmap loadUserIconBitmap() {
		File file = new File(App78Application.getInstance().getFilesDir(), USER_ICON_FILE);
		if (!file.exists()) {
			return null;
		}
		// decodeFile also returns null when the file exists but cannot be decoded, so callers must
		// handle null in both cases.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
