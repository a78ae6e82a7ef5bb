/*
 * Project messages screen for a business user, reusing MyConsultActivity with a different address;
 * each row also shows the writer's name.
 */
package com.privavex.android.modules.user.activity;

import android.view.View;

import com.privavex.android.R;
import com.privavex.android.common.InternetInterface;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.modules.user.entity.ProjectReplyBean;

/**
 * 项目留言: the messages left on a business user's projects, each naming its writer.
 */
public class ProjectConsultActivity extends MyConsultActivity {

	@Override
	protected void onOpen() {
		// The base onOpen still logs its event; the title it sets is then overwritten.
		super.onOpen();
		title_middle_tv.setText("项目留言");
	}

	@Override
	protected String getUrl() {
		return InternetInterface.PROJECT_MYCOMMENT_PROJECT + SharePreferenceUtil.getUserid() + "&";
	}

	@Override
	protected void bindRow(View row, Object item) {
		super.bindRow(row, item);
		setText(row, R.id.item_sub_tv, ((ProjectReplyBean) item).getUname());
	}
}
