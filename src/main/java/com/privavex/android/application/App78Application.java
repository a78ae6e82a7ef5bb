/*
 * Sets up process-wide state when the app starts and keeps it reachable through a static instance.
 * onCreate fills the shared HttpUtil.ua map with device and package details and configures the
 * ImageLoader singleton. It then registers a receiver for the system minute tick and a custom stop
 * action, and starts a thread that loads analytics keys from asset JSON. On each tick the receiver
 * either starts SystemService or asks it to run its task. shutdown finishes every tracked activity
 * and then ends the process.
 */
package com.privavex.android.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ami.bal.application.BaseApplication;
import com.ami.bal.util.HttpUtil;
import com.ami.bal.util.PackageUtil;
import com.ami.bal.util.TelephoneUtil;
import com.privavex.android.common.widget.guideview.GuideRelativeLayout;
import com.privavex.android.config.App78AppConfig;
import com.privavex.android.modules.background.services.SystemService;
import com.privavex.android.modules.user.utils.TaskUtil;
import com.privavex.android.modules.user.utils.Util;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;
import java.util.HashMap;

/*
 * @Description: 程序入口类
 */
@SuppressWarnings("deprecation")
public class App78Application extends BaseApplication {

	/**
	 * Assigned only in initInstance, so getInstance returns null until that hook has run; the
	 * initStat thread also reads it.
	 */
	private static App78Application instance;
	MyBroadcastReceiver receiver;

	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";
	/**
	 * Broadcasting this action makes the receiver stop SystemService, or cancel its instance if
	 * the service is not listed as running.
	 */
	public static final String NATIVE_ABI_NOT_AVAILABLE_ACTION = "native_abi_not_available_action";

	/**
	 * These key fields are written by the initStat thread, so they stay null until it finishes and
	 * may still be null if read early.
	 */
	public static String umengAppKey;
	public static String baiduAppKey;
	public static String umengAppSerect;

	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();
		initAppConfig();
		initUa();
		initCurSubAppConfig();
		initImageLoader();
		// If registration throws UnsatisfiedLinkError, startup goes on without the receiver, and
		// the minute tick then never starts SystemService.
		try {
			initBroadcastReceiver();
		} catch (UnsatisfiedLinkError e) {
			
		}
		initAppConfig();
		initStat();
	}

	private void initStat() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String packageName = App78Application.this.getPackageName();
				String colName = "";
				// Picks the column prefix by substring match on the package name; a package
				// containing "app96" gives lookups "96_umeng", "96_baidu" and "app96", and with no
				// match the prefix stays empty.
				if (packageName.indexOf("app23") != -1) {
					colName = "23";
				} else if (packageName.indexOf("app89178") != -1) {
					colName = "89178";
				} else if (packageName.indexOf("app96") != -1) {
					colName = "96";
				} else if (packageName.indexOf("app2958") != -1) {
					colName = "2958";
				} else if (packageName.indexOf("appqdwl") != -1) {
					colName = "qdwl";
				}

				String umengColName = colName + "_umeng";
				String baiduColName = colName + "_baidu";
				String umengSerName = "app" + colName;
				String content = Util.readAssetStr(
						App78Application.this.getApplicationContext(),
						"data/keys.data");

				JSONObject jsonObj = JSONObject.parseObject(content);
				umengAppKey = jsonObj.getString(umengColName);

				baiduAppKey = jsonObj.getString(baiduColName);

				// An absent or empty key skips the SDK call, leaving that SDK's key unset.
				if (!TextUtils.isEmpty(umengAppKey)) {
					AnalyticsConfig.setAppkey(instance, umengAppKey);
				}
				if (!TextUtils.isEmpty(baiduAppKey)) {
					StatService.setAppKey(baiduAppKey);
				}
				
				String secrectJson = Util.readAssetStr(
						App78Application.this.getApplicationContext(),
						"data/serect.data");
				JSONObject secretJsonObj = JSONObject.parseObject(secrectJson);
				umengAppSerect = secretJsonObj.getString(umengSerName);
			}
		});
		thread.start();

	}

	/**
	 * Created lazily by initGuide; getGuideView returns null until initGuide is called, and later
	 * calls reuse the same layout.
	 */
	private GuideRelativeLayout guideRelativeLayout;
	
	public void initGuide(){
		if(guideRelativeLayout == null){
			guideRelativeLayout = new GuideRelativeLayout(this);
		}
	}
	public GuideRelativeLayout getGuideView(){
		return guideRelativeLayout;
	}

	private void initUa() {
		// Replaces the shared map instead of updating it, so every call rebuilds all four entries.
		HttpUtil.ua = new HashMap<String, String>();
		HttpUtil.ua.put("imei", TelephoneUtil.getImei());
		HttpUtil.ua.put("version", PackageUtil.getAppVersionName());
		HttpUtil.ua.put("channel", TaskUtil.getDefaultChannel(this));
		HttpUtil.ua.put("package", getPackageName());
	}

	public void initImageLoader() {
		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(
				getApplicationContext());
		// NORM_PRIORITY - 2 gives priority 3, below the normal thread priority.
		configBuilder.threadPriority(Thread.NORM_PRIORITY - 2);
		configBuilder.denyCacheImageMultipleSizesInMemory();
		// 10 * 1024 * 1024 = 10485760 bytes of bitmaps held in memory, evicting the least recently
		// used first.
		configBuilder.memoryCache(new LruMemoryCache(10 * 1024 * 1024));
		configBuilder.diskCache(new UnlimitedDiscCache(new File(
				App78AppConfig.BITMAP_CACHE_DIR)));// 自定义缓存路径
		configBuilder.diskCacheSize(50 * 1024 * 1024); // 50 Mb
		// LIFO runs the newest display request first, so views shown last load before earlier
		// queued ones.
		configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoader.getInstance().init(configBuilder.build());
	}

	protected void initAppConfig() {
	}

	protected void initCurSubAppConfig() {
	}

	protected void initBroadcastReceiver() {
		// TIME_TICK arrives once a minute and reaches only receivers registered in code, which is
		// why this filter is registered here.
		IntentFilter filter = new IntentFilter("android.intent.action.TIME_TICK");
		filter.addAction(NATIVE_ABI_NOT_AVAILABLE_ACTION);
		receiver = new MyBroadcastReceiver();
		registerReceiver(receiver, filter);
	}

	@Override
	protected void initInstance() {
		instance = this;
	}

	@Override
	protected void initSystem() {
		baseSystem = new App78System();
		baseSystem.init(getApplicationContext());
	}

	@Override
	public void reboot() {

	}

	/**
	 * Finishes every tracked activity, swaps in an empty map, then exits the process with status
	 * 0.
	 */
	@Override
	public void shutdown() {

		// 关闭所有的activity
		for (Activity value : aliveHashMap.values()) {
			value.finish();
		}
		aliveHashMap = new HashMap<String, Activity>();

		// 关进程，释放内存
		System.exit(0);
	}

	public void finishActivity(String activityName) {
		HashMap<String, Activity> startActivityMap = getAliveHashMap();
		if (startActivityMap != null) {
			// Looks up by the key used in aliveHashMap; an unknown name or a null map does
			// nothing.
			Activity act = startActivityMap.get(activityName);
			if (act != null) {
				act.finish();
			}
		}

	}

	/**
	 * 完成全局单例的模式创建实例
	 * 
	 * @return
	 */
	public static App78Application getInstance() {
		return instance;
	}

	public boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (SystemService.class.getName().equals(
					service.service.getClassName()))
				return true;
		}
		return false;
	}

	/*
	 * @Description: 广播监听接收者
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// SystemService is started only when neither the system list nor getInstance shows it,
			// and a running one has its task triggered once per minute. If the two checks
			// disagree, nothing happens.
			if (intent.getAction().equals("android.intent.action.TIME_TICK")) {
				if (!isServiceRunning()) {
					if (SystemService.getInstance() == null) {
						Intent i = new Intent(App78Application.this,
								SystemService.class);
						App78Application.this.startService(i);
					}
				} else {
					if (SystemService.getInstance() != null) {
						SystemService.getInstance().excuteTask();
					}
				}
			} else if (intent.getAction().equals(
					NATIVE_ABI_NOT_AVAILABLE_ACTION)) {
				// A running service is stopped through the system; otherwise a leftover instance
				// is told to cancel.
				if (isServiceRunning()) {
					Intent i = new Intent(App78Application.this,
							SystemService.class);
					App78Application.this.stopService(i);
				} else {
					if (SystemService.getInstance() != null) {
						SystemService.getInstance().cancel();
					}
				}
			}

		}
	}
}
