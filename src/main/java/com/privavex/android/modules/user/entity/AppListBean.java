/*
 * Holds one app entry: its id, name, icon, package and file names, download address and screenshot
 * list. It is a plain Serializable bean with a getter and setter per field.
 */
package com.privavex.android.modules.user.entity;

import com.privavex.android.common.entity.base.UnProguard;

import java.io.Serializable;
import java.util.List;

public class AppListBean extends UnProguard implements Serializable {

	/**
	 * Fixed so that serialised copies of the bean stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 2015081210030000L;

	private String id;
	private String name;
	private String icon;
	/**
	 * A package name, as distinct from fileName, which names the downloaded file.
	 */
	private String packageName;
	private String fileName;
	private String downloadUrl;
	private List<String> screenshots; // 详情里的截图地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public List<String> getScreenshots() {
		return screenshots;
	}

	public void setScreenshots(List<String> screenshots) {
		this.screenshots = screenshots;
	}
}
