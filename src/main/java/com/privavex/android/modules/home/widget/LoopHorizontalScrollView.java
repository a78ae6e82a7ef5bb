/*
 * Horizontal scroll view that fakes an endless loop by recycling its children. At either end, the
 * child at the far end is moved to the near end and rebound to the next or previous item. The
 * scroll offset is then shifted by that child's width so the visible content does not jump.
 */
package com.privavex.android.modules.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.privavex.android.modules.home.adapter.LoopHorizontalScrollViewAdapter;

/**
 * 循环滚动的横向列表：滚过最后一项后接着显示第一项
 */
public class LoopHorizontalScrollView<T> extends SlideableHorizontalScrollView {

	private LinearLayout mContainer;
	private LoopHorizontalScrollViewAdapter<T> mAdapter;
	/**
	 * Data positions of the first and last child. Both move modulo the adapter count each time a
	 * view is rotated.
	 */
	private int mFirstIndex;
	private int mLastIndex;
	/**
	 * The scrollTo calls below feed back into onScrollChanged; this flag makes that nested call
	 * return at once.
	 */
	private boolean mWrapping;

	public LoopHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mContainer);
	}

	public void setAdapter(LoopHorizontalScrollViewAdapter<T> adapter) {
		mAdapter = adapter;
		mContainer.removeAllViews();
		mFirstIndex = 0;
		mLastIndex = -1;
		scrollTo(0, 0);
	}

	public void addItemView(View view) {
		mContainer.addView(view);
		mLastIndex++;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int count = mContainer.getChildCount();
		if (mWrapping || mAdapter == null || count < 2) {
			return;
		}
		int size = mAdapter.getCount();
		mWrapping = true;
		// Example: three 300px children, a 300px viewport and a 900px container. At l=600 the
		// right edge reaches 900, so the first child is moved to the end and bound to item
		// (mLastIndex+1)%size. Scrolling to 300 then keeps the same pixels on screen.
		if (l > oldl && l + getWidth() >= mContainer.getWidth()) {
			View first = mContainer.getChildAt(0);
			mContainer.removeViewAt(0);
			mFirstIndex = (mFirstIndex + 1) % size;
			mLastIndex = (mLastIndex + 1) % size;
			mAdapter.bindView(first, mAdapter.getItem(mLastIndex));
			mContainer.addView(first);
			scrollTo(l - first.getWidth(), 0);
		} else if (l < oldl && l <= 0) {
			View last = mContainer.getChildAt(count - 1);
			mContainer.removeViewAt(count - 1);
			mFirstIndex = (mFirstIndex + size - 1) % size;
			mLastIndex = (mLastIndex + size - 1) % size;
			mAdapter.bindView(last, mAdapter.getItem(mFirstIndex));
			mContainer.addView(last, 0);
			scrollTo(l + last.getWidth(), 0);
		}
		mWrapping = false;
	}
}
