/*
 * Stand-in for the com.ami.bal base library, which no registry serves: the phone's device id.
 */
package com.ami.bal.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ami.bal.system.BaseSystem;

public class TelephoneUtil {

	public static String getImei() {
		try {
			TelephonyManager tm = (TelephonyManager) BaseSystem.getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}
}
