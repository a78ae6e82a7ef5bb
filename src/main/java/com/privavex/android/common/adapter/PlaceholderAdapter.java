/*
 * Fills a ListView or GridView with one placeholder row that shows an image and a line of text,
 * and reports taps on that row through OnPlaceholderClickListener. Image, text and listener are
 * stored through their setters and read in getView each time the row is bound. Changes made after
 * construction therefore show the next time the list asks for the view, for example after
 * notifyDataSetChanged.
 */
package com.privavex.android.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavex.android.R;

public class PlaceholderAdapter extends BaseAdapter {

	private int placeholderRes = 0;
	private String placeholderText = "";
	private Context context;

	private OnPlaceholderClickListener onPlaceholderClickListener;

	/**
	 * placeholderRes is the image resource and text is shown beside it. A null listener becomes a no-op
	 * here, but setOnPlaceholderClickListener(null) can still clear it later.
	 */
	public PlaceholderAdapter(Context context, int placeholderRes,
			String text,OnPlaceholderClickListener listener) {
		this.context = context;
		setPlaceholderRes(placeholderRes);
		setPlaceholderText(text);
		setOnPlaceholderClickListener(listener);
		if (null == listener) {
			setOnPlaceholderClickListener(new OnPlaceholderClickListener() {

				@Override
				public void onClick(View view) {
				}
			});
		}
	}

	@Override
	public int getCount() {
		// Only one row exists, so getItem and getView only ever receive position 0.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than any data, since the adapter holds nothing beyond its
		// placeholder settings.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The layout is inflated and the two child views looked up only for a fresh view; a
		// recycled view brings its ViewHolder in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_placeholder, null);
			viewHolder.iconIv = (ImageView) convertView
					.findViewById(R.id.placeholder_iv);
			viewHolder.msgTv = (TextView) convertView
					.findViewById(R.id.placeholder_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.iconIv.setImageResource(placeholderRes);
		viewHolder.msgTv.setText(placeholderText);

		// The listener field is read at tap time, not captured here, so a later
		// setOnPlaceholderClickListener takes effect on the existing view. The null check covers a
		// listener cleared by passing null.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (null != onPlaceholderClickListener) {
					onPlaceholderClickListener.onClick(view);
				}
			}
		});

		return convertView;

	}

	class ViewHolder {
		ImageView iconIv;
		TextView msgTv;
	}

	/**
	 * 
	 * @ClassName: OnPlaceholderClickListener
	 * @Description: 点击占位视图时回调
	 * 
	 */
	public interface OnPlaceholderClickListener {
		public void onClick(View view);
	}

	public OnPlaceholderClickListener getOnPlaceholderClickListener() {
		return onPlaceholderClickListener;
	}

	public void setOnPlaceholderClickListener(
			OnPlaceholderClickListener onPlaceholderClickListener) {
		this.onPlaceholderClickListener = onPlaceholderClickListener;
	}

	public int getPlaceholderRes() {
		return placeholderRes;
	}

	public void setPlaceholderRes(int placeholderRes) {
		this.placeholderRes = placeholderRes;
	}

	public String getPlaceholderText() {
		return placeholderText;
	}

	public void setPlaceholderText(String placeholderText) {
		this.placeholderText = placeholderText;
	}

}
