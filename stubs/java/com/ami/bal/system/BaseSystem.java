/*
 * Stand-in for the com.ami.bal base library, which no registry serves: keeps the application context
 * for the util classes.
 */
package com.ami.bal.system;

import android.content.Context;

public class BaseSystem {

	private static Context context;

	public void init(Context context) {
		BaseSystem.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
