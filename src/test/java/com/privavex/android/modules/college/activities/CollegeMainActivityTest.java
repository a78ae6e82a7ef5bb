/*
 * Drives CollegeMainActivity against the article API served by ApiStubServer, using helpers
 * inherited from DiscoverTestCase. It checks the first page and paging to 12 rows, keyword search
 * results and the toast for blank input. It also checks search history kept newest first and
 * reordered when an entry is reused, the user actions recorded for searches, and clearing the
 * history.
 */
package com.privavex.android.modules.college.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.common.db.DBHelper;
import com.privavex.android.modules.discover.DiscoverTestCase;
import com.privavex.android.modules.useraction.UserAction;
import com.privavex.android.modules.useraction.UserActionLogic;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CollegeMainActivityTest extends DiscoverTestCase {

	private CollegeMainActivity activity;
	private ListView lv;
	private TextView box;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(CollegeMainActivity.class).setup().get();
		lv = list(activity, R.id.college_article_list);
		box = (TextView) activity.findViewById(R.id.college_search_et);
	}

	/**
	 * Fills the box and clicks the search button, as a user would.
	 */
	private void search(String word) {
		box.setText(word);
		activity.findViewById(R.id.college_search_tv).performClick();
	}

	/**
	 * Joins the history items with ";", giving for example "开店;加盟;", so the order is compared in
	 * one string.
	 */
	private String history() {
		Adapter words = ((ListView) activity.findViewById(R.id.college_history_lv)).getAdapter();
		String shown = "";
		for (int i = 0; i < words.getCount(); i++) {
			shown += words.getItem(i) + ";";
		}
		return shown;
	}

	private String title(int row) {
		return ((TextView) rows(lv).getView(row, null, lv).findViewById(R.id.college_item_title_tv)).getText().toString();
	}

	/**
	 * Counts saved search words straight from the database, independent of the list shown.
	 */
	private int searches() throws Exception {
		return DBHelper.getInstance(activity).getArticleSearchHistoryBeanDao().queryForAll().size();
	}

	@Test
	public void listsArticlesSearchesAndKeepsHistoryNewestFirst() throws Exception {
		waitRows(lv, BaseAdapter.class, 10);
		assertEquals("开店选址的十个要点", title(0));
		// Input of only spaces counts as empty and is answered with the toast.
		search("  ");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		scrollToEnd(lv);
		// Reaching the end loads the next page, taking the list from 10 rows to 12.
		waitRows(lv, BaseAdapter.class, 12);
		search("加盟");
		waitRows(lv, BaseAdapter.class, 3);
		assertEquals("加盟前必须核实的资质", title(0));
		// The keyword goes out URL-encoded as UTF-8 with page numbering from 0, and exactly one
		// such request is made.
		assertEquals(1, gets("/campus_api/api/v1/article/search?keyword=%E5%8A%A0%E7%9B%9F&page=0"));
		// The history panel is hidden while results are shown.
		assertEquals(View.GONE, activity.findViewById(R.id.college_history_ll).getVisibility());

		search("开店");
		waitRows(lv, BaseAdapter.class, 1);
		assertEquals("开店选址的十个要点", title(0));
		// Emptying the box restores the full list and shows the history again, newest search
		// first.
		box.setText("");
		waitRows(lv, BaseAdapter.class, 10);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.college_history_ll).getVisibility());
		assertEquals("开店;加盟;", history());

		((ListView) activity.findViewById(R.id.college_history_lv)).performItemClick(null, 1, 1);
		waitRows(lv, BaseAdapter.class, 3);
		assertEquals("加盟", box.getText().toString());
		// Still two rows: reusing a word moves it to the front without storing a duplicate.
		assertEquals(2, searches());
		box.setText("");
		assertEquals("加盟;开店;", history());

		String events = "";
		for (UserAction action : UserActionLogic.userAction) {
			events += action.getEventId() + ":" + action.getRemark() + ";";
		}
		// Requires event 58 with an empty remark and event 40 with the searched word; on failure
		// the message shows every recorded event.
		assertTrue(events, events.contains("58:;") && events.contains("40:开店;"));

		// Clearing deletes the stored words and hides the panel.
		activity.findViewById(R.id.college_history_clear_tv).performClick();
		assertEquals(0, searches());
		assertEquals(View.GONE, activity.findViewById(R.id.college_history_ll).getVisibility());
	}
}
