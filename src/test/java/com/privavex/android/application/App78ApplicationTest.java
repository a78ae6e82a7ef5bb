/*
 * Checks application start-up and the minute-tick cycle. At start the HTTP user-agent entries, the
 * image loader and the bitmap cache directory are in place, and umengAppSerect is filled
 * asynchronously. An ACTION_TIME_TICK broadcast requests SystemService, which uploads pending
 * actions, empties the saved list and asks for the message count, setting Const.hasNewMessage and
 * broadcasting newmsgshowpoint. A second tick, with the service listed as running, still requests
 * the count for the new user id.
 */
package com.privavex.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ami.bal.util.HttpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privavex.android.AppTestCase;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.config.App78AppConfig;
import com.privavex.android.modules.background.services.SystemService;
import com.privavex.android.modules.project.util.Const;
import com.privavex.android.modules.useraction.CustomEventUtil;
import com.privavex.android.modules.useraction.UserActionLogic;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

public class App78ApplicationTest extends AppTestCase {

	@Test
	public void startsAndEachTimeTickUploadsActionsAndChecksMessages() throws Exception {
		final App78Application app = App78Application.getInstance();
		// Package and channel are compared as one string, so a failure shows both values.
		assertEquals(app.getPackageName() + " privavex", HttpUtil.ua.get("package") + " " + HttpUtil.ua.get("channel"));
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(new File(App78AppConfig.BITMAP_CACHE_DIR).isDirectory());
		// umengAppSerect is set by work that finishes after start-up, so it is polled rather than
		// checked once.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return App78Application.umengAppSerect != null;
			}
		});

		SharePreferenceUtil.setLoginUuid("5f3c2a9e");
		SharePreferenceUtil.setUserid("10001");
		// Cleared first, so the later wait passes only if this tick sets the flag again.
		Const.hasNewMessage = false;
		// Queues one action with event id 37, which the upload checked below must contain.
		CustomEventUtil.addEvent(app, "37", "7_3;1003");
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle();
		// The tick only requests the service; Robolectric records that request instead of running
		// it, so the test starts the service itself.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(SystemService.class.getName(), start.getComponent().getClassName());
		// Flags 0 and start id 1, as for a first start.
		Robolectric.buildService(SystemService.class, start).create().startCommand(0, 1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Const.hasNewMessage && shadowOf(app).getBroadcastIntents().toString().contains("newmsgshowpoint");
			}
		});
		// posted gives the form fields of the recorded POST; the userAction field holds the JSON
		// list that was sent.
		assertTrue(api.posted("/app_api/api/v1/userAction").get("userAction").contains("\"eventId\":\"37\""));
		// Reloading from storage shows the upload also cleared the saved actions, not just the
		// in-memory list.
		UserActionLogic.load();
		assertEquals(0, UserActionLogic.userAction.size());

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, SystemService.class);
		// Makes the ActivityManager report SystemService as already running for the second tick.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		SharePreferenceUtil.setUserid("10002");
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The request line shows the new user id was read at this tick, and the flag must
				// be back to false.
				return !Const.hasNewMessage && api.requests().contains("GET /78_api/api/v1/my/myMessage/count?userid=10002");
			}
		});
	}
}
