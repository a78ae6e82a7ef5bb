/*
 * Exercises PullToRefreshListView with 40 plain rows and a listener that only counts pull-down and
 * pull-up callbacks. It checks a programmatic refresh and its delay, and a finger drag that
 * refreshes only while the list is at its top. It also checks scroll-to-load paging, which fires
 * once per load and stays off when disabled, out of data or during a refresh.
 */
package com.privavex.android.common.widget.pullrefreshview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privavex.android.AppTestCase;
import com.privavex.android.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PullToRefreshListViewTest extends AppTestCase {

	private PullToRefreshListView ptrlv;
	private ListView listView;
	/**
	 * Start at zero in every test because JUnit makes a new instance for each test method.
	 */
	private int downCalls;
	private int upCalls;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ptrlv = new PullToRefreshListView(activity, null);
		activity.setContentView(ptrlv);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				downCalls++;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				upCalls++;
			}
		});
		listView = ptrlv.getRefreshableView();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 40; i++) {
			rows.add("row " + i);
		}
		// 40 rows are more than one screen, so the list can be moved away from its top and to its
		// end.
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		idle();
	}

	private String headerHint() {
		return ((TextView) ptrlv.findViewById(R.id.pull_to_refresh_header_hint)).getText().toString();
	}

	/**
	 * Ten evenly spaced moves 20 ms apart at x = 100, then an up; from 50 to 400 each step moves
	 * 35 px.
	 */
	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		ptrlv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			ptrlv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * i / 10, 0));
		}
		ptrlv.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, toY, 0));
		// Lets the release animation and any posted refresh callback run.
		idle();
	}

	@Test
	public void doPullRefreshingShowsHeaderAndCallsListenerAfterDelay() {
		// The header shows the refreshing hint at once, while the listener call waits for the 500
		// ms delay.
		ptrlv.doPullRefreshing(true, 500);
		assertEquals("正在刷新...", headerHint());
		// 400 ms is short of the 500 ms delay, so the listener has not run yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(0, downCalls);
		ptrlv.doPullRefreshing(true, 500);
		// A second request during the refresh still yields only one callback in total.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(1, downCalls);

		// Stamps the current time as the last update; completing the refresh then sets the hint
		// back to the idle text.
		ptrlv.setCurLastUpdatedLabel();
		ptrlv.onPullDownRefreshComplete();
		assertEquals("下拉刷新", headerHint());
		TextView time = (TextView) ptrlv.findViewById(R.id.pull_to_refresh_header_time);
		assertEquals("最后更新：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()), time.getText().toString());
	}

	@Test
	public void pullDownRefreshesOnlyFromTheTop() {
		// From the top, a 350 px drag is enough for release to start one refresh.
		drag(50, 400);
		assertEquals(1, downCalls);
		assertEquals("正在刷新...", headerHint());
		// Ends the refresh, so the second drag is judged only by the list's position.
		ptrlv.onPullDownRefreshComplete();

		// Row 20 is away from the top, so the same drag only scrolls the list.
		listView.setSelection(20);
		idle();
		drag(50, 400);
		assertEquals(1, downCalls);
	}

	private int upCallsAfterReachingTheEnd() {
		// Going to the top first makes every call a new arrival at the end, so the scroll listener
		// sees a change each time.
		listView.setSelection(0);
		idle();
		listView.setSelection(listView.getCount() - 2);
		idle();
		return upCalls;
	}

	@Test
	public void lastRowLoadsNextPageWhileScrollLoadOnAndMoreData() {
		ptrlv.setScrollLoadEnabled(true);
		// Row 10 is mid-list, not the end, so no page is loaded.
		listView.setSelection(10);
		idle();
		assertEquals(0, upCalls);
		assertEquals(1, upCallsAfterReachingTheEnd());
		// The first load has not completed, so a second arrival at the end does not fire again.
		assertEquals("still loading", 1, upCallsAfterReachingTheEnd());

		ptrlv.onPullUpRefreshComplete();
		// After the load ends, running out of data keeps the end from loading.
		ptrlv.setHasMoreData(false);
		assertEquals(1, upCallsAfterReachingTheEnd());
		ptrlv.setHasMoreData(true);
		ptrlv.setScrollLoadEnabled(false);
		// With scroll load disabled, reaching the end does nothing even though more data exists.
		assertEquals(1, upCallsAfterReachingTheEnd());
		ptrlv.setScrollLoadEnabled(true);
		// Starts a pull-down refresh with no delay; while it runs, the end must not load.
		ptrlv.doPullRefreshing(false, 0);
		assertEquals("no paging during a refresh", 1, upCallsAfterReachingTheEnd());
	}
}
