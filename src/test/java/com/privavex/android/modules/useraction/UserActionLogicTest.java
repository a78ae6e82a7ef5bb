package com.privavex.android.modules.useraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.privavex.android.AppTestCase;
import com.privavex.android.application.App78Application;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

public class UserActionLogicTest extends AppTestCase {

	private App78Application app;

	@Before
	public void emptyLog() {
		app = App78Application.getInstance();
		app.deleteFile("ua.obj");
		UserActionLogic.userAction = null;
	}

	/** Reads ua.obj afresh, as the next process would. */
	private static int pendingOnDisk() {
		UserActionLogic.userAction = null;
		UserActionLogic.load();
		return UserActionLogic.userAction.size();
	}

	@Test
	public void keepsActionsInFileUntilSendUploadsThem() {
		CustomEventUtil.addEvent(app, "33", "r1");
		CustomEventUtil.addEventDuration(app, "58", 1000L, 2500L, "d");
		assertEquals(2, pendingOnDisk());

		UserActionLogic.send(app);

		Map<String, String> form = api.posted("/app_api/api/v1/userAction");
		assertEquals("privavex", form.get("channel"));
		assertTrue(form.get("deviceId").length() > 0);
		JSONArray actions = JSON.parseArray(form.get("userAction"));
		assertEquals(2, actions.size());
		assertEquals("33", actions.getJSONObject(0).getString("eventId"));
		assertEquals("r1", actions.getJSONObject(0).getString("remark"));
		assertEquals("1000", actions.getJSONObject(1).getString("timestamp"));
		assertEquals("2500", actions.getJSONObject(1).getString("time"));
		assertEquals(0, pendingOnDisk());
	}

	@Test
	public void failedUploadKeepsActions() {
		api.set("/app_api/api/v1/userAction", 500, "");
		CustomEventUtil.addEvent(app, "36");
		UserActionLogic.send(app);
		assertEquals(1, pendingOnDisk());
	}
}
