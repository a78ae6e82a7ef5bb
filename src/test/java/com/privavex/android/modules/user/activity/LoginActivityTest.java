/*
 * Tests the login screen. A successful login stores the user id and phone, and after a pause and
 * resume the already open user centre shows the nickname and the business rows. An empty phone or
 * an empty password is refused with a toast before any request is sent. A wrong password shows the
 * server's message and then the generic failure toast, leaves the screen open and keeps the user
 * logged out.
 */
package com.privavex.android.modules.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.privavex.android.R;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.modules.other.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginActivityTest extends AccountTestCase {

	LoginActivity login;

	@Test
	public void loginFromTheUserCentreShowsTheLoggedInUserCentre() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.main_tab_user_tv).performClick();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Credentials that the API stub accepts.
		submit(login, "13800000000", "123456");
		awaitFinish(login);
		assertEquals("10001", SharePreferenceUtil.getUserid());
		assertEquals("13800000000", SharePreferenceUtil.getPhonenum());

		main.pause().resume();
		assertEquals("创业小王", text(main.get(), R.id.userinfo_nickname_tv));
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.myproject_rl).getVisibility());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submit(login, "", "123456");
		assertEquals("请输入手机号", toast());
		submit(login, "13800000000", "");
		assertEquals("请输入密码", toast());
		// Both refusals are made locally, so the stub's request log is still empty.
		assertTrue(api.requests().isEmpty());

		submit(login, "13800000000", "000000");
		// The server's message is shown first and "登录失败" after it, so the latest toast is the
		// generic one.
		awaitToast("手机号或密码错误");
		assertEquals("登录失败", toast());
		assertFalse(login.isFinishing());
		assertFalse(SharePreferenceUtil.isLogin());
	}
}
