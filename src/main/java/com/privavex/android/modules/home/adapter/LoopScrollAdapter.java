/*
 * Supplies the item views for a looping horizontal scroll view, where each item shows one image
 * URL in a CacheImageView. getView inflates a new layout and bindView refills an existing one, and
 * both do the same work. They size the image to the pixel dimensions of the placeholder drawable,
 * then load the URL with shared universal-image-loader options. The data list, scroll view and
 * context go straight to the base class, which provides mContext.
 */
package com.privavex.android.modules.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;

import com.privavex.android.R;
import com.privavex.android.common.widget.CacheImageView;
import com.privavex.android.modules.home.widget.LoopHorizontalScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class LoopScrollAdapter extends LoopHorizontalScrollViewAdapter<String> {

	public LoopScrollAdapter(List<String> mDatas, LoopHorizontalScrollView<String> scrollView, Context context) {
		super(mDatas, scrollView, context);
	}

	@Override
	protected void initView(List<String> mDatas) {
		super.initView(mDatas);
	}

	@Override
	public void bindView(View view,String url) {
		// The placeholder is decoded only to read its width and height, then recycled at once.
		// decodeResource scales for screen density, so the resulting size depends on the device.
		Bitmap loading = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zwt_280_130);
		int loadingWidth = loading.getWidth();
		int loadingHeight = loading.getHeight();
		loading.recycle();

		CacheImageView img = (CacheImageView) view.findViewById(R.id.loop_scrollview_imgs);
		// The cast requires the image's parent in the layout to be a LinearLayout; any other
		// parent throws ClassCastException.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) img.getLayoutParams();
		linearParams.height = loadingHeight;
		linearParams.width = loadingWidth;
		img.setLayoutParams(linearParams);

		// Images are cached in memory and on disk, and loading waits one second. The same
		// placeholder covers loading, failure and an empty URL. With resetViewBeforeLoading false,
		// a reused view keeps its old image until the new one arrives.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).delayBeforeLoading(1000) // 延时1s加载
				.resetViewBeforeLoading(false).showImageOnLoading(R.drawable.zwt_280_130).showImageOnFail(R.drawable.zwt_280_130).showImageForEmptyUri(R.drawable.zwt_280_130).displayer(new SimpleBitmapDisplayer()).build();

		img.setOptions(options);
		img.load(url);
	}

	@Override
	public View getView(String url) {
		// The root is inflated with no parent, but the image's params come from its LinearLayout
		// parent, so the cast below still works.
		View view = View.inflate(mContext, R.layout.loop_horizontal_scrollview, null);

		Bitmap loading = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zwt_280_130);
		int loadingWidth = loading.getWidth();
		int loadingHeight = loading.getHeight();
		loading.recycle();

		CacheImageView img = (CacheImageView) view.findViewById(R.id.loop_scrollview_imgs);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) img.getLayoutParams();
		linearParams.height = loadingHeight;
		linearParams.width = loadingWidth;
		img.setLayoutParams(linearParams);

		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).delayBeforeLoading(1000) // 延时1s加载
				.resetViewBeforeLoading(false).showImageOnLoading(R.drawable.zwt_280_130).showImageOnFail(R.drawable.zwt_280_130).showImageForEmptyUri(R.drawable.zwt_280_130).displayer(new SimpleBitmapDisplayer()).build();

		img.setOptions(options);
		img.load(url);
		return view;
	}
}
