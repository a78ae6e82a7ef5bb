/*
 * Describes one red packet, tied to a project, as strings for the project name, serial, expiry and
 * amount.
 */
package com.privavex.android.modules.user.entity;

import com.privavex.android.common.entity.base.UnProguard;

import java.io.Serializable;

public class MyRedPackageBean extends UnProguard implements Serializable {

	private static final long serialVersionUID = 2015081210000000L;

	private String projectname;
	private String serial;
	private String expiryDate; // 有效期，毫秒数
	/**
	 * The amount is a String, so the caller must parse it before doing any arithmetic.
	 */
	private String redPacketMoney;

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getRedPacketMoney() {
		return redPacketMoney;
	}

	public void setRedPacketMoney(String redPacketMoney) {
		this.redPacketMoney = redPacketMoney;
	}
}
