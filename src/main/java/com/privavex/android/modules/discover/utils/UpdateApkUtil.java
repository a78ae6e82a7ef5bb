/*
 * Works out whether an app entry is not downloaded, downloaded but not installed, or installed,
 * and uses that state to drive a list button and its click action. parseDownloadState checks the
 * device's installed packages first and then looks for the file in the download directory.
 * setDownLoadBtn styles the button for the state. download_apk starts a download, hands the saved
 * file to the package installer, or launches the app. Both methods call parseDownloadState afresh,
 * so each reflects the device as it is at the time of the call.
 */
package com.privavex.android.modules.discover.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import com.privavex.android.R;
import com.privavex.android.common.utils.APKDownloadUtil;
import com.privavex.android.config.App78AppConfig;
import com.privavex.android.modules.user.entity.AppListBean;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class UpdateApkUtil {
	/** 未下载 ：0 */
	public static final int UNDOWNLOAD = 0;

	/** 已下载 未安装：1 */
	public static final int UNINSTALLED = 1;

	/** 已安装： 2 */
	public static final int INSTALLED = 2;

	/** * 解析下载状态 */
	public static int parseDownloadState(Context context,AppListBean app) {
		// A null entry counts as not downloaded, so both callers fall into their UNDOWNLOAD
		// branch.
		if (app == null) {
			return UNDOWNLOAD;
			}
		//遍历当前设备都安装了的软件包名
		// 已安装的应用程序包名列表
		List<PackageInfo> packageinfo = context.getPackageManager().getInstalledPackages(0);
		Iterator<PackageInfo>ps = packageinfo.iterator();
		while (ps.hasNext()) {
			PackageInfo installedPackage = ps.next();
			// The bean's package name is trimmed before the comparison, but installed names are
			// not. The first match returns INSTALLED, so an installed app wins over a leftover
			// downloaded file.
			if (app.getPackageName().trim().equals(
			installedPackage.applicationInfo.packageName)) {
			return INSTALLED;
			}
		}
		// A null file name is treated as empty, and an empty name skips the file check. Otherwise
		// DOWNLOAD_DIR plus "" would name the directory itself, which exists, and the entry would
		// be reported as downloaded.
		String fileName = app.getFileName();
		if (fileName == null)
		{
			fileName = "";
		}
		/* 未安装时检查安装包是否已下载 */
		if (!fileName.equals(""))
		{
			File file = new File(App78AppConfig.DOWNLOAD_DIR + fileName);
			if (file.exists())
			{
			return UNINSTALLED;
			}
		}
			return UNDOWNLOAD;
	}
	
	/**
	 * 列表条目下载按钮状态
	 */
	public static void setDownLoadBtn(Context context,AppListBean app,TextView down_btn){		
			
		/*获取App下载状态*/
		int appDownState = parseDownloadState(context,app);
		
		// parseDownloadState returns only these three values. The padding below is applied in
		// every case.
		switch(appDownState){
		case UNDOWNLOAD:
			down_btn.setBackgroundResource(R.drawable.frameblue_bg);
			down_btn.setTextColor(context.getResources().getColorStateList(R.color.text_btw));
			down_btn.setText("下载");
			break;
		case UNINSTALLED:
			/*未安装设置下载button背景和字体颜色*/
			down_btn.setBackgroundResource(R.drawable.frame_blue_to_thin_bg);
			down_btn.setTextColor(context.getResources().getColor(R.color.white));
			down_btn.setText("安装");
			break;
		case INSTALLED:
			/*已安装设置下载button背景和字体颜色*/
			down_btn.setBackgroundResource(R.drawable.frame_blue_to_thin_bg);
			down_btn.setTextColor(context.getResources().getColor(R.color.white));
			down_btn.setText("打开");
			break;
		}		
		/*设置按钮样式自适应*/
		int left_right = dip2px(context, 5);
		int top_bottom = dip2px(context, 4);			
		down_btn.setPadding(left_right, top_bottom, left_right, top_bottom);
		
	}
	
	/**
	 * 按下载状态执行下载、安装或打开
	 */
	public static void download_apk(Context context,AppListBean app){
			
		switch (parseDownloadState(context,app)) {
			case UNDOWNLOAD:
			/* 文件不存在,点击后从网络下载 */
			if (!APKDownloadUtil.APK_DOWNLOADING) {
			// The shared flag is raised before the download starts. While it stays true, further
			// clicks only show the "please wait" toast instead of starting a second download.
			APKDownloadUtil.APK_DOWNLOADING = true;
			APKDownloadUtil.release(context);
			APKDownloadUtil.bind(context, app.getPackageName(),
			app.getFileName());
			APKDownloadUtil.installUpdateApk(app.getDownloadUrl(),
			app.getFileName(), app.getFileName() + " 下载中...");
			} else {
			Toast.makeText(context, "正在下载中，请稍候", Toast.LENGTH_SHORT).show();
			}
			break;
			case UNINSTALLED:
			try {
				 String filePahtName = App78AppConfig.DOWNLOAD_DIR + app.getFileName();
			 	 // Mode 644 gives the owner read-write access and everyone else read access to the
			 	 // downloaded file before its path is handed to the installer.
			 	 String[] chmodCommand = { "chmod", "644", filePahtName };
				 // Java代码，修改文件权限
				 Runtime.getRuntime().exec(chmodCommand);
			 	
				 /* 开启下载对象的安装过程 */
				 Intent installIntent = new Intent("android.intent.action.VIEW");
				 installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 Uri uri = Uri.fromFile(

				 new File(App78AppConfig.DOWNLOAD_DIR, app.getFileName() ));
				 installIntent.setDataAndType(uri,
				 "application/vnd.android.package-archive");
				 context.startActivity(installIntent);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
			case INSTALLED:
			/* 已经安装过此程序,点击后执行程序打开操作 */
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(
												app.getPackageName().trim());
			// The launch intent is looked up by the trimmed package name, matching the trimmed
			// comparison in parseDownloadState.
			context.startActivity(launchIntent);
			break;
		}		
	}
	
	/**
	 * dip转换为px
	 */
	public static int dip2px(Context context, float dipValue) {
    	float scale = context.getResources().getDisplayMetrics().density;
    	// Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
    	// density 2.0 and 5 dip give 10.5, which becomes 10; density 1.5 and 5 dip give 8.0, which
    	// becomes 8.
    	return (int) (dipValue * scale + 0.5f);
	}
}
