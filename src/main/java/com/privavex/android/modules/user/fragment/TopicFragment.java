/*
 * Lists saved topics by reusing the saved-items screen with only the type changed.
 */
package com.privavex.android.modules.user.fragment;

import com.privavex.android.modules.project.entity.UserCollect;

/**
 * 我的收藏 - 话题
 */
public class TopicFragment extends CollectProjectFragment {

	@Override
	protected String getType() {
		return UserCollect.TYPE_TOPIC;
	}
}
