/*
 * FragmentActivity base that keeps itself in the application's alive map, keyed by its class name,
 * from onCreate until onDestroy.
 */
package com.privavex.android.modules.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.privavex.android.application.App78Application;

public class App78BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App78Application.getInstance().getAliveHashMap().put(getClass().getName(), this);
	}

	@Override
	protected void onDestroy() {
		App78Application.getInstance().getAliveHashMap().remove(getClass().getName());
		super.onDestroy();
	}
}
