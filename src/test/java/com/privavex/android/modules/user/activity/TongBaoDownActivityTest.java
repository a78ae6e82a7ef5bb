/*
 * TongBaoDownActivity loads app detail id=20 from the stub and shows its name and a "下载" button
 * once loaded. The button downloads the file into DOWNLOAD_DIR as tongbao.apk, whose bytes must
 * equal the stub's served file. It then starts an install intent with the APK MIME type. After a
 * pause and resume the button reads "安装".
 */
package com.privavex.android.modules.user.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privavex.android.AppTestCase;
import com.privavex.android.R;
import com.privavex.android.common.utils.APKDownloadUtil;
import com.privavex.android.config.App78AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class TongBaoDownActivityTest extends AppTestCase {

	@Test
	public void buttonDownloadsTheServedTongbaoApp() throws Exception {
		ActivityController<TongBaoDownActivity> controller = Robolectric.buildActivity(TongBaoDownActivity.class).setup();
		TongBaoDownActivity a = controller.get();
		final TextView button = (TextView) a.findViewById(R.id.tongbao_down_btn);
		// The button stays hidden until the detail request has answered.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return button.getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(api.requests().contains("GET /78_api/api/v1/findAPP/getDetail?id=20"));
		assertEquals("通宝", ((TextView) a.findViewById(R.id.tongbao_name_tv)).getText().toString());
		assertEquals("下载", button.getText().toString());

		button.performClick();
		final File apk = new File(App78AppConfig.DOWNLOAD_DIR, "tongbao.apk");
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both conditions are needed: the file can already exist while the download is
				// still writing it.
				return apk.exists() && !APKDownloadUtil.APK_DOWNLOADING;
			}
		});
		// Compared byte for byte with the file the stub serves.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/78_api/download/tongbao.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());

		// The label is only expected to change after this pause and resume, once the downloaded
		// file is present.
		controller.pause().resume();
		assertEquals("安装", button.getText().toString());
	}
}
