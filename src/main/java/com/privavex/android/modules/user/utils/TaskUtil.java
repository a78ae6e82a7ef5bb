/*
 * Reads the UMENG_CHANNEL meta-data value from the app's own manifest entry and returns it as
 * text, falling back to an empty string when the key is absent or the package lookup fails.
 */
package com.privavex.android.modules.user.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class TaskUtil {

	/** The channel named by the manifest's meta-data UMENG_CHANNEL, or "". */
	public static String getDefaultChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Both checks are needed: metaData is null when the manifest declares no meta-data at
			// all, and get returns null for a missing key.
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				return info.metaData.get("UMENG_CHANNEL").toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
