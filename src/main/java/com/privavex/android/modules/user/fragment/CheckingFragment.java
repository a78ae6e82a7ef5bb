/*
 * Shows the user's uploaded projects as a pull-to-refresh list, with checked choosing in-review
 * ("0") or reviewed ("1") projects. A pull-down runs loadData(), which fetches a JSON array on a
 * worker thread into tempList. It then signals dataLoadHandler on the main thread, which swaps
 * tempList into projects and picks either the project adapter or the placeholder. isLoading lets
 * only one fetch run at a time, and it is cleared only when the handler finishes. Tapping a row
 * reopens MyUpLoadProjectActivity with that project's data.
 */
package com.privavex.android.modules.user.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ami.bal.util.HttpUtil;
import com.privavex.android.R;
import com.privavex.android.common.Constant;
import com.privavex.android.common.InternetInterface;
import com.privavex.android.common.adapter.PlaceholderAdapter;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshBase;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshListView;
import com.privavex.android.modules.base.App78BaseFragment;
import com.privavex.android.modules.user.activity.fragmentactivity.MyUpLoadProjectActivity;
import com.privavex.android.modules.user.entity.UpDateInfoBean;
import com.privavex.android.modules.user.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的项目：审核中
 */
public class CheckingFragment extends App78BaseFragment {

	/** 0: 审核中的项目, 1: 已审核的项目 */
	protected String checked = "0";
	/**
	 * Shown by the placeholder when a successful load returns no projects.
	 */
	protected String emptyText = "您还没有审核中的项目";

	private PullToRefreshListView bodyPtrlv;
	private ListView contentLv;
	/**
	 * Shared by the loading, empty and error states; each state resets its image, text and click
	 * listener.
	 */
	private PlaceholderAdapter placeholderAdapter;
	private ProjectListAdapter adapter = new ProjectListAdapter();
	private List<JSONObject> projects = new ArrayList<JSONObject>();
	/**
	 * Written by the worker thread and read only after the OK message arrives, so the message is
	 * what hands the list to the main thread.
	 */
	private List<JSONObject> tempList;
	private Handler dataLoadHandler;
	/**
	 * Read and written only on the main thread: loadData() sets it and the handler clears it.
	 */
	private boolean isLoading = false;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_myproject_list, null);
		bodyPtrlv = (PullToRefreshListView) view.findViewById(R.id.myproject_ptrlv);
		// The handler must exist before init() starts a refresh, because the worker thread posts
		// to it.
		initHandler();
		init();
		return view;
	}

	private void init() {
		// Only pull-down refresh is enabled, so the onPullUpToRefresh callback is left empty.
		bodyPtrlv.setPullLoadEnabled(false);
		bodyPtrlv.setScrollLoadEnabled(false);
		contentLv = bodyPtrlv.getRefreshableView();
		placeholderAdapter = new PlaceholderAdapter(getActivity(), R.drawable.xiaoshang_loading, "加载中...", null);
		contentLv.setAdapter(placeholderAdapter);
		bodyPtrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		// Starts the first load through the same pull-down path a user would trigger, with the
		// spinner shown.
		bodyPtrlv.doPullRefreshing(true, 500);
	}

	private void loadData() {
		// Drops a refresh request while a fetch is still running, so two threads never write
		// tempList at once.
		if (isLoading) {
			return;
		}
		isLoading = true;
		new Thread() {
			@Override
			public void run() {
				try {
					// The user id and checked flag are appended straight after the base URL; for
					// example, checked "1" ends the URL with "&checked=1".
					tempList = JSON.parseArray(HttpUtil.get(InternetInterface.MY_UPLOAD_PROJECT_URL
							+ SharePreferenceUtil.getUserid() + "&checked=" + checked), JSONObject.class);
					dataLoadHandler.sendEmptyMessage(Constant.OK_INT);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.what = Constant.ERROR_INT;
					msg.obj = e;
					dataLoadHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		dataLoadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				bodyPtrlv.setCurLastUpdatedLabel();
				if (msg.what == Constant.OK_INT) {
					// Replaces the list wholesale rather than appending, so each refresh shows
					// exactly the latest server result.
					projects.clear();
					projects.addAll(tempList);
					if (projects.size() > 0) {
						contentLv.setAdapter(adapter);
					} else {
						placeholderAdapter.setPlaceholderRes(R.drawable.xiaoshang_jing);
						placeholderAdapter.setPlaceholderText(emptyText);
						// Clears any retry listener left over from an earlier error, so the empty
						// state cannot be tapped to reload.
						placeholderAdapter.setOnPlaceholderClickListener(null);
						contentLv.setAdapter(placeholderAdapter);
					}
				} else {
					Exception e = (Exception) msg.obj;
					// Only a network failure gets a toast. Other errors show nothing here unless
					// the list is empty.
					if (e.getMessage() != null && e.getMessage().contains("net is not Active")) {
						Util.showSToast(getContext(), "网络连接失败，请检查您的网络");
					}
					// Keeps projects already shown on screen after a failed refresh. The retry
					// placeholder appears only when there is nothing to show.
					if (projects.size() == 0) {
						placeholderAdapter.setPlaceholderRes(R.drawable.xiaoshang_ku);
						placeholderAdapter.setPlaceholderText("出错啦，点我重试");
						placeholderAdapter.setOnPlaceholderClickListener(new PlaceholderAdapter.OnPlaceholderClickListener() {
							@Override
							public void onClick(View view) {
								bodyPtrlv.doPullRefreshing(true, 500);
							}
						});
						contentLv.setAdapter(placeholderAdapter);
					}
				}
				// Runs for both outcomes, so the pull-down spinner always stops and isLoading is
				// released.
				bodyPtrlv.onPullDownRefreshComplete();
				isLoading = false;
			}
		};
	}

	class ProjectListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return projects.size();
		}

		@Override
		public Object getItem(int position) {
			return projects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.user_myproject_item, null);
			}
			// Reads from the same projects list the count comes from, so positions stay valid
			// between refreshes.
			final JSONObject project = projects.get(position);
			final String status = project.getString("status");
			((TextView) convertView.findViewById(R.id.myproject_name_tv)).setText(project.getString("companyName"));
			TextView statusTv = (TextView) convertView.findViewById(R.id.myproject_status_tv);
			// "1" means approved and "2" means rejected and editable. Any other value, including a
			// missing status, shows as still in review.
			if ("1".equals(status)) {
				statusTv.setText("审核通过");
			} else if ("2".equals(status)) {
				statusTv.setText("审核未通过，点击修改");
			} else {
				statusTv.setText("审核中");
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), MyUpLoadProjectActivity.class);
					// A rejected project opens in modification mode; all others open in checking
					// mode. Both modes prefill the form from this record.
					intent.putExtra("from", "2".equals(status) ? "modification" : "checking");
					// Maps the row's JSON fields onto the bean by name, so the server keys must
					// match UpDateInfoBean's properties.
					intent.putExtra("info", project.toJavaObject(UpDateInfoBean.class));
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
			return convertView;
		}
	}
}
