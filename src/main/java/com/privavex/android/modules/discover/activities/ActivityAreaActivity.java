/*
 * Activity-area screen. One request fetches a list of banner items, and the handler turns each
 * item into a BannerInternetImageView shown as one row of a pull-to-refresh list. A placeholder is
 * shown instead when the list is empty or the load fails. There is no paging: every refresh
 * replaces all rows, and isLoading allows one request in flight until handleMessage clears it.
 */
package com.privavex.android.modules.discover.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ami.bal.util.HttpUtil;
import com.privavex.android.R;
import com.privavex.android.common.adapter.PlaceholderAdapter;
import com.privavex.android.common.entity.BannerProjectBean;
import com.privavex.android.common.widget.BannerInternetImageView;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshBase;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshListView;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.discover.base.DiscoverInternet;
import com.privavex.android.modules.user.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动专区
 */
public class ActivityAreaActivity extends App78BaseActivity {
    private PullToRefreshListView bodyPtrlv;
    private ListView contentLv;
    private ImageView title_left_iv;
    private TextView title_middle_tv;

    private PlaceholderAdapter placeholderAdapter;
    private PlaceholderAdapter.OnPlaceholderClickListener retryListener;
    private BaseAdapter adapter;

    /**
     * Set in loadData and cleared at the end of handleMessage; while it is true, further refreshes
     * and retry taps do nothing.
     */
    boolean isLoading = false;

    /**
     * Filled by the load thread and read on the main thread once message 1 arrives.
     */
    List<BannerProjectBean> tempList = new ArrayList<BannerProjectBean>();
    /**
     * Prebuilt row views, one per banner item in server order; the adapter hands these out
     * directly.
     */
    private List<View> bannerViews = new ArrayList<View>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            bodyPtrlv.setCurLastUpdatedLabel();
            switch (msg.what) {
                case 1:
                    // Each successful load rebuilds every banner view and discards the previous
                    // ones.
                    bannerViews.clear();
                    for (int i = 0; i < tempList.size(); i++) {
                        BannerInternetImageView iv = new BannerInternetImageView(ActivityAreaActivity.this, "13", i);
                        // Adjusting the view bounds lets each image keep its aspect ratio within
                        // the row.
                        iv.setAdjustViewBounds(true);
                        iv.setInternetData(tempList.get(i));
                        bannerViews.add(iv);
                    }
                    if (bannerViews.size() > 0) {
                        // Setting the adapter again makes the list show the freshly built views in
                        // place of any placeholder.
                        contentLv.setAdapter(adapter);
                    } else {
                        contentLv.setAdapter(placeholderAdapter);
                        placeholderAdapter.setPlaceholderRes(R.drawable.xiaoshang_jing);
                        placeholderAdapter.setPlaceholderText("没有数据");
                        placeholderAdapter.setOnPlaceholderClickListener(null);
                        placeholderAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // An exception with a null message shows no toast. A message containing "net
                    // is not Active" gets the network text, and a non-exception object gets the
                    // generic text.
                    if (msg.obj != null && msg.obj instanceof Exception) {
                        Exception e = (Exception) msg.obj;
                        if (e.getMessage() != null) {
                            if (e.getMessage().contains("net is not Active")) {
                                Util.showSToast(ActivityAreaActivity.this, "网络连接失败，请检查您的网络");
                            } else {
                                Util.showSToast(ActivityAreaActivity.this, "加载失败，出错啦");
                            }
                        }
                    } else {
                        Util.showSToast(ActivityAreaActivity.this, "加载失败");
                    }
                    // A failed load keeps the banners already shown; only an empty screen gets the
                    // retry placeholder.
                    if (bannerViews.size() == 0) {
                        contentLv.setAdapter(placeholderAdapter);
                        placeholderAdapter.setPlaceholderRes(R.drawable.xiaoshang_ku);
                        placeholderAdapter.setPlaceholderText("出错啦，点我重试");
                        placeholderAdapter.setOnPlaceholderClickListener(retryListener);
                        placeholderAdapter.notifyDataSetChanged();
                    }
                    break;
            }
            // Both ends are completed because either refresh direction may have started the load.
            bodyPtrlv.onPullDownRefreshComplete();
            bodyPtrlv.onPullUpRefreshComplete();
            isLoading = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_area);
        findView();
        init();
    }

    @Override
    protected void findView() {
        bodyPtrlv = (PullToRefreshListView) findViewById(R.id.activity_area_list);
        title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
        title_middle_tv = (TextView) findViewById(R.id.title_middle_tv);
    }

    @Override
    protected void loadData() {
        if (!isLoading) {
            isLoading = true;
            new Thread() {
                public void run() {
                    try {
                        // Any network or parse failure reaches the handler as code 2 with the
                        // exception attached.
                        tempList = JSON.parseArray(HttpUtil.get(DiscoverInternet.DISCOVER_ACTIVITY), BannerProjectBean.class);
                        handler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = e;
                        handler.sendMessage(msg);
                    }
                }
            }.start();
        }
    }

    @Override
    protected void init() {
        title_middle_tv.setText("活动专区");
        title_left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // The list starts on the loading placeholder. A retry tap starts a pull-down refresh only
        // when no load is running.
        placeholderAdapter = new PlaceholderAdapter(this, R.drawable.xiaoshang_loading, "加载中...", retryListener = new PlaceholderAdapter.OnPlaceholderClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoading) {
                    bodyPtrlv.doPullRefreshing(true, 500L);
                }
            }
        });
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return bannerViews.size();
            }

            @Override
            public Object getItem(int position) {
                return bannerViews.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Returning the stored view instead of reusing convertView keeps each row tied to
                // its own banner.
                return bannerViews.get(position);
            }
        };
        // Pull-up and scroll loading are both off, and no more data is reported, because the whole
        // list arrives in one request.
        bodyPtrlv.setPullLoadEnabled(false);
        bodyPtrlv.setScrollLoadEnabled(false);
        bodyPtrlv.setHasMoreData(false);
        contentLv = bodyPtrlv.getRefreshableView();
        contentLv.setAdapter(placeholderAdapter);
        bodyPtrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up also reloads the whole list rather than fetching more.
                loadData();
            }
        });
        // Starts the first load as soon as the screen is set up.
        bodyPtrlv.doPullRefreshing(true, 500L);
    }

    @Override
    protected void initHandler() {

    }
}
