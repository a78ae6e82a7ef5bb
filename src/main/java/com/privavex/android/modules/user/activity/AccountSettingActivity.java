/*
 * Account settings screen. It shows the user's avatar, nickname and bound phone number, all read
 * from SharePreferenceUtil, and routes taps to the avatar, phone or logout actions. The fields are
 * re-read on every resume, so changes made on the screens it opens are visible on return. Logout
 * clears the stored session and the shared new-message flag, logs an event, and then leaves the
 * screen.
 */
package com.privavex.android.modules.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.common.widget.RoundImageView;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.project.BindPhoneActivity;
import com.privavex.android.modules.project.util.Const;
import com.privavex.android.modules.user.utils.UserIconBitmapUtil;
import com.privavex.android.modules.useraction.CustomEventUtil;
import com.privavex.android.modules.useraction.UserActionConstant;

/**
 * 账户设置
 */
public class AccountSettingActivity extends App78BaseActivity implements OnClickListener {
	private RoundImageView headRiv;
	private TextView nicknameTv;
	private TextView phoneTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_account_setting);
		findView();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than only in onCreate picks up a new avatar or phone number after
		// HeadRivActivity, BindPhoneActivity or UpdatePhoneNum returns.
		loadData();
	}

	@Override
	protected void findView() {
		((TextView) findViewById(R.id.title_middle_tv)).setText("账户设置");
		headRiv = (RoundImageView) findViewById(R.id.account_head_riv);
		nicknameTv = (TextView) findViewById(R.id.account_nickname_tv);
		phoneTv = (TextView) findViewById(R.id.account_phone_tv);
	}

	@Override
	protected void loadData() {
		// Avatar fallback order: the stored portrait URL first, then a locally saved bitmap, then
		// the bundled default drawable.
		String iconurl = SharePreferenceUtil.getPortrait();
		if (!TextUtils.isEmpty(iconurl)) {
			headRiv.load(iconurl);
		} else {
			Bitmap bitmap = UserIconBitmapUtil.loadUserIconBitmap();
			if (bitmap != null) {
				headRiv.setImageBitmap(bitmap);
			} else {
				headRiv.setImageResource(R.drawable.grzx_tx_s);
			}
		}
		nicknameTv.setText(SharePreferenceUtil.getNickname());
		String phonenum = SharePreferenceUtil.getPhonenum();
		// An empty or null stored number shows the "unbound" label instead of a blank field.
		phoneTv.setText(TextUtils.isEmpty(phonenum) ? "未绑定" : phonenum);
	}

	@Override
	protected void init() {
		findViewById(R.id.title_left_iv).setOnClickListener(this);
		headRiv.setOnClickListener(this);
		findViewById(R.id.account_phone_rl).setOnClickListener(this);
		findViewById(R.id.account_logout_btn).setOnClickListener(this);
	}

	@Override
	protected void initHandler() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_head_riv:
			startActivity(new Intent(this, HeadRivActivity.class));
			break;
		case R.id.account_phone_rl:
			// No stored phone number opens the bind screen; an existing number opens the change
			// screen instead.
			if (TextUtils.isEmpty(SharePreferenceUtil.getPhonenum())) {
				startActivity(new Intent(this, BindPhoneActivity.class));
			} else {
				startActivity(new Intent(this, UpdatePhoneNum.class));
			}
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.account_logout_btn:
			// The stored session is cleared and the red-dot flag reset before the screen closes,
			// so the next login does not inherit a stale new-message mark.
			SharePreferenceUtil.logout();
			Const.hasNewMessage = false;
			CustomEventUtil.addEvent(this, UserActionConstant.LOGOUT);
			returnHook();
			break;
		// Only the title back icon reaches this branch, because it is the only other view
		// registered with this listener in init.
		default:
			returnHook();
			break;
		}
	}
}
