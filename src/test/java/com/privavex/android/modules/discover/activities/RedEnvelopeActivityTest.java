/*
 * The red envelope project list pages until a short page arrives. The first page has 10 rows and
 * the second only 2.
 */
package com.privavex.android.modules.discover.activities;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.common.adapter.ProjectAdapter;
import com.privavex.android.modules.discover.DiscoverTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RedEnvelopeActivityTest extends DiscoverTestCase {

	@Test
	public void listsRedEnvelopeProjectsUntilShortPage() throws Exception {
		RedEnvelopeActivity activity = Robolectric.buildActivity(RedEnvelopeActivity.class).setup().get();
		ListView lv = list(activity, R.id.red_envelope_list);
		waitRows(lv, ProjectAdapter.class, 10);
		scrollToEnd(lv);
		// 10 + 2 = 12 rows. Two rows is short of the page size, so the next scroll fetches nothing
		// more.
		waitRows(lv, ProjectAdapter.class, 12);
		scrollToEnd(lv);
		// Index 11 is the last row, which is the second row of the second page.
		assertEquals("足道养生（红包）", ((TextView) rows(lv).getView(11, null, lv)
				.findViewById(R.id.project_item_top_title_tv)).getText().toString());
		assertEquals(1, gets("/78_api/api/v1/redPacket/find?page=1&pageSize=10"));
		assertEquals(2, gets("/78_api/api/v1/redPacket/find"));
	}
}
