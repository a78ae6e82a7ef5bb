/*
 * A praise record stored locally through ORMLite, holding only a database-generated row id; it is
 * Serializable under a fixed serialVersionUID.
 */
package com.privavex.android.modules.project.entity;

import com.j256.ormlite.field.DatabaseField;
import com.privavex.android.common.entity.base.UnProguard;

import java.io.Serializable;

/**
 * A praise kept on the phone.
 */
public class UserPraise extends UnProguard implements Serializable {

	private static final long serialVersionUID = 2015081210080000L;

	@DatabaseField(canBeNull = false, allowGeneratedIdInsert = true, generatedId = true)
	private long localDbId;
}
