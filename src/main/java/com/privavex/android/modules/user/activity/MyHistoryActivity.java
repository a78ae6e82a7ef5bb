/*
 * Screen listing locally stored project browse history, newest first, read through ORMLite. Each
 * row shows the project name, investment amount and viewing time, and tapping a row opens the
 * project's detail screen. The title's right text clears the whole table and the in-memory list
 * together. A placeholder adapter replaces the list when nothing is stored.
 */
package com.privavex.android.modules.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.common.adapter.NoDataImageAdapter;
import com.privavex.android.common.db.DBHelper;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.project.ProjectDetailActivity;
import com.privavex.android.modules.user.entity.ProjectBrowseHistoryBean;
import com.privavex.android.modules.useraction.CustomEventUtil;
import com.privavex.android.modules.useraction.UserActionConstant;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 浏览记录
 */
public class MyHistoryActivity extends App78BaseActivity {
	private ImageView titleLeftIv;
	private TextView titleMidTv;
	private TextView clearTv;
	private ListView historyLv;
	private HistoryAdapter adapter = new HistoryAdapter();
	private List<ProjectBrowseHistoryBean> datas = new ArrayList<ProjectBrowseHistoryBean>();
	/**
	 * SimpleDateFormat is not thread-safe; here it is only used from getView on the main thread.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_history);
		findView();
		init();
		loadData();
		CustomEventUtil.addEvent(getApplicationContext(), UserActionConstant.USER_HISTORY);
	}

	@Override
	protected void findView() {
		titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
		titleMidTv = (TextView) findViewById(R.id.title_middle_tv);
		clearTv = (TextView) findViewById(R.id.title_right_tv);
		historyLv = (ListView) findViewById(R.id.history_lv);
		titleMidTv.setText("浏览记录");
	}

	@Override
	protected void loadData() {
		try {
			// Ordered by createtime descending; if the query throws, datas keeps its previous
			// contents.
			datas = DBHelper.getInstance(this).getProjectBrowseHistoryDao().queryBuilder()
					.orderBy("createtime", false).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		showDatas();
	}

	private void showDatas() {
		if (datas.isEmpty()) {
			// With no history, a no-data image adapter is shown, so item clicks never reach the
			// real rows.
			historyLv.setAdapter(new NoDataImageAdapter(this, R.drawable.xiaoshang_jing, null));
		} else {
			historyLv.setAdapter(adapter);
		}
	}

	@Override
	protected void init() {
		titleLeftIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnHook();
			}
		});
		clearTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The table and the in-memory list are both cleared, so the screen updates without
				// another query.
				DBHelper.getInstance(MyHistoryActivity.this).clearTable(ProjectBrowseHistoryBean.class);
				datas.clear();
				showDatas();
			}
		});
		historyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes datas directly because HistoryAdapter is attached only when
				// datas is non-empty.
				ProjectBrowseHistoryBean bean = datas.get(position);
				Intent intent = new Intent(MyHistoryActivity.this, ProjectDetailActivity.class);
				intent.putExtra("title", bean.getProjectname());
				intent.putExtra("pid", bean.getPrjectid());
				// The detail screen receives the project name as its title, the project id, and a
				// "from" value of "-1".
				intent.putExtra("from", "-1");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	@Override
	protected void initHandler() {

	}

	class HistoryAdapter extends BaseAdapter {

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
				convertView = LayoutInflater.from(MyHistoryActivity.this).inflate(R.layout.user_list_item, null);
			}
			ProjectBrowseHistoryBean bean = datas.get(position);
			((TextView) convertView.findViewById(R.id.item_title_tv)).setText(bean.getProjectname());
			TextView amountTv = (TextView) convertView.findViewById(R.id.item_sub_tv);
			amountTv.setVisibility(View.VISIBLE);
			// The amount is shown as its raw value after the label.
			amountTv.setText("投资额：" + bean.getInvestment_amount());
			((TextView) convertView.findViewById(R.id.item_time_tv)).setText(
					bean.getCreatetime() == null ? "" : mDateFormat.format(new Date(bean.getCreatetime())));
			return convertView;
		}
	}
}
