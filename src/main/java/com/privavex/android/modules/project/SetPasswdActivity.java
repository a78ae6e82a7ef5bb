/*
 * Sets a password after a phone number has been bound. The phone number, auth code and target come
 * from the launching intent. On a worker thread they are posted together with the user id, the
 * login uuid and the typed password. viewHandler receives either what 1 with the response string
 * or what 2 with the exception message. On success it saves the phone number, closes
 * BindPhoneActivity and itself, and opens MyUpLoadProjectActivity when the target is "upload".
 */
package com.privavex.android.modules.project;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ami.bal.util.HttpUtil;
import com.privavex.android.R;
import com.privavex.android.application.App78Application;
import com.privavex.android.common.NewInternetInterface;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.user.activity.fragmentactivity.MyUpLoadProjectActivity;
import com.privavex.android.modules.user.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号后设置密码
 */
public class SetPasswdActivity extends App78BaseActivity {
	private EditText pwdEt;
	private String phonenum;
	private String authcode;
	private String to;
	private Handler viewHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs extras carrying phonenum and authcode. A missing "to" only skips the upload
		// redirect.
		Bundle b = getIntent().getExtras();
		phonenum = b.getString("phonenum");
		authcode = b.getString("authcode");
		to = b.getString("to");
		setContentView(R.layout.activity_setpasswd);
		// findView and initHandler run before init because the submit listener uses pwdEt and
		// viewHandler.
		findView();
		initHandler();
		init();
	}

	@Override
	protected void findView() {
		((TextView) findViewById(R.id.title_middle_tv)).setText("设置密码");
		pwdEt = (EditText) findViewById(R.id.setpwd_pwd_et);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void init() {
		findViewById(R.id.title_left_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.hideSoftKeyboard(SetPasswdActivity.this, pwdEt);
				returnHook();
			}
		});
		findViewById(R.id.setpwd_submit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not trimmed: spaces count as password characters, and only a completely empty
				// field is rejected.
				final String password = pwdEt.getText().toString();
				if (TextUtils.isEmpty(password)) {
					Util.showSToast(SetPasswdActivity.this, "请输入密码");
				} else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Map<String, String> param = new HashMap<String, String>();
							param.put("userid", SharePreferenceUtil.getUserid());
							param.put("uuid", SharePreferenceUtil.getLoginUuid());
							param.put("phonenum", phonenum);
							param.put("authcode", authcode);
							param.put("password", password);
							// One message is obtained up front and filled in by either branch, so
							// each tap sends exactly one message.
							Message msg = viewHandler.obtainMessage();
							try {
								msg.what = 1;
								msg.obj = HttpUtil.post(NewInternetInterface.BIND_PWD, param);
							} catch (Exception e) {
								e.printStackTrace();
								msg.what = 2;
								// This can be null when the exception has no message; the handler
								// then shows nothing.
								msg.obj = e.getMessage();
							}
							viewHandler.sendMessage(msg);
						}
					}).start();
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void initHandler() {
		viewHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2) {
					if (msg.obj != null) {
						Util.showSToast(SetPasswdActivity.this, msg.obj.toString());
					}
					return;
				}
				// For what 1, obj is the raw response. A respondcode of "1" means success; any
				// other value shows responddesc and keeps the screen open.
				JSONObject json = JSONObject.parseObject(msg.obj.toString());
				if ("1".equals(json.getString("respondcode"))) {
					SharePreferenceUtil.setPhonenum(phonenum);
					// Closes the earlier bind step by class name, so back does not return to it
					// once this screen finishes.
					App78Application.getInstance().finishActivity(BindPhoneActivity.class.getName());
					finish();
					if ("upload".equals(to)) {
						Intent i = new Intent(SetPasswdActivity.this, MyUpLoadProjectActivity.class);
						i.putExtra("from", "upload");
						startActivity(i);
					}
					// The slide animation applies whether or not the upload screen was started.
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					Util.showSToast(SetPasswdActivity.this, json.getString("responddesc"));
				}
			}
		};
	}
}
