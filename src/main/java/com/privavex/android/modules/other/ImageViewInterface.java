package com.privavex.android.modules.other;

import android.widget.ImageView;

/**
 * Loads the image at imgUrl into the given ImageView.
 */
public interface ImageViewInterface {
	/**
	 * 加载图片
	 * 
	 * @param imageView
	 * @param imgUrl
	 */
	void loadImage(ImageView imageView, String imgUrl);

}
