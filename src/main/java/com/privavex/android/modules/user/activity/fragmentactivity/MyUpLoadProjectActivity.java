/*
 * Runs one screen that either uploads a new project or claims an existing one, depending on the
 * "from" extra. It hosts an UpLoadProjectFragment that collects the form, and the fragment hands
 * back an UpDateInfoBean through MyCallBack. post() then sends the fields on a worker thread and
 * reports the outcome to postHandler on the main thread as a what code of 1, 2 or 3. next() shows
 * the loading dialog, and postHandler cancels it whatever the outcome. On success the screen opens
 * MyProjectActivity and finishes.
 */
package com.privavex.android.modules.user.activity.fragmentactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ami.bal.util.HttpUtil;
import com.privavex.android.R;
import com.privavex.android.common.InternetInterface;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.common.widget.App78LoadingDialog;
import com.privavex.android.modules.base.App78BaseFragmentActivity;
import com.privavex.android.modules.forum.utils.Bimp;
import com.privavex.android.modules.user.entity.UpDateInfoBean;
import com.privavex.android.modules.user.fragment.UpLoadProjectFragment;
import com.privavex.android.modules.user.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传项目 / 认领项目
 */
public class MyUpLoadProjectActivity extends App78BaseFragmentActivity implements FragmentActiveImpl {

	/**
	 * Shown by next() and cancelled first thing in postHandler, so every path through the handler
	 * closes it.
	 */
	private App78LoadingDialog app78Dialog;
	/**
	 * Mode from the launching Intent: "claim" switches the title and endpoint, while "checking"
	 * and "modification" prefill the form. Any other value, including null, means a plain upload.
	 */
	private String from;
	/**
	 * Project id to claim; it is sent only in "claim" mode.
	 */
	private String pid;

	/**
	 * Lets the fragment pass the filled-in form back to this activity without knowing about
	 * post().
	 */
	public interface MyCallBack {
		void callBack(UpDateInfoBean upDateInfoBean);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_uploadproject);
		app78Dialog = new App78LoadingDialog(this);
		from = getIntent().getStringExtra("from");
		pid = getIntent().getStringExtra("pid");

		TextView titleMidTv = (TextView) findViewById(R.id.title_middle_tv);
		// A null from falls to the upload title because the comparison is written as
		// "claim".equals(from).
		titleMidTv.setText("claim".equals(from) ? "认领项目" : "上传项目");
		ImageView titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
		titleLeftIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		// Uses the fragment's first page only. The callback must be set before the transaction
		// commits so the fragment has it when it submits.
		UpLoadProjectFragment fragment = new UpLoadProjectFragment().setCurrPage(0);
		fragment.setCallBack(new MyCallBack() {
			@Override
			public void callBack(UpDateInfoBean upDateInfoBean) {
				post(upDateInfoBean);
			}
		});
		// The bean comes from CheckingFragment, which serialises the server record into the "info"
		// extra, so an edited submission keeps its id.
		if ("checking".equals(from) || "modification".equals(from)) {
			fragment.info((UpDateInfoBean) getIntent().getSerializableExtra("info"));
		}
		getSupportFragmentManager().beginTransaction().add(R.id.uploadproject_fl, fragment).commit();
	}

	@Override
	public void next() {
		app78Dialog.showLoading("提交中...");
	}

	/**
	 * Runs the request off the main thread and never touches views there. Every result goes
	 * through postHandler, which runs on the main thread.
	 */
	private void post(final UpDateInfoBean info) {
		new Thread() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", SharePreferenceUtil.getUserid());
				// For a new upload the id is whatever the bean holds, possibly null. For an edit
				// it is the existing record's id.
				map.put("id", info.getId());
				map.put("realName", info.getRealName());
				map.put("idCardNo", info.getIdCardNo());
				map.put("companyName", info.getCompanyName());
				map.put("legalRepresentative", info.getLegalRepresentative());
				map.put("phone", info.getPhone());
				map.put("companyAddress", info.getCompanyAddress());
				String url = InternetInterface.UPLOAD_PROJECT_URL;
				// Claim mode adds pid and switches the endpoint. The form fields are the same as
				// for an upload.
				if ("claim".equals(from)) {
					map.put("pid", pid);
					url = InternetInterface.CLAIM_PROJECT_URL;
				}
				Message msg = Message.obtain();
				try {
					JSONObject json = JSON.parseObject(HttpUtil.post(url, map));
					// Only respondcode "1" counts as success. Any other code becomes what 2, with
					// the server's responddesc as the toast text.
					msg.what = "1".equals(json.getString("respondcode")) ? 1 : 2;
					msg.obj = json.getString("responddesc");
				} catch (Exception e) {
					e.printStackTrace();
					// what 3 carries the Exception itself so the handler can tell a network
					// failure from any other error.
					msg.what = 3;
					msg.obj = e;
				}
				postHandler.sendMessage(msg);
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler postHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			app78Dialog.cancel();
			switch (msg.what) {
			case 1:
				// Sets a static flag and a saved preference before leaving, so the screens that
				// read them see that an upload now exists.
				Bimp.UPLOADPROJECT = "uploadproject";
				SharePreferenceUtil.setUpLoad(true);
				startActivity(new Intent(MyUpLoadProjectActivity.this, MyProjectActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
				break;
			case 2:
				Util.showSToast(MyUpLoadProjectActivity.this, (String) msg.obj);
				break;
			case 3:
				Exception e = (Exception) msg.obj;
				// Matches on message text: an exception whose message contains "net is not Active"
				// gets the network toast, and every other failure, including one with a null
				// message, gets the generic one.
				if (e.getMessage() != null && e.getMessage().contains("net is not Active")) {
					Util.showSToast(MyUpLoadProjectActivity.this, "网络连接失败，请检查您的网络");
				} else {
					Util.showSToast(MyUpLoadProjectActivity.this, "提交失败");
				}
				break;
			default:
				break;
			}
		}
	};
}
