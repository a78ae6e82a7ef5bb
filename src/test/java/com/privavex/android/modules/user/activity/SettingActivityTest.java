/*
 * Tests the settings screen and the screens it opens. Rows open function info, feedback and about
 * us, and clearing the cache deletes a file from the cache directory with a toast. Function info
 * shows a newer version from the stub and downloads it into an install intent. Feedback reports a
 * failed post and then posts the typed text. About us shows a phone selector that can be cancelled
 * or used to open the dialer.
 */
package com.privavex.android.modules.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.privavex.android.R;
import com.privavex.android.common.utils.APKDownloadUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class SettingActivityTest extends AccountTestCase {

	@Test
	public void rowsOpenTheirPagesAndClearCacheEmptiesTheCache() throws Exception {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		s.findViewById(R.id.setting_function_rl).performClick();
		assertEquals(FunctionInfoActivity.class.getName(), next(s));
		s.findViewById(R.id.setting_feedback_rl).performClick();
		assertEquals(FeedbackActivity.class.getName(), next(s));
		s.findViewById(R.id.setting_about_rl).performClick();
		assertEquals(AboutUsActivity.class.getName(), next(s));

		// A file placed in the cache directory with a modified time one minute back; clearing must
		// delete it and show "缓存已清除".
		File cached = new File(s.getCacheDir(), "img.cache");
		cached.createNewFile();
		cached.setLastModified(System.currentTimeMillis() - 60000);
		s.findViewById(R.id.setting_clearcache_rl).performClick();
		assertFalse(cached.exists());
		assertEquals("缓存已清除", toast());
	}

	@Test
	public void functionInfoFindsANewVersionAndDownloadsIt() throws Exception {
		final FunctionInfoActivity f = Robolectric.buildActivity(FunctionInfoActivity.class).setup().get();
		// The top bar only becomes visible after the version check answers, so the wait must end
		// before its text is read.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return f.findViewById(R.id.top_ll).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("检测新版本：78商机 2", text(f, R.id.top_tv));
		WebView web = (WebView) f.findViewById(R.id.function_wb);
		// The page's 100% progress is fed straight to the WebChromeClient to check that it hides
		// the progress bar.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, f.findViewById(R.id.web_load_pb).getVisibility());

		f.findViewById(R.id.update_bt).performClick();
		// Confirming the update dialog starts the download; APK_DOWNLOADING is a static flag that
		// drops when the download ends.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !APKDownloadUtil.APK_DOWNLOADING;
			}
		});
		// The install intent is started on the application, so it is read from the application's
		// shadow, not the activity's.
		Intent install = shadowOf(f.getApplication()).getNextStartedActivity();
		assertTrue(install.getData().getPath().endsWith("/app78.apk"));
	}

	@Test
	public void feedbackReportsAFailedPostThenPostsTheUsersText() throws Exception {
		logIn("13800000000");
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		type(f, R.id.feedback_info_et, "希望增加夜间模式");
		type(f, R.id.feedback_contact_et, "wang@example.com");
		// The stub fails the post with 500 and an empty body; reset() restores the normal answer,
		// so the same text is then posted successfully as fbdesc.
		api.set("/78_api/api/v1/my/feedback", 500, "");
		f.findViewById(R.id.feedback_submit_btn).performClick();
		awaitToast("提交失败");
		api.reset();
		f.findViewById(R.id.feedback_submit_btn).performClick();
		awaitToast("提交成功");
		assertEquals("希望增加夜间模式", api.posted("/78_api/api/v1/my/feedback").get("fbdesc"));
	}

	@Test
	public void aboutUsServiceLineOpensTheDialerAndCancelClosesTheSelector() {
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		ViewGroup root = (ViewGroup) a.findViewById(R.id.mainrl);
		View service = a.findViewById(R.id.about_service_rl);
		// The selector is added into the root view, and after a cancel it is removed only once the
		// main looper has run for a second.
		service.performClick();
		root.findViewById(R.id.svphone_cancel_tv).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(root.findViewById(R.id.svphone_cancel_tv));
		// A cancel must start nothing.
		assertNull(shadowOf(a).getNextStartedActivity());

		service.performClick();
		root.findViewById(R.id.svphone_call_tv).performClick();
		// Call opens the dialer with ACTION_DIAL and the service number; it does not place the
		// call.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}
}
