/*
 * Tests the discover tab of MainActivity. The header shows notice texts for four entries, and a
 * banner pager advances every 5 s, wraps from its last item back to item 1 and keeps its dots in
 * step. Each of the five entries opens its own screen. A second test makes the first banner
 * request fail and checks that the refresh still ends, so a later pull sends a new request.
 */
package com.privavex.android.modules.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.common.widget.SlideableViewPager;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshListView;
import com.privavex.android.modules.college.activities.CollegeMainActivity;
import com.privavex.android.modules.discover.activities.ActivityAreaActivity;
import com.privavex.android.modules.discover.activities.CompensationActivity;
import com.privavex.android.modules.discover.activities.FindAppActivity;
import com.privavex.android.modules.discover.activities.RedEnvelopeActivity;
import com.privavex.android.modules.other.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class DiscoverFragmentTest extends DiscoverTestCase {

	private static String text(View head, int id) {
		return ((TextView) head.findViewById(id)).getText().toString();
	}

	/**
	 * Index of the dot drawn with point_read, or -1 when no dot has it.
	 */
	private static int shownDot(LinearLayout dots) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.point_read) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void showsBannersNoticesAndOpensTheFiveEntries() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_discover_tv).performClick();
		ListView lv = list(main, R.id.discover_list);
		// Position 0 is taken as the header row; the test waits on that view's texts filling in.
		final View head = lv.getAdapter().getView(0, null, lv);
		advance(600);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(head, R.id.discover_item_activity_info).length() > 0;
			}
		});
		assertEquals("春季创业节火热进行中", text(head, R.id.discover_item_activity_info));
		assertEquals("加盟受损，先行赔付", text(head, R.id.discover_item_compensation_info));
		assertEquals("创业红包限时领取", text(head, R.id.discover_item_redpackage_info));
		assertEquals("开店必读：选址十问", text(head, R.id.discover_item_college_info));

		SlideableViewPager pager = (SlideableViewPager) head.findViewById(R.id.discoverheader_topbanner_vp);
		LinearLayout dots = (LinearLayout) head.findViewById(R.id.discoverheader_toppoints_ll);
		// Five items with item 1 current at start; item 4 marks the same dot as the start, and the
		// pager later returns to item 1.
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		for (int page = 2; page <= 4; page++) {
			// Each 5000 ms advance moves one item; at item 4 the marked dot is 1 again, not 4.
			advance(5000);
			assertEquals(page, pager.getCurrentItem());
			assertEquals(page == 4 ? 1 : page, shownDot(dots));
		}
		// After the last advance the pager is expected to settle back on item 1 once the slide
		// completes.
		advance(1000);
		// Robolectric draws no frames: finish the page's slide as a drawn frame would.
		pager.computeScroll();
		pager.computeScroll();
		advance(100);
		assertEquals(1, pager.getCurrentItem());

		// Parallel arrays: tapping the i-th entry must start the i-th activity.
		int[] entries = { R.id.activity_rl, R.id.compensation_rl, R.id.redpackage_rl, R.id.college_rl, R.id.find_app_rl };
		Class<?>[] screens = { ActivityAreaActivity.class, CompensationActivity.class, RedEnvelopeActivity.class,
				CollegeMainActivity.class, FindAppActivity.class };
		for (int i = 0; i < entries.length; i++) {
			head.findViewById(entries[i]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Index 1 is the compensation entry, which must also pass "2" as the from extra.
			if (i == 1) {
				assertEquals("2", next.getStringExtra("from"));
			}
		}
	}

	@Test
	public void aFailedLoadEndsTheRefreshSoAPullLoadsAgain() throws Exception {
		final String banner = "/campus_api/api/v1/banner/findArea/list";
		// The banner endpoint answers 500 with an empty body during the first load.
		api.set(banner, 500, "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_discover_tv).performClick();
		final PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.discover_list);
		advance(600);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The hint returning to its idle text shows the failed load still ended the
				// refresh.
				return "下拉刷新".equals(text(ptr, R.id.pull_to_refresh_header_hint));
			}
		});
		// Restores normal answers and clears recorded requests, so the count below covers only the
		// new pull.
		api.reset();
		ptr.doPullRefreshing(true, 0);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Exactly one new banner request shows the pull started a fresh load.
				return gets(banner) == 1;
			}
		});
	}
}
