/*
 * Helpers shared by the discover-area list tests. A test opens a screen, takes the inner ListView
 * of its pull-to-refresh list, moves the paused main looper forward in fixed steps and polls until
 * the list's own adapter has the expected type and row count or placeholder text. rows removes the
 * header and footer wrapper, so every check looks at the screen's own adapter and not at the
 * footer row. gets counts the requests recorded by api, which lets a test check how many pages
 * were fetched.
 */
package com.privavex.android.modules.discover;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.privavex.android.AppTestCase;
import com.privavex.android.common.adapter.PlaceholderAdapter;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshListView;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Helpers for the list screens of the discover area. */
public abstract class DiscoverTestCase extends AppTestCase {

	/** Lets the main thread's clock run ms on (delayed refreshes, auto-scroll, layout). */
	protected static void advance(long ms) {
		// Only tasks due within ms run; the main looper runs nothing unless a test drives it like
		// this or through waitUntil.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	protected static ListView list(Activity activity, int id) {
		// The id must name a PullToRefreshListView, or the cast throws ClassCastException.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The list's own adapter, without the pull-to-refresh footer. */
	protected static Adapter rows(ListView lv) {
		Adapter adapter = lv.getAdapter();
		// A list with header or footer views reports a HeaderViewListAdapter, so the screen's
		// adapter is unwrapped; a list without them is returned as is.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	protected static void waitRows(final ListView lv, final Class<?> type, final int count) throws Exception {
		// Running the looper 600 ms first lets posted or delayed loading work start before the
		// condition is polled.
		advance(600);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Type and count must both hold. A one-row PlaceholderAdapter fails a
				// ProjectAdapter check even when the expected count is 1.
				return type.isInstance(rows(lv)) && rows(lv).getCount() == count;
			}
		});
	}

	protected static void waitPlaceholder(final ListView lv, final String text) throws Exception {
		advance(600);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The text must match exactly, so the loading text never satisfies a wait for the
				// error or empty text.
				return rows(lv) instanceof PlaceholderAdapter && text.equals(((PlaceholderAdapter) rows(lv)).getPlaceholderText());
			}
		});
	}

	/** The placeholder's text once it no longer says it is loading. */
	protected static String placeholderText(final ListView lv) throws Exception {
		// A placeholder always shows as a single row, so this waits for a PlaceholderAdapter with
		// count 1.
		waitRows(lv, PlaceholderAdapter.class, 1);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polls until the text changes from the loading text, so the result is whichever
				// final text the screen settled on.
				return !"加载中...".equals(((PlaceholderAdapter) rows(lv)).getPlaceholderText());
			}
		});
		return ((PlaceholderAdapter) rows(lv)).getPlaceholderText();
	}

	/** Scrolls to the last row, which loads the next page while scroll loading is on. */
	protected static void scrollToEnd(ListView lv) {
		// The count includes footers, so 10 rows plus 1 footer gives 11 - 1 - 1 = 9, which selects
		// the tenth row.
		lv.setSelection(lv.getCount() - lv.getFooterViewsCount() - 1);
		advance(100);
	}

	protected static int gets(String pathAndQuery) {
		int n = 0;
		for (String request : api.requests()) {
			// This is a prefix match, so "GET /x" also counts "/x?page=1". A path without a query
			// counts every page requested.
			if (request.startsWith("GET " + pathAndQuery)) {
				n++;
			}
		}
		return n;
	}
}
