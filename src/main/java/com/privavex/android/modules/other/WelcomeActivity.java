/*
 * Splash screen that shows a full-screen welcome image and then opens the guide on first start, or
 * the main screen otherwise. onCreate binds the views and runs init, which clears stored login
 * data when there is no login uuid, then routes at once. processAddLogic runs on a background
 * thread. It fetches splash-ad data through checkSplashAd and loads an image sized for the screen
 * density from the local cache or the network. It reaches the UI only by sending messages 0 to 3
 * to mWelcomeCompletedHandler. The static hasPass flag is shared between the skip button and that
 * thread.
 */
package com.privavex.android.modules.other;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ami.bal.util.HttpUtil;
import com.privavex.android.R;
import com.privavex.android.common.utils.LocalCacheUtil;
import com.privavex.android.common.utils.MD5Util;
import com.privavex.android.common.utils.ScreenUtil;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.other.entity.SplashAdBean;
import com.privavex.android.modules.user.utils.BitmapUtil;
import com.privavex.android.modules.user.utils.Util;
import com.privavex.android.modules.useraction.CustomEventUtil;
import com.privavex.android.modules.useraction.UserActionConstant;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends App78BaseActivity
{
	private ImageView welcome_iv;
	private ImageView ad_iv;
	private TextView version_tv;
	private TextView pass_tv;
	
	/**
	 * Epoch millis at which checkSplashAd returned, or 0 while it has not; the waits in
	 * processAddLogic measure from it.
	 */
	long addTime = 0;
	
	private SplashAdBean splashAdBean;
	/**
	 * Static, so it outlives an activity instance and is reset in onCreate.
	 */
	private static boolean hasPass = false;
	private Bitmap addBitmap;
	
	//避免Handler内存泄漏的警告提示
	@SuppressLint("HandlerLeak")
	private Handler mWelcomeCompletedHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				gotoMain();
				break;
			case 1:
				gotoGuide();
				break;
			case 2:
				doAdAnimation();
				break;
			case 3:
				if (SharePreferenceUtil.isFirstStart())
				{
					gotoGuide();
				}
				else
				{
					gotoMain();
				}
				break;
			}
		};
	};
	
	/**
	 * Fallback sent as message 3 when the ad request is still running after the 3-second delay set
	 * in processAddLogic.
	 */
	TimerTask task = new TimerTask(){
		@Override
		public void run() {
			Message message = new Message();
			message.what = 3;
			mWelcomeCompletedHandler.sendMessage(message);
		}   
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 隐藏系统状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isCanSiliding = false;
		
		// Clears a value that a previous instance may have left set.
		hasPass = false;
		
		setContentView(R.layout.activity_welcome);
		
		findView();
		init();
		
		// Routing happens here on the main thread, so the welcome image only shows until the next
		// activity's transition.
		if(SharePreferenceUtil.isFirstStart()) 
		{
			gotoGuide();
		}else
		{
			gotoMain();
		}
	}
	
	private void doAdAnimation()
	{
		pass_tv.setVisibility(View.VISIBLE);
		ad_iv.setVisibility(View.VISIBLE);
		
		// The bitmap is null when neither cache nor network supplied one; the ad view and skip
		// text are still shown.
		if (addBitmap != null)
		{
			ad_iv.setImageBitmap(BitmapUtil.changeBitmap(WelcomeActivity.this, addBitmap));
		}
		
		// Fades from transparent to opaque over 500 ms; fillAfter keeps the final opacity once the
		// animation ends.
		AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);		
		alphaAnim.setDuration(500);
		alphaAnim.setFillAfter(true);
		alphaAnim.setInterpolator(new AccelerateInterpolator());
		alphaAnim.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation)
			{
				
			}
			@Override
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				// The AD_SHOW event is recorded only after the fade completes, not when the ad is
				// first made visible.
				CustomEventUtil.addEvent(getApplicationContext(), UserActionConstant.AD_SHOW, "");
			}
		});
		ad_iv.startAnimation(alphaAnim);
	}
	
	/**
     * 启动MainActivity
     */
    private void gotoMain()
    {
    	CustomEventUtil.addEvent(getApplicationContext(), UserActionConstant.APP_START);
        // 启动MainActivity
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
    
    /**
     * 启动GuideActivity
     */
    private void gotoGuide()
    {
    	CustomEventUtil.addEvent(getApplicationContext(), UserActionConstant.APP_START);
        // 启动GuideActivity
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

	@Override
	protected void findView()
	{
		welcome_iv = (ImageView) this.findViewById(R.id.welcome_iv);
		ad_iv = (ImageView) this.findViewById(R.id.welcome_add_iv);
		version_tv = (TextView) this.findViewById(R.id.version_tv);
		pass_tv = (TextView) this.findViewById(R.id.welcome_pass_tv);
	}

	@Override
	protected void initHandler()
	{
	}

	@Override
	protected void loadData()
	{
		
	}

	@Override
	protected void init()
	{
		pass_tv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// The first tap sets hasPass, so later taps and the ad thread's final step do not
				// open main again.
				if (!hasPass)
				{
					hasPass = true;
					gotoMain();
				}
			}
		});
		
		welcome_iv.setImageBitmap(BitmapUtil.changeBitmapForWelcome(WelcomeActivity.this, this.getResources(), R.drawable.welcome));
		
		// An empty login uuid means no logged-in user. In that case the cache is cleared if a
		// XlwbUid mark remains, and the logout step always runs.
		if (TextUtils.isEmpty(SharePreferenceUtil.getLoginUuid()))
		{
			//未登录时清理缓存目录
			if (!TextUtils.isEmpty(SharePreferenceUtil.getXlwbUid())) {
				Util.clearCacheFolder(this.getCacheDir(), System.currentTimeMillis());
				SharePreferenceUtil.setXlwbUid("");// 清除标记
			}
			// 清除之前登录用户的uuid
			SharePreferenceUtil.logout();
		}
	}
	
	@Override
	protected void onDestroy()  {
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports every key as unhandled without calling super, so the base class's key handling
		// is skipped.
		return false;
	}
	
	public void processAddLogic(){
		Thread loadAddThread = new Thread(new Runnable(){
			@Override
			public void run() {
				
				// On a non-first start, a successful fetch leads to main; on a first start, both
				// outcomes lead to the guide.
				if (!SharePreferenceUtil.isFirstStart())
				{
					try
					{
						//加载广告图片，保存到缓存
						Thread.sleep(1000);
						Timer timer = new Timer(true); 
						// If checkSplashAd takes longer than 3 s, for example 4 s, the task sends
						// message 3 at the 3 s mark; otherwise cancel below stops it first.
						timer.schedule(task, 3 * 1000);  
						addTime = checkSplashAd();
						timer.cancel();  
					}
					catch (Exception e)
					{
						e.printStackTrace();
						
						try
						{
							// If addTime is still 0, elapsedTime is the full epoch millis, far
							// above 2000, so no wait happens.
							long elapsedTime = System.currentTimeMillis() - addTime; 
							if (elapsedTime < 2 * 1000) {
								Thread.sleep(2 * 1000 - elapsedTime);
							}
						}
						catch (Exception e1) {
							e1.printStackTrace();
						}
						
						mWelcomeCompletedHandler.sendEmptyMessage(0);
					}
					
					// 确保广告已缓存下来
					if(addTime != 0){
						try
						{
							// With a fetch that returned at T and now at T + 1200, the thread
							// sleeps 1800 ms, keeping the ad up at least 3 s after it arrived.
							long elapsedTime = System.currentTimeMillis() - addTime; 
							if (elapsedTime < 3 * 1000) {
								Thread.sleep(3 * 1000 - elapsedTime);
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						
						// 进入主界面
						if (!hasPass)
						{
							mWelcomeCompletedHandler.sendEmptyMessage(0);
						}
					}
				}
				else
				{
					try
					{
						//加载广告图片，保存到缓存
						Thread.sleep(1000);
						Timer timer = new Timer(true); 
						timer.schedule(task, 3 * 1000);  
						addTime = checkSplashAd();  
						timer.cancel();
					}
					catch (Exception e)
					{
						e.printStackTrace();
						
						try
						{
							long elapsedTime = System.currentTimeMillis() - addTime; 
							if (elapsedTime < 3 * 1000) {
								Thread.sleep(3 * 1000 - elapsedTime);
							}
						}
						catch (Exception e1) {
							e1.printStackTrace();
						}
						
						mWelcomeCompletedHandler.sendEmptyMessage(1);
					}
					
					//GOTO: Guide
					mWelcomeCompletedHandler.sendEmptyMessage(1);
					
					
				}
			}
		});
		
		loadAddThread.start();
	}
	
	protected long checkSplashAd() throws Exception{
		String responseData = HttpUtil.get("http://api.company.example/app_api/api/v1/flash/screen");
		splashAdBean = JSON.parseObject(responseData, SplashAdBean.class);
		// A null bean or an empty id raises an exception, which sends the caller into its catch
		// branch instead of the ad path.
		if(splashAdBean != null && !TextUtils.isEmpty(splashAdBean.getId())){
			String addImgUrl = this.splashAdBean.getSizeSevenTwo();
			float density = ScreenUtil.getScreenDensity(this.getApplicationContext()); 
			// Density picks the image size: 1.5 gives SizeFour, 2.0 gives SizeSevenTwo, and 3.0
			// gives SizeTen. Every branch overwrites the value set above.
			if(density <= 1.5f){
				addImgUrl = this.splashAdBean.getSizeFour();
			}else if(density <= 2.0f){
				addImgUrl = this.splashAdBean.getSizeSevenTwo();
			}else{
				addImgUrl = this.splashAdBean.getSizeTen();
			}
			
			// The cache key is the MD5 of the image URL, so the same URL reuses the stored bitmap
			// on later starts.
			addBitmap = LocalCacheUtil.loadCacheBitmap(MD5Util.stringToMD5(addImgUrl));
			if (addBitmap == null)
			{
				addBitmap = com.ami.bal.util.BitmapUtil.getBitmapFromHttp(addImgUrl);
				if (addBitmap != null)
				{
					// 添加到缓存中
					LocalCacheUtil.saveCacheBitmap(MD5Util.stringToMD5(addImgUrl), addBitmap);
				}
			}
			
			// 非首次启动时显示广告
			if (!SharePreferenceUtil.isFirstStart())
			{
				// Display Ad
				mWelcomeCompletedHandler.sendEmptyMessage(2);
			}
		}else{
			throw new Exception("Splash ad is empty.");
		}
		
		// The return value becomes addTime, the start point for the minimum display time.
		return System.currentTimeMillis();
	}
	
    
}
