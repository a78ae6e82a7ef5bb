/*
 * Shows the signed-in user's red packets in a pull-to-refresh list that loads one page at a time
 * from an HTTP endpoint. loadData fetches a page on a background thread into tempList, then posts
 * OK_INT, NO_MORE_INT or ERROR_INT to dataLoadHandler. The handler runs on the main thread, merges
 * tempList into redPackageBeans, switches the list between the row adapter and a placeholder
 * adapter, and clears isLoading. Pulling down reloads from page 0 and replaces the rows; scrolling
 * up appends the next page. The static needRefresh flag makes onResume reload after a failed load.
 */
package com.privavex.android.modules.user.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ami.bal.util.HttpUtil;
import com.privavex.android.R;
import com.privavex.android.common.Constant;
import com.privavex.android.common.adapter.PlaceholderAdapter;
import com.privavex.android.common.db.DBHelper;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshBase;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshListView;
import com.privavex.android.modules.base.App78BaseFragment;
import com.privavex.android.modules.project.entity.UserCollect;
import com.privavex.android.modules.user.activity.fragmentactivity.MyRedPackageActivity;
import com.privavex.android.modules.user.entity.CollectBean;
import com.privavex.android.modules.user.entity.MyRedPackageBean;
import com.privavex.android.modules.user.utils.Util;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NormalRedPackageFragment extends App78BaseFragment
{

    private View view;

    private ListView contentLv;

    private PullToRefreshListView bodyPtrlv;

    /**
     * Receives the worker thread's result codes, so every change to the list and its views happens
     * on the main thread.
     */
    private Handler dataLoadHandler;

    private PlaceholderAdapter placeholderAdapter;
    /**
     * Kept in a field because the empty state detaches the click listener and the error state must
     * attach it again.
     */
    private PlaceholderAdapter.OnPlaceholderClickListener retryListener;

    private RedPackageListAdapter adapter;
    /**
     * Replaced by each fetch on the worker thread and read by the handler only after the result
     * message arrives.
     */
    private List<MyRedPackageBean> tempList = new ArrayList<MyRedPackageBean>();

    /**
     * Backs RedPackageListAdapter and is changed only inside handleMessage.
     */
    private List<MyRedPackageBean> redPackageBeans = new ArrayList<MyRedPackageBean>();

    boolean isClick = true;

    /**
     * True for an append (pull-up) and false for a reload; it decides whether page resets to 0 and
     * whether existing rows are cleared.
     */
    boolean isAdd = false;
    /**
     * Zero-based page index sent with the request, incremented only after an OK_INT result.
     * Example: a reload gets 10 rows, so page becomes 1; a pull-up then asks for page=1, gets 4
     * rows, and NO_MORE_INT stops further loading.
     */
    int page = 0;
    /**
     * Page size threshold: a page with fewer than 10 rows is treated as the last one.
     */
    int size = 10;
    /**
     * Set in loadData and cleared at the end of handleMessage, so only one request is in flight at
     * a time.
     */
    boolean isLoading = false;

    /**
     * While true, init takes the list view from bodyPtrlv.
     */
    public boolean isShowing = true;
    private Button updatered_bt;
    MyRedPackageActivity activity;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mDateFormat =
        new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Static, so it is shared by every instance of this fragment. The error branch sets it and
     * every handled result clears it.
     */
    public static boolean needRefresh = false;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_preshlistview, null);
        bodyPtrlv = (PullToRefreshListView)view.findViewById(R.id.red_prshlist);
        updatered_bt = (Button)view.findViewById(R.id.view_updatered_bt);
        // Must be set before init, because the RedPackageListAdapter constructor reads the
        // activity's window manager.
        activity = (MyRedPackageActivity)getActivity();
        // init starts the first refresh, and the handler is created right after it. loadData's
        // thread posts to dataLoadHandler, so it relies on that field being set by the time it
        // sends.
        init();
        initHandler();
        initLocalData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return to the screen when the last load failed.
        if (needRefresh) {
            bodyPtrlv.doPullRefreshing(true, 500);
        }
    }

    class RedPackageListAdapter extends BaseAdapter {
        public RedPackageListAdapter() {
            DisplayMetrics metric = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        }

        @Override
        public int getCount() {
            return redPackageBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return redPackageBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"InflateParams", "CommitTransaction"})
        @Override
        public View getView(final int position, View convertView,
            ViewGroup parent) {
            // Rows are recycled: a new view is inflated and its child views are cached in a
            // ViewHolder tag only when convertView is null.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView =
                    LayoutInflater.from(getActivity()).inflate(
                        R.layout.user_myredpackage_item, null);
                // 获取控件
                holder.redname_item_tv =
                    (TextView)convertView.findViewById(R.id.redname_item_tv);
                holder.rednumber_item_tv =
                    (TextView)convertView.findViewById(R.id.rednumber_item_tv);
                holder.redtime_item_tv =
                    (TextView)convertView.findViewById(R.id.redtime_item_tv);
                holder.redmoney_item_tv =
                    (TextView)convertView.findViewById(R.id.redmoney_item_tv);

                holder.choices_iv =
                    (ImageView)convertView.findViewById(R.id.g_iv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            // 给控件设置数据
            MyRedPackageBean mrp = redPackageBeans.get(position);

            // 设置项目名称
            if (mrp.getProjectname() != null) {
                // A null project name falls back to a fixed placeholder label.
                holder.redname_item_tv.setText(mrp.getProjectname());
            }
            else {
                holder.redname_item_tv.setText("项目名称");
            }
            //设置序列号
            if (mrp.getSerial() != null) {
                holder.rednumber_item_tv.setText("序列号:" + mrp.getSerial());
            }
            else {
                holder.rednumber_item_tv.setText("序列号:");
            }
            //设置有效期
            if (mrp.getExpiryDate() != null) {
                // The expiry is a string of epoch milliseconds. A non-numeric value makes
                // parseLong throw inside getView, and a value of 0 leaves the date empty through
                // formatDateTime.
                holder.redtime_item_tv.setText("有效期:"
                    + formatDateTime(Long.parseLong(mrp.getExpiryDate())));
            }
            else {
                holder.redtime_item_tv.setText("有效期:");
            }
            //设置红包金额
            if (mrp.getRedPacketMoney() != null) {
                holder.redmoney_item_tv.setText(mrp.getRedPacketMoney());
            }
            else {
                // Cleared explicitly so a recycled row does not keep the previous row's amount.
                holder.redmoney_item_tv.setText("");
            }

            // Every row shows the same icon, whatever its data.
            holder.choices_iv.setBackgroundResource(R.drawable.righth);
            convertView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;

        }

        class ViewHolder {
            TextView redname_item_tv, rednumber_item_tv, redtime_item_tv,
                redmoney_item_tv;

            ImageView choices_iv;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Does nothing while another load is running. The network call runs off the main thread, and
     * the result reaches the UI only through dataLoadHandler.
     */
    protected void loadData() {
        if (!isLoading) {
            isLoading = true;
            new Thread() {
                @Override
                public void run() {
                    try {
                        // A reload always requests page 0. An append keeps the page that the last
                        // OK_INT result advanced to.
                        if (!isAdd) {
                            page = 0;
                        }
                        String isUpgrade = "0";
                        // The request carries the stored user id, isUpgrade=0 and the page index,
                        // and the response body is parsed as a JSON array of MyRedPackageBean.
                        tempList =
                            JSON.parseArray(
                                HttpUtil.get("http://api.redpacket.example/app_api/api/v1/redPacket/my"
                                    + "?uid="
                                    + SharePreferenceUtil.getUserid()
                                    + "&isUpgrade=" + isUpgrade + "&page="
                                    + page), MyRedPackageBean.class);

                        // A short page means the server has nothing beyond it, so the handler
                        // turns off scroll loading.
                        if (tempList.size() < size) {

                            dataLoadHandler.sendEmptyMessage(Constant.NO_MORE_INT);
                        }
                        else {
                            dataLoadHandler.sendEmptyMessage(Constant.OK_INT);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in the request, the parsing or the size check travels to the
                        // handler as an ERROR_INT message, with the exception attached.
                        Message msg = Message.obtain();
                        msg.what = Constant.ERROR_INT;
                        msg.obj = e;
                        dataLoadHandler.sendMessage(msg);
                    }
                }
            }.start();
        }
    }

    /**
     * Sets up loading by scrolling instead of by pulling, builds the placeholder with its retry
     * action, and wires the two refresh gestures into loadData.
     */
    protected void init() {
        updatered_bt.setVisibility(View.GONE);
        bodyPtrlv.setPullLoadEnabled(false);
        bodyPtrlv.setScrollLoadEnabled(true);

        // The retry listener starts a new pull-down refresh only if no load is running.
        placeholderAdapter =
            new PlaceholderAdapter(getActivity(), R.drawable.xiaoshang_loading,
                "加载中...", retryListener = new PlaceholderAdapter.OnPlaceholderClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isLoading) {
                            bodyPtrlv.doPullRefreshing(true, 500);
                        }
                    }
                });

        if (!isShowing) {
            isShowing = false;
            contentLv.setAdapter(placeholderAdapter);
            placeholderAdapter.setPlaceholderRes(R.drawable.xiaoshang_jing);
            placeholderAdapter.setPlaceholderText("您还没有红包");
            placeholderAdapter.setOnPlaceholderClickListener(null);
            placeholderAdapter.notifyDataSetChanged();
        }
        else {
            contentLv = bodyPtrlv.getRefreshableView();
        }
        // Removes the dividers between rows.
        contentLv.setDivider(null);
        adapter = new RedPackageListAdapter();

        bodyPtrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // isAdd is changed only when idle, so a gesture made during a load cannot change
                // the mode of the request already running. loadData then returns at once.
                if (!isLoading) isAdd = false;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isLoading) isAdd = true;
                loadData();
            }
        });

        // 加载初始化数据
        bodyPtrlv.doPullRefreshing(true, 500);
    }

    @SuppressLint("HandlerLeak")
    protected void initHandler() {
        // Every branch ends by finishing both refresh animations and clearing isLoading, so the
        // next gesture can start a load.
        dataLoadHandler = new Handler() {

            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(Message msg) {
                needRefresh = false;
                bodyPtrlv.setCurLastUpdatedLabel();
                switch (msg.what) {
                    case Constant.OK_INT:
                        // On a reload, the old rows are dropped and the row adapter is attached
                        // again in case the placeholder adapter replaced it.
                        if (!isAdd) {
                            redPackageBeans.clear();
                            contentLv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                        redPackageBeans.addAll(tempList);
                        // An empty result after a reload shows the "no red packets" placeholder
                        // without a retry action and stops scroll loading.
                        if (redPackageBeans.size() > 0) {
                            updatered_bt.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            bodyPtrlv.setHasMoreData(true);
                            bodyPtrlv.setScrollLoadEnabled(true);
                        }
                        else {
                            updatered_bt.setVisibility(View.GONE);
                            contentLv.setAdapter(placeholderAdapter);
                            placeholderAdapter.setPlaceholderRes(R.drawable.xiaoshang_jing);
                            placeholderAdapter.setPlaceholderText("您还没有红包");
                            placeholderAdapter.setOnPlaceholderClickListener(null);
                            placeholderAdapter.notifyDataSetChanged();

                            bodyPtrlv.setHasMoreData(false);
                            bodyPtrlv.setScrollLoadEnabled(false);
                        }
                        // Advanced only on OK_INT, so a failed or final page is not skipped on the
                        // next pull-up.
                        page++;
                        break;
                    case Constant.ERROR_INT:
                        // A message containing "net is not Active" gets the network-failure toast.
                        // Any other failure, or a message with no exception, gets the generic
                        // failure toast.
                        if (msg.obj != null && msg.obj instanceof Exception) {
                            Exception e = (Exception)msg.obj;
                            if (e.getMessage() != null
                                && e.getMessage().contains("net is not Active")) {
                                Util.showSToast(getContext(), "网络连接失败，请检查您的网络");
                            }
                            else {
                                Toast.makeText(getContext(), "加载失败", Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            Toast.makeText(getContext(), "加载失败", Toast.LENGTH_LONG).show();
                        }

                        // The error placeholder with tap-to-retry replaces the list only when
                        // there are no rows. Rows already loaded stay on screen.
                        if (redPackageBeans.size() == 0) {
                            contentLv.setAdapter(placeholderAdapter);
                            placeholderAdapter.setPlaceholderRes(R.drawable.xiaoshang_ku);
                            placeholderAdapter.setPlaceholderText("出错啦，点我重试");
                            placeholderAdapter.setOnPlaceholderClickListener(retryListener);
                            placeholderAdapter.notifyDataSetChanged();
                            bodyPtrlv.setHasMoreData(false);
                            bodyPtrlv.setScrollLoadEnabled(false);
                        }
                        // Set after the clear at the top of handleMessage, so the next onResume
                        // reloads.
                        needRefresh = true;
                        break;
                    // Merges the final page the same way as OK_INT, but leaves page unchanged and
                    // always turns off more data and scroll loading.
                    case Constant.NO_MORE_INT:
                        if (!isAdd) {
                            redPackageBeans.clear();
                            contentLv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                        redPackageBeans.addAll(tempList);
                        if (redPackageBeans.size() > 0) {
                            updatered_bt.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                        else {
                            updatered_bt.setVisibility(View.GONE);
                            contentLv.setAdapter(placeholderAdapter);
                            placeholderAdapter.setPlaceholderRes(R.drawable.xiaoshang_jing);
                            placeholderAdapter.setPlaceholderText("您还没有红包");
                            placeholderAdapter.setOnPlaceholderClickListener(null);
                            placeholderAdapter.notifyDataSetChanged();
                        }
                        bodyPtrlv.setHasMoreData(false);
                        bodyPtrlv.setScrollLoadEnabled(false);

                        break;
                }
                bodyPtrlv.onPullDownRefreshComplete();
                bodyPtrlv.onPullUpRefreshComplete();
                // Cleared last, so a refresh gesture that reaches loadData before the UI update
                // finishes is ignored.
                isLoading = false;
            }
        };

    }

    boolean isDeleting = false;

    CollectBean deleteCollectBean;

    String curDelelteType = "";

    String curCollectId = "";

    Dao<UserCollect, Integer> mUserCollectDao;

    /**
     * If the database helper throws SQLException, the exception is printed and mUserCollectDao
     * stays null.
     */
    private void initLocalData() {
        try {
            mUserCollectDao = DBHelper.getInstance(getActivity()).getUserCollectDao();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero maps to an empty string; any other value is formatted in the device's time zone as
     * yyyy-MM-dd HH:mm.
     */
    private String formatDateTime(long time) {
        return 0 == time ? "" : mDateFormat.format(new Date(time));
    }

    /**
     * Labels the given list's last update with the current time, in the same format as the expiry
     * dates.
     */
    public void setLastUpdateTime(PullToRefreshListView ptrlv) {
        String text = formatDateTime(System.currentTimeMillis());
        ptrlv.setLastUpdatedLabel(text);
    }

}
