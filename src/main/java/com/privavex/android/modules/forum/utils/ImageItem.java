/*
 * Plain holder for one image's id, file path and thumbnail path.
 */
package com.privavex.android.modules.forum.utils;

/**
 * 一张图片
 */
public class ImageItem {
	public String imageId;
	public String imagePath;
	public String thumbnailPath;
}
