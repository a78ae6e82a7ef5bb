/*
 * A favourite ("collect") stored on the device through ORMLite. Each row records which user saved
 * it, the id and display name of the saved item, whether that item is a project or a topic, and
 * when it was saved. The row id is generated by the database. All other fields are plain columns
 * read and written through the getters and setters.
 */
package com.privavex.android.modules.project.entity;

import com.j256.ormlite.field.DatabaseField;
import com.privavex.android.common.entity.base.UnProguard;

import java.io.Serializable;

/**
 * A collect kept on the phone.
 */
public class UserCollect extends UnProguard implements Serializable {

	private static final long serialVersionUID = 2015081210070000L;

	/**
	 * The only two values the type column is meant to hold; compare against these constants rather
	 * than literal strings.
	 */
	public static final String TYPE_PROJECT = "project";
	public static final String TYPE_TOPIC = "topic";

	/**
	 * Generated by the database on insert; the class has no getter for it.
	 */
	@DatabaseField(canBeNull = false, allowGeneratedIdInsert = true, generatedId = true)
	private long localDbId;

	@DatabaseField
	private String userid;

	@DatabaseField
	private String collectId; // 项目或话题的id

	@DatabaseField
	private String type; // TYPE_PROJECT 或 TYPE_TOPIC

	@DatabaseField
	private String name;

	@DatabaseField
	private long collectTime; // 收藏时间

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCollectId() {
		return collectId;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(long collectTime) {
		this.collectTime = collectTime;
	}
}
