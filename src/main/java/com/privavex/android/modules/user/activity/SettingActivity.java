/*
 * Settings menu. Each row opens an information screen with a slide-in animation or clears the
 * cache folder; the title back icon leaves the screen. A usage event is logged when the screen is
 * created.
 */
package com.privavex.android.modules.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.user.utils.Util;
import com.privavex.android.modules.useraction.CustomEventUtil;
import com.privavex.android.modules.useraction.UserActionConstant;

/**
 * 设置
 */
public class SettingActivity extends App78BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_setting);
		findView();
		init();
		CustomEventUtil.addEvent(this, UserActionConstant.USER_SETTING);
	}

	@Override
	protected void findView() {
		((TextView) findViewById(R.id.title_middle_tv)).setText("设置");
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void init() {
		findViewById(R.id.title_left_iv).setOnClickListener(this);
		findViewById(R.id.setting_function_rl).setOnClickListener(this);
		findViewById(R.id.setting_feedback_rl).setOnClickListener(this);
		findViewById(R.id.setting_about_rl).setOnClickListener(this);
		findViewById(R.id.setting_clearcache_rl).setOnClickListener(this);
	}

	@Override
	protected void initHandler() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_function_rl:
			open(FunctionInfoActivity.class);
			break;
		case R.id.setting_feedback_rl:
			open(FeedbackActivity.class);
			break;
		case R.id.setting_about_rl:
			open(AboutUsActivity.class);
			break;
		case R.id.setting_clearcache_rl:
			// The app's cache directory and the current time are handed to Util.clearCacheFolder,
			// and the toast is shown right after the call returns.
			Util.clearCacheFolder(getCacheDir(), System.currentTimeMillis());
			Util.showSToast(this, "缓存已清除");
			break;
		// Only the title back icon reaches here, as it is the only other view registered with this
		// listener.
		default:
			returnHook();
			break;
		}
	}

	/**
	 * Shared by the three menu rows, so every sub-screen opens with the same left-push animation.
	 */
	private void open(Class<?> cls) {
		startActivity(new Intent(this, cls));
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
