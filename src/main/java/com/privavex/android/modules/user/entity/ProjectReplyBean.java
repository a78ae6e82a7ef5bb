/*
 * Carries one private message or comment on a project, pairing the project's display data with the
 * sender's nickname, avatar and text. It has no behaviour beyond field access. Every field is
 * public and also has a getter and setter, so callers may read or write either way with the same
 * effect. Every value, including the amount and the creation date, is kept as a String exactly as
 * supplied, with no parsing or validation.
 */
package com.privavex.android.modules.user.entity;

import com.privavex.android.common.entity.base.UnProguard;

import java.io.Serializable;

public class ProjectReplyBean extends UnProguard implements Serializable {

	/**
	 * 项目私信或评论
	 */
	public static final long serialVersionUID = 2014101517270000L;
	
	public String projectimage; // 项目图片url
	public String projectname; // 项目名称
	public String project_category; // 类别
	public String investment_amount; // 投资额
	public String products; // 产品
	public String uname; // (私信发送者或者评论人)用户昵称 
	public String utext; // 留言内容
	public String uimage; // 用户头像url
	public String extendTopicId; // 投资帖子id
	public String projectid; // 项目id
	public String uid; // 用户id
	/**
	 * Kept as plain text, with no date parsing or format check in this class.
	 */
	public String createDate; // 创建时间
	
	
	public String getProjectname() {
		return projectname;
	}
	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}
	public String getProjectimage() {
		return projectimage;
	}
	public void setProjectimage(String projectimage) {
		this.projectimage = projectimage;
	}
	public String getProject_category() {
		return project_category;
	}
	public void setProject_category(String project_category) {
		this.project_category = project_category;
	}
	public String getInvestment_amount() {
		return investment_amount;
	}
	public void setInvestment_amount(String investment_amount) {
		this.investment_amount = investment_amount;
	}
	public String getProducts() {
		return products;
	}
	public void setProducts(String products) {
		this.products = products;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getUtext() {
		return utext;
	}
	public void setUtext(String utext) {
		this.utext = utext;
	}
	public String getUimage() {
		return uimage;
	}
	public void setUimage(String uimage) {
		this.uimage = uimage;
	}
	public String getExtendTopicId() {
		return extendTopicId;
	}
	public void setExtendTopicId(String extendTopicId) {
		this.extendTopicId = extendTopicId;
	}
	public String getProjectid() {
		return projectid;
	}
	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
