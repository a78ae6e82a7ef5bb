/*
 * Stand-in for the com.ami.bal base library, which no registry serves: only the members the app calls.
 */
package com.ami.bal.application;

import android.app.Activity;
import android.app.Application;

import com.ami.bal.system.BaseSystem;

import java.util.HashMap;

public abstract class BaseApplication extends Application {

	protected BaseSystem baseSystem;
	protected HashMap<String, Activity> aliveHashMap = new HashMap<String, Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		initInstance();
		initSystem();
	}

	public HashMap<String, Activity> getAliveHashMap() {
		return aliveHashMap;
	}

	protected abstract void initInstance();

	protected abstract void initSystem();

	public abstract void reboot();

	public abstract void shutdown();
}
