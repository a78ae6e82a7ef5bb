/*
 * Checks the activity area list. After it loads three rows, tapping the banner in row 1 starts the
 * project detail screen with pid "302". A failed load shows a retry placeholder, and tapping it
 * reloads; an empty array then gives the empty placeholder.
 */
package com.privavex.android.modules.discover.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.privavex.android.R;
import com.privavex.android.common.widget.BannerInternetImageView;
import com.privavex.android.modules.discover.DiscoverTestCase;
import com.privavex.android.modules.project.ProjectDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActivityAreaActivityTest extends DiscoverTestCase {

	@Test
	public void showsActivityBannersThatOpenTheirProjects() throws Exception {
		ActivityAreaActivity activity = Robolectric.buildActivity(ActivityAreaActivity.class).setup().get();
		ListView lv = list(activity, R.id.activity_area_list);
		// BaseAdapter matches any concrete adapter, so only the three-row count is really checked.
		waitRows(lv, BaseAdapter.class, 3);
		// getView is asked for row 1 directly, and the result is cast to BannerInternetImageView;
		// the test fails if that row is any other view.
		BannerInternetImageView banner = (BannerInternetImageView) rows(lv).getView(1, null, lv);
		banner.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProjectDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("302", next.getStringExtra("pid"));
	}

	@Test
	public void placeholdersForErrorAndEmpty() throws Exception {
		api.set("/78_api/api/v1/activity", 500, "{}");
		ListView lv = list(Robolectric.buildActivity(ActivityAreaActivity.class).setup().get(), R.id.activity_area_list);
		waitPlaceholder(lv, "出错啦，点我重试");
		// The answer is swapped before the tap, so the retry's request gets the empty array.
		api.set("/78_api/api/v1/activity", 200, "[]");
		rows(lv).getView(0, null, lv).performClick();
		waitPlaceholder(lv, "没有数据");
	}
}
