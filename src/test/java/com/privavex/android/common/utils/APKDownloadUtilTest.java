package com.privavex.android.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.privavex.android.AppTestCase;
import com.privavex.android.application.App78Application;
import com.privavex.android.config.App78AppConfig;

import org.junit.Test;

import java.io.File;
import java.util.concurrent.Callable;

public class APKDownloadUtilTest extends AppTestCase {

	@Test
	public void failedDownloadLeavesNoFileOpensNothingAndAllowsTheNext() throws Exception {
		App78Application app = App78Application.getInstance();
		APKDownloadUtil.APK_DOWNLOADING = true;
		APKDownloadUtil.release(app);
		APKDownloadUtil.bind(app, "com.example.none", "none.apk");
		APKDownloadUtil.installUpdateApk(System.getProperty("api.host") + "/78_api/download/none.apk", "none.apk", "none.apk 下载中...");
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !APKDownloadUtil.APK_DOWNLOADING;
			}
		});
		assertFalse(new File(App78AppConfig.DOWNLOAD_DIR + "none.apk").exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
