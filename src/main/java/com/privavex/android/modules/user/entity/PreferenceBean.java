/*
 * Builds a tree from one preference option: a code, a display name and child options of the same
 * type.
 */
package com.privavex.android.modules.user.entity;

import com.privavex.android.common.entity.base.UnProguard;

import java.io.Serializable;
import java.util.List;

public class PreferenceBean extends UnProguard implements Serializable {

	private static final long serialVersionUID = 2015081210040000L;

	private String code;
	private String name;
	/**
	 * Child options. PreferenceParseUtil always sets this to a list, empty for a leaf, so its
	 * results never hold null here.
	 */
	private List<PreferenceBean> contents;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<PreferenceBean> getContents() {
		return contents;
	}

	public void setContents(List<PreferenceBean> contents) {
		this.contents = contents;
	}
}
