/*
 * Stand-in for Umeng's analytics service: it only keeps the app running.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}
}
