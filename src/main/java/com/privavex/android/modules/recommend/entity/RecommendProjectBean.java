/*
 * Holds one recommended project as a plain serializable record in which every field is a String,
 * read and written through a matching getter and setter with no checks or conversion. Flags,
 * amounts and dates are therefore kept as text, and callers must parse them themselves. Any field
 * never set reads back as null.
 */
package com.privavex.android.modules.recommend.entity;

import com.privavex.android.common.entity.base.UnProguard;

import java.io.Serializable;

public class RecommendProjectBean extends UnProguard implements Serializable {
    /**
     * Fixed serial version, so serialized instances stay readable after compatible edits to the
     * fields; changing it makes previously serialized objects fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7387466157287281398L;
    /**
     * 等级
     */
    private String grade;

    /**
     * 项目ID
     */
    private String projectid;

    /**
     * 项目名称
     */
    private String projectname;

    /**
     * 项目图片
     */
    private String projectimage;

    /**
     * Kept apart from projectimage; nothing here derives one from the other, so each must be set
     * on its own.
     */
    private String projectSmallImage;

    /**
     * 产品名称
     */
    private String products;

    /**
     * 项目类型
     */
    private String project_category;

    /**
     * 融资需求
     */
    private String investment_amount;

    /**
     * 城市
     */
    private String city;

    private String v;

    /**
     * 是否新项目
     */
    private String isNew;

    /**
     * 是否热门
     */
    private String isHot;

    /**
     * Held as text like the other flags, not as a boolean.
     */
    private String hasRedPacket;

    /**
     * 创建时间
     */
    private String createDate;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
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

    public String getProjectimage() {
        return projectimage;
    }

    public void setProjectimage(String projectimage) {
        this.projectimage = projectimage;
    }

    public String getProjectSmallImage() {
        return projectSmallImage;
    }

    public void setProjectSmallImage(String projectSmallImage) {
        this.projectSmallImage = projectSmallImage;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    /**
     * Returns the flag exactly as stored; no boolean parsing happens here, so the caller decides
     * which string counts as true.
     */
    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getHasRedPacket() {
        return hasRedPacket;
    }

    public void setHasRedPacket(String hasRedPacket) {
        this.hasRedPacket = hasRedPacket;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * No format check is made: any string, including null or an empty one, is stored as given.
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
