/*
 * Stand-in for the com.ami.bal base library, which no registry serves: the app's version from the
 * package manager.
 */
package com.ami.bal.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ami.bal.system.BaseSystem;

public class PackageUtil {

	public static String getAppVersionName() {
		PackageInfo info = packageInfo();
		return info == null ? "" : info.versionName;
	}

	public static int getAppVersionCode() {
		PackageInfo info = packageInfo();
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo packageInfo() {
		Context context = BaseSystem.getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}
}
