/*
 * Home list header holding a looping banner strip. loadAll fetches banner records on a background
 * thread, keeps only their image URLs, and posts that list to loadHandler. The handler builds a
 * LoopScrollAdapter, and that adapter's constructor fills the strip. registerSlideableViewPager
 * passes the strip to the enclosing list view.
 */
package com.privavex.android.modules.home.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.ami.bal.util.HttpUtil;
import com.privavex.android.R;
import com.privavex.android.common.NewInternetInterface;
import com.privavex.android.common.entity.BannerProjectBean;
import com.privavex.android.common.widget.pullrefreshview.DispatchChildListView;
import com.privavex.android.modules.home.adapter.LoopScrollAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表的头部：顶部大图横条
 */
public class HomeHeaderView extends LinearLayout {

	private Activity mActivity;
	private LoopHorizontalScrollView<String> loopScrollView;

	@SuppressLint("HandlerLeak")
	private Handler loadHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			new LoopScrollAdapter((List<String>) msg.obj, loopScrollView, mActivity);
		}
	};

	@SuppressWarnings("unchecked")
	public HomeHeaderView(Activity activity) {
		super(activity);
		mActivity = activity;
		inflate(activity, R.layout.home_header_view, this);
		loopScrollView = (LoopHorizontalScrollView<String>) findViewById(R.id.home_header_lhsv);
	}

	public void registerSlideableViewPager(DispatchChildListView listView) {
		listView.registerChildSlideable(loopScrollView);
	}

	public void loadAll() {
		new Thread() {
			public void run() {
				try {
					List<BannerProjectBean> banners = JSON.parseArray(
							HttpUtil.get(NewInternetInterface.HOME_TOP_URL), BannerProjectBean.class);
					List<String> urls = new ArrayList<String>();
					for (BannerProjectBean banner : banners) {
						urls.add(banner.getImgUrl());
					}
					loadHandler.obtainMessage(1, urls).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
}
