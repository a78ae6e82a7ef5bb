/*
 * Stores one claim-project search as an ORMLite row, holding the words searched and when.
 */
package com.privavex.android.modules.user.entity;

import com.j256.ormlite.field.DatabaseField;
import com.privavex.android.common.entity.base.UnProguard;

import java.io.Serializable;

/**
 * description: 认领项目搜索历史的本地实体
 */
public class ClaimProjectSearchHistoryBean extends UnProguard implements Serializable {

	private static final long serialVersionUID = 2015081210050000L;

	/**
	 * Row key generated by the database on insert. allowGeneratedIdInsert also lets a row be
	 * inserted with an id already set.
	 */
	@DatabaseField(canBeNull = false, allowGeneratedIdInsert = true, generatedId = true)
	private long localDbId;

	@DatabaseField
	private String searchWords;

	@DatabaseField
	private long searchTime; // 搜索时间

	public String getSearchWords() {
		return searchWords;
	}

	public void setSearchWords(String searchWords) {
		this.searchWords = searchWords;
	}

	public void setSearchTime(long searchTime) {
		this.searchTime = searchTime;
	}
}
