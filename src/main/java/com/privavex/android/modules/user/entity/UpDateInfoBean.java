/*
 * Holds one project's identity and company form. The same object travels from a server record (via
 * toJavaObject in CheckingFragment) through the "info" Intent extra into the upload form, and back
 * out as the fields posted by MyUpLoadProjectActivity.post.
 */
package com.privavex.android.modules.user.entity;

import com.privavex.android.common.entity.base.UnProguard;

import java.io.Serializable;

public class UpDateInfoBean extends UnProguard implements Serializable {

	private static final long serialVersionUID = 2015081210010000L;

	/**
	 * Empty for a new upload. When set, it identifies the record being resubmitted after checking
	 * or modification.
	 */
	private String id;
	private String realName;
	/**
	 * ID card number. Like the other fields it is sent as given, with no checking in this class.
	 */
	private String idCardNo;
	private String companyName;
	private String legalRepresentative;
	private String phone;
	private String companyAddress;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getLegalRepresentative() {
		return legalRepresentative;
	}

	public void setLegalRepresentative(String legalRepresentative) {
		this.legalRepresentative = legalRepresentative;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}
}
