/*
 * Robolectric tests of the user tab in MainActivity for a logged-out visitor, a business account
 * and a plain account. open() builds MainActivity, switches to the user tab, and checks the
 * message-row label and the business-only rows for the expected account kind. tap() and
 * assertOpens() then click rows and compare the started screen's simple class name.
 * Const.hasNewMessage is a static flag that the tests share, so open() clears it before every run.
 */
package com.privavex.android.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.modules.other.MainActivity;
import com.privavex.android.modules.project.util.Const;
import com.privavex.android.modules.user.activity.AccountTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserFragmentTest extends AccountTestCase {

	/**
	 * Rows shown only to a business account; open() expects all of them VISIBLE when business is
	 * true and GONE otherwise.
	 */
	private static final int[] BUSINESS_ROWS = {R.id.busimark_iv, R.id.myproject_rl, R.id.myprl_line, R.id.user_downtbapk_rl};

	private Activity main;

	private void open(boolean business) {
		// The static flag outlives a single test, so it is cleared here; otherwise an earlier test
		// could leave the red message point showing.
		Const.hasNewMessage = false;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_user_tv).performClick();
		idle();
		assertEquals(business ? "项目留言" : "我的留言", text(R.id.user_consult_tv));
		for (int id : BUSINESS_ROWS) {
			assertEquals(business ? View.VISIBLE : View.GONE, main.findViewById(id).getVisibility());
		}
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private Intent tap(int id) {
		main.findViewById(id).performClick();
		// getNextStartedActivity removes the intent from the shadow's queue, so each tap reads
		// only the screen it started itself; if nothing was started it returns null and the caller
		// fails with a NullPointerException.
		return shadowOf(main).getNextStartedActivity();
	}

	/** Each row opens the screen of that simple class name. */
	private void assertOpens(String screen, int... ids) {
		for (int id : ids) {
			// The row's resource entry name is the failure message, so a failing row is named; the
			// regex keeps the text after the last dot, turning
			// "com.privavex.android.modules.user.activity.LoginActivity" into "LoginActivity".
			assertEquals(main.getResources().getResourceEntryName(id), screen, tap(id).getComponent().getClassName().replaceAll(".*\\.", ""));
		}
	}

	@Test
	public void loggedOutRowsAskForLogin() {
		open(false);
		assertEquals("点击登录", text(R.id.userinfo_nickname_tv));
		// Logged out, every account row leads to the login screen; history, messages and settings
		// open without a login.
		assertOpens("LoginActivity", R.id.user_center_rl, R.id.usercenter_head_riv, R.id.userinfo_nickname_tv,
				R.id.myconsult_rl, R.id.right_mycollect_rl, R.id.user_myhb_rl, R.id.user_uploadproject_rl,
				R.id.user_claimproject_rl, R.id.myproject_rl);
		assertOpens("MyHistoryActivity", R.id.historyrl);
		assertOpens("MyMessageActivity", R.id.user_message_rl);
		assertOpens("SettingActivity", R.id.user_setting_rl);
	}

	@Test
	public void businessUserSeesItsRowsAndScreens() throws Exception {
		// Logs in through the real login screen with the business account, so open(true) can
		// expect the business label and rows.
		assertTrue(logsIn("13900000000", "654321"));
		open(true);
		assertEquals("开店老李", text(R.id.userinfo_nickname_tv));
		assertOpens("AccountSettingActivity", R.id.user_center_rl, R.id.usercenter_head_riv);
		assertOpens("ProjectConsultActivity", R.id.myconsult_rl);
		assertEquals("10002", tap(R.id.right_mycollect_rl).getStringExtra("message"));
		assertOpens("MyRedPackageActivity", R.id.user_myhb_rl);
		assertOpens("MyUpLoadProjectActivity", R.id.user_uploadproject_rl);
		assertOpens("ClaimProjectActivity", R.id.user_claimproject_rl);
		assertOpens("MyProjectActivity", R.id.myproject_rl);
		assertOpens("TongBaoDownActivity", R.id.user_downtbapk_rl);
	}

	@Test
	public void plainUserMessagesAndPhoneBinding() {
		// An empty phone number gives a plain user with no bound phone, which is why the upload
		// row leads to phone binding.
		logIn("");
		open(false);
		assertOpens("MyConsultActivity", R.id.myconsult_rl);
		assertOpens("BindPhoneActivity", R.id.user_uploadproject_rl);
		assertEquals(View.GONE, main.findViewById(R.id.usermsg_redpoint_iv).getVisibility());
		Const.hasNewMessage = true;
		// The red point appears only after the flag is set and this broadcast action has been
		// handled on the main looper.
		main.sendBroadcast(new Intent("cn.ctvonline.android.newmsgshowpoint"));
		idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.usermsg_redpoint_iv).getVisibility());

		// Detaching and re-attaching UserFragment runs its view setup again; the final check
		// expects exactly one receiver for the action, so the second setup must not leave a
		// duplicate registration.
		FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
		for (Fragment f : fm.getFragments()) {
			if (f instanceof UserFragment) {
				fm.beginTransaction().detach(f).commit();
				fm.executePendingTransactions();
				fm.beginTransaction().attach(f).commit();
				fm.executePendingTransactions();
			}
		}
		assertEquals(1, shadowOf(main.getApplication()).getReceiversForIntent(new Intent("cn.ctvonline.android.newmsgshowpoint")).size());
	}
}
