package com.privavex.android.modules.user.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.modules.discover.DiscoverTestCase;
import com.privavex.android.modules.user.activity.fragmentactivity.MyRedPackageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NormalRedPackageFragmentTest extends DiscoverTestCase {

	private static final String MY = "/app_api/api/v1/redPacket/my";

	private ListView open(String userid) {
		SharePreferenceUtil.setUserid(userid);
		return list(Robolectric.buildActivity(MyRedPackageActivity.class).setup().get(), R.id.red_prshlist);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void redPacketsPageAndStopAtTheShortPageAndAreTheUsersOwn() throws Exception {
		ListView lv = open("10001");
		waitRows(lv, BaseAdapter.class, 10);
		assertEquals(1, gets(MY + "?uid=10001&isUpgrade=0&page=0"));
		View row = rows(lv).getView(0, null, lv);
		assertEquals("鲜果奶茶", text(row, R.id.redname_item_tv));
		assertEquals("序列号:HB20150001", text(row, R.id.rednumber_item_tv));
		assertEquals("100元", text(row, R.id.redmoney_item_tv));

		scrollToEnd(lv);
		waitRows(lv, BaseAdapter.class, 13);
		assertEquals(1, gets(MY + "?uid=10001&isUpgrade=0&page=1"));
		scrollToEnd(lv);
		advance(600);
		assertEquals(0, gets(MY + "?uid=10001&isUpgrade=0&page=2"));
		assertEquals("您还没有红包", placeholderText(open("10002")));
	}
}
