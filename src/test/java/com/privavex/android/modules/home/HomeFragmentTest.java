/*
 * Tests the home list inside MainActivity. It loads in pages of 10. A pull refresh goes back to
 * page 0 and reloads the banners. The banner strip loops by moving its children as it scrolls, and
 * tapping a project row opens its detail and logs an event. Errors show a retry placeholder, and
 * an empty answer shows the empty placeholder.
 */
package com.privavex.android.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privavex.android.R;
import com.privavex.android.common.adapter.PlaceholderAdapter;
import com.privavex.android.common.adapter.ProjectAdapter;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshListView;
import com.privavex.android.modules.discover.DiscoverTestCase;
import com.privavex.android.modules.other.MainActivity;
import com.privavex.android.modules.useraction.UserAction;
import com.privavex.android.modules.useraction.UserActionLogic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class HomeFragmentTest extends DiscoverTestCase {

	/**
	 * Page queries are appended with "&page=", which gets matches by prefix.
	 */
	private static final String LIST = "/78_api/api/v1/index?version=v1";

	@Test
	public void pagesRefreshesShowsLoopingBannerStripAndOpensTappedProject() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PullToRefreshListView ptrlv = (PullToRefreshListView) main.findViewById(R.id.home_content_ptrlv);
		ListView lv = ptrlv.getRefreshableView();
		waitRows(lv, ProjectAdapter.class, 10);
		final ViewGroup scroll = (ViewGroup) main.findViewById(R.id.home_header_lhsv);
		final ViewGroup strip = (ViewGroup) scroll.getChildAt(0);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The strip must hold both banners and be wider than its viewport before it can
				// scroll to the end.
				return strip.getChildCount() == 2 && strip.getWidth() > scroll.getWidth();
			}
		});
		View first = strip.getChildAt(0);
		View second = strip.getChildAt(1);
		// Scrolling to the right end swaps the children, so the second banner moves to the front;
		// this is what makes the strip loop.
		scroll.scrollTo(strip.getWidth() - scroll.getWidth(), 0);
		assertSame(second, strip.getChildAt(0));
		assertSame(first, strip.getChildAt(1));

		scrollToEnd(lv);
		// Scrolling to the end loads page 1, which adds 2 rows.
		waitRows(lv, ProjectAdapter.class, 12);
		ptrlv.doPullRefreshing(true, 0);
		// A pull refresh reloads page 0 and replaces the list, so the count falls back to 10.
		waitRows(lv, ProjectAdapter.class, 10);
		assertEquals(1, gets(LIST + "&page=1"));
		assertEquals(2, gets(LIST + "&page=0"));
		// The first load and the refresh each fetch page 0 and the banners once, so both are
		// counted twice; page 1 is counted once.
		assertEquals(2, gets("/78_api/api/v1/banner/get?appId=9"));

		rows(lv).getView(3, null, lv).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals("1004 洁净家政", detail.getStringExtra("pid") + " " + detail.getStringExtra("title"));
		UserAction logged = UserActionLogic.userAction.get(UserActionLogic.userAction.size() - 1);
		// The tap logs event 32 with a semicolon-joined remark that ends in the project id 1004.
		assertEquals("32 2;3;1004", logged.getEventId() + " " + logged.getRemark());
	}

	@Test
	public void placeholdersShowLoadingErrorWithRetryAndEmpty() throws Exception {
		api.set(LIST, 500, "");
		ListView lv = list(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.home_content_ptrlv);
		// The loading placeholder is already shown straight after setup, before any looper time
		// passes.
		assertEquals("加载中...", ((PlaceholderAdapter) rows(lv)).getPlaceholderText());
		waitPlaceholder(lv, "出错啦，点我重试");
		assertEquals("加载失败，出错啦", ShadowToast.getTextOfLatestToast());

		api.set(LIST, 200, "[]");
		rows(lv).getView(0, null, lv).performClick();
		waitPlaceholder(lv, "没有数据");
	}
}
