/*
 * Drives the compensation project list through paging, the info page, the error placeholder and
 * the empty placeholder. Paging stops once a page comes back shorter than the page size.
 */
package com.privavex.android.modules.discover.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.privavex.android.R;
import com.privavex.android.common.adapter.PlaceholderAdapter;
import com.privavex.android.common.adapter.ProjectAdapter;
import com.privavex.android.modules.discover.DiscoverTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CompensationActivityTest extends DiscoverTestCase {

	@Test
	public void pagesUntilShortPageAndOpensInfoPage() throws Exception {
		CompensationActivity activity = Robolectric.buildActivity(CompensationActivity.class,
				new Intent().putExtra("from", "2")).setup().get();
		ListView lv = list(activity, R.id.compen_project_list);
		// The first page fills 10 rows.
		waitRows(lv, ProjectAdapter.class, 10);
		scrollToEnd(lv);
		// The second page adds only 3 rows, 13 in all, which is short of the page size of 10.
		waitRows(lv, ProjectAdapter.class, 13);
		scrollToEnd(lv);
		// The second scroll to the end sends no third request because of the short page. That
		// leaves exactly one page=1 request and two requests in all.
		assertEquals(1, gets("/78_api/api/v1/v?page=1&pageSize=10"));
		assertEquals(2, gets("/78_api/api/v1/v"));

		activity.findViewById(R.id.title_right_iv).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CompensationInfoActivity.class.getName(), next.getComponent().getClassName());
		CompensationInfoActivity info = Robolectric.buildActivity(CompensationInfoActivity.class, next).setup().get();
		WebView web = (WebView) info.findViewById(R.id.compensation_info_web);
		// The info screen loads a bundled asset page, not a network URL.
		assertEquals("file:///android_asset/data/page.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void errorPlaceholderRetriesAndEmptyListSaysSo() throws Exception {
		api.set("/78_api/api/v1/v", 500, "{}");
		ListView lv = list(Robolectric.buildActivity(CompensationActivity.class).setup().get(), R.id.compen_project_list);
		waitPlaceholder(lv, "出错啦，点我重试");
		// A failed load shows both the retry placeholder and a failure toast.
		assertEquals("加载失败，出错啦", ShadowToast.getTextOfLatestToast());

		api.set("/78_api/api/v1/v", 200, "[]");
		((PlaceholderAdapter) rows(lv)).getView(0, null, lv).performClick();
		waitPlaceholder(lv, "没有数据");
		// The first load and the retry both ask for page 0, so it is counted twice.
		assertEquals(2, gets("/78_api/api/v1/v?page=0"));
	}
}
