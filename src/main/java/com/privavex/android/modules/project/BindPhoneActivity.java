/*
 * Lets a logged-in user bind a phone number in two steps: request an SMS verification code, then
 * submit it. On success it opens SetPasswdActivity with the number, the code and the to, from and
 * pid extras received at launch. Each network call runs on its own background thread and reports
 * to viewHandler on the main thread through message codes: 1 for countdown ticks, 6 for the
 * send-code reply, 9 for the verify reply and 10 for exception text. The countdown thread and the
 * send-code reply share isTiming and countdown, so a failed send stops the timer and frees the
 * button.
 */
package com.privavex.android.modules.project;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ami.bal.util.ConnectivityUtil;
import com.ami.bal.util.HttpUtil;
import com.privavex.android.R;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.common.widget.ClearEditText2;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.user.activity.LoginActivity;
import com.privavex.android.modules.user.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneActivity extends App78BaseActivity {

	private ImageView title_left_iv;
	private TextView title_middle_tv;
	private ClearEditText2 phoneEt;
	private ClearEditText2 verifyEt;
	private Button verifyBtn;
	private Button submitBtn;
	private String phonenum;
	/**
	 * Set on each submit click and read later by the worker thread and by case 9, so it always
	 * holds the most recently submitted code.
	 */
	private String vertifyCode;
	private Handler viewHandler;
	/**
	 * Replaced on each code request; interrupted when a send fails and in onDestroy.
	 */
	private Thread countdown;
	private String to;
	private String from;
	private String pid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 如果用户没登录，就先到登录界面
		if (!SharePreferenceUtil.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			// finish() right after redirecting means this branch never sets a layout or views, so
			// no view field is initialized on this path.
			finish();
		} else {
			Intent i = getIntent();
			if (i != null) {
				// Extras are optional; when any is missing, to, from and pid stay null and are
				// forwarded as null in case 9.
				Bundle b = i.getExtras();
				if (b != null) {
					to = b.getString("to");
					from = b.getString("from");
					pid = b.getString("pid");
				}
			}
			setContentView(R.layout.activity_bindphone);
			findView();
			init();
			initHandler();
		}
	}

	@Override
	protected void findView() {
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_middle_tv = (TextView) findViewById(R.id.title_middle_tv);
		title_middle_tv.setText("绑定手机号");
		phoneEt = (ClearEditText2) findViewById(R.id.bind_phone_tele_et);
		verifyEt = (ClearEditText2) findViewById(R.id.bind_phone_vertify_et);
		verifyBtn = (Button) findViewById(R.id.bind_phone_vertify_btn);
		submitBtn = (Button) findViewById(R.id.bind_phone_regist_btn);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void init() {
		// 返回
		title_left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.hideSoftKeyboard(BindPhoneActivity.this, phoneEt);
				BindPhoneActivity.this.finish();
				// Reverse slide animation, matching the push-left used when moving forward to
				// SetPasswdActivity.
				BindPhoneActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		// 点击获取验证码
		verifyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 1.获取手机号并且进行验证
				phonenum = phoneEt.getText().toString();
				// Empty input is rejected first; then the number must be exactly 11 digits
				// beginning with 13, 15, 17 or 18. An 11-digit number starting with 14, or a
				// 10-digit one, gets the wrong-number toast instead.
				if (TextUtils.isEmpty(phonenum)) {
					Util.showSToast(BindPhoneActivity.this, "请填写手机号");
				} else {
					// 验证手机号
					if (TextUtils.isDigitsOnly(phonenum) && phonenum.length() == 11
							&& (phonenum.startsWith("13") || phonenum.startsWith("15") || phonenum.startsWith("17") || phonenum.startsWith("18"))) {
						// 2.检查网络状态
						boolean checkNet = ConnectivityUtil.isEdgeActive() || ConnectivityUtil.isWiFiActive();
						// Mobile data or Wi-Fi must be active; otherwise only a toast is shown and
						// no thread starts.
						if (checkNet) {
							// 3.获取验证码
							final Map<String, String> param = new HashMap<String, String>();
							param.put("phonenum", phonenum);
							param.put("userid", SharePreferenceUtil.getUserid());
							// 倒计时60秒后重新获取
							verifyBtn.setClickable(false);// 在时间结束前不能获取验证码
							// Set before the thread starts so the loop condition holds on its
							// first check; clearing it from case 6 ends the loop at the next
							// iteration.
							isTiming = true;
							countdown = new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										// Posts 61 ticks, from 60 down to 0, one second apart;
										// tick 0 makes case 1 restore the button, so about 60
										// seconds pass before another request.
										for (int i = 60; i >= 0 && isTiming; i--) {
											Message msg = viewHandler.obtainMessage();
											msg.what = 1;
											msg.arg1 = i;
											viewHandler.sendMessage(msg);
											Thread.sleep(1000);
										}
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							});
							countdown.start();
							// Runs in parallel with the countdown; the reply goes to case 6, while
							// exception text goes to case 10 without stopping the timer.
							new Thread(new Runnable() {
								@SuppressWarnings("static-access")
								@Override
								public void run() {
									try {
										String entity = HttpUtil.post("https://api.bindservice.example/svc_api/api/v1/authCode/binding/getPhoneAuth", param);
										Message msg = viewHandler.obtainMessage();
										msg.what = 6;
										msg.obj = entity;
										viewHandler.sendMessage(msg);
									} catch (Exception e) {
										e.printStackTrace();
										Message msg = viewHandler.obtainMessage();
										msg.what = 10;
										msg.obj = e.getMessage();
										viewHandler.sendMessage(msg);
									}
								}
							}).start();
						} else {
							Util.showSToast(BindPhoneActivity.this, "网络连接失败，请检查您的网络");
						}
					} else {
						Util.showSToast(BindPhoneActivity.this, "请填写正确的手机号");
					}

				}

			}
		});
		// 点击提交，验证验证码
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 1.检查手机号
				phonenum = phoneEt.getText().toString();
				// 检查验证码是否已填写
				vertifyCode = verifyEt.getText() == null ? "" : verifyEt.getText().toString();
				if (TextUtils.isEmpty(vertifyCode)) {
					Util.showSToast(BindPhoneActivity.this, "请填写验证码");
				} else {
					// 验证手机号
					if (TextUtils.isDigitsOnly(phonenum) && phonenum.length() == 11
							&& (phonenum.startsWith("13") || phonenum.startsWith("15") || phonenum.startsWith("17") || phonenum.startsWith("18"))) {
						// 2.检查网络状态
						boolean checkNet = ConnectivityUtil.isEdgeActive() || ConnectivityUtil.isWiFiActive();
						if (checkNet) {
							// 3.提交验证码,验证码验证成功后才能跳转到设置密码界面
							new Thread(new Runnable() {
								@SuppressWarnings("static-access")
								@Override
								public void run() {
									try {
										// Parameters are read from the fields when the thread
										// runs, not when the click happened.
										Map<String, String> param = new HashMap<String, String>();
										param.put("phonenum", phonenum);
										param.put("authcode", vertifyCode);
										param.put("userid", SharePreferenceUtil.getUserid());
										String entity = HttpUtil.post("https://api.bindservice.example/svc_api/api/v1/authCode/binding/updatePhoneAuth", param);
										Message msg = viewHandler.obtainMessage();
										msg.what = 9;
										msg.obj = entity;
										viewHandler.sendMessage(msg);
									} catch (Exception e) {
										e.printStackTrace();
										Message msg = viewHandler.obtainMessage();
										msg.what = 10;
										msg.obj = e.getMessage();
										viewHandler.sendMessage(msg);
									}
								}
							}).start();

						} else {
							Util.showSToast(BindPhoneActivity.this, "网络连接失败，请检查您的网络");
						}
					} else {
						Util.showSToast(BindPhoneActivity.this, "请填写正确的手机号");
					}

				}

			}
		});
	}

	/**
	 * Shared by the main thread and the countdown thread; it gates the tick loop and is cleared
	 * when a send fails.
	 */
	boolean isTiming = false;

	@SuppressLint("HandlerLeak")
	@Override
	protected void initHandler() {
		// Created on the main thread, so handleMessage runs there and may touch views posted from
		// worker threads.
		viewHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

				case 1: {
					if (msg.arg1 == 0) {
						verifyBtn.setText("获取验证码");
						verifyBtn.setClickable(true);
					} else {
						verifyBtn.setText(msg.arg1 + " 秒后重试");
					}

					break;
				}
				case 6: {
					if (msg.obj != null) {
						String entity = msg.obj.toString();
						if (entity != null && !"".equals(entity)) {
							try {
								// Any respondcode other than "1" is a failure: show responddesc,
								// stop the timer and free the button. On "1" nothing changes and
								// the countdown keeps running.
								if (!"1".equals(JSONObject.parseObject(entity).getString("respondcode"))) {// 验证码发送失败
									String disc = JSONObject.parseObject(entity).getString("responddesc");
									Util.showSToast(BindPhoneActivity.this, disc);
									isTiming = false;
									countdown.interrupt();
									verifyBtn.setText("获取验证码");
									verifyBtn.setClickable(true);
								}

							} catch (Exception e) {
								e.printStackTrace();
								// Covers replies that are not valid JSON; the countdown is left
								// running in this case.
								Util.showSToast(BindPhoneActivity.this, "获取失败,未知错误");
							}
						} else {
							Util.showSToast(BindPhoneActivity.this, "获取失败");
						}

					}
					break;
				}
				case 8: {
					Util.showSToast(BindPhoneActivity.this, "操作取消");
					break;
				}
				case 9: {
					if (msg.obj != null) {
						String entity = msg.obj.toString();
						if (entity != null && !"".equals(entity)) {

							try {
								// Only respondcode "1" moves on, carrying the number and code that
								// were validated into the next screen.
								if ("1".equals(JSONObject.parseObject(entity).getString("respondcode"))) {// 验证码验证成功
									Intent intent = new Intent(BindPhoneActivity.this, SetPasswdActivity.class);
									Bundle b = new Bundle();
									b.putString("phonenum", phonenum);
									b.putString("from", from);
									b.putString("to", to);
									b.putString("pid", pid);
									b.putString("authcode", vertifyCode);
									intent.putExtras(b);
									startActivity(intent);
									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								} else {
									String disc = JSONObject.parseObject(entity).getString("responddesc");
									Util.showSToast(BindPhoneActivity.this, disc);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Util.showSToast(BindPhoneActivity.this, "验证失败,未知错误");
							}
						} else {
							Util.showSToast(BindPhoneActivity.this, "验证失败");
						}
					}
					break;
				}
				case 10: {
					// Exception text from either request; nothing is shown when the exception had
					// no message.
					if (msg.obj != null) {
						Util.showSToast(BindPhoneActivity.this, msg.obj.toString());
					}
					break;
				}
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		// countdown is null when no code was requested or the login redirect ran; interrupting
		// stops the tick thread from posting to a destroyed screen.
		if (countdown != null) countdown.interrupt();
		super.onDestroy();
	}
}
