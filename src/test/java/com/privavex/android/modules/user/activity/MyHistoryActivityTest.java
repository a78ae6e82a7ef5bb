/*
 * Tests the browse-history screen, which reads from the local database. visit() inserts rows
 * through the DAO, and the screen lists them with the newest createtime first. Tapping a row opens
 * ProjectDetailActivity with the project's pid and title. The title bar's right button empties the
 * table and swaps the list to NoDataImageAdapter.
 */
package com.privavex.android.modules.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privavex.android.AppTestCase;
import com.privavex.android.R;
import com.privavex.android.common.adapter.NoDataImageAdapter;
import com.privavex.android.common.db.DBHelper;
import com.privavex.android.modules.project.ProjectDetailActivity;
import com.privavex.android.modules.user.entity.ProjectBrowseHistoryBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyHistoryActivityTest extends AppTestCase {

	/**
	 * Writes a history row straight into the database; createtime decides the list order.
	 */
	private void visit(String pid, String name, String amount, long time) throws Exception {
		ProjectBrowseHistoryBean bean = new ProjectBrowseHistoryBean();
		bean.setPrjectid(pid);
		bean.setProjectname(name);
		bean.setInvestment_amount(amount);
		bean.setCreatetime(time);
		DBHelper.getInstance(RuntimeEnvironment.getApplication()).getProjectBrowseHistoryDao().create(bean);
	}

	@Test
	public void historyListsNewestFirstOpensAndClears() throws Exception {
		visit("101", "鲜果奶茶", "5-10万", 1000L);
		// Visited later (2000 against 1000), so it is expected at position 0.
		visit("102", "小面馆", "1-5万", 2000L);
		MyHistoryActivity a = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.history_lv);
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("小面馆", ((TextView) row.findViewById(R.id.item_title_tv)).getText().toString());
		// The amount is shown with the "投资额：" prefix.
		assertEquals("投资额：1-5万", ((TextView) row.findViewById(R.id.item_sub_tv)).getText().toString());

		lv.performItemClick(row, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("pid"));
		assertEquals("小面馆", detail.getStringExtra("title"));

		// The right title button clears the whole history.
		a.findViewById(R.id.title_right_tv).performClick();
		assertTrue(lv.getAdapter() instanceof NoDataImageAdapter);
		assertEquals(0, DBHelper.getInstance(a).getProjectBrowseHistoryDao().countOf());
	}
}
