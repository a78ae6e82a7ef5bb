/*
 * Loads a URL into this view through Universal Image Loader's singleton, which must be initialized
 * beforehand or displayImage throws. Options are per view and replaceable.
 */
package com.privavex.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * An ImageView that shows a URL through Universal Image Loader, cached in memory and on disk.
 */
public class CacheImageView extends ImageView {

	/**
	 * By default each image is cached both in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	public CacheImageView(Context context) {
		super(context);
	}

	public CacheImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Affects only later calls to load(String); the three-argument load uses its own options.
	 */
	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void load(String url) {
		// Ties the request to this view, so a newer load on it replaces one still pending.
		ImageLoader.getInstance().displayImage(url, this, options);
	}

	public void load(String url, DisplayImageOptions options,
			ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, this, options, listener);
	}
}
