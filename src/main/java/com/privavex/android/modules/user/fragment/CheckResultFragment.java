/*
 * Reuses the review list with checked "1", so it requests reviewed projects and shows its own text
 * when there are none.
 */
package com.privavex.android.modules.user.fragment;

/**
 * 我的项目：审核结果
 */
public class CheckResultFragment extends CheckingFragment {

	public CheckResultFragment() {
		checked = "1";
		emptyText = "您还没有审核过的项目";
	}
}
