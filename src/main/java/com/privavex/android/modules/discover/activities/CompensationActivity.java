/*
 * Shows a paged list of projects fetched as JSON, with a placeholder for the loading, empty and
 * error states. onCreate maps the incoming "from" extra to a code that is passed to
 * ProjectAdapter, then calls findView before init, because init uses the views findView looks up.
 * A pull-down or a scroll to the end calls loadData, which fetches one page on a background thread
 * into tempList and posts a result code to the handler. The handler runs on the main thread: it
 * merges tempList into datas, switches between the list and placeholder adapters, advances page
 * and clears isLoading.
 */
package com.privavex.android.modules.discover.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ami.bal.util.HttpUtil;
import com.privavex.android.R;
import com.privavex.android.common.Constant;
import com.privavex.android.common.adapter.PlaceholderAdapter;
import com.privavex.android.common.adapter.ProjectAdapter;
import com.privavex.android.common.entity.ProjectBean;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshBase;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshListView;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.user.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 先行赔付工程
 */

public class CompensationActivity extends App78BaseActivity {
    private PullToRefreshListView bodyPtrlv;
    private ListView contentLv;
    private TextView title_middle_tv;//标题标题

    private ProjectAdapter adapter;
    private PlaceholderAdapter placeholderAdapter;
    private PlaceholderAdapter.OnPlaceholderClickListener retryListener;

    /**
     * Keeps "-1" when the "from" extra is missing or is neither of the two values onCreate maps.
     */
    private String from = "-1";
    private ImageView title_left_iv;
    private ImageView title_right_iv;

    /**
     * Set in loadData before the thread starts and cleared only at the end of handleMessage, so a
     * pull or scroll while a fetch is in flight is ignored.
     */
    boolean isLoading = false;//是否正在加载数据
    /**
     * Also read on the worker thread: false makes loadData restart at page 0 and makes the handler
     * replace datas, while true appends to it.
     */
    boolean isAdd;// 是否在分页加载后续数据
    /**
     * Advanced only on OK_INT, so after an error the next request asks for the same page again.
     */
    int page = 0;// 当前加载到第几页
    int size = 10;// 每页获多少条数据

    /**
     * Holds the last fetched page; the worker thread writes it and the handler merges it into
     * datas.
     */
    List<ProjectBean> tempList = new ArrayList<ProjectBean>();
    private List<ProjectBean> datas = new ArrayList<ProjectBean>();

    @SuppressLint({"HandlerLeak", "SimpleDateFormat"})
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            bodyPtrlv.setCurLastUpdatedLabel();

            switch (msg.what) {
                case Constant.OK_INT:// 加载数据成功
                    // On a reload the old rows are dropped and the real adapter is put back, since
                    // the placeholder adapter may still be attached from the loading, empty or
                    // error state.
                    if (!isAdd) {
                        datas.clear();
                        contentLv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    datas.addAll(tempList);
                    // Example: a full first page of 10 rows keeps scroll loading on and moves page
                    // from 0 to 1; an empty first page shows the "没有数据" placeholder with no retry
                    // click and turns paging off.
                    if (datas.size() > 0) {
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                        bodyPtrlv.setHasMoreData(true);
                        bodyPtrlv.setScrollLoadEnabled(true);//开启分页
                    } else {
                        contentLv.setAdapter(placeholderAdapter);
                        placeholderAdapter.setPlaceholderRes(R.drawable.xiaoshang_jing);
                        placeholderAdapter.setPlaceholderText("没有数据");
                        placeholderAdapter.setOnPlaceholderClickListener(null);
                        placeholderAdapter.notifyDataSetChanged();
                        bodyPtrlv.setHasMoreData(false);
                        bodyPtrlv.setScrollLoadEnabled(false);//关闭分页
                    }
                    page++;

                    break;
                case Constant.NO_MORE_INT:// 没有更多数据，别再趴
                    if (!isAdd) {
                        datas.clear();
                        contentLv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    datas.addAll(tempList);
                    if (datas.size() > 0) {
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        contentLv.setAdapter(placeholderAdapter);
                        placeholderAdapter.setPlaceholderRes(R.drawable.xiaoshang_jing);
                        placeholderAdapter.setPlaceholderText("没有数据");
                        placeholderAdapter.setOnPlaceholderClickListener(null);
                        placeholderAdapter.notifyDataSetChanged();
                    }
                    // Paging stops here whether or not any rows exist, because a short page means
                    // there is nothing further to fetch.
                    bodyPtrlv.setHasMoreData(false);
                    bodyPtrlv.setScrollLoadEnabled(false);

                    break;
                case Constant.ERROR_INT:// 加载数据失败
                    // The toast wording depends on the exception; a message containing "net is not
                    // Active" gets the network prompt.
                    if (msg.obj != null && msg.obj instanceof Exception) {
                        Exception e = (Exception) msg.obj;
                        if (e.getMessage() != null) {
                            if (e.getMessage().contains("net is not Active"))
                                Util.showSToast(CompensationActivity.this, "网络连接失败，请检查您的网络");
                            else
                                Util.showSToast(CompensationActivity.this, "加载失败，出错啦");
                        }
                    } else
                        Util.showSToast(CompensationActivity.this, "加载失败");

                    // If rows are already shown, a failed page keeps them and leaves paging as it
                    // was; only an empty list gets the tappable retry placeholder.
                    if (datas.size() == 0) {// 当前数据为空
                        contentLv.setAdapter(placeholderAdapter);
                        placeholderAdapter.setPlaceholderRes(R.drawable.xiaoshang_ku);
                        placeholderAdapter.setPlaceholderText("出错啦，点我重试");
                        placeholderAdapter.setOnPlaceholderClickListener(retryListener);
                        placeholderAdapter.notifyDataSetChanged();
                        bodyPtrlv.setHasMoreData(false);
                        bodyPtrlv.setScrollLoadEnabled(false);//关闭分页
                    }
                    break;
            }
            // Both refresh indicators are reset and isLoading is cleared for every message code,
            // so the next pull or scroll can fetch again.
            bodyPtrlv.onPullDownRefreshComplete();
            bodyPtrlv.onPullUpRefreshComplete();
            isLoading = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compen_project);
        // Only "1" (mapped to "4") and "2" (mapped to "11") change from; any other non-empty value
        // keeps the default.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            String temp = getIntent().getStringExtra("from");
            if ("1".equals(temp)) {
                from = "4";
            }
            if ("2".equals(temp)) {
                from = "11";
            }
        }
        findView();
        init();
    }

    /**
     * 获取所有UI控件
     */
    @Override
    protected void findView() {
        bodyPtrlv = (PullToRefreshListView) findViewById(R.id.compen_project_list);
        title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
        title_right_iv = (ImageView) findViewById(R.id.title_right_iv);
        title_middle_tv = (TextView) findViewById(R.id.title_middle_tv);

    }

    /**
     * 加载工程
     */
    @Override
    protected void loadData() {
        // A call made while a fetch is running does nothing.
        if (!isLoading) {
            isLoading = true;
            new Thread() {
                @Override
                public void run() {
                    try {
                        // The reset happens here on the worker thread, so the caller must set
                        // isAdd before calling loadData.
                        if (!isAdd)
                            page = 0;
                        // The response must parse as a JSON array of ProjectBean; a network
                        // failure or a malformed body goes to the catch and is reported as
                        // ERROR_INT.
                        tempList = JSON.parseArray(HttpUtil.get("http://api.service.example/78_api/api/v1/v?page=" + page + "&pageSize=" + size), ProjectBean.class);
                        // A short page ends paging: with size 10, 7 rows send NO_MORE_INT. A final
                        // page of exactly 10 sends OK_INT, and the next empty fetch sends NO_MORE_INT.
                        if (tempList.size() < size) {
                            handler.sendEmptyMessage(Constant.NO_MORE_INT);
                        } else {
                            handler.sendEmptyMessage(Constant.OK_INT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = Constant.ERROR_INT;
                        msg.obj = e;
                        handler.sendMessage(msg);
                    }
                }
            }.start();
        }
    }

    /**
     * 初始化页面 处理业务
     */
    @Override
    protected void init() {
        title_middle_tv.setText("先行赔付");
        title_left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        title_right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CompensationActivity.this, CompensationInfoActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // The listener is kept in retryListener so the handler can attach it again to the error
        // placeholder; taps are ignored while a fetch is running.
        placeholderAdapter = new PlaceholderAdapter(CompensationActivity.this, R.drawable.xiaoshang_loading, "加载中...", retryListener = new PlaceholderAdapter.OnPlaceholderClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLoading)
                    bodyPtrlv.doPullRefreshing(true, 500);
            }
        });
        // Gesture pull-up is off and scroll loading is on; the handler later turns scroll loading
        // on or off depending on whether more pages remain.
        bodyPtrlv.setPullLoadEnabled(false);// 上拉刷新关闭
        bodyPtrlv.setScrollLoadEnabled(true);// 开启自动刷新功能
        contentLv = bodyPtrlv.getRefreshableView();
        contentLv.setDivider(null);

        // The adapter gets the same datas list object; the handler also calls setDatas after each
        // merge.
        adapter = new ProjectAdapter(this, datas, false, from);

        // The placeholder, showing the loading image and text, stays until the first response
        // arrives.
        contentLv.setAdapter(placeholderAdapter);
        adapter.notifyDataSetChanged();

        bodyPtrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // isAdd changes only when no fetch is running, so a gesture during a fetch cannot
                // switch the running request between reload and append.
                if (!isLoading) isAdd = false;
                loadData();
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isLoading) isAdd = true;
                loadData();
            }
        });
        // Triggers the initial refresh from code; the retry placeholder uses the same call.
        bodyPtrlv.doPullRefreshing(true, 500);

        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void initHandler() {

    }

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private String formatDateTime(long time) {
        // A time of 0 gives an empty string; any other value is formatted as month-day hour:minute
        // in the default time zone.
        return (0 == time) ? "" : mDateFormat.format(new Date(time));
    }

    /**
     * Sets the given list's last-updated label to the current time in the format above.
     */
    public void setLastUpdateTime(PullToRefreshListView ptrlv) {
        String text = formatDateTime(System.currentTimeMillis());
        ptrlv.setLastUpdatedLabel(text);
    }

}
