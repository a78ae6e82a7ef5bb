/*
 * Checks that DispatchChildListView inside a PullToRefreshListView hands a mostly sideways drag to
 * a header SlideableViewPager only after that pager is registered with registerChildSlideable.
 * Unregistered, the same drag stays with the list and the pager keeps page 0.
 */
package com.privavex.android.common.widget.pullrefreshview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.privavex.android.AppTestCase;
import com.privavex.android.common.adapter.DefaultPageAdapter;
import com.privavex.android.common.widget.SlideableViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DispatchChildListViewTest extends AppTestCase {

	/** A drag to the left that slants down enough for the list to take it. */
	private static void slantedDrag(View view) {
		// Each step moves dy = slop + 4 down, so the first move already passes the touch slop
		// vertically, and dx about twice as far left. With a slop of 8, dy is 12 and dx 29, so six
		// moves go from (300, 40) to (126, 112).
		int dy = ViewConfiguration.get(view.getContext()).getScaledTouchSlop() + 4;
		int dx = 2 * dy + 5;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 40, 0));
		for (int i = 1; i <= 6; i++) {
			// All events share one down time and are 15 ms apart, so they form a single gesture.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 15, MotionEvent.ACTION_MOVE, 300 - dx * i, 40 + dy * i, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300 - dx * 6, 40 + dy * 6, 0));
		// Runs what the views posted during the gesture before the caller asserts.
		idle();
	}

	@Test
	public void sidewaysDragOnRegisteredSlideableChildGoesToTheChild() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView ptrlv = new PullToRefreshListView(activity, null);
		activity.setContentView(ptrlv);
		DispatchChildListView listView = (DispatchChildListView) ptrlv.getRefreshableView();
		SlideableViewPager pager = new SlideableViewPager(activity, null);
		pager.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 200));
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < 3; i++) {
			pages.add(new View(activity));
		}
		pager.setAdapter(new DefaultPageAdapter(pages));
		pager.setSlideBorderMode(1);
		listView.addHeaderView(pager);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Collections.nCopies(30, "row")));
		// Lets the list lay out so the header pager is on screen before the first drag.
		idle();

		slantedDrag(ptrlv);
		assertEquals("unregistered: the list takes the drag", 0, pager.getCurrentItem());

		// The first drag may have scrolled the list; returning to row 0 puts the pager under the
		// touch point again.
		listView.setSelection(0);
		idle();
		listView.registerChildSlideable(pager);
		slantedDrag(ptrlv);
		// Moving from page 0 to page 1 shows the pager received the drag.
		assertEquals(1, pager.getCurrentItem());
	}
}
