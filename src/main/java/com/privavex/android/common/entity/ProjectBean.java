/*
 * Carries one project's fields as plain strings, with getters and setters that copy them
 * unchecked. grade, isNew and investment_amount stay text, so callers parse or compare them
 * themselves. Being Serializable, a project can be written whole into an Intent or Bundle.
 */
package com.privavex.android.common.entity;

import com.privavex.android.common.entity.base.UnProguard;

import java.io.Serializable;

/**
 * A project as the list and detail APIs return it; the JSON names are the field names.
 */
public class ProjectBean extends UnProguard implements Serializable {

	/**
	 * Changing this value makes copies serialized before the change fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2015031810300000L;

	/**
	 * The underscored names must stay as they are, since each field name is matched to a JSON key,
	 * and renaming one, even to camel case, breaks that match.
	 */
	private String projectid;
	private String projectname;
	private String smallLogoPath;
	private String grade;
	private String isNew;
	private String city;
	private String project_category;
	private String investment_amount;
	private String products;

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

	public String getSmallLogoPath() {
		return smallLogoPath;
	}

	public void setSmallLogoPath(String smallLogoPath) {
		this.smallLogoPath = smallLogoPath;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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
}
