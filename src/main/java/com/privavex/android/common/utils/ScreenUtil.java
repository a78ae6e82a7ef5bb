/*
 * Returns the display's density scale, such as 2.0 on an xhdpi screen, for dp-to-pixel sums.
 */
package com.privavex.android.common.utils;

import android.content.Context;

public class ScreenUtil {

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
