/*
 * Business-school article screen with a pull-to-refresh article list fetched page by page, a
 * keyword search, and a search history kept in the local database. loadData fetches on a
 * background thread into tempList and posts a result code to the handler. The handler merges
 * tempList into datas on the main thread, picks the article adapter or a placeholder, and advances
 * the page. isLoading allows one request in flight at a time, and isAdd decides whether a load
 * appends the next page or replaces the list from page 0. A search sets keyword, which switches
 * the request URL.
 */
package com.privavex.android.modules.college.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ami.bal.util.HttpUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.privavex.android.R;
import com.privavex.android.common.Constant;
import com.privavex.android.common.adapter.PlaceholderAdapter;
import com.privavex.android.common.db.DBHelper;
import com.privavex.android.common.widget.ClearEditText2;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshBase;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshListView;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.college.base.CollegeInternet;
import com.privavex.android.modules.college.entity.ArticleSearchHistoryBean;
import com.privavex.android.modules.useraction.CustomEventUtil;
import com.privavex.android.modules.useraction.UserActionConstant;
import com.privavex.android.modules.user.utils.Util;

import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 商学院：文章列表、搜索与搜索历史
 */
public class CollegeMainActivity extends App78BaseActivity {
    private PullToRefreshListView bodyPtrlv;
    private ListView contentLv;
    private ImageView title_left_iv;
    private TextView title_middle_tv;
    private ClearEditText2 college_search_et;
    private TextView college_search_tv;
    private LinearLayout college_history_ll;
    private ListView college_history_lv;
    private TextView college_history_clear_tv;

    private BaseAdapter adapter;
    private PlaceholderAdapter placeholderAdapter;
    /**
     * Kept so the error placeholder can re-attach the same retry action the loading placeholder
     * was built with.
     */
    private PlaceholderAdapter.OnPlaceholderClickListener retryListener;
    private ArrayAdapter<String> historyAdapter;
    private List<String> historyWords = new ArrayList<String>();

    /**
     * Set by loadData and cleared only at the end of handleMessage, so any load request that
     * arrives in between is dropped.
     */
    boolean isLoading = false;
    /**
     * True for a pull-up, which appends the next page; false for a pull-down, which reloads from
     * page 0.
     */
    boolean isAdd = false;
    /**
     * Zero-based page of the next request; the page size is always size.
     */
    int page = 0;
    int size = 10;
    /**
     * Empty means the plain article list is requested; otherwise the search endpoint is queried
     * with this word.
     */
    private String keyword = "";

    /**
     * Written by the load thread, then read by the handler once the result message arrives.
     */
    List<JSONObject> tempList = new ArrayList<JSONObject>();
    private List<JSONObject> datas = new ArrayList<JSONObject>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            bodyPtrlv.setCurLastUpdatedLabel();
            switch (msg.what) {
                case Constant.OK_INT:
                case Constant.NO_MORE_INT:
                    // A replacing load drops the old rows and swaps the placeholder out for the
                    // article adapter before adding the new ones.
                    if (!isAdd) {
                        datas.clear();
                        contentLv.setAdapter(adapter);
                    }
                    datas.addAll(tempList);
                    if (datas.size() > 0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        contentLv.setAdapter(placeholderAdapter);
                        placeholderAdapter.setPlaceholderRes(R.drawable.xiaoshang_jing);
                        placeholderAdapter.setPlaceholderText("没有数据");
                        placeholderAdapter.setOnPlaceholderClickListener(null);
                        placeholderAdapter.notifyDataSetChanged();
                    }
                    // Scroll-loading stays on only when the message code is 1 and rows exist. With
                    // size 10, a reply of 7 rows is sent as NO_MORE_INT, which switches
                    // scroll-loading off.
                    boolean hasMore = msg.what == 1 && datas.size() > 0;
                    bodyPtrlv.setHasMoreData(hasMore);
                    bodyPtrlv.setScrollLoadEnabled(hasMore);
                    // The page advances only for code 1, so the next pull-up asks for the
                    // following page; for example, after page 0 it requests page 1.
                    if (msg.what == 1) {
                        page++;
                    }
                    break;
                case Constant.ERROR_INT:
                    // An exception with a null message shows no toast at all. A message containing
                    // "net is not Active" gets the network-failure text, and any other message
                    // gets the general error text.
                    if (msg.obj != null && msg.obj instanceof Exception) {
                        Exception e = (Exception) msg.obj;
                        if (e.getMessage() != null) {
                            if (e.getMessage().contains("net is not Active")) {
                                Util.showSToast(CollegeMainActivity.this, "网络连接失败，请检查您的网络");
                            } else {
                                Util.showSToast(CollegeMainActivity.this, "加载失败，出错啦");
                            }
                        }
                    } else {
                        Util.showSToast(CollegeMainActivity.this, "加载失败");
                    }
                    // If rows are already on screen, a failed load only shows a toast and leaves
                    // them. An empty list gets the tappable retry placeholder, and paging is
                    // switched off.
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
            }
            // Both completions are called because the load may have started from either direction.
            // isLoading is cleared last, which lets loadData run again.
            bodyPtrlv.onPullDownRefreshComplete();
            bodyPtrlv.onPullUpRefreshComplete();
            isLoading = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_main);
        findView();
        init();
    }

    @Override
    protected void findView() {
        bodyPtrlv = (PullToRefreshListView) findViewById(R.id.college_article_list);
        title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
        title_middle_tv = (TextView) findViewById(R.id.title_middle_tv);
        college_search_et = (ClearEditText2) findViewById(R.id.college_search_et);
        college_search_tv = (TextView) findViewById(R.id.college_search_tv);
        college_history_ll = (LinearLayout) findViewById(R.id.college_history_ll);
        college_history_lv = (ListView) findViewById(R.id.college_history_lv);
        college_history_clear_tv = (TextView) findViewById(R.id.college_history_clear_tv);
    }

    @Override
    protected void loadData() {
        if (!isLoading) {
            isLoading = true;
            new Thread() {
                public void run() {
                    try {
                        // A replacing load always restarts at page 0, even after several pages
                        // were appended.
                        if (!isAdd) {
                            page = 0;
                        }
                        String url;
                        if (TextUtils.isEmpty(keyword)) {
                            url = CollegeInternet.ARTICAL_LIST + "?page=" + page + "&pageSize=" + size;
                        } else {
                            // The keyword is URL-encoded as UTF-8 so spaces and Chinese characters
                            // survive in the query string.
                            url = CollegeInternet.SEARCH_ARTICAL_LIST + "keyword=" + URLEncoder.encode(keyword, "UTF-8")
                                    + "&page=" + page + "&pageSize=" + size;
                        }
                        tempList = JSON.parseArray(HttpUtil.get(url), JSONObject.class);
                        // A short page is treated as the last one: fewer than size rows means
                        // there is nothing more to fetch.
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

    @Override
    protected void init() {
        CustomEventUtil.addEvent(this, UserActionConstant.COLLEGE);
        title_middle_tv.setText("商学院");
        title_left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // The list starts on the loading placeholder. Tapping the error placeholder starts a
        // refresh only when no load is running.
        placeholderAdapter = new PlaceholderAdapter(this, R.drawable.xiaoshang_loading, "加载中...", retryListener = new PlaceholderAdapter.OnPlaceholderClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoading) {
                    bodyPtrlv.doPullRefreshing(true, 500L);
                }
            }
        });
        adapter = new ArticleAdapter();
        // More pages come from scrolling to the bottom, not from pulling up.
        bodyPtrlv.setPullLoadEnabled(false);
        bodyPtrlv.setScrollLoadEnabled(true);
        contentLv = bodyPtrlv.getRefreshableView();
        contentLv.setAdapter(placeholderAdapter);
        bodyPtrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // isAdd is set only while idle, because changing it during a load would change how
                // that load's result is merged.
                if (!isLoading) isAdd = false;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isLoading) isAdd = true;
                loadData();
            }
        });

        historyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, historyWords);
        college_history_lv.setAdapter(historyAdapter);
        college_history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Filling the box fires afterTextChanged, which hides the history panel before the
                // search runs.
                String word = historyWords.get(position);
                college_search_et.setText(word);
                search(word);
            }
        });
        college_history_clear_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the table and then reloading the history empties the list and hides the
                // panel.
                DBHelper.getInstance(CollegeMainActivity.this).clearTable(ArticleSearchHistoryBean.class);
                showHistory();
            }
        });
        college_search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(college_search_et.getText().toString().trim());
            }
        });
        college_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box after a search resets keyword and reloads the full article
                // list. Emptying it with no active search only shows the history. Typing anything
                // hides the history.
                if (s.length() == 0) {
                    if (!TextUtils.isEmpty(keyword)) {
                        keyword = "";
                        bodyPtrlv.doPullRefreshing(true, 500L);
                    }
                    showHistory();
                } else {
                    college_history_ll.setVisibility(View.GONE);
                }
            }
        });
        showHistory();
        // Starts the first load as a pull-down refresh.
        bodyPtrlv.doPullRefreshing(true, 500L);
    }

    private void search(String word) {
        // An empty query only shows a toast and keeps the current keyword and list; the search
        // button trims the text before calling.
        if (TextUtils.isEmpty(word)) {
            Util.showSToast(this, "请输入搜索内容");
            return;
        }
        CustomEventUtil.addEvent(this, UserActionConstant.ARITCLE_SEARCH, word);
        try {
            Dao<ArticleSearchHistoryBean, Integer> dao = DBHelper.getInstance(this).getArticleSearchHistoryBeanDao();
            // SelectArg binds the word as a query argument. An existing row for the same word is
            // reused, so each word is stored once and its time moves to now.
            List<ArticleSearchHistoryBean> olds = dao.queryBuilder().where().eq("searchWords", new SelectArg(word)).query();
            ArticleSearchHistoryBean bean = olds.isEmpty() ? new ArticleSearchHistoryBean() : olds.get(0);
            bean.setSearchWords(word);
            bean.setSearchTime(System.currentTimeMillis());
            dao.createOrUpdate(bean);
        } catch (SQLException e) {
            // A database failure is only logged; the search still runs.
            e.printStackTrace();
        }
        Util.hideSoftKeyboard(this, college_search_et);
        college_history_ll.setVisibility(View.GONE);
        keyword = word;
        // The new keyword takes effect through a replacing pull-down load from page 0.
        bodyPtrlv.doPullRefreshing(true, 500L);
    }

    private void showHistory() {
        historyWords.clear();
        try {
            List<ArticleSearchHistoryBean> beans = DBHelper.getInstance(this).getArticleSearchHistoryBeanDao()
                    .queryBuilder().orderBy("searchTime", false).query();
            for (ArticleSearchHistoryBean bean : beans) {
                historyWords.add(bean.getSearchWords());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        historyAdapter.notifyDataSetChanged();
        // The panel is shown only when at least one word is stored.
        college_history_ll.setVisibility(historyWords.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initHandler() {

    }

    /**
     * Binds each row from the title, summary and date fields of the JSON objects in datas, reusing
     * recycled row views.
     */
    private class ArticleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CollegeMainActivity.this).inflate(R.layout.item_college_article, parent, false);
            }
            JSONObject article = datas.get(position);
            ((TextView) convertView.findViewById(R.id.college_item_title_tv)).setText(article.getString("title"));
            ((TextView) convertView.findViewById(R.id.college_item_summary_tv)).setText(article.getString("summary"));
            ((TextView) convertView.findViewById(R.id.college_item_date_tv)).setText(article.getString("date"));
            return convertView;
        }
    }
}
