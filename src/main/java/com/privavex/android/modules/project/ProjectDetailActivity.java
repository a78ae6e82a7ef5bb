/*
 * Detail screen for the project named by the pid extra. loadData fetches the project on a worker
 * thread and records it in the browse history table. The result goes to a main-thread handler,
 * which either fills the content view or turns the placeholder into a retry button. The collect
 * button toggles a per-user row in the local collect table, and onResume refreshes its look. The
 * consult form posts through the same handler. Message codes: 1 loaded, 2 load error, 3 consult
 * reply, 4 consult error.
 */
package com.privavex.android.modules.project;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ami.bal.util.HttpUtil;
import com.j256.ormlite.dao.Dao;
import com.privavex.android.R;
import com.privavex.android.common.InternetInterface;
import com.privavex.android.common.NewInternetInterface;
import com.privavex.android.common.db.DBHelper;
import com.privavex.android.common.entity.ProjectBean;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.common.widget.CacheImageView;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.other.TongbaoActivity;
import com.privavex.android.modules.project.entity.UserCollect;
import com.privavex.android.modules.user.activity.LoginActivity;
import com.privavex.android.modules.user.entity.ProjectBrowseHistoryBean;
import com.privavex.android.modules.user.utils.Util;
import com.privavex.android.modules.useraction.CustomEventUtil;
import com.privavex.android.modules.useraction.UserActionConstant;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目详情：收藏、在线咨询、留言
 */
public class ProjectDetailActivity extends App78BaseActivity {

	/** TongbaoActivity的"去留言"置为true，回到本页时打开留言表单 */
	public static boolean wantConsult = false;

	private ImageView titleLeftIv;
	private TextView titleMidTv;
	private View contentSv;
	private TextView placeholderTv;
	private CacheImageView logoIv;
	private TextView nameTv;
	private TextView cataTv;
	private TextView cityTv;
	private TextView moneyTv;
	private TextView productTv;
	private TextView collectTv;
	private TextView consultTv;
	private TextView messageTv;
	private View messageLl;
	private EditText messageEt;
	private EditText phoneEt;
	private TextView submitTv;

	private String title;
	private String pid;
	private String from;
	private String consultPhone;
	/**
	 * True from loadData until the handler receives code 1 or 2. The placeholder click checks it,
	 * so taps during a load do not start a second request.
	 */
	private boolean isLoading = false;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_detail);
		title = getIntent().getStringExtra("title");
		pid = getIntent().getStringExtra("pid");
		from = getIntent().getStringExtra("from");
		// findView comes first because the later steps use the views. initHandler must precede
		// loadData, because the worker thread posts to the handler.
		findView();
		initHandler();
		init();
		loadData();
		// Event label joins source and id with a semicolon; for example, from "home" and pid "42"
		// give "home;42".
		CustomEventUtil.addEvent(getApplicationContext(), UserActionConstant.PROJECTDETAIL, from + ";" + pid);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so a login or collect change made on another screen shows up
		// here.
		showCollectState();
		if (wantConsult) {
			// Reset before use, so the form opens only on the first resume after the flag is set.
			wantConsult = false;
			messageLl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void findView() {
		titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
		titleMidTv = (TextView) findViewById(R.id.title_middle_tv);
		contentSv = findViewById(R.id.project_detail_content_sv);
		placeholderTv = (TextView) findViewById(R.id.project_detail_placeholder_tv);
		logoIv = (CacheImageView) findViewById(R.id.project_detail_logo_iv);
		nameTv = (TextView) findViewById(R.id.project_detail_name_tv);
		cataTv = (TextView) findViewById(R.id.project_detail_cata_tv);
		cityTv = (TextView) findViewById(R.id.project_detail_city_tv);
		moneyTv = (TextView) findViewById(R.id.project_detail_money_tv);
		productTv = (TextView) findViewById(R.id.project_detail_product_tv);
		collectTv = (TextView) findViewById(R.id.project_detail_collect_tv);
		consultTv = (TextView) findViewById(R.id.project_detail_consult_tv);
		messageTv = (TextView) findViewById(R.id.project_detail_message_tv);
		messageLl = findViewById(R.id.project_detail_message_ll);
		messageEt = (EditText) findViewById(R.id.project_detail_message_et);
		phoneEt = (EditText) findViewById(R.id.project_detail_phone_et);
		submitTv = (TextView) findViewById(R.id.project_detail_submit_tv);
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// msg.obj is the ProjectBean parsed by the worker.
				case 1:
					isLoading = false;
					showProject((ProjectBean) msg.obj);
					break;
				// msg.obj is the exception. The placeholder becomes a retry prompt, and its click
				// runs loadData again now that isLoading is false.
				case 2:
					isLoading = false;
					showFailToast(msg.obj, "加载失败，出错啦");
					placeholderTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xiaoshang_ku, 0, 0);
					placeholderTv.setText("出错啦，点我重试");
					break;
				// msg.obj is the raw response string. A respondcode of "1" means success; any
				// other value shows the server's responddesc. On success the phone number is
				// stored for prefill in init, and the form is cleared and closed.
				case 3:
					app78Dialog.cancel();
					JSONObject json = JSONObject.parseObject((String) msg.obj);
					if ("1".equals(json.getString("respondcode"))) {
						Util.showSToast(ProjectDetailActivity.this, "留言成功，感谢您的咨询");
						SharePreferenceUtil.setLastConsultPhone(consultPhone);
						CustomEventUtil.addEvent(getApplicationContext(), UserActionConstant.PROJECT_CONSULT, pid);
						messageEt.setText("");
						messageLl.setVisibility(View.GONE);
						Util.hideSoftKeyboard(ProjectDetailActivity.this, messageEt);
					} else {
						Util.showSToast(ProjectDetailActivity.this, json.getString("responddesc"));
					}
					break;
				case 4:
					// The loading dialog opened by submit is closed on both the success and the
					// failure code.
					app78Dialog.cancel();
					showFailToast(msg.obj, "留言失败，出错啦");
					break;
				}
			}
		};
	}

	@Override
	protected void loadData() {
		isLoading = true;
		contentSv.setVisibility(View.GONE);
		placeholderTv.setVisibility(View.VISIBLE);
		placeholderTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xiaoshang_loading, 0, 0);
		placeholderTv.setText("加载中...");
		new Thread() {
			@Override
			public void run() {
				try {
					// The request URL is the detail endpoint with pid appended directly.
					ProjectBean project = JSON.parseObject(
							HttpUtil.get(InternetInterface.PROJECT_DETAIL_URL2 + pid), ProjectBean.class);
					// History is written before posting. If that write throws, the catch posts
					// code 2 and the fetched project is not shown.
					saveBrowseHistory(project);
					handler.obtainMessage(1, project).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(2, e).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * Keeps one history row per project id. An existing row found by the prjectid column is
	 * updated in place; otherwise a new one is made. createtime is set to now, so a revisit
	 * refreshes the timestamp instead of adding a duplicate. Runs on the loading thread.
	 */
	private void saveBrowseHistory(ProjectBean project) throws SQLException {
		Dao<ProjectBrowseHistoryBean, Integer> dao = DBHelper.getInstance(this).getProjectBrowseHistoryDao();
		List<ProjectBrowseHistoryBean> rows = dao.queryForEq("prjectid", pid);
		ProjectBrowseHistoryBean history = rows.isEmpty() ? new ProjectBrowseHistoryBean() : rows.get(0);
		history.setPrjectid(pid);
		history.setProjectname(project.getProjectname());
		history.setInvestment_amount(project.getInvestment_amount());
		history.setCreatetime(System.currentTimeMillis());
		dao.createOrUpdate(history);
	}

	private void showProject(ProjectBean project) {
		placeholderTv.setVisibility(View.GONE);
		contentSv.setVisibility(View.VISIBLE);
		logoIv.load(project.getSmallLogoPath());
		nameTv.setText(project.getProjectname());
		cataTv.setText(project.getProject_category());
		cityTv.setText(project.getCity());
		moneyTv.setText(project.getInvestment_amount());
		productTv.setText(project.getProducts());
	}

	/**
	 * obj is the exception posted by a worker. A message containing "net is not Active" gets the
	 * network toast. Anything else, including a null message, gets failText.
	 */
	private void showFailToast(Object obj, String failText) {
		String message = ((Exception) obj).getMessage();
		if (message != null && message.contains("net is not Active")) {
			Util.showSToast(this, "网络连接失败，请检查您的网络");
		} else {
			Util.showSToast(this, failText);
		}
	}

	/**
	 * Matches on the current user id, this pid and the project type, and returns the first
	 * matching row or null.
	 */
	private UserCollect findCollect() throws SQLException {
		return DBHelper.getInstance(this).getUserCollectDao().queryBuilder().where()
				.eq("userid", SharePreferenceUtil.getUserid()).and().eq("collectId", pid).and()
				.eq("type", UserCollect.TYPE_PROJECT).queryForFirst();
	}

	/**
	 * Logged-out users always see the uncollected state. A query error also leaves it false.
	 */
	private void showCollectState() {
		boolean collected = false;
		if (SharePreferenceUtil.isLogin()) {
			try {
				collected = findCollect() != null;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		collectTv.setSelected(collected);
		collectTv.setText(collected ? "已收藏" : "收藏");
	}

	@Override
	protected void init() {
		titleMidTv.setText(title);
		// Prefills the phone number saved after the last successful consult.
		phoneEt.setText(SharePreferenceUtil.getLastConsultPhone());
		titleLeftIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnHook();
			}
		});
		placeholderTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isLoading) {
					loadData();
				}
			}
		});
		collectTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When logged out, this opens login instead of toggling. onResume refreshes the
				// button state on return.
				if (!SharePreferenceUtil.isLogin()) {
					startActivity(new Intent(ProjectDetailActivity.this, LoginActivity.class));
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					return;
				}
				try {
					Dao<UserCollect, Integer> dao = DBHelper.getInstance(ProjectDetailActivity.this).getUserCollectDao();
					UserCollect collect = findCollect();
					// Toggle: an existing row is deleted; otherwise a new one is created, stamped
					// with the current time. The event is logged in either case.
					if (collect != null) {
						dao.delete(collect);
					} else {
						collect = new UserCollect();
						collect.setUserid(SharePreferenceUtil.getUserid());
						collect.setCollectId(pid);
						collect.setType(UserCollect.TYPE_PROJECT);
						collect.setName(title);
						collect.setCollectTime(System.currentTimeMillis());
						dao.create(collect);
					}
					CustomEventUtil.addEvent(getApplicationContext(), UserActionConstant.PROJECT_COLLECT, pid);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// Runs after either branch and after a failure, so the label shows what the table
				// now holds.
				showCollectState();
			}
		});
		consultTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomEventUtil.addEvent(getApplicationContext(), UserActionConstant.CONSULT, pid);
				// The consult page receives its URL, the source and the project id.
				Intent intent = new Intent(ProjectDetailActivity.this, TongbaoActivity.class);
				intent.putExtra("url", NewInternetInterface.TONGBAO);
				intent.putExtra("from", from);
				intent.putExtra("id", pid);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		messageTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageLl.setVisibility(View.VISIBLE);
			}
		});
		submitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are trimmed, so whitespace-only input counts as empty. consultPhone
				// is kept in a field so the handler can store it on success.
				final String content = messageEt.getText().toString().trim();
				consultPhone = phoneEt.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					Util.showSToast(ProjectDetailActivity.this, "请填写留言内容");
				} else if (TextUtils.isEmpty(consultPhone)) {
					Util.showSToast(ProjectDetailActivity.this, "请填写手机号");
				} else {
					// This dialog is closed by handler code 3 or 4.
					app78Dialog.showLoading("提交中...");
					final Map<String, String> params = new HashMap<String, String>();
					params.put("userid", SharePreferenceUtil.getUserid());
					params.put("projectid", pid);
					params.put("phone", consultPhone);
					params.put("content", content);
					new Thread() {
						@Override
						public void run() {
							try {
								handler.obtainMessage(3, HttpUtil.post(InternetInterface.PROJECT_CONSULT_URL, params))
										.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
								handler.obtainMessage(4, e).sendToTarget();
							}
						}
					}.start();
				}
			}
		});
	}
}
