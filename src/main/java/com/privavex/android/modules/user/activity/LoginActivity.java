/*
 * Hosts the login form by handing its decor view and the shared app78Dialog to UserSetup, which
 * registers the click handlers and reports the outcome through OnUserLoginListener. On success
 * every activity held by MyActivityManager is popped, and this one finishes with the slide-right
 * animation. On failure only a toast appears.
 */
package com.privavex.android.modules.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.privavex.android.R;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.user.component.UserSetup;
import com.privavex.android.modules.user.utils.MyActivityManager;
import com.privavex.android.modules.user.utils.Util;

public class LoginActivity extends App78BaseActivity {
	private UserSetup userSetup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_right_infoset);
		findView();
		init();
	}

	@Override
	protected void findView() {
		findViewById(R.id.title_left_iv).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						returnHook();

					}
				});
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void init() {
		userSetup = new UserSetup(this, getWindow().getDecorView(), app78Dialog);
		userSetup.registClickListener();
		userSetup.setOnUserLoginListener(new UserSetup.OnUserLoginListener() {

			@Override
			public void onLoginSuccess() {
				MyActivityManager.getInstance().popAllActivity();
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}

			@Override
			public void onLoginFailed() {
				Util.showSToast(getApplicationContext(), "登录失败");
			}
		});

	}

	@Override
	protected void initHandler() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every result to UserSetup before the base class handles it.
		userSetup.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back dismisses the dialog and finishes with the same slide-right animation as a
			// successful login. It returns true so the default back handling does not also run.
			app78Dialog.cancel();
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
