/*
 * Describes one search label with an id, a name, a description and a descCode that groups it by
 * category, investor count or amount. Only compareTo has logic: it orders amount labels by the
 * number before 万 and treats every other pair as equal.
 */
package com.privavex.android.modules.user.entity;

import com.privavex.android.common.entity.base.UnProguard;

import java.io.Serializable;

public class SearchLabelBean extends UnProguard implements Serializable, Comparable<SearchLabelBean> {
	/**
	 * 用于用户查找项目的标签
	 */
	private static final long serialVersionUID = 2014061112040000L;

	public static final int CATA_INT = 1;
	public static final int PEOPLE_INT = 2;
	public static final int MONEY_INT = 3;

	public String cid = "";
	private String name = "";
	private String desc = "";
	// 标签所属的分类。1表示项目所属分类；2表示投资人数；3表示预期要募集的金额
	public int descCode = 0;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getDescCode() {
		return descCode;
	}

	public void setDescCode(int descCode) {
		this.descCode = descCode;
	}

	/**
	 * 只适合用于金额分类的排序（从小到大）
	 */
	@Override
	public int compareTo(SearchLabelBean other) {
		// descCode defaults to 0, which matches no constant, so labels left unset always compare
		// as equal.
		if (getDescCode() == MONEY_INT && other.getDescCode() == MONEY_INT) {
			try {
				if (name.indexOf("万") != -1 && other.name.indexOf("万") != -1) {
					int curIndexWanLeft = name.indexOf("万");
					int otherIndexWanLeft = other.name.indexOf("万");
					// Takes the digits after the first '-' (from index 0 if there is none) up to
					// 万. For example, '50-100万' and '100万以上' both give 100, which becomes 1000000.
					String curNumberStr_left = name.substring(name.indexOf("-") + 1, curIndexWanLeft);
					String otherNumberStr_left = other.name.substring(other.name.indexOf("-") + 1, otherIndexWanLeft);
					int curNumber = 0;
					int otherNumber = 0;
					curNumber = Integer.valueOf(curNumberStr_left) * 10000;
					otherNumber = Integer.valueOf(otherNumberStr_left) * 10000;

					// 同一金额下，“以上”排在后面，“以下”排在前面
					if (name.indexOf("以上") != -1) {
						curNumber++;
					} else if (name.indexOf("以下") != -1) {
						curNumber--;
					}
					if (other.name.indexOf("以上") != -1) {
						otherNumber++;
					} else if (other.name.indexOf("以下") != -1) {
						otherNumber--;
					}
					// The result is only -1 or 1. For example, 1000000 against 1000001 (以上) gives
					// -1. Equal values divide by zero, and that exception is caught and returns 0,
					// as does a non-numeric slice.
					return (curNumber - otherNumber) / Math.abs(curNumber - otherNumber);
				} else {
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		} else {
			return 0;
		}
	}
}
