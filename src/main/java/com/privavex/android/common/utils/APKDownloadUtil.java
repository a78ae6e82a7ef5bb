/*
 * Downloads an APK on a background thread while updating a progress notification, then opens the
 * installer or marks the notification as failed. bind stores the application context and
 * notification tag that installUpdateApk reads, and release cancels that tagged notification and
 * clears both, so the order is bind, installUpdateApk, then release before the next bind. The
 * thread posts progress notifications itself and hands the outcome to the main thread, which also
 * clears APK_DOWNLOADING.
 */
package com.privavex.android.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.privavex.android.config.App78AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK into DOWNLOAD_DIR with a progress notification, then opens the package
 * installer. One download at a time: callers set APK_DOWNLOADING before starting one.
 */
public class APKDownloadUtil {

	/**
	 * Reset to false only here, on the main thread, once a download ends either way.
	 */
	public static boolean APK_DOWNLOADING = false;

	/**
	 * Together with the tag, names the one notification of a download; notify and cancel must use
	 * the same pair.
	 */
	private static final int NOTIFY_ID = 78;
	private static final String CHANNEL_ID = "apk_download";

	/**
	 * Holds the application context, so this static field keeps no Activity alive.
	 */
	private static Context mContext;
	/** Tag of the bound download's notification. */
	private static String mPackageName;

	/** Drops the previous download's notification and binding. */
	public static void release(Context context) {
		// Null when nothing is bound, so calling release twice is harmless.
		if (mPackageName != null) {
			getNotificationManager(context).cancel(mPackageName, NOTIFY_ID);
		}
		mContext = null;
		mPackageName = null;
	}

	public static void bind(Context context, String packageName, String fileName) {
		// Must run before installUpdateApk, which reads both statics.
		mContext = context.getApplicationContext();
		mPackageName = packageName;
	}

	private static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static void installUpdateApk(final String url, final String fileName, final String title) {
		// Copied into locals so the running download keeps its own context and tag even if release
		// or bind changes the statics meanwhile.
		final Context context = mContext;
		final String tag = mPackageName;
		final NotificationManager nm = getNotificationManager(context);
		final Notification.Builder builder;
		// From Android 8.0 on a notification needs a channel; low importance keeps progress
		// updates silent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// Ongoing so it cannot be swiped away mid-download; a maximum of 100 makes the progress a
		// percent.
		builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(title)
				.setOngoing(true).setProgress(100, 0, false);
		nm.notify(tag, NOTIFY_ID, builder.build());

		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final File apk = new File(App78AppConfig.DOWNLOAD_DIR, fileName);
				boolean done = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url)
							.openConnection();
					// Is -1 when the server sends no length; percent then stays 0 and the bar
					// never moves, but the download still completes.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apk);
					try {
						byte[] buf = new byte[8192];
						int n;
						long got = 0;
						int shown = 0;
						// Notifies only when the whole percent rises: for 5,000,000 bytes, the
						// first update comes once got passes 50,000 (1%), the next at 100,000.
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							got += n;
							// got is a long, so got * 100 does not overflow for large files.
							int percent = total > 0 ? (int) (got * 100 / total) : 0;
							if (percent > shown) {
								shown = percent;
								builder.setProgress(100, percent, false).setContentText(percent + "%");
								nm.notify(tag, NOTIFY_ID, builder.build());
							}
						}
					} finally {
						// Runs on failure too; an exception from close skips done = true and
						// counts as a failure.
						out.close();
						in.close();
						conn.disconnect();
					}
					done = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!done) {
					// Deleting the partial file keeps a truncated APK from looking finished.
					apk.delete();
				}
				final boolean ok = done;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Cleared on success and failure alike, so a later download may start.
						APK_DOWNLOADING = false;
						if (ok) {
							nm.cancel(tag, NOTIFY_ID);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// Needed because the context is the application context, not an
							// Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(Uri.fromFile(apk),
									"application/vnd.android.package-archive");
							context.startActivity(intent);
						} else {
							// No longer ongoing so the user can dismiss the failure notice;
							// progress (0, 0) hides the bar.
							builder.setOngoing(false).setProgress(0, 0, false).setContentText("下载失败");
							nm.notify(tag, NOTIFY_ID, builder.build());
						}
					}
				});
			}
		}.start();
	}
}
