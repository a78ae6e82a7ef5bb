/*
 * Background service that, on every start command, uploads stored user actions on a new thread
 * and, for a logged-in user, asks the server whether new messages exist. It stores the answer in
 * Const.hasNewMessage and then broadcasts, so listeners can refresh the message dot. The static
 * instance is set in onCreate and cleared in onDestroy, so getInstance returns null whenever the
 * service is not alive.
 */
package com.privavex.android.modules.background.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.ami.bal.util.HttpUtil;
import com.privavex.android.common.Constant;
import com.privavex.android.common.InternetInterface;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.modules.project.util.Const;
import com.privavex.android.modules.useraction.UserActionLogic;

/**
 * 后台服务：由TIME_TICK驱动，上传用户行为并检查新消息
 */
public class SystemService extends Service {

	private static SystemService instance;

	public static SystemService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		excuteTask();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The work runs on its own thread because it makes blocking network calls, which Android does
	 * not allow on the main thread.
	 */
	public void excuteTask() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserActionLogic.send(getApplicationContext());
				if (SharePreferenceUtil.isLogin()) {
					try {
						String result = HttpUtil.get(InternetInterface.MYMESSAGE_ISCOME + "?userid="
								+ SharePreferenceUtil.getUserid());
						// The flag becomes true only when isCome equals Constant.AL_COME. Any
						// request or parse error leaves the flag unchanged and sends no broadcast.
						Const.hasNewMessage = JSON.parseObject(result).getIntValue("isCome") == Constant.AL_COME;
						sendBroadcast(new Intent("cn.ctvonline.android.newmsgshowpoint"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public void cancel() {
		stopSelf();
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}
}
