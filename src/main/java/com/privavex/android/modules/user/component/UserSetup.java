/*
 * Runs the login form inside a given view. The constructor binds the phone, password and button
 * views, and registClickListener() must then be called to wire the button. A tap checks both
 * fields, shows the loading dialog and posts them on a worker thread. The parsed reply goes to
 * loginHandler on the main thread, which saves the user's session data or reports failure to the
 * optional OnUserLoginListener.
 */
package com.privavex.android.modules.user.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ami.bal.util.HttpUtil;
import com.privavex.android.R;
import com.privavex.android.common.InternetInterface;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.common.widget.App78LoadingDialog;
import com.privavex.android.modules.user.utils.Util;
import com.privavex.android.modules.useraction.CustomEventUtil;
import com.privavex.android.modules.useraction.UserActionConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class UserSetup {
	private Activity context;
	private App78LoadingDialog app78Dialog;
	private EditText phoneEt;
	private EditText pwdEt;
	private View loginBtn;
	/**
	 * Optional; both callbacks are skipped while it is null.
	 */
	private OnUserLoginListener onUserLoginListener;

	public interface OnUserLoginListener {
		void onLoginSuccess();

		void onLoginFailed();
	}

	/**
	 * The view must contain login_phone_et, login_pwd_et and login_btn, and the dialog is shared
	 * with the caller.
	 */
	public UserSetup(Activity context, View view, App78LoadingDialog app78Dialog) {
		this.context = context;
		this.app78Dialog = app78Dialog;
		phoneEt = (EditText) view.findViewById(R.id.login_phone_et);
		pwdEt = (EditText) view.findViewById(R.id.login_pwd_et);
		loginBtn = view.findViewById(R.id.login_btn);
	}

	public void setOnUserLoginListener(OnUserLoginListener onUserLoginListener) {
		this.onUserLoginListener = onUserLoginListener;
	}

	public void registClickListener() {
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the phone number is trimmed, so a password is sent exactly as typed.
				final String phonenum = phoneEt.getText().toString().trim();
				final String password = pwdEt.getText().toString();
				// Empty input stops here with a toast, before the dialog is shown or any request
				// is made.
				if (TextUtils.isEmpty(phonenum)) {
					Util.showSToast(context, "请输入手机号");
					return;
				}
				if (TextUtils.isEmpty(password)) {
					Util.showSToast(context, "请输入密码");
					return;
				}
				app78Dialog.showLoading("登录中...");
				new Thread() {
					@Override
					public void run() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("phonenum", phonenum);
						params.put("password", password);
						// If the request or the parse throws, obj stays null. The message is still
						// sent so the handler always cancels the dialog and takes the failure
						// path.
						Message msg = loginHandler.obtainMessage();
						try {
							msg.obj = JSONObject.parseObject(HttpUtil.post(InternetInterface.LOGIN_URL, params));
						} catch (Exception e) {
							e.printStackTrace();
						}
						loginHandler.sendMessage(msg);
					}
				}.start();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			app78Dialog.cancel();
			JSONObject json = (JSONObject) msg.obj;
			// Success needs both a parsed reply and respondcode "1". A null reply, such as after
			// an exception, goes to the else branch.
			if (json != null && "1".equals(json.getString("respondcode"))) {
				JSONObject user = json.getJSONObject("data");
				SharePreferenceUtil.setLoginUuid(user.getString("uuid"));
				SharePreferenceUtil.setUserid(user.getString("userid"));
				SharePreferenceUtil.setNickname(user.getString("nickname"));
				SharePreferenceUtil.setPortrait(user.getString("portrait"));
				SharePreferenceUtil.setPhonenum(user.getString("phonenum"));
				// getBooleanValue yields false when a key is absent, so missing flags are stored
				// as false.
				SharePreferenceUtil.setBusiness(user.getBooleanValue("business"));
				SharePreferenceUtil.setTongBaoSign(user.getBooleanValue("tongbaoSign"));
				SharePreferenceUtil.setUpLoad(user.getBooleanValue("upload"));
				SharePreferenceUtil.setToken(user.getString("token"));
				// Records the login event only after the session fields are stored.
				CustomEventUtil.addEvent(context, UserActionConstant.LOGIN);
				if (onUserLoginListener != null) {
					onUserLoginListener.onLoginSuccess();
				}
			} else {
				// A failed request gives no toast, only the failure callback. A server rejection
				// shows responddesc when it is non-empty.
				if (json != null && !TextUtils.isEmpty(json.getString("responddesc"))) {
					Util.showSToast(context, json.getString("responddesc"));
				}
				if (onUserLoginListener != null) {
					onUserLoginListener.onLoginFailed();
				}
			}
		}
	};

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
