/*
 * Keeps one app-wide stack of activities that can all be finished at once.
 */
package com.privavex.android.modules.user.utils;

import android.app.Activity;

import java.util.Stack;

public class MyActivityManager {
	private static MyActivityManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	/**
	 * Created lazily on first use; synchronized so two threads cannot create two instances.
	 */
	public static synchronized MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	/**
	 * Finishes the activities in reverse order of pushing and empties the stack, so a second call
	 * does nothing.
	 */
	public void popAllActivity() {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}
}
