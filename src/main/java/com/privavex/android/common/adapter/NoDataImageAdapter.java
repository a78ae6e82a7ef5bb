/*
 * Shows a single fixed image as the only row of a ListView or GridView when there is nothing to
 * list, and passes taps on that row to a callback. The constructor stores the image resource and
 * the callback, and getView inflates view_nodata once per recycled view and rebinds the image on
 * every call.
 */
package com.privavex.android.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privavex.android.R;

/**
 * 无数据显示默认图（用于 ListView 和 GridView中）
 * 
 * @ClassName: NoDataImageAdapter
 * 
 */
public class NoDataImageAdapter extends BaseAdapter {

	/** 显示图片的Res */
	private int noDataResInt = 0;

	private Context context;

	private OnNoDataClickListener onNoDataClickListener;

	public NoDataImageAdapter(Context context,
			int noDataResInt, OnNoDataClickListener onNoDataClickListener) {
		this.context = context;
		this.noDataResInt = noDataResInt;
		this.onNoDataClickListener = onNoDataClickListener;
		// A null callback is replaced by an empty one, so the adapter always holds a listener and
		// a tap with no callback does nothing.
		if (null == onNoDataClickListener) {
			this.onNoDataClickListener = new OnNoDataClickListener() {

				@Override
				public void onClick(View view) {
				}
			};
		}
	}

	@Override
	public int getCount() {
		// Always one row, whatever the data, so the list shows exactly the placeholder.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// The item is the image resource id itself, boxed as an Integer.
		return noDataResInt;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.view_nodata,
					null);
			viewHolder.noDataIv = (ImageView) view
					.findViewById(R.id.view_nodata_iv);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.noDataIv.setImageResource(noDataResInt);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (onNoDataClickListener != null) {
					onNoDataClickListener.onClick(view);
				}
			}
		});

		return view;

	}

	class ViewHolder {
		ImageView noDataIv;
	}

	/**
	 * 
	 * @ClassName: OnNoDataClickListener
	 * @Description: 点击无数据视图时回调
	 * 
	 */
	public interface OnNoDataClickListener {
		public void onClick(View view);
	}

}
