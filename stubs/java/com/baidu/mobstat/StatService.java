/*
 * Stand-in for Baidu's analytics service (not served by any registry): it only keeps the app running.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void setAppKey(String appKey) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
