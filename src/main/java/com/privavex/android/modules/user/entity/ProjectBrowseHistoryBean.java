/*
 * Holds one browsed-project record as an ORMLite-mapped row of the project_browse_history table.
 * Each annotated field becomes a column, and the getters and setters only read and write those
 * fields.
 */
package com.privavex.android.modules.user.entity;

import com.privavex.android.common.entity.base.UnProguard;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "project_browse_history")
public class ProjectBrowseHistoryBean extends UnProguard implements Serializable {

	private static final long serialVersionUID = -5962283724572800157L;

	/**
	 * The database generates this row key on insert. allowGeneratedIdInsert lets a caller-set
	 * nonzero value be inserted instead, and canBeNull=false keeps the column non-null.
	 */
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true, canBeNull=false)
	private long localDbId;
	
	@DatabaseField
	private String prjectid;
	@DatabaseField
	private String projectname;
	@DatabaseField
	private String investment_amount;
	/**
	 * This is a boxed Long, so a record with no time set stores and returns null rather than 0.
	 */
	@DatabaseField
	private Long createtime;
	
	public long getLocalDbId() {
		return localDbId;
	}
	public void setLocalDbId(long localDbId) {
		this.localDbId = localDbId;
	}
	public String getPrjectid() {
		return prjectid;
	}
	public void setPrjectid(String prjectid) {
		this.prjectid = prjectid;
	}
	public String getProjectname() {
		return projectname;
	}
	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}
	public String getInvestment_amount() {
		return investment_amount;
	}
	public void setInvestment_amount(String investment_amount) {
		this.investment_amount = investment_amount;
	}
	public Long getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Long createtime) {
		this.createtime = createtime;
	}
	
}
