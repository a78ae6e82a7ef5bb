/*
 * Initializes the shared-preference helper and then the app config from the context, before
 * running the base system's own init.
 */
package com.privavex.android.application;

import android.content.Context;

import com.ami.bal.system.BaseSystem;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.config.App78AppConfig;

public class App78System extends BaseSystem {

	@Override
	public void init(Context context) {
		SharePreferenceUtil.init(context);
		App78AppConfig.init(context);
		super.init(context);
	}

}
