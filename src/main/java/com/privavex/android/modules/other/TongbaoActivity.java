/*
 * Shows a web page given by intent in an embedded WebView, with a progress bar, a title header
 * taken from the page and a close button. If loading does not finish within a timeout, it offers a
 * dialog to leave a message or go back. onCreate reads the extras, binds the views, sets up the
 * WebView clients and loads the URL, and this order is required because loadData needs both url
 * and mainWv set. onPageStarted starts a Timer, and onProgressChanged sets isLoaded at 100%. If
 * the timer fires while isLoaded is still false, it posts runnable to the main-thread handler.
 */
package com.privavex.android.modules.other;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.project.ProjectDetailActivity;

import java.util.Timer;
import java.util.TimerTask;

public class TongbaoActivity extends App78BaseActivity {

	private WebView mainWv;
	private String url;
	private ProgressBar wbLoadPb;
	protected String from;
	protected String id;

	protected TextView titleTv;
	private ImageView closeIv;

	protected ValueCallback<Uri> mUploadMessage;
	
	protected static final int FILECHOOSER_RESULTCODE = 1;
	protected static final String APP_CACAHE_DIRNAME = "/webcache";
	/**
	 * Set true once any page reaches 100% progress and never reset, so after the first full load a
	 * later slow page no longer triggers the timeout dialog.
	 */
	private boolean isLoaded = false;
	
	private Timer timer;
	/**
	 * Created on the main thread during construction, so runnable posted from the Timer thread
	 * runs where views and dialogs may be touched.
	 */
	final Handler handler = new Handler();
	/**
	 * 20 * 1000 = 20000 ms, so a page gets 20 seconds before the timeout task acts.
	 */
	private long TIMEOUT = 20*1000;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activities);
		// Must run before loadData, which passes url straight to loadUrl; without a "url" extra it
		// is null.
		getIntentParams();
		findView();
		init();
		loadData();
	}

	private void getIntentParams() {
		if (getIntent() != null) {
			url = getIntent().getStringExtra("url");
			from = getIntent().getStringExtra("from");
			id = getIntent().getStringExtra("id");
		}
	}
	
	@Override
	protected void findView() {
		mainWv = (WebView) findViewById(R.id.activities_wv);
		wbLoadPb = (ProgressBar) findViewById(R.id.web_load_pb);
		wbLoadPb.setMax(100);
		closeIv = (ImageView)findViewById(R.id.wb_top_closeIv);
		titleTv = (TextView)findViewById(R.id.wb_top_titleTv);
	}

	@Override
	protected void initHandler() {

	}

	@Override
	protected void loadData() {
		mainWv.loadUrl(url);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void init() {
		closeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		mainWv.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach this bridge under the name "android"; from and id are passed in here,
		// so they must be read from the intent before init runs.
		mainWv.addJavascriptInterface(new JavascriptInterface(this, from, id), "android");
		mainWv.setWebViewClient(new WebViewClient() {
			
			/* 
             * 当需要从一个网页跳转到另一个网页时，我们希望目标网页仍然在当前WebView中显示，而不是打开系统浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写方法
                view.loadUrl(url);
                return true;
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	super.onPageStarted(view, url, favicon);
            	// Each page start replaces the Timer of the page before. onPageFinished cancels it,
            	// so a page that finishes in time never reaches the timeout task.
            	if (timer != null) timer.cancel();
            	timer = new Timer();
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						if(!isLoaded){
							app78Dialog.cancel();
							// The task runs on the Timer's background thread, so stopping the
							// WebView and building the dialog are handed to the main thread.
							handler.post(runnable);
							timer.cancel();
							timer.purge();
						}
					}
				};
				// The first run happens after TIMEOUT; the 1 ms period only matters while isLoaded
				// stays true, since the task cancels its own timer once it acts.
				timer.schedule(timerTask, TIMEOUT, 1);
        	}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				app78Dialog.cancel();
				super.onPageFinished(view, url);
				// Cancels the Timer that onPageStarted created for this page, so its timeout task
				// never runs.
				timer.cancel();
				timer.purge();
			}
			
		});
		//这个函数能实现弹框
		mainWv.setWebChromeClient(new WebChromeClient(){
			
			@Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Takes the title from the WebView rather than the callback argument.
				titleTv.setText(view.getTitle());
				super.onReceivedTitle(view, title);
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				wbLoadPb.setProgress(newProgress);
				// At 100 the bar is hidden for good; it is never made visible again for later
				// pages.
				if(newProgress == 100){
					wbLoadPb.setVisibility(View.GONE);
					isLoaded = true;
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		
		// The loading dialog stays up until onPageFinished or the timeout task cancels it.
		app78Dialog.showLoading("加载中...");
	}
	
	Runnable runnable = new Runnable() {
		public void run() {
			mainWv.stopLoading();
			Dialog alertDialog = new AlertDialog.Builder(TongbaoActivity.this).
            setMessage("由于网络环境原因，暂时无法联系到客服，您可以使用留言方式咨询!").
            setPositiveButton("去留言",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	dialog.cancel();
                	// Sets the static flag on ProjectDetailActivity before finishing, marking that
                	// the user chose to leave a message.
                	ProjectDetailActivity.wantConsult = true;
            		finish();
            		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }).setNegativeButton("返回项目", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	dialog.cancel();
                	finish();
    				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }).
            create();
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.show();
		}
	};
	
	@Override
	protected void onDestroy() {
		// Stops the pending timeout and drops any already-posted runnable, so no dialog is built
		// for a destroyed activity.
		if (timer != null) timer.cancel();
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	public class MyWebClient extends WebChromeClient {
		
	}

}
