/*
 * Download page for the Tongbao app. It fetches the app's info on a worker thread and, on success,
 * shows the icon and name and reveals an action button. UpdateApkUtil sets that button's state and
 * performs the download. The button state is refreshed on every resume once the info is loaded, so
 * it reflects installs or downloads done outside the screen.
 */
package com.privavex.android.modules.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ami.bal.util.HttpUtil;
import com.privavex.android.R;
import com.privavex.android.common.widget.CacheImageView;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.discover.base.DiscoverInternet;
import com.privavex.android.modules.discover.utils.UpdateApkUtil;
import com.privavex.android.modules.user.entity.AppListBean;
import com.privavex.android.modules.user.utils.Util;

/**
 * 通宝下载: the Tongbao app's entry with its download / install / open button.
 */
public class TongBaoDownActivity extends App78BaseActivity {
	private ImageView titleLeftIv;
	private TextView titleMidTv;
	private CacheImageView iconIv;
	private TextView nameTv;
	private TextView downBtn;
	private AppListBean app;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_tongbao_down);
		findView();
		// The handler must exist before loadData starts the thread that posts to it.
		initHandler();
		init();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// app is null until the first load succeeds, so nothing is refreshed before that.
		if (app != null) {
			UpdateApkUtil.setDownLoadBtn(this, app, downBtn);
		}
	}

	@Override
	protected void findView() {
		titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
		titleMidTv = (TextView) findViewById(R.id.title_middle_tv);
		iconIv = (CacheImageView) findViewById(R.id.tongbao_icon_iv);
		nameTv = (TextView) findViewById(R.id.tongbao_name_tv);
		downBtn = (TextView) findViewById(R.id.tongbao_down_btn);
		titleMidTv.setText("通宝下载");
	}

	@Override
	protected void loadData() {
		app78Dialog.showLoading("加载中...");
		new Thread() {
			@Override
			public void run() {
				try {
					// app is assigned on the worker thread and is only read by the handler after
					// the success message.
					app = JSON.parseObject(HttpUtil.get(DiscoverInternet.FIND_APP_INFO_URL
							+ DiscoverInternet.TONGBAO_APP_ID), AppListBean.class);
					// 1 signals that app is filled; 2 signals failure, and app keeps its previous
					// value.
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	@Override
	protected void init() {
		titleLeftIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnHook();
			}
		});
		downBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateApkUtil.download_apk(TongBaoDownActivity.this, app);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				app78Dialog.cancel();
				if (msg.what == 1) {
					iconIv.load(app.getIcon());
					nameTv.setText(app.getName());
					// The button stays hidden until the info loads, then shows the state
					// UpdateApkUtil chooses for it.
					downBtn.setVisibility(View.VISIBLE);
					UpdateApkUtil.setDownLoadBtn(TongBaoDownActivity.this, app, downBtn);
				} else {
					Util.showSToast(TongBaoDownActivity.this, "加载失败");
				}
			}
		};
	}
}
