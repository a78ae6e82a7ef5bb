/*
 * Covers the app list screen. Button labels follow each app's state: installed apps get the open
 * label, apps whose APK already sits in DOWNLOAD_DIR get the install label, and others get the
 * download label. Tapping a download button writes the APK and starts an install intent. Tapping a
 * row fetches details and shows a screenshot gallery. open stores the list in lv, which button
 * reads.
 */
package com.privavex.android.modules.discover.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.common.utils.APKDownloadUtil;
import com.privavex.android.config.App78AppConfig;
import com.privavex.android.modules.discover.DiscoverTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.concurrent.Callable;

public class FindAppActivityTest extends DiscoverTestCase {

	/**
	 * Set by open; button and the row taps read it, so open must run first.
	 */
	private ListView lv;

	private ActivityController<FindAppActivity> open() throws Exception {
		ActivityController<FindAppActivity> controller = Robolectric.buildActivity(FindAppActivity.class).setup();
		lv = (ListView) controller.get().findViewById(R.id.find_app_lv);
		waitRows(lv, BaseAdapter.class, 2);
		// The extra 100 ms lets the list lay out its child views, because button reads laid-out
		// children with getChildAt, not views built by the adapter.
		advance(100);
		return controller;
	}

	private String button(int row) {
		// row is the index among laid-out children, which equals the adapter position only while
		// the list is scrolled to the top.
		return ((TextView) lv.getChildAt(row).findViewById(R.id.find_app_item_btn)).getText().toString();
	}

	@Test
	public void labelsButtonsByAppStateAndRelabelsOnResume() throws Exception {
		ActivityController<FindAppActivity> controller = open();
		assertEquals("下载", button(0));
		assertEquals("下载", button(1));

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.sample.shengyibao";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		new File(App78AppConfig.DOWNLOAD_DIR + "jizhangtong.apk").createNewFile();
		// Pause and resume make the screen check app states again. Row 0's package is now
		// installed, giving the open label, and row 1's APK file exists, giving the install label.
		controller.pause().resume();
		advance(100);
		assertEquals("打开", button(0));
		assertEquals("安装", button(1));

		final Path apk = new File(App78AppConfig.DOWNLOAD_DIR + "jizhangtong.apk").toPath();
		// Owner-only permissions mean the install tap must widen them itself for the assertions
		// below to pass.
		Files.setPosixFilePermissions(apk, PosixFilePermissions.fromString("rw-------"));
		lv.getChildAt(1).findViewById(R.id.find_app_item_btn).performClick();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return Files.getPosixFilePermissions(apk).contains(PosixFilePermission.OTHERS_READ);
			}
		});
		// Others gain read access but never write access.
		assertFalse(Files.getPosixFilePermissions(apk).contains(PosixFilePermission.OTHERS_WRITE));
	}

	@Test
	public void downloadTapFetchesTheApkAndRowTapShowsScreenshots() throws Exception {
		FindAppActivity activity = open().get();
		lv.getChildAt(1).findViewById(R.id.find_app_item_btn).performClick();
		final File apk = new File(App78AppConfig.DOWNLOAD_DIR + "jizhangtong.apk");
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The download runs off the main thread, so the static APK_DOWNLOADING flag is
				// polled until it turns false.
				return !APKDownloadUtil.APK_DOWNLOADING;
			}
		});
		// The saved file must be as long as the stub APK served for the download.
		assertEquals(new File("stubs/data/78_api/download/jizhangtong.apk").length(), apk.length());
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());

		final RecyclerView gallery = (RecyclerView) activity.findViewById(R.id.find_app_gallery_rv);
		// Position 1 and id 1 pick the second row. The gallery becomes visible once its detail
		// request returns.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return gallery.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(3, gallery.getAdapter().getItemCount());
		// Exactly one detail request goes out, for id 2.
		assertEquals(1, gets("/78_api/api/v1/findAPP/getDetail?id=2"));
	}
}
