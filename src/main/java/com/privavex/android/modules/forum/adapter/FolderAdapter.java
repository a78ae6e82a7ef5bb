/*
 * Groups every image in external media storage into folders and shows one list cell per folder,
 * with a cover image, the folder name and an image count. The constructor does all the work at
 * once with two content resolver queries. The first builds a map from image id to thumbnail path.
 * The second walks the image rows and appends each one to a per-folder bucket keyed by bucket id.
 * getView only reads the finished list, so the adapter shows the images as they were when it was
 * built.
 */
package com.privavex.android.modules.forum.adapter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.common.widget.CacheImageView;
import com.privavex.android.modules.forum.utils.ImageBucket;
import com.privavex.android.modules.forum.utils.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册文件夹: one cell per folder of the phone's images.
 */
public class FolderAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImageBucket> contentList = new ArrayList<ImageBucket>();

	public FolderAdapter(Context c) {
		mContext = c;
		ContentResolver cr = c.getContentResolver();
		// Thumbnail paths keyed by image id. An image with no thumbnail row gets null here, and
		// getView then falls back to the full image.
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
		while (cur.moveToNext()) {
			thumbnails.put(cur.getString(0), cur.getString(1));
		}
		cur.close();
		// LinkedHashMap keeps buckets in the order their first image appears in the query result,
		// so folder order follows row order rather than hash order.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, null);
		while (cur.moveToNext()) {
			// Column 2 is the bucket id. A bucket is only created when its first image arrives, so
			// every stored bucket holds at least one item.
			ImageBucket bucket = buckets.get(cur.getString(2));
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = cur.getString(3);
				bucket.imageList = new ArrayList<ImageItem>();
				buckets.put(cur.getString(2), bucket);
			}
			ImageItem item = new ImageItem();
			item.imageId = cur.getString(0);
			item.imagePath = cur.getString(1);
			item.thumbnailPath = thumbnails.get(item.imageId);
			bucket.imageList.add(item);
			// Incremented once per added item, so count always equals imageList.size().
			bucket.count++;
		}
		cur.close();
		contentList.addAll(buckets.values());
	}

	@Override
	public int getCount() {
		return contentList.size();
	}

	@Override
	public Object getItem(int position) {
		return contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell keeps its inflated layout; all three fields are rebound below, so
		// nothing from the previous folder remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_folder, null);
		}
		ImageBucket bucket = contentList.get(position);
		// Index 0 always exists, because a bucket is never created without its first image.
		ImageItem first = bucket.imageList.get(0);
		((CacheImageView) convertView.findViewById(R.id.folder_image_iv)).load("file://"
				+ (first.thumbnailPath != null ? first.thumbnailPath : first.imagePath));
		((TextView) convertView.findViewById(R.id.folder_name_tv)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.folder_count_tv)).setText(String.valueOf(bucket.count));
		return convertView;
	}
}
