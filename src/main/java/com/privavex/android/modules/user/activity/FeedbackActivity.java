/*
 * Collects a feedback text, a contact and an address, checks them, and posts them with the stored
 * user id from a background thread. The thread reports back only through postHandler: what 1 when
 * respondcode is "1", and what 2 for any other code or any exception, with the exception carried
 * in obj. isPosting is raised before the thread starts and lowered in postHandler after any
 * message, so only one submission is in flight at a time. Users who are not logged in are sent to
 * LoginActivity instead.
 */
package com.privavex.android.modules.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ami.bal.util.HttpUtil;
import com.privavex.android.R;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.user.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends App78BaseActivity {
	private ImageView title_right_iv;
	private TextView title_middle_tv;
	private ImageView backIv;
	private EditText infoEt, contactEt, addressEt;
	private Button submitBtn;
	/**
	 * Read and written only on the main thread: it is set in the click listener and cleared at the
	 * end of handleMessage.
	 */
	private boolean isPosting = false; // 防止重复提交

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call precedes
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_feedback);
		findView();
		init();
	}

	@Override
	protected void findView() {
		title_right_iv = (ImageView) findViewById(R.id.title_right_iv);
		title_middle_tv = (TextView) findViewById(R.id.title_middle_tv);
		backIv = (ImageView) findViewById(R.id.title_left_iv);
		infoEt = (EditText) findViewById(R.id.feedback_info_et);
		contactEt = (EditText) findViewById(R.id.feedback_contact_et);
		addressEt = (EditText) findViewById(R.id.feedback_address_et);
		submitBtn = (Button) findViewById(R.id.feedback_submit_btn);
		title_middle_tv.setText("用户反馈");
		title_right_iv.setVisibility(View.GONE);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void returnHook() {
		super.returnHook();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard in addition to the base return behaviour; backIv only supplies the
		// window token.
		imm.hideSoftInputFromWindow(backIv.getWindowToken(), 0);
	}

	@Override
	protected void init() {
		// 返回
		backIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.hideSoftKeyboard(FeedbackActivity.this, infoEt);
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		// 提交意见
		submitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharePreferenceUtil.isLogin()) {
					// Because of the short-circuit, check() runs only while no post is pending, so
					// a second tap during submission shows no validation toast either.
					if (!isPosting&&check()) {
						isPosting = true;
						app78Dialog.showLoading("提交中。。。");
						app78Dialog.setCancelable(true);
						new Thread() {
							@Override
							public void run() {
								Map<String, String> map = new HashMap<String, String>();
								map.put("userid", SharePreferenceUtil.getUserid());
								map.put("fbdesc", infoEt.getText().toString());
								map.put("contact", contactEt.getText().toString());
								map.put("address", addressEt.getText().toString());
								try {
									String str = HttpUtil.post("http://api.app-server.example/78_api/api/v1/my/feedback", map);
									JSONObject json = JSON
											.parseObject(str);
									// A missing respondcode gives null and takes the failure
									// branch. An empty or unparsable reply, or a non-string code,
									// throws instead, and the catch also ends in what 2.
									String code = (String) json.get("respondcode");
									if ("1".equals(code)) {
										postHandler.sendEmptyMessage(1);
									} else {
										postHandler.sendEmptyMessage(2);
									}
								} catch (Exception e) {
									e.printStackTrace();
									// The exception travels in obj so handleMessage can tell a
									// network failure from other errors.
									Message msg=Message.obtain();
									msg.what=2;
									msg.obj=e;
									postHandler.sendMessage(msg);
								}
							}
						}.start();

					}
				} else {
					Util.showLToast(FeedbackActivity.this, "请先登录");
					Intent intent = new Intent(FeedbackActivity.this,
							LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			}
		});
	}

	@Override
	protected void initHandler() {
		
	}
	@SuppressLint("HandlerLeak")
	private Handler postHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				app78Dialog.cancel();
				Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_LONG).show();
				// 隐藏输入法
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(backIv.getWindowToken(), 0);
				// The one-second delay keeps the success toast and keyboard dismissal on screen
				// before returnHook runs.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						returnHook();
					}
				}, 1000);
				break;
			case 2:
				app78Dialog.cancel();
				// Only an exception whose message contains "net is not Active" gets the network
				// toast. The break skips the generic failure toast but still reaches the isPosting
				// reset after the switch.
				if(msg.obj!=null&&msg.obj instanceof Exception) {
					Exception e=(Exception)msg.obj;
					if(e.getMessage()!=null&&e.getMessage().contains("net is not Active")) {
						Util.showSToast(getApplicationContext(),
								"网络连接失败，请检查您的网络");
						break;
					}
				}
				Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			// Runs for every message, including unknown codes, so submitting works again after any
			// reply.
			isPosting = false;
		}
	};

	/**
	 * 检查输入
	 */
	private boolean check() {
		// Reports only the first rule that fails. An empty contact never matches the pattern,
		// because its + needs at least one character, so the first branch reports it. "a.b@c-d"
		// passes, while a contact containing a space or "+" fails.
		boolean flag = false;
		// 联系方式必填
		Pattern p = Pattern.compile("[A-Za-z0-9_@.-]+");
		Matcher m = p.matcher(contactEt.getText().toString());
		if (!m.matches()) {
			Toast.makeText(this, "请填写正确的联系方式", Toast.LENGTH_LONG).show();
		} else if ("".equals(infoEt.getText().toString())) {
			Toast.makeText(this, "请填写内容", Toast.LENGTH_LONG).show();
		} else if ("".equals(contactEt.getText().toString())) {
			Toast.makeText(this, "请填写联系方式", Toast.LENGTH_LONG).show();
		} else
			flag = true;
		return flag;
	}

}
