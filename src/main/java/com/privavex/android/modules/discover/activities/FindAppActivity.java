/*
 * Find-app screen. It shows a list of apps fetched in one request, each row with an icon, a name
 * and a download button, plus a horizontal screenshot gallery filled when a row is tapped.
 * loadData puts up the loading placeholder and fetches the list on a background thread; loadInfo
 * fetches one app's details the same way. Both post codes to one handler: 1 and 2 for list success
 * and failure, 4 and 5 for detail success and failure. UpdateApkUtil both sets each row's button
 * and starts the download.
 */
package com.privavex.android.modules.discover.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ami.bal.util.HttpUtil;
import com.privavex.android.R;
import com.privavex.android.common.adapter.PlaceholderAdapter;
import com.privavex.android.common.widget.CacheImageView;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.discover.adapter.GalleryAdapter;
import com.privavex.android.modules.discover.base.DiscoverInternet;
import com.privavex.android.modules.discover.utils.UpdateApkUtil;
import com.privavex.android.modules.user.entity.AppListBean;
import com.privavex.android.modules.user.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 找App
 */
public class FindAppActivity extends App78BaseActivity {
    private ImageView title_left_iv;
    private TextView title_middle_tv;
    private RecyclerView find_app_gallery_rv;
    private ListView find_app_lv;

    private PlaceholderAdapter placeholderAdapter;
    private PlaceholderAdapter.OnPlaceholderClickListener retryListener;
    private BaseAdapter adapter;
    private GalleryAdapter galleryAdapter;

    /**
     * Set by loadData and cleared only on codes 1 and 2; detail loads do not use it.
     */
    boolean isLoading = false;
    /**
     * Replaced as a whole by the load thread; the adapter reads it on the main thread after code
     * 1.
     */
    private List<AppListBean> apps = new ArrayList<AppListBean>();
    /**
     * The app detail most recently stored by loadInfo, read by the handler on code 4.
     */
    private AppListBean appInfo;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty list leaves the placeholder that loadData attached on screen and
                    // turns it into the no-data notice.
                    if (apps.size() > 0) {
                        find_app_lv.setAdapter(adapter);
                    } else {
                        placeholderAdapter.setPlaceholderRes(R.drawable.xiaoshang_jing);
                        placeholderAdapter.setPlaceholderText("没有数据");
                        placeholderAdapter.setOnPlaceholderClickListener(null);
                        placeholderAdapter.notifyDataSetChanged();
                    }
                    isLoading = false;
                    break;
                case 2:
                    showError(msg.obj);
                    // An error always ends on the retry placeholder, because loadData put the
                    // placeholder on screen in place of any rows before the request.
                    placeholderAdapter.setPlaceholderRes(R.drawable.xiaoshang_ku);
                    placeholderAdapter.setPlaceholderText("出错啦，点我重试");
                    placeholderAdapter.setOnPlaceholderClickListener(retryListener);
                    placeholderAdapter.notifyDataSetChanged();
                    isLoading = false;
                    break;
                case 4:
                    // An app without screenshots leaves the gallery as it was.
                    if (appInfo.getScreenshots() != null) {
                        galleryAdapter.setDatas(appInfo.getScreenshots());
                        galleryAdapter.notifyDataSetChanged();
                        // Scrolls back so a newly chosen app's screenshots start from the first
                        // one.
                        find_app_gallery_rv.scrollToPosition(0);
                        find_app_gallery_rv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    // A failed detail load only shows a toast; the list and the gallery stay as
                    // they are.
                    showError(msg.obj);
                    break;
            }
        }
    };

    private void showError(Object obj) {
        // An exception with a null message shows no toast. A message containing "net is not
        // Active" gets the network text, and any other object gets the generic text.
        if (obj != null && obj instanceof Exception) {
            Exception e = (Exception) obj;
            if (e.getMessage() != null) {
                if (e.getMessage().contains("net is not Active")) {
                    Util.showSToast(this, "网络连接失败，请检查您的网络");
                } else {
                    Util.showSToast(this, "加载失败，出错啦");
                }
            }
        } else {
            Util.showSToast(this, "加载失败");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_app);
        findView();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-running getView applies UpdateApkUtil.setDownLoadBtn again, so each button reflects
        // download state that changed while the screen was away.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void findView() {
        title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
        title_middle_tv = (TextView) findViewById(R.id.title_middle_tv);
        find_app_gallery_rv = (RecyclerView) findViewById(R.id.find_app_gallery_rv);
        find_app_lv = (ListView) findViewById(R.id.find_app_lv);
    }

    @Override
    protected void loadData() {
        if (!isLoading) {
            isLoading = true;
            // The placeholder replaces any rows shown, so every reload starts from the loading
            // view.
            find_app_lv.setAdapter(placeholderAdapter);
            placeholderAdapter.setPlaceholderRes(R.drawable.xiaoshang_loading);
            placeholderAdapter.setPlaceholderText("加载中...");
            placeholderAdapter.notifyDataSetChanged();
            new Thread() {
                public void run() {
                    try {
                        apps = JSON.parseArray(HttpUtil.get(DiscoverInternet.FIND_APP_URL), AppListBean.class);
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

    private void loadInfo(final String id) {
        // Not gated by isLoading, so it can run alongside a list load, and each row tap starts its
        // own request.
        new Thread() {
            public void run() {
                try {
                    appInfo = JSON.parseObject(HttpUtil.get(DiscoverInternet.FIND_APP_INFO_URL + id), AppListBean.class);
                    handler.sendEmptyMessage(4);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = 5;
                    msg.obj = e;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    @Override
    protected void init() {
        title_middle_tv.setText("找App");
        title_left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // The retry action calls loadData directly, and loadData ignores it while a load is still
        // running.
        placeholderAdapter = new PlaceholderAdapter(this, R.drawable.xiaoshang_loading, "加载中...", retryListener = new PlaceholderAdapter.OnPlaceholderClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return apps.size();
            }

            @Override
            public Object getItem(int position) {
                return apps.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(FindAppActivity.this).inflate(R.layout.item_find_app, parent, false);
                }
                final AppListBean app = apps.get(position);
                ((CacheImageView) convertView.findViewById(R.id.find_app_item_icon_iv)).load(app.getIcon());
                ((TextView) convertView.findViewById(R.id.find_app_item_name_tv)).setText(app.getName());
                TextView downBtn = (TextView) convertView.findViewById(R.id.find_app_item_btn);
                // The button state and its click action are set on every bind, so a recycled row
                // always acts on the app it currently shows.
                UpdateApkUtil.setDownLoadBtn(FindAppActivity.this, app, downBtn);
                downBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpdateApkUtil.download_apk(FindAppActivity.this, app);
                    }
                });
                return convertView;
            }
        };
        find_app_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row loads that app's details, which fill the gallery on code 4.
                loadInfo(apps.get(position).getId());
            }
        });
        // The gallery starts empty and scrolls sideways.
        galleryAdapter = new GalleryAdapter(this, new ArrayList<String>());
        find_app_gallery_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        find_app_gallery_rv.setAdapter(galleryAdapter);
        // Starts the list load at once; this screen has no pull-to-refresh.
        loadData();
    }

    @Override
    protected void initHandler() {

    }
}
