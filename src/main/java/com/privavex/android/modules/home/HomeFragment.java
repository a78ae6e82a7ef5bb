/*
 * Shows a pull-to-refresh list of project items below a HomeHeaderView, fetching pages of JSON on
 * a background thread. A pull-down reloads from page 0 and also refreshes the header, while a
 * pull-up appends the next page. The worker parses each page into tempList and posts a result code
 * to dataLoadHandler. The handler merges tempList into datas, swaps between ProjectAdapter and a
 * placeholder adapter for loading, empty and error states, and switches further paging on or off.
 * isLoading, isAdd and page are shared by the listeners, the worker and the handler.
 */
package com.privavex.android.modules.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ami.bal.util.HttpUtil;
import com.privavex.android.R;
import com.privavex.android.common.Constant;
import com.privavex.android.common.adapter.PlaceholderAdapter;
import com.privavex.android.common.adapter.ProjectAdapter;
import com.privavex.android.common.entity.ProjectBean;
import com.privavex.android.common.widget.pullrefreshview.DispatchChildListView;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshBase;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshListView;
import com.privavex.android.modules.base.App78BaseFragment;
import com.privavex.android.modules.base.App78FragmentDoubleClickListener;
import com.privavex.android.modules.home.widget.HomeHeaderView;
import com.privavex.android.modules.user.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends App78BaseFragment {

	private Activity mActivity;
	private View mBaseView;

	private HomeHeaderView mHeaderView;
	private PullToRefreshListView bodyPtrlv;
	private DispatchChildListView contentLv;

	private PlaceholderAdapter placeholderAdapter;
	private PlaceholderAdapter.OnPlaceholderClickListener retryListener;
	private ProjectAdapter adapter;

	/**
	 * Set once onCreateView has built the views; onShow checks it to tell whether the views exist
	 * yet.
	 */
	private boolean hasCreateView = false;

	/**
	 * The worker thread replaces this list with the page it last fetched, and dataLoadHandler
	 * reads it after the result message arrives.
	 */
	private List<ProjectBean> tempList = new ArrayList<ProjectBean>();
	/**
	 * Holds every item shown so far. The same list is given to ProjectAdapter at creation and
	 * again through setDatas, so clearing or adding here changes what the adapter holds.
	 */
	private List<ProjectBean> datas = new ArrayList<ProjectBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = this.getActivity();

		mBaseView = inflater.inflate(R.layout.fragment_home, container, false);

		findView();
		initListView();

		hasCreateView = true;
		// onShow runs only after hasCreateView is true, so its check passes on this first call.
		onShow();
		
		this.setOnDoubleClickListener(new App78FragmentDoubleClickListener() {
			@Override
			public void onDoubleClick() {
				bodyPtrlv.scrollToTop();
			}
		});
		
		return mBaseView;
	}

	@Override
	public void onShow() {
		super.onShow();
		if (hasCreateView) {
		}
	}

	private void findView() {
		mHeaderView = new HomeHeaderView(mActivity);
		bodyPtrlv = (PullToRefreshListView) mBaseView
				.findViewById(R.id.home_content_ptrlv);
	}

	@SuppressLint("HandlerLeak")
	protected Handler dataLoadHandler = new Handler() {
		public void handleMessage(Message msg) {
			bodyPtrlv.setCurLastUpdatedLabel();
			switch (msg.what) {
			case Constant.OK_INT:
				// A fresh reload (isAdd false) empties datas and restores ProjectAdapter in place
				// of any placeholder before the new page is added.
				if (!isAdd) {
					datas.clear();
					contentLv.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				datas.addAll(tempList);

				// When the merged list is empty, the "no data" placeholder appears with no click
				// listener, and scroll loading is turned off.
				if (datas.size() > 0) {
					adapter.setDatas(datas);
					adapter.notifyDataSetChanged();
					bodyPtrlv.setHasMoreData(true);
					bodyPtrlv.setScrollLoadEnabled(true);
				} else {
					contentLv.setAdapter(placeholderAdapter);
					placeholderAdapter.setPlaceholderRes(
							R.drawable.xiaoshang_jing);
					placeholderAdapter.setPlaceholderText(
							"没有数据");
					placeholderAdapter.setOnPlaceholderClickListener(null);
					placeholderAdapter.notifyDataSetChanged();
					bodyPtrlv.setHasMoreData(false);
					bodyPtrlv.setScrollLoadEnabled(false);
				}
				// Only a full page advances the page counter. For example, after page 0 returns 10
				// items, the next pull-up asks for page 1.
				page++;
				break;
			case Constant.ERROR_INT:
				// An exception whose message contains "net is not Active" gets the network toast,
				// and any other message gets the generic error toast. An exception with a null
				// message shows no toast.
				if (msg.obj != null && msg.obj instanceof Exception) {
					Exception e = (Exception) msg.obj;
					if (e.getMessage() != null) {
						if (e.getMessage().contains("net is not Active")) {
							Util.showSToast(mActivity, "网络连接失败，请检查您的网络");
						} else {
							Util.showSToast(mActivity, "加载失败，出错啦");
						}
					}
				} else {
					Util.showSToast(mActivity, "加载失败");
				}
				// The retryable error placeholder replaces the list only when nothing is shown
				// yet. If data is already on screen, the list stays and only the toast appears.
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
			// A short page is merged the same way as OK_INT, but page is not advanced and paging
			// turns off. Pull-up loading then stays off until the next pull-down.
			case Constant.NO_MORE_INT:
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
					placeholderAdapter.setPlaceholderRes(
							R.drawable.xiaoshang_jing);
					placeholderAdapter.setPlaceholderText(
							"没有数据");
					placeholderAdapter.setOnPlaceholderClickListener(null);
					placeholderAdapter.notifyDataSetChanged();
				}
				bodyPtrlv.setHasMoreData(false);
				bodyPtrlv.setScrollLoadEnabled(false);
				break;
			default:
				break;
			}
			bodyPtrlv.onPullDownRefreshComplete();
			bodyPtrlv.onPullUpRefreshComplete();
			// Cleared for every outcome, so a new load can start after a success, a short page or
			// an error.
			isLoading = false;
		}
	};

	private void initListView() {
		bodyPtrlv.setPullLoadEnabled(false);
		bodyPtrlv.setHasMoreData(false);
		bodyPtrlv.setScrollLoadEnabled(false);
		// Headers, dividers and adapters are set on the inner list view, not on the
		// pull-to-refresh wrapper.
		contentLv = (DispatchChildListView) bodyPtrlv.getRefreshableView();
		contentLv.addHeaderView(mHeaderView);
		contentLv.setDivider(null);

		mHeaderView.registerSlideableViewPager(contentLv);

		placeholderAdapter = new PlaceholderAdapter(mActivity,
				R.drawable.xiaoshang_loading, "加载中...",
				retryListener = new PlaceholderAdapter.OnPlaceholderClickListener() {
					@Override
					public void onClick(View v) {
						if (!isLoading) {
							bodyPtrlv.doPullRefreshing(true, 500);
						}
					}
				});

		adapter = new ProjectAdapter(mActivity, datas, true, "7_");
		adapter.notifyDataSetChanged();
		
		bodyPtrlv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// isAdd changes only while no load is running, so a second pull during a
						// load cannot change the mode that the running worker and handler read.
						if (!isLoading) isAdd = false;
						mHeaderView.loadAll();
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (!isLoading) isAdd = true;
						loadData();
					}

				});

		contentLv.setAdapter(placeholderAdapter);
		// The list starts on the loading placeholder, and this call triggers the first load
		// through onPullDownToRefresh.
		bodyPtrlv.doPullRefreshing(true, 500);
	}

	/**
	 * isAdd true means append the next page, page is the next page index to fetch, and size is the
	 * page length that marks a full page.
	 */
	boolean isAdd = false;
	int page = 0;
	int size = 10;
	protected boolean isLoading = false;

	protected void loadData() {
		// The flag is tested and set before the worker starts and is cleared only by
		// dataLoadHandler, so at most one fetch runs at a time.
		if (!isLoading) {
			isLoading = true;
			new Thread() {
				public void run() {
					try {
						if (!isAdd) {
							// A reload always refetches from page 0, whatever page a previous
							// pull-up reached.
							page = 0;
						}
						// A network error or a JSON parse failure throws here and is reported
						// through the ERROR_INT message with the exception attached.
						tempList = JSON	.parseArray(HttpUtil.get("http://api.sample-host.example/78_api/api/v1/index?"
								+ "version=v1&page=" + page), ProjectBean.class);
						// Fewer than size (10) items marks the last page. For example, 7 items
						// sends NO_MORE_INT, while exactly 10 sends OK_INT so that another page
						// can still be requested.
						if (tempList.size() < size) {
							dataLoadHandler.sendEmptyMessage(Constant.NO_MORE_INT);
						} else {
							dataLoadHandler.sendEmptyMessage(Constant.OK_INT);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = Message.obtain();
						msg.what = Constant.ERROR_INT;
						msg.obj = e;
						dataLoadHandler.sendMessage(msg);
					}
				};
			}.start();
		}
	}

}
