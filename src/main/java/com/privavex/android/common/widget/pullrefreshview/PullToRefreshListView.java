/*
 * Uses a DispatchChildListView as the refreshable view, adds a non-selectable footer that shows
 * loading or end of data, and listens to scrolling so reaching the last row calls startLoading.
 * isReadyForPullDown tells the base class when the list sits at its top.
 */
package com.privavex.android.common.widget.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privavex.android.R;

/**
 * The pull-to-refresh list: its refreshable view is a DispatchChildListView whose footer shows the
 * page loading, and reaching its last row loads the next page while scroll loading is on.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private View footerContent;
	private View footerProgress;
	private TextView footerHintTv;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ListView listView = getRefreshableView();
		// Hiding footerContent collapses this frame to no height while the footer stays in the
		// list.
		FrameLayout footer = new FrameLayout(context);
		footerContent = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, footer, false);
		footerProgress = footerContent.findViewById(R.id.pull_to_refresh_footer_progress);
		footerHintTv = (TextView) footerContent.findViewById(R.id.pull_to_refresh_footer_hint);
		footer.addView(footerContent);
		// isSelectable false keeps the footer from being clicked or selected.
		listView.addFooterView(footer, null, false);
		// A ListView has one scroll listener, so setting another later turns off scroll loading.
		listView.setOnScrollListener(this);
		// First sync of the footer, which needs the footer views that exist only from here on.
		updateFooter();
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new DispatchChildListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		// An empty list counts as at the top; otherwise the first row must be fully shown, its top
		// at or below the top padding.
		return listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	@Override
	protected void updateFooter() {
		footerContent.setVisibility(scrollLoadEnabled ? VISIBLE : GONE);
		// More data shows the spinner and loading text; none hides the spinner and shows the
		// no-more text.
		footerProgress.setVisibility(hasMoreData ? VISIBLE : GONE);
		footerHintTv.setText(hasMoreData ? R.string.pull_to_refresh_loading : R.string.pull_to_refresh_no_more);
	}

	public void scrollToTop() {
		getRefreshableView().setSelection(0);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer row, so the load starts as the footer comes into
		// view: 20 items, first 12 and 8 visible gives 20 ≥ 20; repeats are stopped by
		// startLoading's flags.
		if (scrollLoadEnabled && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoading();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
