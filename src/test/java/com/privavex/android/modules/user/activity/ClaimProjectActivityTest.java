/*
 * Tests the claim-project search from an empty query through to a submitted claim. Searches are
 * counted from the stub's request log by URL prefix, and every wait also needs the progress dialog
 * closed. The test checks the search history (newest first, re-ordered on reuse, clearable) and
 * the empty-result placeholder. It then picks a result, fills the upload form opened in claim
 * mode, and follows the form's next intent into MyProjectActivity.
 */
package com.privavex.android.modules.user.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privavex.android.AppTestCase;
import com.privavex.android.R;
import com.privavex.android.common.adapter.PlaceholderAdapter;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.modules.user.activity.fragmentactivity.MyProjectActivity;
import com.privavex.android.modules.user.activity.fragmentactivity.MyProjectActivityTest;
import com.privavex.android.modules.user.activity.fragmentactivity.MyUpLoadProjectActivity;
import com.privavex.android.modules.user.activity.fragmentactivity.MyUpLoadProjectActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class ClaimProjectActivityTest extends AppTestCase {

	/**
	 * Prefix of a search request in the stub's log; the percent-encoded keyword follows the "=".
	 */
	static final String SEARCH = "GET /78_api/api/v1/search?version=v1&search_LIKE_itemName=";

	ClaimProjectActivity c;
	EditText word;
	ListView history;
	ListView results;

	/**
	 * Types the keyword, presses search and waits until the running total of searches reaches the
	 * given number.
	 */
	void search(String text, int searches) throws Exception {
		word.setText(text);
		c.findViewById(R.id.claim_search_tv).performClick();
		awaitSearches(searches);
	}

	void awaitSearches(final int searches) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waiting for the dialog to close as well as for the request makes sure the list
				// has been filled before the asserts run.
				return searchCount() == searches && !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	/**
	 * Counts over the whole request log, so the totals grow across the test: 1, 2, 3, then 4.
	 */
	int searchCount() {
		int n = 0;
		for (String r : api.requests()) {
			n += r.startsWith(SEARCH) ? 1 : 0;
		}
		return n;
	}

	String historyWords() {
		// Emptying the field switches the screen to the history list (visible) with the results
		// hidden, as checked after the second search; the words are joined with ";", for example
		// "奶茶;火锅;".
		word.setText("");
		String words = "";
		for (int i = 0; i < history.getAdapter().getCount(); i++) {
			words += history.getAdapter().getItem(i) + ";";
		}
		return words;
	}

	@Test
	public void searchKeepsHistoryAndAResultOpensTheClaimForm() throws Exception {
		SharePreferenceUtil.setLoginUuid("uuid-10001");
		SharePreferenceUtil.setUserid("10001");
		c = Robolectric.buildActivity(ClaimProjectActivity.class).setup().get();
		word = (EditText) c.findViewById(R.id.claim_search_et);
		history = (ListView) c.findViewById(R.id.claim_history_lv);
		results = (ListView) c.findViewById(R.id.claim_result_lv);
		assertEquals("认领项目", ((TextView) c.findViewById(R.id.title_middle_tv)).getText().toString());

		// An empty keyword shows a toast and sends no request.
		c.findViewById(R.id.claim_search_tv).performClick();
		assertEquals("请输入项目名称", ShadowToast.getTextOfLatestToast());
		assertEquals(0, searchCount());

		search("火锅", 1);
		assertEquals("没有找到相关项目", ((PlaceholderAdapter) results.getAdapter()).getPlaceholderText());
		search("奶茶", 2);
		// The keyword is sent percent-encoded as UTF-8.
		assertEquals(SEARCH + "%E5%A5%B6%E8%8C%B6", api.requests().get(api.requests().size() - 1));
		assertEquals(2, results.getAdapter().getCount());
		assertEquals("茶语时光奶茶", results.getAdapter().getItem(0));
		assertEquals("奶茶;火锅;", historyWords());
		assertEquals(View.VISIBLE, c.findViewById(R.id.claim_history_ll).getVisibility());
		assertEquals(View.GONE, results.getVisibility());

		// Position 1 is "火锅", the older entry; reusing it runs a third search and moves it to the
		// top of the history.
		history.performItemClick(null, 1, 1);
		awaitSearches(3);
		assertEquals(SEARCH + "%E7%81%AB%E9%94%85", api.requests().get(api.requests().size() - 1));
		assertEquals("火锅;奶茶;", historyWords());
		c.findViewById(R.id.claim_history_clear_tv).performClick();
		assertEquals("", historyWords());

		search("奶茶", 4);
		// The chosen result's intent carries from=claim, and its project later reaches the claim
		// post as pid "1202".
		results.performItemClick(null, 1, 1);
		Intent i = shadowOf(c).getNextStartedActivity();
		assertEquals("claim", i.getStringExtra("from"));
		final MyUpLoadProjectActivity a = MyUpLoadProjectActivityTest.open(i);
		assertEquals("认领项目", ((TextView) a.findViewById(R.id.title_middle_tv)).getText().toString());
		MyUpLoadProjectActivityTest.fill(a, MyUpLoadProjectActivityTest.GOOD);
		a.findViewById(R.id.next_bt).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertEquals("1202", api.posted("/78_api/api/v1/my/project/claim").get("pid"));
		// The form starts MyProjectActivity when it finishes, and that intent is used to build the
		// list that must show the claimed company.
		MyProjectActivity p = Robolectric.buildActivity(MyProjectActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("杭州茶香餐饮管理有限公司", MyProjectActivityTest.rowText(p, 0, 0, R.id.myproject_name_tv));
	}
}
