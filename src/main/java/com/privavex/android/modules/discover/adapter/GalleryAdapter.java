/*
 * RecyclerView adapter that shows one image per URL string. onCreateViewHolder inflates the item
 * layout and keeps its image view in the holder. onBindViewHolder sets the placeholder drawable,
 * starts the load through initLogo, sizes the view to the placeholder bitmap and attaches the
 * click listener if one is set. setDatas only swaps the list reference and does not notify, so the
 * caller must trigger a refresh.
 */
package com.privavex.android.modules.discover.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privavex.android.R;
import com.privavex.android.common.widget.CacheImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>
{

    private Context mContext;
	private LayoutInflater mInflater;
	private List<String> mDatas;

    /**
     * Read at bind time, so it must be set before items are bound to take effect.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener( OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public GalleryAdapter(Context context, List<String> datats)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datats;
	}

    public void setDatas(List<String> datas) {
        mDatas = datas;
    }

	@Override
	public int getItemCount()
	{
		// mDatas must be non-null, since there is no null check here.
		return mDatas.size();
	}

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Shown first so a recycled holder does not keep its previous image, because the load
        // options do not reset the view.
        holder.mImg.setImageResource(R.drawable.zwt_388_710);

        initLogo(holder.mImg, mDatas.get(position));

        // position is captured at bind time and handed to the listener together with the item
        // view.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    private void initLogo(CacheImageView image, String url) {
        // 显示占位图并缓存到内存和磁盘的options
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Images wait 1000 ms before loading, are cached in memory and on disk, and are downscaled
        // by powers of two.
        DisplayImageOptions options = builder.cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .delayBeforeLoading(1000).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.zwt_388_710)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        String logoUrl = "";
        // A relative path is prefixed with the fixed API base, for example "/img/a.png" becomes
        // base plus "/img/a.png". A null url loads the empty string.
        if(url!=null) {
            logoUrl = url;
            if(!logoUrl.startsWith("http")) logoUrl = "http://api.example/78_api"+logoUrl;
        }
        image.load(logoUrl, options, null);
        setImageSize(image);
    }

    private void setImageSize(View view){
        // Decodes the placeholder resource on every bind only to read its pixel size, so each item
        // gets the placeholder's width and height.
        Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zwt_388_710);

        int height = mBitmap.getHeight();
        int width = mBitmap.getWidth();

        // 获取view的布局参数
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // 设置高度
        params.height = height;
        // 设置宽度
        params.width = width;
        // 将params设置给View
        view.setLayoutParams(params);
    }

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = mInflater
				.inflate(R.layout.item_layout, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (CacheImageView) view
                .findViewById(R.id.id_index_gallery_item_image);
		return viewHolder;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder
	{
        /**
         * Filled in by onCreateViewHolder rather than the constructor.
         */
        CacheImageView mImg;

		public ViewHolder(View view)
		{
			super(view);
		}
	}
}
