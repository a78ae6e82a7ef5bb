/*
 * Exercises the project detail screen and its consult flow. Opening a project writes a single
 * browse-history row and logs event 37. Collecting toggles a stored row and needs a login. A
 * failed load shows a tappable retry placeholder. The consult page's timeout brings back the
 * message form, which checks the message and phone before posting. The other consult test checks
 * that the pending timeout is removed by later page starts and by closing. open, text, waitText,
 * tap and lastEvent all act on the shared detail field.
 */
package com.privavex.android.modules.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.privavex.android.AppTestCase;
import com.privavex.android.R;
import com.privavex.android.common.NewInternetInterface;
import com.privavex.android.common.db.DBHelper;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshListView;
import com.privavex.android.modules.other.JavascriptInterface;
import com.privavex.android.modules.other.TongbaoActivity;
import com.privavex.android.modules.project.entity.UserCollect;
import com.privavex.android.modules.user.activity.LoginActivity;
import com.privavex.android.modules.user.activity.MyConsultActivity;
import com.privavex.android.modules.user.activity.ProjectConsultActivity;
import com.privavex.android.modules.user.entity.ProjectReplyBean;
import com.privavex.android.modules.user.entity.ProjectBrowseHistoryBean;
import com.privavex.android.modules.useraction.UserActionLogic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

public class ProjectDetailActivityTest extends AppTestCase {

	private static final String CONSULT = "/78_api/api/v1/consult";

	/**
	 * Both are set by open, or directly by a test, before the helpers use them.
	 */
	private ActivityController<ProjectDetailActivity> controller;
	private ProjectDetailActivity detail;

	private void open() throws Exception {
		controller = Robolectric.buildActivity(ProjectDetailActivity.class, new Intent()
				.putExtra("title", "一品烤鱼").putExtra("pid", "1008").putExtra("from", "7_7")).setup();
		detail = controller.get();
		waitText(R.id.project_detail_name_tv, "一品烤鱼");
	}

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private void waitText(final int id, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// An id of 0 means "check the latest toast", which is safe because generated R ids
				// are never 0.
				return text.equals(id == 0 ? ShadowToast.getTextOfLatestToast() : text(id));
			}
		});
	}

	private void tap(int id) {
		detail.findViewById(id).performClick();
	}

	private static String lastEvent() {
		// The newest event is always the last element of UserActionLogic.userAction.
		return UserActionLogic.userAction.get(UserActionLogic.userAction.size() - 1).getEventId();
	}

	@Test
	public void showsProjectKeepsOneHistoryRowAndCollects() throws Exception {
		SharePreferenceUtil.setLoginUuid("5f3c2a9e");
		SharePreferenceUtil.setUserid("10001");
		open();
		assertEquals("重庆", text(R.id.project_detail_city_tv));
		assertEquals("37", lastEvent());
		Dao<ProjectBrowseHistoryBean, Integer> history = DBHelper.getInstance(detail).getProjectBrowseHistoryDao();
		ProjectBrowseHistoryBean row = history.queryForAll().get(0);
		assertEquals("20-50万", row.getInvestment_amount());
		// The stored row is backdated to 1 so the next open must refresh it in place.
		row.setCreatetime(1L);
		history.update(row);
		open();
		assertEquals(1, history.countOf());
		// Opening again keeps a single row and moves its time forward, so a repeat visit updates
		// the row and never adds one.
		assertTrue(history.queryForAll().get(0).getCreatetime() > 1L);

		Dao<UserCollect, Integer> collects = DBHelper.getInstance(detail).getUserCollectDao();
		tap(R.id.project_detail_collect_tv);
		assertEquals("已收藏", text(R.id.project_detail_collect_tv));
		assertEquals("45", lastEvent());
		UserCollect collect = collects.queryForAll().get(0);
		// The collect row joins the pid, the type "project" and the logged-in user id.
		assertEquals("1008|project|10001", collect.getCollectId() + "|" + collect.getType() + "|" + collect.getUserid());
		tap(R.id.project_detail_collect_tv);
		assertEquals("收藏", text(R.id.project_detail_collect_tv));
		// A second tap removes the row and restores the label.
		assertEquals(0, collects.countOf());

		SharePreferenceUtil.logout();
		tap(R.id.project_detail_collect_tv);
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// With no login, the tap opens LoginActivity and stores nothing.
		assertEquals(0, collects.countOf());
	}

	@Test
	public void failedLoadShowsRetryPlaceholder() throws Exception {
		api.set("/78_api/api/v1/project/detail?id=1008", 500, "");
		controller = Robolectric.buildActivity(ProjectDetailActivity.class, new Intent().putExtra("pid", "1008")).setup();
		detail = controller.get();
		waitText(0, "加载失败，出错啦");
		// When the load fails, the content is hidden and only the placeholder shows.
		assertEquals(View.GONE, detail.findViewById(R.id.project_detail_content_sv).getVisibility());

		assertEquals("出错啦，点我重试", text(R.id.project_detail_placeholder_tv));
		api.reset();
		tap(R.id.project_detail_placeholder_tv);
		// After api.reset(), tapping the placeholder loads the same project successfully.
		waitText(R.id.project_detail_name_tv, "一品烤鱼");
	}

	@Test
	public void consultTimeoutBringsBackMessageFormWhichIsCheckedThenPosted() throws Exception {
		SharePreferenceUtil.setUserid("10001");
		SharePreferenceUtil.setLastConsultPhone("13800000000");
		open();
		tap(R.id.project_detail_consult_tv);
		assertEquals("38", lastEvent());
		Intent consult = shadowOf(detail).getNextStartedActivity();
		// The consult tap starts TongbaoActivity with the TONGBAO url and the pid as extras.
		assertEquals(NewInternetInterface.TONGBAO + " 1008", consult.getStringExtra("url") + " " + consult.getStringExtra("id"));
		// The detail screen is paused and stopped as if covered, so it can be restarted once the
		// consult page closes.
		controller.pause().stop();

		TongbaoActivity tongbao = Robolectric.buildActivity(TongbaoActivity.class, consult).setup().get();
		WebView wv = (WebView) tongbao.findViewById(R.id.activities_wv);
		// The page gets a JavascriptInterface named "android".
		assertTrue(shadowOf(wv).getJavascriptInterface("android") instanceof JavascriptInterface);
		Field timeout = TongbaoActivity.class.getDeclaredField("TIMEOUT");
		timeout.setAccessible(true);
		// The instance field TIMEOUT is set to 1 through reflection, so the timeout dialog appears
		// almost at once.
		timeout.set(tongbao, 1L);
		// A page start is called directly to arm the timeout, since no real page loads.
		shadowOf(wv).getWebViewClient().onPageStarted(wv, NewInternetInterface.TONGBAO, null);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The dialog's positive button finishes the consult page.
		assertTrue(tongbao.isFinishing());
		controller.restart().resume();
		View form = detail.findViewById(R.id.project_detail_message_ll);
		// Coming back to the detail screen after the timeout shows the message form.
		assertEquals(View.VISIBLE, form.getVisibility());

		// The phone field is filled from the last consult phone saved earlier.
		assertEquals("13800000000", text(R.id.project_detail_phone_et));
		tap(R.id.project_detail_submit_tv);
		// The message is checked first; with only the phone missing, the next tap reports the
		// phone instead.
		assertEquals("请填写留言内容", ShadowToast.getTextOfLatestToast());
		((TextView) detail.findViewById(R.id.project_detail_message_et)).setText("加盟费包含哪些？");
		((TextView) detail.findViewById(R.id.project_detail_phone_et)).setText("");
		tap(R.id.project_detail_submit_tv);
		assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
		// Neither failed check sends a request.
		assertNull(api.posted(CONSULT));

		((TextView) detail.findViewById(R.id.project_detail_phone_et)).setText("13912345678");
		api.set(CONSULT, 200, "{\"respondcode\":\"0\",\"responddesc\":\"留言过于频繁\"}");
		tap(R.id.project_detail_submit_tv);
		// A respondcode of "0" shows its responddesc as a toast.
		waitText(0, "留言过于频繁");
		api.reset();
		tap(R.id.project_detail_submit_tv);
		waitText(0, "留言成功，感谢您的咨询");
		assertEquals("13912345678", SharePreferenceUtil.getLastConsultPhone());
		assertEquals("81", lastEvent());
		// Success saves the new phone, logs event 81 and hides the form.
		assertEquals(View.GONE, form.getVisibility());

		assertEquals("一品烤鱼 加盟费包含哪些？ 创业小王", firstRow(MyConsultActivity.class));
		SharePreferenceUtil.setUserid("10002");
		// The same message shows both in the user's own list and, under another user id, in the
		// project's consult list.
		assertEquals("一品烤鱼 加盟费包含哪些？ 创业小王", firstRow(ProjectConsultActivity.class));
	}

	@Test
	public void consultTimeoutIsDroppedByALaterPageStartAndByClosing() throws Exception {
		ActivityController<TongbaoActivity> tongbao = Robolectric.buildActivity(TongbaoActivity.class,
				new Intent().putExtra("url", NewInternetInterface.TONGBAO).putExtra("id", "1008")).setup();
		Field timeout = TongbaoActivity.class.getDeclaredField("TIMEOUT");
		timeout.setAccessible(true);
		// Set to 200 ms, well short of the 600 ms sleep below.
		timeout.set(tongbao.get(), 200L);
		WebView wv = (WebView) tongbao.get().findViewById(R.id.activities_wv);
		WebViewClient client = shadowOf(wv).getWebViewClient();
		client.onPageStarted(wv, NewInternetInterface.TONGBAO, null);
		client.onPageStarted(wv, NewInternetInterface.TONGBAO, null);
		client.onPageFinished(wv, NewInternetInterface.TONGBAO);
		// Starts and a finish are interleaved, ending on a start, so a timeout is still pending
		// when the screen is destroyed.
		client.onPageStarted(wv, NewInternetInterface.TONGBAO, null);
		tongbao.pause().stop().destroy();
		// Real time passes well beyond the timeout before the handler is checked.
		Thread.sleep(600);
		Field handler = TongbaoActivity.class.getDeclaredField("handler");
		// The runnable field holds the timeout task that would show the dialog.
		Field dialog = TongbaoActivity.class.getDeclaredField("runnable");
		handler.setAccessible(true);
		dialog.setAccessible(true);
		// No timeout dialog waits to be shown.
		assertFalse(((Handler) handler.get(tongbao.get())).hasCallbacks((Runnable) dialog.get(tongbao.get())));
	}

	/** The first message that the screen lists: project, text and who left it. */
	private static String firstRow(Class<? extends MyConsultActivity> screen) throws Exception {
		// The consult screen is built fresh, and its list is taken from the pull-to-refresh view.
		final ListView list = ((PullToRefreshListView) Robolectric.buildActivity(screen).setup().get()
				.findViewById(R.id.consult_ptrlv)).getRefreshableView();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until row 0 holds a loaded message rather than any placeholder item.
				return list.getAdapter().getItem(0) instanceof ProjectReplyBean;
			}
		});
		ProjectReplyBean left = (ProjectReplyBean) list.getAdapter().getItem(0);
		return left.getProjectname() + " " + left.getUtext() + " " + left.getUname();
	}
}
