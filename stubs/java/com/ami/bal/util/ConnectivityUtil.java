/*
 * Stand-in for the com.ami.bal base library, which no registry serves: which network is up.
 */
package com.ami.bal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ami.bal.system.BaseSystem;

public class ConnectivityUtil {

	public static boolean isEdgeActive() {
		return isActive(ConnectivityManager.TYPE_MOBILE);
	}

	public static boolean isWiFiActive() {
		return isActive(ConnectivityManager.TYPE_WIFI);
	}

	private static boolean isActive(int type) {
		ConnectivityManager cm = (ConnectivityManager) BaseSystem.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == type;
	}
}
