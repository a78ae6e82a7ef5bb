/*
 * Shows a web page describing the installed version and, at the same time, asks UpdateLogic
 * whether a newer build exists. onCreate must call init before loadData, because init calls
 * initWeb, which sets url and configures the WebView. When the check reports a higher server
 * version code, a banner with the update button appears. The button's dialog starts an APK
 * download through APKDownloadUtil unless its static APK_DOWNLOADING flag shows one is already
 * running. The chrome client drives the progress bar and hides it when loading completes.
 */
package com.privavex.android.modules.user.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ami.bal.util.PackageUtil;
import com.privavex.android.R;
import com.privavex.android.common.utils.APKDownloadUtil;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.user.entity.CheckUpdateBean;
import com.privavex.android.modules.user.utils.UpdateLogic;
import com.privavex.android.modules.user.utils.Util;

public class FunctionInfoActivity extends App78BaseActivity {

	private TextView top_tv;
	private LinearLayout top_ll;
	private Button update_bt;
	/**
	 * Filled only by the success branch of the update check; the download reads its download URL.
	 */
	private CheckUpdateBean checkUpdateBean;
	private Dialog alertDialog = null;
	private TextView titleMidTv;
	private ImageView titleLeftIv;
	private ProgressBar wbLoadPb;
	private String url;
	private WebView function_wb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.user_functioninfo);
		findView();
		init();
		loadData();
		// 检测更新
		CheckUpdata();
	}

	@Override
	protected void findView() {

		titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
		titleMidTv = (TextView) findViewById(R.id.title_middle_tv);
		top_ll = (LinearLayout) findViewById(R.id.top_ll);
		top_tv = (TextView) findViewById(R.id.top_tv);
		update_bt = (Button) findViewById(R.id.update_bt);
		function_wb = (WebView) findViewById(R.id.function_wb);
		wbLoadPb = (ProgressBar) findViewById(R.id.web_load_pb);
		titleMidTv.setText("功能介绍");

	}

	@Override
	protected void loadData() {
		// url stays null until initWeb has run from init.
		function_wb.loadUrl(url);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void init() {
		// 返回
		titleLeftIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		// 检测更新
		update_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog = new AlertDialog.Builder(FunctionInfoActivity.this)
						.setMessage("检查到新版本")
						.setPositiveButton("更新",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The flag is static, so it is shared with every other
										// user of APKDownloadUtil in the process. It is set before
										// release, bind and installUpdateApk run, so a second tap
										// only shows the wait toast.
										if(!APKDownloadUtil.APK_DOWNLOADING){
											APKDownloadUtil.APK_DOWNLOADING = true;
											APKDownloadUtil.release(FunctionInfoActivity.this);
											APKDownloadUtil.bind(FunctionInfoActivity.this, getPackageName(), "app78.apk");
											APKDownloadUtil.installUpdateApk(checkUpdateBean.getDownLoadUrl(), "app78.apk", "78商机更新中...");
										}else{
											Toast.makeText(FunctionInfoActivity.this, "正在下载中，请稍候", Toast.LENGTH_SHORT).show();
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (alertDialog != null) {
											alertDialog.cancel();
										}
									}
								}).show();
			}
		});

		initWeb();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initWeb() {
		// The server receives the installed version name and deviceType=1 as query parameters.
		url = "http://api.app-server.example/78_api/versionUpdate?version="
				+ PackageUtil.getAppVersionName() + "&deviceType=1";
		WebSettings webSet = function_wb.getSettings();
		webSet.setBuiltInZoomControls(false);
		webSet.setLoadWithOverviewMode(true);
		webSet.setDomStorageEnabled(true);
		webSet.setUseWideViewPort(true);
		webSet.setDefaultTextEncodingName("utf-8");
		webSet.setLoadsImagesAutomatically(true);// 支持自动加载图片
		function_wb.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书无效时不继续加载
				handler.cancel();
			}
		});
		function_wb.setWebChromeClient(new MyWebClient());
	}

	@SuppressLint("HandlerLeak")
	private void CheckUpdata() {
		UpdateLogic.update(new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The result code is read from the message's Bundle under "flag", not from
				// msg.what; flags other than 1 and 2 are ignored.
				int flag = msg.getData().getInt("flag");
				switch (flag) {
				case 1:
					checkUpdateBean = (CheckUpdateBean) msg.getData()
							.getSerializable("message");
					// Compares numeric version codes. With an installed code of 12 and a server
					// verCode of "13", 12 < 13 shows the banner reading 78商机 13; an equal or lower
					// server code hides it.
					int curCode = PackageUtil.getAppVersionCode();
					int severCode = Integer.valueOf(checkUpdateBean
							.getVerCode());
					if (curCode < severCode) {
						top_ll.setVisibility(View.VISIBLE);
						top_tv.setText("检测新版本：78商机 " + severCode);
					} else {
						top_ll.setVisibility(View.GONE);
					}
					break;
				case 2:
					// Same rule as in FeedbackActivity: a "net is not Active" message gets the
					// network toast, and the break skips the generic one.
					if(msg.obj!=null&&msg.obj instanceof Exception) {
						Exception e=(Exception)msg.obj;
						if(e.getMessage()!=null&&e.getMessage().contains("net is not Active")) {
							Util.showSToast(getApplicationContext(),
									"网络连接失败，请检查您的网络");
							break;
						}
					}
					Toast.makeText(getApplicationContext(), "检查失败",
							Toast.LENGTH_LONG).show();
					break;
				}
			}
		}, this);
	}

	@Override
	protected void initHandler() {

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	public class MyWebClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			wbLoadPb.setProgress(newProgress);
			// Once hidden at 100 percent, the bar stays hidden; nothing in this class makes it
			// visible again.
			if (newProgress == 100) {
				wbLoadPb.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
