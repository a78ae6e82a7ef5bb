/*
 * Holds a version check result: a version code kept as a String and the download address for that
 * version.
 */
package com.privavex.android.modules.user.entity;

import com.privavex.android.common.entity.base.UnProguard;

import java.io.Serializable;

public class CheckUpdateBean extends UnProguard implements Serializable {

	private static final long serialVersionUID = 2015081210020000L;

	/**
	 * Kept as a String, so any numeric comparison must parse it first.
	 */
	private String verCode;
	private String downLoadUrl;

	public String getVerCode() {
		return verCode;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}
}
