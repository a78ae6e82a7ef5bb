/*
 * Advances itself on a handler timer and tells DispatchChildListView whether it can take a
 * sideways drag. startAutoScroll queues the first step; each step moves one page and queues the
 * next, reading interval anew each time.
 */
package com.privavex.android.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.privavex.android.common.widget.pullrefreshview.DispatchChildListView;

/**
 * A ViewPager that can turn its pages by itself. Border mode 0: a lone page that does not slide
 * past its ends; mode 1: the caller wraps the pages, so the pager always slides and auto-scroll
 * goes on from the last page to the first.
 */
public class SlideableViewPager extends ViewPager implements DispatchChildListView.ChildSlideable {

	private int slideBorderMode = 0;
	/**
	 * Milliseconds between steps.
	 */
	private long interval = 5000;

	/**
	 * Bound to the creating thread's looper, so steps run on the UI thread.
	 */
	private final Handler autoScrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int next = getCurrentItem() + 1;
			// With 3 pages on page 2, next is 3: mode 1 wraps it to 0, while in mode 0 ViewPager
			// clamps it to the last page, which stays shown.
			if (next >= getAdapter().getCount() && slideBorderMode == 1) {
				next = 0;
			}
			setCurrentItem(next, true);
			sendEmptyMessageDelayed(0, interval);
		}
	};

	public SlideableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		// Removing first keeps a single timer chain, so calling again does not double the pace.
		autoScrollHandler.removeMessages(0);
		autoScrollHandler.sendEmptyMessageDelayed(0, interval);
	}

	@Override
	public boolean isSlideable(int direction) {
		// Mode 1 always claims the drag; mode 0 only while the pager can still scroll that way, so
		// on the first page a rightward drag stays with the list.
		return slideBorderMode == 1 || canScrollHorizontally(direction);
	}
}
