/*
 * Tests of the account settings screen with a login seeded through logIn: it shows the stored
 * nickname and phone, and the portrait and phone rows open their screens. Logout finishes the
 * screen and clears the login, and the MainActivity user tab, built beforehand, shows the
 * logged-out state after a pause and resume. With no stored phone, the phone row leads to phone
 * binding instead.
 */
package com.privavex.android.modules.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.privavex.android.R;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.modules.other.MainActivity;
import com.privavex.android.modules.project.BindPhoneActivity;
import com.privavex.android.modules.project.util.Const;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AccountSettingActivityTest extends AccountTestCase {

	@Test
	public void portraitAndPhoneRowOpenTheirScreensAndLogoutShowsTheLoggedOutUserCentre() {
		logIn("13800000000");
		// MainActivity is built and left on the user tab first, so the effect of the logout can be
		// checked on its user centre later.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.main_tab_user_tv).performClick();

		AccountSettingActivity a = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
		assertEquals("创业小王", text(a, R.id.account_nickname_tv));
		assertEquals("13800000000", text(a, R.id.account_phone_tv));
		a.findViewById(R.id.account_head_riv).performClick();
		assertEquals(HeadRivActivity.class.getName(), next(a));
		a.findViewById(R.id.account_phone_rl).performClick();
		assertEquals(UpdatePhoneNum.class.getName(), next(a));

		// A pending message is set before logout so the check at the end proves that logout hides
		// the red point even then.
		Const.hasNewMessage = true;
		a.findViewById(R.id.account_logout_btn).performClick();
		assertTrue(a.isFinishing());
		assertFalse(SharePreferenceUtil.isLogin());
		// The user centre is only expected to show the logged-out state after this pause and
		// resume cycle.
		main.pause().resume();
		assertEquals("点击登录", text(main.get(), R.id.userinfo_nickname_tv));
		assertEquals(View.GONE, main.get().findViewById(R.id.usermsg_redpoint_iv).getVisibility());
	}

	@Test
	public void phoneRowWithoutANumberOpensTheBinding() {
		logIn("");
		AccountSettingActivity a = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
		a.findViewById(R.id.account_phone_rl).performClick();
		assertEquals(BindPhoneActivity.class.getName(), next(a));
	}
}
