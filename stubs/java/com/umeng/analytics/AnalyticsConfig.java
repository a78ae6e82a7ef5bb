/*
 * Stand-in for Umeng's analytics service (no served version has setAppkey): it only keeps the app running.
 */
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

	public static void setAppkey(Context context, String appKey) {
	}
}
