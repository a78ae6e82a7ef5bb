package com.privavex.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privavex.android.AppTestCase;
import com.privavex.android.application.App78Application;
import com.privavex.android.config.App78AppConfig;

import org.junit.Test;

import java.io.File;
import java.util.concurrent.Callable;

public class APKDownloadUtilTest extends AppTestCase {

	private void download(String url, String fileName) throws Exception {
		App78Application app = App78Application.getInstance();
		APKDownloadUtil.APK_DOWNLOADING = true;
		APKDownloadUtil.release(app);
		APKDownloadUtil.bind(app, "com.example.tongbao", fileName);
		APKDownloadUtil.installUpdateApk(url, fileName, fileName + " 下载中...");
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !APKDownloadUtil.APK_DOWNLOADING;
			}
		});
	}

	@Test
	public void downloadsIntoDownloadDirThenOpensInstaller() throws Exception {
		download("http://api.example/78_api/download/tongbao.apk", "tongbao.apk");
		File apk = new File(App78AppConfig.DOWNLOAD_DIR + "tongbao.apk");
		assertEquals(new File("stubs/data/78_api/download/tongbao.apk").length(), apk.length());
		Intent installer = shadowOf(App78Application.getInstance()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
	}

	@Test
	public void failedDownloadLeavesNoFile() throws Exception {
		download("http://api.example/78_api/download/none.apk", "none.apk");
		assertFalse(new File(App78AppConfig.DOWNLOAD_DIR + "none.apk").exists());
		assertNull(shadowOf(App78Application.getInstance()).getNextStartedActivity());
	}
}
