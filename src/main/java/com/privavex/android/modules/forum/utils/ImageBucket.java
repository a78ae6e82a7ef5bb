/*
 * Holds one image folder: its name, a count and its image items.
 */
package com.privavex.android.modules.forum.utils;

import java.util.List;

/**
 * 封装了图片存放路径的文件夹对象
 */
public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
}
