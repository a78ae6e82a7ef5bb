/*
 * Helpers shared by the account screens' tests, built on AppTestCase's waitUntil. logIn() seeds a
 * login straight into shared preferences, with no network call. logsIn() and submit() drive the
 * real LoginActivity against the API stub. The other helpers read and type into TextViews, pop the
 * next started intent, and read or wait for toasts through ShadowToast.
 */
package com.privavex.android.modules.user.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.privavex.android.AppTestCase;
import com.privavex.android.R;
import com.privavex.android.common.utils.SharePreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Helpers of the account screens' tests. */
public abstract class AccountTestCase extends AppTestCase {

	/**
	 * Writes straight into shared preferences; the tests pass an empty phone to stand for a user
	 * without a bound number.
	 */
	protected static void logIn(String phone) {
		SharePreferenceUtil.setLoginUuid("uuid-10001");
		SharePreferenceUtil.setUserid("10001");
		SharePreferenceUtil.setNickname("创业小王");
		SharePreferenceUtil.setPhonenum(phone);
	}

	/** Logs in through the login screen; true when it lets the user in. */
	protected static boolean logsIn(String phone, String pwd) throws Exception {
		// Toasts are cleared first, so a "登录失败" toast from an earlier attempt cannot end the wait
		// below at once.
		ShadowToast.reset();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submit(login, phone, pwd);
		// The wait ends on either outcome: the screen finishing on success, or the failure toast;
		// the return value then tells them apart.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing() || "登录失败".equals(toast());
			}
		});
		return login.isFinishing();
	}

	protected static void submit(LoginActivity login, String phone, String pwd) {
		type(login, R.id.login_phone_et, phone);
		type(login, R.id.login_pwd_et, pwd);
		login.findViewById(R.id.login_btn).performClick();
	}

	protected static String next(Activity a) {
		// Pops the next started intent, so each call sees a new start; it throws a
		// NullPointerException if nothing was started.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String toast() {
		// Only the latest toast is seen, and this is null when no toast has been shown since the
		// last reset.
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void awaitToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// showedToast matches any toast shown since the last reset, not only the latest,
				// so a toast followed by another is still found.
				return ShadowToast.showedToast(text);
			}
		});
	}

	protected static void awaitFinish(final Activity a) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}
}
