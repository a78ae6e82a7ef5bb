/*
 * Base class for filling a LoopHorizontalScrollView. Construction registers the adapter with the
 * view and appends one item view per data element. After that, the view calls bindView to rebind a
 * recycled child whenever it wraps around.
 */
package com.privavex.android.modules.home.adapter;

import android.content.Context;
import android.view.View;

import com.privavex.android.modules.home.widget.LoopHorizontalScrollView;

import java.util.List;

/**
 * 为LoopHorizontalScrollView生成并绑定每一项的视图
 */
public abstract class LoopHorizontalScrollViewAdapter<T> {

	protected Context mContext;
	private List<T> mDatas;
	private LoopHorizontalScrollView<T> mScrollView;

	public LoopHorizontalScrollViewAdapter(List<T> mDatas, LoopHorizontalScrollView<T> scrollView, Context context) {
		this.mDatas = mDatas;
		this.mScrollView = scrollView;
		this.mContext = context;
		initView(mDatas);
	}

	protected void initView(List<T> mDatas) {
		// setAdapter runs before the adds because it clears old children and resets the index
		// range that each addItemView then extends.
		mScrollView.setAdapter(this);
		for (T item : mDatas) {
			mScrollView.addItemView(getView(item));
		}
	}

	public int getCount() {
		return mDatas.size();
	}

	public T getItem(int position) {
		return mDatas.get(position);
	}

	public abstract View getView(T item);

	public abstract void bindView(View view, T item);
}
