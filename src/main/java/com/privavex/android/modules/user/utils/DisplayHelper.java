/*
 * Reads the current display width in pixels from the activity's window.
 */
package com.privavex.android.modules.user.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayHelper {

	public static int getWidthPixels(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}
}
