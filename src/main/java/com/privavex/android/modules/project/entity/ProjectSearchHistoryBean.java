/*
 * A project search-history row stored locally through ORMLite, holding only a database-generated
 * row id; it is Serializable under a fixed serialVersionUID.
 */
package com.privavex.android.modules.project.entity;

import com.j256.ormlite.field.DatabaseField;
import com.privavex.android.common.entity.base.UnProguard;

import java.io.Serializable;

/**
 * description: 项目搜索历史的本地实体
 */
public class ProjectSearchHistoryBean extends UnProguard implements Serializable {

	private static final long serialVersionUID = 2015081210060000L;

	/**
	 * ORMLite assigns this id on insert, and allowGeneratedIdInsert also lets a row be inserted
	 * with an id already set.
	 */
	@DatabaseField(canBeNull = false, allowGeneratedIdInsert = true, generatedId = true)
	private long localDbId;
}
