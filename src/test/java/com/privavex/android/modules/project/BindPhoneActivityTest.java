/*
 * Walks the phone-binding flow. A code is sent to the phone and has to match before the
 * set-password screen opens. The password is then posted, the phone number stored, both screens
 * finished, and the upload form opened with the "from" extra passed on. The second test covers
 * refusals: an unreadable answer, an empty password, and a code that was never sent. After the
 * first test the new password logs in and the old one no longer does.
 */
package com.privavex.android.modules.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privavex.android.R;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.modules.user.activity.AccountTestCase;
import com.privavex.android.modules.user.activity.fragmentactivity.MyUpLoadProjectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class BindPhoneActivityTest extends AccountTestCase {

	/**
	 * The endpoint that stores the new password; api.posted checks whether anything was sent to
	 * it.
	 */
	static final String BIND_PWD = "/78_api/api/v1/my/bind/password/uuid";

	/**
	 * Each test builds s before calling setPasswd.
	 */
	SetPasswdActivity s;

	void setPasswd(String pwd) {
		type(s, R.id.setpwd_pwd_et, pwd);
		s.findViewById(R.id.setpwd_submit_btn).performClick();
	}

	@Test
	public void bindWithTheSentCodeAndAPasswordStoresBothAndGoesOnToTheUploadForm() throws Exception {
		logIn("");
		Intent in = new Intent().putExtra("to", "upload").putExtra("from", "upload");
		final BindPhoneActivity b = Robolectric.buildActivity(BindPhoneActivity.class, in).setup().get();
		type(b, R.id.bind_phone_tele_et, "15912345678");
		b.findViewById(R.id.bind_phone_vertify_btn).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Polls until api has recorded a code sent to this phone number.
				return api.sentCode("15912345678") != null;
			}
		});
		type(b, R.id.bind_phone_vertify_et, "12345");
		b.findViewById(R.id.bind_phone_regist_btn).performClick();
		// A code that was not the one sent is refused with a toast.
		awaitToast("验证码错误");
		type(b, R.id.bind_phone_vertify_et, api.sentCode("15912345678"));
		b.findViewById(R.id.bind_phone_regist_btn).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(b).peekNextStartedActivity() != null;
			}
		});
		// The set-password screen is built from the intent b started, so it receives b's extras.
		s = Robolectric.buildActivity(SetPasswdActivity.class, shadowOf(b).getNextStartedActivity()).setup().get();
		setPasswd("abc123");
		awaitFinish(s);
		assertEquals("15912345678", SharePreferenceUtil.getPhonenum());
		assertTrue(b.isFinishing());
		Intent upload = shadowOf(s).getNextStartedActivity();
		assertEquals(MyUpLoadProjectActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals("upload", upload.getStringExtra("from"));
		// After binding, only the new password logs in with this phone.
		assertFalse(logsIn("15912345678", "123456"));
		assertTrue(logsIn("15912345678", "abc123"));
	}

	@Test
	public void anEmptyPasswordAnUnsentCodeAndAnUnreadableAnswerAreRefused() throws Exception {
		logIn("");
		BindPhoneActivity b = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		type(b, R.id.bind_phone_tele_et, "15912345678");
		type(b, R.id.bind_phone_vertify_et, "1234");
		// A 200 response whose body is not JSON gives the unknown-error toast, and no next screen
		// starts.
		api.set("/svc_api/api/v1/authCode/binding/updatePhoneAuth", 200, "<html>502 Bad Gateway</html>");
		b.findViewById(R.id.bind_phone_regist_btn).performClick();
		awaitToast("验证失败,未知错误");
		assertNull(shadowOf(b).getNextStartedActivity());

		// These extras give the set-password screen the phone and code it submits with the
		// password.
		Intent i = new Intent().putExtra("phonenum", "15912345678").putExtra("authcode", "1234");
		s = Robolectric.buildActivity(SetPasswdActivity.class, i).setup().get();
		setPasswd("");
		assertEquals("请输入密码", toast());
		// An empty password is refused before any request, so nothing reaches the bind endpoint.
		assertNull(api.posted(BIND_PWD));

		setPasswd("123456");
		// Code 1234 was never sent, so the bind is refused. The screen stays open and no phone
		// number is stored.
		awaitToast("验证码错误");
		assertFalse(s.isFinishing());
		assertEquals("", SharePreferenceUtil.getPhonenum());
	}
}
