/*
 * Holds one banner's image URL with the id and name of the project it opens. Being Serializable,
 * it can be written whole into an Intent or Bundle; getters and setters only copy fields.
 */
package com.privavex.android.common.entity;

import com.privavex.android.common.entity.base.UnProguard;

import java.io.Serializable;

/**
 * A banner: its image URL and the project it opens.
 */
public class BannerProjectBean extends UnProguard implements Serializable {

	/**
	 * Changing this value makes copies serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 2015031810310000L;

	private String imgUrl;
	private String projectid;
	private String projectname;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}
}
