/*
 * Lists the user's saved items of one type from the local database, newest first, showing each
 * item's name and the time it was saved. getType() picks the type, and the data is read again on
 * every onResume so items added or removed on other screens show up on return. Rows of project
 * type open the project detail screen; other types have no tap action.
 */
package com.privavex.android.modules.user.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.common.adapter.PlaceholderAdapter;
import com.privavex.android.common.db.DBHelper;
import com.privavex.android.modules.base.App78BaseFragment;
import com.privavex.android.modules.project.ProjectDetailActivity;
import com.privavex.android.modules.project.entity.UserCollect;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的收藏 - 项目. TopicFragment lists the topics through the same code.
 */
public class CollectProjectFragment extends App78BaseFragment {
	private ListView collectLv;
	private PlaceholderAdapter placeholderAdapter;
	private CollectAdapter adapter = new CollectAdapter();
	/**
	 * Starts as an empty list, so a failed first query still leaves a list that isEmpty() can
	 * check.
	 */
	private List<UserCollect> datas = new ArrayList<UserCollect>();
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Overridden by subclasses to list another saved type with the same screen.
	 */
	protected String getType() {
		return UserCollect.TYPE_PROJECT;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_collect_list, container, false);
		collectLv = (ListView) view.findViewById(R.id.collect_lv);
		// Created once and reused every time a reload finds no rows.
		placeholderAdapter = new PlaceholderAdapter(getActivity(), R.drawable.xiaoshang_jing, "暂无收藏", null);
		collectLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				UserCollect collect = datas.get(position);
				// The query filters by getType(), so in TopicFragment this check is false and taps
				// do nothing.
				if (UserCollect.TYPE_PROJECT.equals(collect.getType())) {
					Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
					intent.putExtra("title", collect.getName());
					intent.putExtra("pid", collect.getCollectId());
					// Passes "-1" as the source to the detail screen.
					intent.putExtra("from", "-1");
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here keeps the list current after returning from a screen that changed the
		// saved items.
		loadData();
	}

	private void loadData() {
		try {
			// Saved items are ordered by collectTime descending and kept only when both the user
			// id and the type match. The user id comes from the host activity's "message" extra,
			// not from the stored session.
			datas = DBHelper.getInstance(getActivity()).getUserCollectDao().queryBuilder()
					.orderBy("collectTime", false).where()
					.eq("userid", getActivity().getIntent().getStringExtra("message"))
					.and().eq("type", getType()).query();
		} catch (SQLException e) {
			// On failure datas keeps its previous contents, so the screen shows whatever was
			// loaded before.
			e.printStackTrace();
		}
		if (datas.isEmpty()) {
			collectLv.setAdapter(placeholderAdapter);
		} else {
			collectLv.setAdapter(adapter);
		}
	}

	class CollectAdapter extends BaseAdapter {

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
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.user_list_item, null);
			}
			UserCollect collect = datas.get(position);
			((TextView) convertView.findViewById(R.id.item_title_tv)).setText(collect.getName());
			((TextView) convertView.findViewById(R.id.item_time_tv)).setText(mDateFormat.format(new Date(collect.getCollectTime())));
			return convertView;
		}
	}
}
