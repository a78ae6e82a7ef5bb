/*
 * Stacks a zero-height header above the subclass's refreshable view. A downward drag is
 * intercepted when the subclass reports being at the top, the header grows with the finger at half
 * speed, and release past the header height starts a refresh that calls onPullDownToRefresh. Page
 * loads go through startLoading, which subclasses call; the listener ends each with
 * onPullDownRefreshComplete or onPullUpRefreshComplete, and the two flags keep refresh and load
 * from overlapping. Every header move cancels any running animation.
 */
package com.privavex.android.common.widget.pullrefreshview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavex.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A view with a header that a pull down from its top reveals to refresh, and that loads the next
 * page on request of its subclass (the last row reached).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * The header grows by half the finger travel: a 300 px pull gives 150 px.
	 */
	private static final float FRICTION = 2f;

	private final View headerView;
	private final TextView headerHintTv;
	private final TextView headerTimeTv;
	private final View headerProgress;
	/**
	 * Releasing above this height refreshes; during a refresh the header stays at it.
	 */
	private final int headerHeight;
	private final int touchSlop;
	private final T refreshableView;
	/**
	 * Only one height animation runs at a time; moveHeader cancels the previous one.
	 */
	private ValueAnimator headerAnimator;
	private OnRefreshListener<T> refreshListener;

	/**
	 * Protected so updateFooter in subclasses can read them; hasMoreData starts true, so loads are
	 * allowed until told otherwise.
	 */
	protected boolean scrollLoadEnabled;
	protected boolean hasMoreData = true;
	/**
	 * True from startRefreshing until onPullDownRefreshComplete; blocks new pulls and page loads.
	 */
	private boolean pullRefreshing;
	/**
	 * True from startLoading until onPullUpRefreshComplete.
	 */
	private boolean pullLoading;
	/**
	 * Whether the current gesture was taken for a pull; reset on each down.
	 */
	private boolean pulling;
	private float downX;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_header_height);
		headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		headerHintTv = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_hint);
		headerTimeTv = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_time);
		headerProgress = headerView.findViewById(R.id.pull_to_refresh_header_progress);
		// Height 0 keeps the header hidden until pulled.
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Called from this constructor before subclass fields are set, so overrides must not use
		// them.
		refreshableView = createRefreshableView(context);
		// Zero height with weight 1 makes the refreshable view fill the space left under the
		// header.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context);

	/**
	 * Asked during a move; must be true only when the content is scrolled to its top.
	 */
	protected abstract boolean isReadyForPullDown();

	/** Shows the footer as scrollLoadEnabled and hasMoreData now stand. */
	protected abstract void updateFooter();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Loading by a pull up is not offered: the next page loads as the last row is reached. */
	public void setPullLoadEnabled(boolean pullLoadEnabled) {
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		this.scrollLoadEnabled = scrollLoadEnabled;
		updateFooter();
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		updateFooter();
	}

	public void setLastUpdatedLabel(CharSequence label) {
		headerTimeTv.setText(getContext().getString(R.string.pull_to_refresh_last_update, label));
		headerTimeTv.setVisibility(VISIBLE);
	}

	@SuppressLint("SimpleDateFormat")
	public void setCurLastUpdatedLabel() {
		// Month-day and hour:minute of the current time, in the default locale and time zone.
		setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
	}

	/** Shows the refreshing header now and calls onPullDownToRefresh after delay ms. */
	public void doPullRefreshing(boolean smooth, long delay) {
		// A second call during a refresh does nothing, so the listener is not called twice.
		if (pullRefreshing) {
			return;
		}
		moveHeader(headerHeight, smooth);
		startRefreshing(delay);
	}

	public void onPullDownRefreshComplete() {
		// Must be called when a refresh ends, or later pulls and page loads stay blocked.
		pullRefreshing = false;
		headerProgress.setVisibility(GONE);
		headerHintTv.setText(R.string.pull_to_refresh_pull);
		moveHeader(0, true);
	}

	public void onPullUpRefreshComplete() {
		pullLoading = false;
		// The footer then shows hasMoreData as it now stands.
		updateFooter();
	}

	private void startRefreshing(long delay) {
		pullRefreshing = true;
		headerProgress.setVisibility(VISIBLE);
		headerHintTv.setText(R.string.pull_to_refresh_refreshing);
		// Runs on the UI thread after the delay; setOnRefreshListener must have been called, as
		// refreshListener is used unchecked.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshListener.onPullDownToRefresh(PullToRefreshBase.this);
			}
		}, delay);
	}

	/** Loads the next page unless a refresh or a load is running or there is no more data. */
	protected void startLoading() {
		// Keeps repeated scroll callbacks from starting loads twice, during a refresh, or past the
		// end.
		if (pullRefreshing || pullLoading || !hasMoreData) {
			return;
		}
		// Set before calling the listener, so a nested call through onScroll returns early.
		pullLoading = true;
		updateFooter();
		refreshListener.onPullUpToRefresh(this);
	}

	private void moveHeader(int height, boolean smooth) {
		if (headerAnimator != null) {
			headerAnimator.cancel();
		}
		if (!smooth) {
			// Non-smooth moves let the header follow the finger exactly during a drag.
			setHeaderHeight(height);
			return;
		}
		// Starts from the current height, so an interrupted drag or animation continues without a
		// jump; it lasts 200 ms.
		headerAnimator = ValueAnimator.ofInt(headerView.getLayoutParams().height, height);
		headerAnimator.setDuration(200);
		headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		headerAnimator.start();
	}

	private void setHeaderHeight(int height) {
		// Changes the existing LayoutParams in place; requestLayout makes the layout shrink the
		// content to match.
		headerView.getLayoutParams().height = height;
		headerView.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// Only a mostly vertical move past the slop counts: with slop 16, dy 30 and dx 5
			// qualifies.
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
				// Upward drags, and drags during a refresh or away from the top, stay with the
				// child.
				if (dy > 0 && !pullRefreshing && isReadyForPullDown()) {
					pulling = true;
				}
			}
			break;
		}
		// Once true, the rest of the gesture goes to onTouchEvent.
		return pulling;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Measured from the down point, not step by step; upward travel gives 0.
			int distance = (int) Math.max(0, (ev.getY() - downY) / FRICTION);
			moveHeader(distance, false);
			// With a 60 px header, a 150 px finger pull gives 75 px, above 60, so the release
			// prompt shows.
			headerHintTv.setText(distance > headerHeight ? R.string.pull_to_refresh_release
					: R.string.pull_to_refresh_pull);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			// Above full height, snaps back to it and refreshes at once; otherwise the header
			// hides again.
			if (headerView.getLayoutParams().height > headerHeight) {
				moveHeader(headerHeight, true);
				startRefreshing(0);
			} else {
				moveHeader(0, true);
			}
			break;
		}
		// Consumes every event, so the rest of the gesture keeps arriving here.
		return true;
	}
}
