/*
 * Fetches CHECK_UPDATE_URL on a new background thread, parses the body into a CheckUpdateBean with
 * fastjson, and reports the outcome through the caller's Handler, so the result is handled on
 * whichever thread runs that Handler's looper.
 */
package com.privavex.android.modules.user.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.ami.bal.util.HttpUtil;
import com.privavex.android.common.InternetInterface;
import com.privavex.android.modules.user.entity.CheckUpdateBean;

/**
 * Checks the server's version off the main thread. The handler gets flag 1 with the
 * CheckUpdateBean as "message", or flag 2 with the exception as obj.
 */
public class UpdateLogic {

	public static void update(final Handler handler, Context context) {
		new Thread() {
			@Override
			public void run() {
				// Obtained before the request so the success path and the failure path fill and
				// send the same message; each call to update sends exactly one message.
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				try {
					CheckUpdateBean bean = JSON.parseObject(
							HttpUtil.get(InternetInterface.CHECK_UPDATE_URL), CheckUpdateBean.class);
					data.putInt("flag", 1);
					data.putSerializable("message", bean);
				} catch (Exception e) {
					e.printStackTrace();
					data.putInt("flag", 2);
					msg.obj = e;
				}
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}.start();
	}
}
