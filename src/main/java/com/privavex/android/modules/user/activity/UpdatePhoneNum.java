/*
 * Lets the stored user change their bound phone number in two server steps. First it requests a
 * verification code for a new number, then it submits that code. Click handlers check input and
 * connectivity on the UI thread, then start worker threads that post to the server. The workers
 * return results as Messages to viewHandler, and only viewHandler updates the views. Submitting is
 * refused until a code request succeeds, and it reuses the number captured at that request.
 */
package com.privavex.android.modules.user.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
import com.privavex.android.modules.user.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 变更手机号验证 
 *
 */
public class UpdatePhoneNum extends App78BaseActivity {
	
	private Button verifyBtn;
	private ClearEditText2 vertifyEt;
	private ClearEditText2 registTeleEt;
	private TextView submit;
	private TextView title_middle_tv;
	private ImageView tittleIv;
	
	/**
	 * Holds the code typed by the user. It is read on submit and posted from a worker thread.
	 */
	private String vertifyCode;
	/**
	 * Holds the number captured when a code is requested. The submit request and the saved
	 * preference use this value, not the field's current text.
	 */
	private String phonenum;
	
	/**
	 * These are Message.what codes for viewHandler: countdown tick, submit result, code-request
	 * result and request failure. Their values only need to be distinct.
	 */
	public static final int ACTION_GET_VERTIFY_CODE = 1;
	public static final int ACTION_SEND_VERTIFY_CODE_OK = 9;
	public static final int ACTION_GET_VERTIFY_CODE_OK = 6;
	public static final int ACTION_EXCEPTION = 17;
	
	private Handler viewHandler;
	/**
	 * Holds the countdown thread of the latest code request, so the handler and onDestroy can
	 * interrupt it.
	 */
	private Thread countdown;
	/**
	 * Set when a code request starts. It is cleared when the server rejects the request, and the
	 * countdown thread is interrupted, so it stops at once.
	 */
	boolean isTiming = false;
	/**
	 * Set only when the server accepts a code request. The submit handler refuses to send until
	 * then.
	 */
	boolean canSendVerify = false;

	/**
	 * Shared request body for the code request. It is cleared and refilled on each click before
	 * the worker thread reads it.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	@Override
	protected void loadData() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, and findView needs the
		// layout, so these calls must stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_update_phonenum);
		super.onCreate(savedInstanceState);
		findView();
		initHandler();
		init();
	}

	@Override
	protected void findView() {
		verifyBtn = (Button) findViewById(R.id.vertify_btn);
		vertifyEt = (ClearEditText2) findViewById(R.id.vertify_et);
		registTeleEt = (ClearEditText2) findViewById(R.id.updatetel_et);
		submit = (TextView) findViewById(R.id.update_phonenum_tv);
		title_middle_tv = (TextView) findViewById(R.id.title_middle_tv);
		title_middle_tv.setText("变更手机号");
		tittleIv = (ImageView) findViewById(R.id.title_left_iv);
	}

	@Override
	protected void init() {
		tittleIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.hideSoftKeyboard(UpdatePhoneNum.this, registTeleEt);
				returnHook();
			}
		});
		verifyBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored in the field, not a local, so a later submit sends the same number the
				// code was requested for.
				phonenum = registTeleEt.getText().toString();
				if (TextUtils.isEmpty(phonenum)) {
					Util.showSToast(UpdatePhoneNum.this, "请填写手机号");
					return;
				}
				// Accepts only 11 digits starting with 13, 15, 17 or 18. For example, 15000000000
				// passes, while 14000000000 or any 10-digit value is refused.
				if (!TextUtils.isDigitsOnly(phonenum) || phonenum.length() != 11 || !(phonenum.startsWith("13") || phonenum.startsWith("15") || phonenum.startsWith("17") || phonenum.startsWith("18")))
				{
					Util.showSToast(UpdatePhoneNum.this, "请填写正确的手机号");
					return;
				}
				// Either mobile data or Wi-Fi must be active; otherwise no request is started.
				if(!ConnectivityUtil.isEdgeActive() && !ConnectivityUtil.isWiFiActive())
				{
					Util.showSToast(UpdatePhoneNum.this, "网络连接失败，请检查您的网络");
					return;
				}
				
				params.clear();
				params.put("userid", SharePreferenceUtil.getUserid());
				params.put("phonenum", phonenum);
				// Disabled at once, so a second tap cannot start another countdown and request
				// before the first tick reaches the handler.
				verifyBtn.setClickable(false);
				isTiming = true;
				
				countdown = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							int sleepTime = 60;
							// Ticks from 60 down to 0, one second apart, which is 61 messages in
							// all. It ends early when isTiming is cleared, and an interrupt during
							// sleep ends it through the catch.
							while (sleepTime >= 0 && isTiming) {
								Message msg = viewHandler.obtainMessage();
								msg.what = ACTION_GET_VERTIFY_CODE;
								msg.arg1 = sleepTime;
								viewHandler.sendMessage(msg);

								Thread.sleep(1000);
								sleepTime--;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
				countdown.start();
				
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {
							// Runs off the UI thread. The raw response goes to the handler, and
							// any exception is sent as ACTION_EXCEPTION carrying its message.
							String result = HttpUtil.post("https://api.company.example/company_api/api/v1/authCode/getPhoneAuth", params);
							Message msg = viewHandler.obtainMessage();
							msg.what = ACTION_GET_VERTIFY_CODE_OK;
							msg.obj = result;
							viewHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = viewHandler.obtainMessage();
							msg.what = ACTION_EXCEPTION;
							msg.obj = e.getMessage();
							viewHandler.sendMessage(msg);
						}
						
					}
				}).start();
			}
		});
		
		
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null text is treated as empty, so the check below shows the prompt instead of
				// throwing.
				vertifyCode = vertifyEt.getText() == null ? "" : vertifyEt.getText().toString();
				if(TextUtils.isEmpty(vertifyCode))
				{
					Util.showSToast(UpdatePhoneNum.this, "请填写验证码");
					return;
				}
				else if(!canSendVerify)
				{
					Util.showSToast(UpdatePhoneNum.this, "请先获取验证码");
					return;
				}
				// Same connectivity rule as the code request: mobile data or Wi-Fi must be active.
				if(!ConnectivityUtil.isEdgeActive() && !ConnectivityUtil.isWiFiActive())
				{
					Util.showSToast(UpdatePhoneNum.this, "网络连接失败，请检查您的网络");
					return;
				}
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {
							// Builds a fresh local map, so a code request clearing the shared
							// params field cannot alter this body. It also adds the typed code and
							// the stored login uuid.
							Map<String, String> params = new HashMap<String, String>();
							params.put("userid", SharePreferenceUtil.getUserid());
							params.put("phonenum", phonenum);
							params.put("authcode", vertifyCode);
							params.put("uuid", SharePreferenceUtil.getLoginUuid());
							String result = HttpUtil.post("https://api.company.example/company_api/api/v1/authCode/updatePhoneAuth/uuid", params);
							Message msg = viewHandler.obtainMessage();
							msg.what = ACTION_SEND_VERTIFY_CODE_OK;
							msg.obj = result;
							viewHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = viewHandler.obtainMessage();
							msg.what = ACTION_EXCEPTION;
							msg.obj = e.getMessage();
							viewHandler.sendMessage(msg);
						}
						
					}
				}).start();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void initHandler() {
		// Built from onCreate on the main thread, so handleMessage runs there and may touch the
		// views.
		viewHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ACTION_GET_VERTIFY_CODE:
					// arg1 is the seconds left. At 0 the button is restored; otherwise it shows,
					// for example, 60 followed by the retry label, and stays disabled.
					if (msg.arg1 == 0) {
						verifyBtn.setText("获取验证码");
						verifyBtn.setClickable(true);
					} else {
						verifyBtn.setText(msg.arg1 + " 秒后重试");
						verifyBtn.setClickable(false);
					}
					break;
				case ACTION_GET_VERTIFY_CODE_OK:
					if (msg.obj != null) {
						String result = msg.obj.toString();
						if (result != null && !"".equals(result)) {
							try {
								// A respondcode of "1" means the code was issued and unlocks
								// submit. Any other code shows responddesc and stops the
								// countdown, so the user can ask again at once.
								if ("1".equals(JSONObject.parseObject(result).getString("respondcode"))) {
									canSendVerify = true;
								} else {
									String disc = JSONObject.parseObject(result).getString("responddesc");
									Util.showSToast(UpdatePhoneNum.this, disc);
									isTiming = false;
									countdown.interrupt();
									verifyBtn.setText("获取验证码");
									verifyBtn.setClickable(true);
								}
							} catch (Exception e) {
								// When the response cannot be parsed, a generic error is shown and
								// the countdown keeps running.
								e.printStackTrace();
								Util.showSToast(UpdatePhoneNum.this, "获取失败,未知错误");
							}
						} else {
							Util.showSToast(UpdatePhoneNum.this, "获取失败");
						}
					}
					break;
				case ACTION_SEND_VERTIFY_CODE_OK:
					if (msg.obj != null) {
						String result = msg.obj.toString();
						if (result != null && !"".equals(result)) {
							try {
								// On success a dialog confirms the change. Only its button stores
								// the new number, clears the last consult phone and closes the
								// screen.
								if ("1".equals(JSONObject.parseObject(result).getString("respondcode"))) {
									AlertDialog.Builder diaglog = new AlertDialog.Builder(UpdatePhoneNum.this);
									diaglog.setTitle("恭喜您，手机号变更成功！");
									diaglog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											SharePreferenceUtil.setPhonenum(phonenum);
											SharePreferenceUtil.setLastConsultPhone("");
											finish();
											InputMethodManager imm = (InputMethodManager) getSystemService(
													Context.INPUT_METHOD_SERVICE);
											imm.hideSoftInputFromWindow(verifyBtn.getWindowToken(), 0);
											overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										}
									});
									diaglog.show();
								} else {
									String disc = JSONObject.parseObject(result).getString("responddesc");
									Util.showSToast(UpdatePhoneNum.this, disc);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Util.showSToast(UpdatePhoneNum.this, "验证失败,未知错误");
							}
						} else {
							Util.showSToast(UpdatePhoneNum.this, "验证失败");
						}
					}
					break;
				case ACTION_EXCEPTION:
					// Shows the exception message from either worker thread. A null message shows
					// nothing.
					if(msg.obj != null)
					{
						Util.showSToast(UpdatePhoneNum.this, msg.obj.toString());
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so it does not keep posting ticks after the screen is destroyed.
		if (countdown != null) countdown.interrupt();
		super.onDestroy();
	}
}
