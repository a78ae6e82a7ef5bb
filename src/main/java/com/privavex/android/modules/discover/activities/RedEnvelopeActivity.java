/*
 * Shows a paged list of red-packet projects fetched over HTTP, with pull-down refresh and
 * automatic loading when scrolled to the bottom. loadData runs the request on a worker thread,
 * stores the parsed page in tempList and posts OK, NO_MORE or ERROR to the handler. On the main
 * thread the handler replaces or appends rows in datas, swaps the list between the ProjectAdapter
 * and a placeholder adapter, and advances page. isLoading keeps requests from overlapping, and
 * isAdd, set by the refresh listener just before loadData, picks between reset and append.
 * onCreate calls findView before init because init uses the views it finds.
 */
package com.privavex.android.modules.discover.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class RedEnvelopeActivity extends App78BaseActivity {
    private PullToRefreshListView bodyPtrlv; // 数据加载
    private ListView contentLv; // 数据加载
    private ImageView title_left_iv; // 左键
    private TextView title_middle_tv; // 中间文字

    private ProjectAdapter adapter;

    private PlaceholderAdapter placeholderAdapter; // 占位加载适配器
    private PlaceholderAdapter.OnPlaceholderClickListener retryListener;

    /**
     * Set in loadData and cleared only at the end of handleMessage, so it stays true from the
     * request until its result is shown.
     */
    boolean isLoading = false; // 是否正在加载
    boolean isAdd = false; // 是否追加数据

    /**
     * Zero-based page index sent to the server. It is reset to 0 for non-append loads and raised
     * only after an OK result.
     */
    int page = 0; // 当前页
    int size = 10; // 每页显示条数

    /**
     * Written by the worker thread and read by the handler only after the message that follows the
     * write.
     */
    List<ProjectBean> tempList = new ArrayList<ProjectBean>();
    private List<ProjectBean> datas = new ArrayList<ProjectBean>();

    @SuppressLint({"HandlerLeak", "SimpleDateFormat"})
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, errors included, so the "last updated" label changes even
            // when a load fails.
            bodyPtrlv.setCurLastUpdatedLabel();
            switch (msg.what) {
                case Constant.OK_INT:
                    // A refresh (isAdd false) drops the old rows before the new page is added. An
                    // append keeps them.
                    if (!isAdd) {
                        datas.clear();
                        contentLv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    datas.addAll(tempList);
                    // Example: with 20 rows shown, an appended full page of 10 gives len 30, and
                    // scroll loading stays on.
                    final int len = datas.size();
                    if (len > 0) { //说明里面有数据啦
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();

                        bodyPtrlv.setHasMoreData(true);
                        bodyPtrlv.setScrollLoadEnabled(true);
                    } else {
                        contentLv.setAdapter(placeholderAdapter);
                        placeholderAdapter.setPlaceholderRes(R.drawable.xiaoshang_jing);
                        placeholderAdapter.setPlaceholderText("没有数据");
                        placeholderAdapter.setOnPlaceholderClickListener(null);
                        placeholderAdapter.notifyDataSetChanged();

                        bodyPtrlv.setHasMoreData(false);
                        bodyPtrlv.setScrollLoadEnabled(false);
                    }
                    // After the first refresh page becomes 1, so the next scroll load asks for the
                    // second page.
                    page++;
                    break;
                case Constant.ERROR_INT:
                    if (msg.obj != null && msg.obj instanceof Exception) {
                        Exception e = (Exception) msg.obj;
                        if (e.getMessage() != null) {
                            // This message text marks an offline failure. An exception whose
                            // message is null shows no toast at all.
                            if (e.getMessage().contains("net is not Active")) {
                                Util.showSToast(RedEnvelopeActivity.this, "网络连接失败，请检查您的网络");
                            } else {
                                Util.showSToast(RedEnvelopeActivity.this, "加载失败，出错啦");
                            }
                        }
                    } else {
                        Util.showSToast(RedEnvelopeActivity.this, "加载失败");
                    }

                    // On a failed append the rows already shown stay. The error placeholder gets
                    // the retry listener back, so a tap can retry.
                    if (datas.size() == 0) {
                        contentLv.setAdapter(placeholderAdapter);
                        placeholderAdapter.setPlaceholderRes(R.drawable.xiaoshang_ku);
                        placeholderAdapter.setPlaceholderText("出错啦，点我重试");
                        placeholderAdapter.setOnPlaceholderClickListener(retryListener);
                        placeholderAdapter.notifyDataSetChanged();

                        bodyPtrlv.setHasMoreData(false);
                        bodyPtrlv.setScrollLoadEnabled(false);
                    }
                    break;

                // Fewer rows than size means this is the last page. Rows are merged as in OK, but
                // page is not raised and scroll loading is switched off in both branches.
                case Constant.NO_MORE_INT:
                    if (!isAdd) {
                        datas.clear();
                        contentLv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    datas.addAll(tempList);
                    final int count = datas.size();
                    if (count > 0) { //说明里面有数据啦
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        contentLv.setAdapter(placeholderAdapter);
                        placeholderAdapter.setPlaceholderRes(R.drawable.xiaoshang_jing);
                        placeholderAdapter.setPlaceholderText("没有数据");
                        placeholderAdapter.setOnPlaceholderClickListener(null);
                        placeholderAdapter.notifyDataSetChanged();
                    }
                    bodyPtrlv.setHasMoreData(false);
                    bodyPtrlv.setScrollLoadEnabled(false);
                    break;

                default:
                    break;

            }
            // Both completion calls run for every message, so whichever indicator started the load
            // stops. isLoading is cleared last, which lets the next load start.
            bodyPtrlv.onPullDownRefreshComplete();
            bodyPtrlv.onPullUpRefreshComplete();
            isLoading = false;
        }
    };

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_red_envelope);

        findView();
        init();
    }

    @Override
    protected void findView() {
        bodyPtrlv = (PullToRefreshListView) findViewById(R.id.red_envelope_list);
        title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
        title_middle_tv = (TextView) findViewById(R.id.title_middle_tv);
    }

    @Override
    protected void loadData() {
        // A call made while a request is in flight is ignored, for example a retry tap during a
        // refresh.
        if(!isLoading){
            isLoading = true;
            new Thread(){
                public void run() {
                    try {
                        // The reset happens on the worker thread before the URL is built, so a
                        // refresh always requests page 0.
                        if (!isAdd) {
                            page = 0;
                        }

                        // Any exception from the request or the parsing goes to the catch block
                        // and becomes an ERROR message.
                        tempList = JSON.parseArray(HttpUtil.get("http://api.example/78_api/api/v1/redPacket/find?page=" + page + "&pageSize=" + size),ProjectBean.class);
                        int count = tempList.size();

                        // Example: 7 rows against size 10 gives NO_MORE. Exactly 10 rows gives OK
                        // even on the last page, and the next append then returns fewer rows and
                        // ends with NO_MORE.
                        if(count < size) {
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

    @Override
    protected void init() {
        title_middle_tv.setText("创业红包");
        title_left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedEnvelopeActivity.this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        // 占位加载适配器
        placeholderAdapter = new PlaceholderAdapter(this, R.drawable.xiaoshang_loading,"加载中...", retryListener = new PlaceholderAdapter.OnPlaceholderClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoading) {
                    bodyPtrlv.doPullRefreshing(true, 500L);
                }
            }
        });

        // With pull-up off, appends come from scroll loading, which reaches onPullUpToRefresh.
        bodyPtrlv.setPullLoadEnabled(false); // 不允许上拉刷新
        bodyPtrlv.setScrollLoadEnabled(true); // 滚动底部是否自动加载
        contentLv = bodyPtrlv.getRefreshableView();
        contentLv.setDivider(null);

        // 内容填充
        adapter = new ProjectAdapter(this, datas, false, "12");
        // The placeholder shows until the first result arrives, and then the handler sets the real
        // adapter.
        contentLv.setAdapter(placeholderAdapter);
        adapter.notifyDataSetChanged();

        bodyPtrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // isAdd changes only when idle, so the mode of an in-flight request is not
                // flipped. loadData would ignore this call anyway.
                if (!isLoading) isAdd = false;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isLoading) isAdd = true;
                loadData();
            }
        });
        // Starts the first load by running the pull-down animation after 500 ms, which calls
        // onPullDownToRefresh.
        bodyPtrlv.doPullRefreshing(true, 500L);

        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    protected void initHandler() {

    }

    /**
     * A time of 0 gives an empty label. Any other time is shown as month-day hour:minute.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    /**
     * Puts the current time on the given list's label.
     */
    public void setLastUpdateTime(PullToRefreshListView ptrlv) {
        String text = formatDateTime(System.currentTimeMillis());
        ptrlv.setLastUpdatedLabel(text);
    }

}
