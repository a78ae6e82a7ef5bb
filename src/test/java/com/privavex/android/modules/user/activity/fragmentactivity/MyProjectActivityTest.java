package com.privavex.android.modules.user.activity.fragmentactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privavex.android.AppTestCase;
import com.privavex.android.R;
import com.privavex.android.common.adapter.PlaceholderAdapter;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

public class MyProjectActivityTest extends AppTestCase {

	static final String LIST = "/78_api/api/v1/my/project/list?userid=10001&checked=";

	@Before
	public void login() {
		SharePreferenceUtil.setLoginUuid("uuid-10001");
		SharePreferenceUtil.setUserid("10001");
	}

	/** Lets the tab's list start its load (500 ms after it shows) and waits until it is no longer loading. */
	static ListView loaded(FragmentActivity p, int tab) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		final ListView lv = ((PullToRefreshListView) p
				.getSupportFragmentManager().getFragments().get(tab).getView()
				.findViewById(R.id.myproject_ptrlv)).getRefreshableView();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Object a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
				return !(a instanceof PlaceholderAdapter) || !"加载中...".equals(((PlaceholderAdapter) a).getPlaceholderText());
			}
		});
		return lv;
	}

	static View row(FragmentActivity p, int tab, int row) throws Exception {
		ListView lv = loaded(p, tab);
		return lv.getAdapter().getView(row, null, lv);
	}

	public static String rowText(FragmentActivity p, int tab, int row, int id) throws Exception {
		return ((TextView) row(p, tab, row).findViewById(id)).getText().toString();
	}

	@Test
	public void aCorrectedRejectionGoesBackUnderReviewWhereItOpensReadOnly() throws Exception {
		MyProjectActivity p = Robolectric.buildActivity(MyProjectActivity.class).setup().get();
		p.findViewById(R.id.creator_college_top_bt2).performClick();
		assertEquals(1, ((ViewPager) p.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("审核通过", rowText(p, 1, 0, R.id.myproject_status_tv));
		assertEquals("审核未通过，点击修改", rowText(p, 1, 1, R.id.myproject_status_tv));
		row(p, 1, 1).performClick();
		Intent i = shadowOf(p).getNextStartedActivity();
		assertEquals("modification", i.getStringExtra("from"));
		final MyUpLoadProjectActivity fix = MyUpLoadProjectActivityTest.open(i);
		EditText company = (EditText) fix.findViewById(R.id.companyname_et);
		assertEquals("上海洁美干洗服务有限公司", company.getText().toString());
		assertNotNull(company.getKeyListener());
		company.setText("上海洁美洗衣服务有限公司");
		fix.findViewById(R.id.next_bt).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return fix.isFinishing();
			}
		});
		assertEquals("275", api.posted(MyUpLoadProjectActivityTest.UPLOAD).get("id"));

		p = Robolectric.buildActivity(MyProjectActivity.class, shadowOf(fix).getNextStartedActivity()).setup().get();
		assertEquals("审核中", rowText(p, 0, 0, R.id.myproject_status_tv));
		assertEquals(2, loaded(p, 1).getAdapter().getCount()); // 审核通过 and the footer
		row(p, 0, 0).performClick();
		i = shadowOf(p).getNextStartedActivity();
		assertEquals("checking", i.getStringExtra("from"));
		MyUpLoadProjectActivity a = MyUpLoadProjectActivityTest.open(i);
		company = (EditText) a.findViewById(R.id.companyname_et);
		assertEquals("上海洁美洗衣服务有限公司", company.getText().toString());
		assertNull(company.getKeyListener());
		assertEquals(View.GONE, a.findViewById(R.id.next_bt).getVisibility());
	}

	@Test
	public void emptyAndFailedListsShowPlaceholdersATapRetriesAndNoOtherUsersRecordsShow() throws Exception {
		api.set(LIST + "1", 500, "");
		MyProjectActivity p = Robolectric.buildActivity(MyProjectActivity.class).setup().get();
		assertEquals("您还没有审核中的项目", rowText(p, 0, 0, R.id.placeholder_tv));
		View error = row(p, 1, 0);
		assertEquals("出错啦，点我重试", ((TextView) error.findViewById(R.id.placeholder_tv)).getText().toString());

		api.reset();
		error.performClick();
		final ListView lv = loaded(p, 1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == 3;
			}
		});
		assertEquals("北京味道小吃连锁有限公司", rowText(p, 1, 0, R.id.myproject_name_tv));

		SharePreferenceUtil.setUserid("10002");
		p = Robolectric.buildActivity(MyProjectActivity.class).setup().get();
		assertEquals("您还没有审核过的项目", rowText(p, 1, 0, R.id.placeholder_tv));
	}
}
