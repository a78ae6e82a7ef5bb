/*
 * Hands sideways drags to registered children such as SlideableViewPager. On down it finds the
 * registered child under the finger; on move, if the drag is past the slop, mostly sideways, and
 * the child can slide that way, it stops intercepting and keeps parents from intercepting, so the
 * child gets the rest of the gesture.
 */
package com.privavex.android.common.widget.pullrefreshview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView that leaves a sideways drag starting on a registered child to that child while the
 * child can slide that way.
 */
public class DispatchChildListView extends ListView {

	public interface ChildSlideable {
		/**
		 * @param direction positive when the finger moves left (towards the next item), negative
		 *            when it moves right
		 */
		boolean isSlideable(int direction);
	}

	/**
	 * Never removed from; each entry must be a View, as childUnder casts it.
	 */
	private final List<ChildSlideable> childSlideables = new ArrayList<ChildSlideable>();
	/**
	 * Distance a finger must travel before a move counts as a drag.
	 */
	private final int touchSlop;
	private ChildSlideable touchedChild;
	private float downX;
	private float downY;

	public DispatchChildListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void registerChildSlideable(ChildSlideable childSlideable) {
		childSlideables.add(childSlideable);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Chosen once per gesture; null leaves the gesture to the list.
			touchedChild = childUnder(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// With slop 16, dx -40 and dy 10, the drag is sideways and leftward, so isSlideable(1)
			// is asked.
			if (touchedChild != null && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)
					&& touchedChild.isSlideable(dx < 0 ? 1 : -1)) {
				// Neither this list nor its parents take the rest of this gesture.
				requestDisallowInterceptTouchEvent(true);
				return false;
			}
			break;
		}
		// Otherwise the ListView decides as usual, so vertical scrolling works.
		return super.onInterceptTouchEvent(ev);
	}

	private ChildSlideable childUnder(MotionEvent ev) {
		int[] listLocation = new int[2];
		int[] childLocation = new int[2];
		getLocationInWindow(listLocation);
		for (ChildSlideable childSlideable : childSlideables) {
			View child = (View) childSlideable;
			child.getLocationInWindow(childLocation);
			// Maps the list-local touch point into child coordinates through window positions,
			// since the child may sit inside nested views.
			float x = ev.getX() + listLocation[0] - childLocation[0];
			float y = ev.getY() + listLocation[1] - childLocation[1];
			// Hidden children are skipped; the first match in registration order wins.
			if (child.isShown() && x >= 0 && y >= 0 && x < child.getWidth() && y < child.getHeight()) {
				return childSlideable;
			}
		}
		return null;
	}
}
