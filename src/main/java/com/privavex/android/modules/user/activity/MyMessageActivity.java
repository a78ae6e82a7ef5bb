/*
 * Notices screen reusing MyConsultActivity's paging and refresh. It points the list at the notice
 * address, parses each item as a generic JSON object, and shows its title, content and date.
 * Opening the screen resets the shared new-message flag, which removes the red dot.
 */
package com.privavex.android.modules.user.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privavex.android.R;
import com.privavex.android.common.InternetInterface;
import com.privavex.android.modules.project.util.Const;

import java.util.List;

/**
 * 消息: the notices; opening it clears the new-message mark.
 */
public class MyMessageActivity extends MyConsultActivity {

	@Override
	protected void onOpen() {
		title_middle_tv.setText("消息");
		Const.hasNewMessage = false;
	}

	@Override
	protected String getUrl() {
		// "?" starts the query string to which the base class appends page and pageSize.
		return InternetInterface.NOTICE_URL + "?";
	}

	@Override
	protected List<?> parse(String json) {
		// Returns an untyped JSON array whose elements bindRow casts to JSONObject.
		return JSON.parseArray(json);
	}

	@Override
	protected void bindRow(View row, Object item) {
		JSONObject notice = (JSONObject) item;
		setText(row, R.id.item_title_tv, notice.getString("title"));
		setText(row, R.id.item_content_tv, notice.getString("content"));
		setText(row, R.id.item_time_tv, notice.getString("createDate"));
	}
}
