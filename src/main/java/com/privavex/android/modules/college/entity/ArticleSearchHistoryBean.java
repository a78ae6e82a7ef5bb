/*
 * Stores one past article search as an ORMLite table row: the words searched and when the search
 * happened, with plain getters and setters for each column.
 */
package com.privavex.android.modules.college.entity;

import com.privavex.android.common.entity.base.UnProguard;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * description: 文章搜索历史的本地实体
 */
public class ArticleSearchHistoryBean extends UnProguard implements Serializable {
    private static final long serialVersionUID = -3068902370297066915L;

    /**
     * The database generates this key on insert, and allowGeneratedIdInsert also lets a row be
     * inserted with its id already set.
     */
    @DatabaseField(canBeNull = false, allowGeneratedIdInsert = true, generatedId = true)
    private long localDbId;

    @DatabaseField
    private String searchWords;

    @DatabaseField
    private long searchTime;//搜索时间

    public long getLocalDbId() {
        return localDbId;
    }

    public void setLocalDbId(long localDbId) {
        this.localDbId = localDbId;
    }

    public String getSearchWords() {
        return searchWords;
    }

    public void setSearchWords(String searchWords) {
        this.searchWords = searchWords;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

}
