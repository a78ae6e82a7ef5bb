/*
 * Scales a bitmap to the full screen width, with its height scaled by the same factor, using
 * filtering.
 */
package com.privavex.android.modules.user.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Fits a picture to the screen width, keeping its aspect ratio.
 */
public class BitmapUtil {

	public static Bitmap changeBitmap(Context context, Bitmap bitmap) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// The float division keeps the scale fractional before the int cast truncates. For
		// example, a 540x300 bitmap on a 1080-pixel screen scales by 2.0 to 1080x600.
		int height = (int) ((float) width / bitmap.getWidth() * bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Decodes the resource at full size first, then scales it to the screen width.
	 */
	public static Bitmap changeBitmapForWelcome(Context context, Resources res, int resId) {
		return changeBitmap(context, BitmapFactory.decodeResource(res, resId));
	}
}
