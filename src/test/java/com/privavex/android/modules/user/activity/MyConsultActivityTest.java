/*
 * Tests the consult list screens using DiscoverTestCase's list helpers. My messages loads pages of
 * 10 and stops after a short page. A failed load shows a retry placeholder, and the retry
 * refetches for whatever user is stored at that moment. The notice screen clears the new-message
 * flag as it opens and lists notices from page 0.
 */
package com.privavex.android.modules.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.modules.discover.DiscoverTestCase;
import com.privavex.android.modules.project.util.Const;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyConsultActivityTest extends DiscoverTestCase {

	private static final String MINE = "/78_api/api/v1/consult/myConsults";

	/**
	 * The user id is stored first because the list request carries it as the userid parameter.
	 */
	private ListView open(Class<? extends Activity> screen) {
		SharePreferenceUtil.setUserid("10001");
		return list(Robolectric.buildActivity(screen).setup().get(), R.id.consult_ptrlv);
	}

	private static TextView field(ListView lv, int position, int id) {
		return (TextView) rows(lv).getView(position, null, lv).findViewById(id);
	}

	/**
	 * Joins title, content and time with "|" so a whole row is compared in one assert.
	 */
	private static String row(ListView lv, int position) {
		return field(lv, position, R.id.item_title_tv).getText() + "|" + field(lv, position, R.id.item_content_tv).getText()
				+ "|" + field(lv, position, R.id.item_time_tv).getText();
	}

	@Test
	public void myMessagesPageUntilAShortPage() throws Exception {
		ListView lv = open(MyConsultActivity.class);
		waitRows(lv, BaseAdapter.class, 10);
		assertEquals("老街麻辣烫|请问加盟费用是多少？|2015-08-20 10:20", row(lv, 0));
		assertEquals(View.GONE, field(lv, 0, R.id.item_sub_tv).getVisibility());
		// Scrolling to the end fetches the second page, whose 2 rows bring the total to 12; since
		// that page is shorter than 10, the next scroll requests nothing, and after 600 the count
		// of list requests is still 2.
		scrollToEnd(lv);
		waitRows(lv, BaseAdapter.class, 12);
		scrollToEnd(lv);
		advance(600);
		assertEquals(2, gets(MINE + "?userid=10001&page="));
	}

	@Test
	public void errorPlaceholderRetriesIntoTheSecondUsersEmptyList() throws Exception {
		// The stub answers the list with status 500, so the first load ends on the error
		// placeholder.
		api.set(MINE, 500, "{}");
		ListView lv = open(MyConsultActivity.class);
		assertEquals("出错啦，点我重试", placeholderText(lv));
		// The user and the stub are changed before the retry, so the retried request is for user
		// 10002 and gets an empty list.
		SharePreferenceUtil.setUserid("10002");
		api.reset();
		// The placeholder is the adapter's only row; clicking it retries the load.
		rows(lv).getView(0, null, lv).performClick();
		waitPlaceholder(lv, "没有数据");
	}

	@Test
	public void noticesListAndClearTheNewMessageMark() throws Exception {
		Const.hasNewMessage = true;
		ListView lv = open(MyMessageActivity.class);
		// The flag is already false before the list rows arrive.
		assertFalse(Const.hasNewMessage);
		waitRows(lv, BaseAdapter.class, 3);
		assertEquals(1, gets("/78_api/api/v1/notice?page=0"));
		assertEquals("系统升级通知|本周六凌晨2点至4点系统升级，期间暂停服务。|2015-08-14 09:00", row(lv, 0));
	}
}
