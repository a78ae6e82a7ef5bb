/*
 * Search screen for choosing a project to claim. While the search box is empty it lists past
 * search words from a local ORMLite table, newest first. Submitting a word, either typed or tapped
 * from the history, saves or refreshes that word's history row. It then fetches matching projects
 * on a worker thread and posts the result to searchHandler, which swaps the history panel for the
 * result list. Tapping a result opens MyUpLoadProjectActivity in claim mode with the project id.
 */
package com.privavex.android.modules.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ami.bal.util.HttpUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.privavex.android.R;
import com.privavex.android.common.InternetInterface;
import com.privavex.android.common.adapter.PlaceholderAdapter;
import com.privavex.android.common.db.DBHelper;
import com.privavex.android.common.entity.ProjectBean;
import com.privavex.android.common.widget.ClearEditText2;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.user.activity.fragmentactivity.MyUpLoadProjectActivity;
import com.privavex.android.modules.user.entity.ClaimProjectSearchHistoryBean;
import com.privavex.android.modules.user.utils.Util;

import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 认领项目：搜索要认领的项目
 */
public class ClaimProjectActivity extends App78BaseActivity {

	private ImageView titleLeftIv;
	private TextView titleMidTv;
	private ClearEditText2 searchEt;
	private TextView searchTv;
	private View historyLl;
	private ListView historyLv;
	private TextView clearTv;
	private ListView resultLv;
	/**
	 * Stays null if the DAO lookup in init throws; every later history query and save goes through
	 * this field.
	 */
	private Dao<ClaimProjectSearchHistoryBean, Integer> historyDao;
	/**
	 * Kept in the same order as the history adapter's rows, so a list position indexes straight
	 * into it.
	 */
	private List<ClaimProjectSearchHistoryBean> histories = new ArrayList<ClaimProjectSearchHistoryBean>();
	/**
	 * Replaced by each successful search; result rows are indexed by the same position.
	 */
	private List<ProjectBean> projects = new ArrayList<ProjectBean>();
	private Handler searchHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_claimproject);
		findView();
		// The handler must exist before init and loadData run, because the search thread posts to
		// it.
		initHandler();
		init();
		loadData();
	}

	@Override
	protected void findView() {
		titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
		titleMidTv = (TextView) findViewById(R.id.title_middle_tv);
		searchEt = (ClearEditText2) findViewById(R.id.claim_search_et);
		searchTv = (TextView) findViewById(R.id.claim_search_tv);
		historyLl = findViewById(R.id.claim_history_ll);
		historyLv = (ListView) findViewById(R.id.claim_history_lv);
		clearTv = (TextView) findViewById(R.id.claim_history_clear_tv);
		resultLv = (ListView) findViewById(R.id.claim_result_lv);
		titleMidTv.setText("认领项目");
	}

	@Override
	protected void init() {
		try {
			historyDao = DBHelper.getInstance(this).getClaimProjectSearchHistoryDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		titleLeftIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnHook();
			}
		});
		searchTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String word = searchEt.getText().toString().trim();
				if (TextUtils.isEmpty(word)) {
					Util.showSToast(ClaimProjectActivity.this, "请输入项目名称");
				} else {
					search(word);
				}
			}
		});
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the box, including through the clear button of ClearEditText2, switches
				// the screen back to the history view.
				if (s.length() == 0) {
					loadData();
				}
			}
		});
		historyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps directly to histories because loadData builds the adapter's
				// word list from histories in the same order.
				String word = histories.get(position).getSearchWords();
				searchEt.setText(word);
				search(word);
			}
		});
		clearTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes every stored search word, then reloads, which hides the clear link
				// because the list is now empty.
				DBHelper.getInstance(ClaimProjectActivity.this).clearTable(ClaimProjectSearchHistoryBean.class);
				loadData();
			}
		});
		resultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ClaimProjectActivity.this, MyUpLoadProjectActivity.class);
				intent.putExtra("from", "claim");
				// The project id is passed to the upload screen as "pid", and "from" set to
				// "claim" marks the mode.
				intent.putExtra("pid", projects.get(position).getProjectid());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	/**
	 * 搜索框为空时显示搜索历史，最新的在前
	 */
	@Override
	protected void loadData() {
		try {
			// Sorted by searchTime descending, so the most recent search is on top; if the query
			// throws, the previous contents of histories are shown.
			histories = historyDao.queryBuilder().orderBy("searchTime", false).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		List<String> words = new ArrayList<String>();
		for (ClaimProjectSearchHistoryBean history : histories) {
			words.add(history.getSearchWords());
		}
		historyLv.setAdapter(new ArrayAdapter<String>(this, R.layout.user_claimproject_item, words));
		// The clear link is shown only when at least one history word exists.
		clearTv.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
		historyLl.setVisibility(View.VISIBLE);
		resultLv.setVisibility(View.GONE);
	}

	private void saveHistory(String word) {
		try {
			// Looks the word up with a bound SelectArg parameter, so a repeated word is found by
			// exact match rather than inserted twice.
			List<ClaimProjectSearchHistoryBean> list = historyDao.queryBuilder().where()
					.eq("searchWords", new SelectArg(word)).query();
			// First use of a word creates a row. A repeat only bumps its searchTime, which moves
			// it to the top of the newest-first history.
			if (list.isEmpty()) {
				ClaimProjectSearchHistoryBean history = new ClaimProjectSearchHistoryBean();
				history.setSearchWords(word);
				history.setSearchTime(System.currentTimeMillis());
				historyDao.create(history);
			} else {
				ClaimProjectSearchHistoryBean history = list.get(0);
				history.setSearchTime(System.currentTimeMillis());
				historyDao.update(history);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void search(final String word) {
		// The word is recorded before the request, so it enters history even when the network call
		// later fails.
		saveHistory(word);
		Util.hideSoftKeyboard(this, searchEt);
		app78Dialog.showLoading("搜索中...");
		new Thread() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				try {
					// The word is UTF-8 URL-encoded and appended to the search address, and the
					// response is parsed as a JSON array of ProjectBean.
					msg.obj = JSON.parseArray(HttpUtil.get(InternetInterface.PROJECT_SEARCH_KEY2
							+ URLEncoder.encode(word, "UTF-8")), ProjectBean.class);
					// what 1 carries the project list; what 2 carries the thrown exception for the
					// handler to report.
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
					msg.obj = e;
				}
				// The Handler was created on the main thread, so handleMessage runs there and can
				// touch views safely.
				searchHandler.sendMessage(msg);
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	@SuppressWarnings("unchecked")
	@Override
	protected void initHandler() {
		searchHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The loading dialog is dismissed on both success and failure.
				app78Dialog.cancel();
				if (msg.what == 1) {
					projects = (List<ProjectBean>) msg.obj;
					historyLl.setVisibility(View.GONE);
					resultLv.setVisibility(View.VISIBLE);
					// An empty result shows a placeholder row instead of an empty list.
					if (projects.isEmpty()) {
						resultLv.setAdapter(new PlaceholderAdapter(ClaimProjectActivity.this,
								R.drawable.xiaoshang_jing, "没有找到相关项目", null));
					} else {
						List<String> names = new ArrayList<String>();
						for (ProjectBean project : projects) {
							names.add(project.getProjectname());
						}
						resultLv.setAdapter(new ArrayAdapter<String>(ClaimProjectActivity.this,
								R.layout.user_claimproject_item, names));
					}
				} else {
					Exception e = (Exception) msg.obj;
					// A message containing "net is not Active" gets the connectivity toast; any
					// other failure gets the generic search-failed toast.
					if (e.getMessage() != null && e.getMessage().contains("net is not Active")) {
						Util.showSToast(getApplicationContext(), "网络连接失败，请检查您的网络");
					} else {
						Util.showSToast(getApplicationContext(), "搜索失败");
					}
				}
			}
		};
	}
}
