/*
 * A pull-to-refresh, paged list screen that by default shows the current user's own project
 * messages. Subclasses reuse the same screen for other lists by overriding onOpen for the title,
 * getUrl for the address, parse for the JSON, and bindRow for how an item fills a row. loadData
 * fetches one page on a worker thread into tempList and posts a status to handler. The handler
 * then either replaces or appends to datas, depending on isAdd, and sets whether more pages can
 * load. isLoading guards against overlapping requests, and page advances only after a full page
 * arrives.
 */
package com.privavex.android.modules.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ami.bal.util.HttpUtil;
import com.privavex.android.R;
import com.privavex.android.common.Constant;
import com.privavex.android.common.InternetInterface;
import com.privavex.android.common.adapter.PlaceholderAdapter;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshBase;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshListView;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.user.entity.ProjectReplyBean;
import com.privavex.android.modules.user.utils.Util;
import com.privavex.android.modules.useraction.CustomEventUtil;
import com.privavex.android.modules.useraction.UserActionConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的留言. ProjectConsultActivity and MyMessageActivity page other lists through the same screen.
 */
public class MyConsultActivity extends App78BaseActivity {
	private PullToRefreshListView bodyPtrlv;
	private ListView contentLv;
	private ImageView title_left_iv;
	protected TextView title_middle_tv;

	private RowAdapter adapter = new RowAdapter();
	private PlaceholderAdapter placeholderAdapter;

	/**
	 * isLoading is true while a request is in flight. isAdd selects append (pull-up) versus
	 * replace (refresh). page is the next page index. size is the page size sent to the server.
	 */
	boolean isLoading = false;
	boolean isAdd = false;
	int page = 0;
	int size = 10;

	/**
	 * Written by the worker thread and read by the handler once the status message arrives.
	 */
	List<?> tempList = new ArrayList<Object>();
	private List<Object> datas = new ArrayList<Object>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			bodyPtrlv.setCurLastUpdatedLabel();
			switch (msg.what) {
			case Constant.OK_INT:
			case Constant.NO_MORE_INT:
				// On a refresh the old rows are dropped and the real adapter re-attached, since a
				// placeholder may have been showing.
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
				// Further loading is enabled only for what 1 with rows present, and page then
				// advances. Example: size 10 and a reply of 10 items posts OK_INT, while a reply
				// of 4 posts NO_MORE_INT and stops scroll loading.
				if (msg.what == 1 && datas.size() > 0) {
					bodyPtrlv.setHasMoreData(true);
					bodyPtrlv.setScrollLoadEnabled(true);
					page++;
				} else {
					bodyPtrlv.setHasMoreData(false);
					bodyPtrlv.setScrollLoadEnabled(false);
				}
				break;
			case Constant.ERROR_INT:
				Exception e = (Exception) msg.obj;
				if (e.getMessage() != null && e.getMessage().contains("net is not Active")) {
					Util.showSToast(MyConsultActivity.this, "网络连接失败，请检查您的网络");
				} else {
					Util.showSToast(MyConsultActivity.this, "加载失败，出错啦");
				}
				// On error the loaded rows stay on screen; the retry placeholder replaces the list
				// only when nothing was loaded.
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
			// Both refresh indicators are closed and the busy flag released after every message,
			// whatever its outcome.
			bodyPtrlv.onPullDownRefreshComplete();
			bodyPtrlv.onPullUpRefreshComplete();
			isLoading = false;
		}
	};

	private PlaceholderAdapter.OnPlaceholderClickListener retryListener = new PlaceholderAdapter.OnPlaceholderClickListener() {
		@Override
		public void onClick(View v) {
			if (!isLoading) {
				// Retry goes through a pull refresh, whose listener clears isAdd and calls
				// loadData.
				bodyPtrlv.doPullRefreshing(true, 500L);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_consult_list);
		findView();
		init();
		onOpen();
	}

	/**
	 * Hook run once after init; subclasses override it to set their own title and side effects.
	 */
	protected void onOpen() {
		title_middle_tv.setText("我的留言");
		CustomEventUtil.addEvent(getApplicationContext(), UserActionConstant.USER_CONSULT);
	}

	/** The list's address up to its paging parameters, ending in "?" or "&". */
	protected String getUrl() {
		// The returned address must end in "?" or "&", because loadData appends "page=" and
		// "pageSize=" directly to it.
		return InternetInterface.PROJECT_SEARCH_MY_CONSULT + SharePreferenceUtil.getUserid() + "&";
	}

	/**
	 * Must return items that bindRow can cast; the default parses ProjectReplyBean objects.
	 */
	protected List<?> parse(String json) {
		return JSON.parseArray(json, ProjectReplyBean.class);
	}

	protected void bindRow(View row, Object item) {
		ProjectReplyBean bean = (ProjectReplyBean) item;
		setText(row, R.id.item_title_tv, bean.getProjectname());
		setText(row, R.id.item_content_tv, bean.getUtext());
		setText(row, R.id.item_time_tv, bean.getCreateDate());
	}

	/**
	 * The field is made visible before its text is set, so a subclass can reveal fields such as
	 * item_sub_tv by filling them.
	 */
	protected void setText(View row, int id, String text) {
		TextView tv = (TextView) row.findViewById(id);
		tv.setVisibility(View.VISIBLE);
		tv.setText(text);
	}

	@Override
	protected void findView() {
		bodyPtrlv = (PullToRefreshListView) findViewById(R.id.consult_ptrlv);
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_middle_tv = (TextView) findViewById(R.id.title_middle_tv);
	}

	@Override
	protected void loadData() {
		// A call made while a request is running is ignored instead of queued.
		if (!isLoading) {
			isLoading = true;
			new Thread() {
				public void run() {
					try {
						// A refresh always starts again from page 0; an append keeps the page
						// advanced by the last full result.
						if (!isAdd) {
							page = 0;
						}
						tempList = parse(HttpUtil.get(getUrl() + "page=" + page + "&pageSize=" + size));
						// Fewer items than size means the last page has been reached.
						handler.sendEmptyMessage(tempList.size() < size ? Constant.NO_MORE_INT : Constant.OK_INT);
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
		title_left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnHook();
			}
		});
		placeholderAdapter = new PlaceholderAdapter(this, R.drawable.xiaoshang_loading, "加载中...", retryListener);
		// The pull-up gesture is off; more pages load by scrolling to the end.
		bodyPtrlv.setPullLoadEnabled(false);
		bodyPtrlv.setScrollLoadEnabled(true);
		contentLv = bodyPtrlv.getRefreshableView();
		contentLv.setAdapter(placeholderAdapter);
		bodyPtrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// isAdd changes only when idle, so a gesture during a running request cannot alter
				// how that request's result is merged.
				if (!isLoading) isAdd = false;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isLoading) isAdd = true;
				loadData();
			}
		});
		// The first load is started through an automatic pull refresh after 500 ms, which also
		// shows the refresh header.
		bodyPtrlv.doPullRefreshing(true, 500L);
	}

	@Override
	protected void initHandler() {

	}

	class RowAdapter extends BaseAdapter {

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

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so bindRow must set every field it shows.
				convertView = LayoutInflater.from(MyConsultActivity.this).inflate(R.layout.user_list_item, null);
			}
			bindRow(convertView, datas.get(position));
			return convertView;
		}
	}
}
