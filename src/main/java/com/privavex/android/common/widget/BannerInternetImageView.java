/*
 * One banner page: a placeholder until setInternetData gives it a bean and loads its image URL. A
 * click records a banner event, then opens ProjectDetailActivity; from and index, set in the
 * constructor, go unchanged into the event and the Intent.
 */
package com.privavex.android.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.privavex.android.R;
import com.privavex.android.common.entity.BannerProjectBean;
import com.privavex.android.modules.project.ProjectDetailActivity;
import com.privavex.android.modules.useraction.CustomEventUtil;
import com.privavex.android.modules.useraction.UserActionConstant;

/**
 * A banner page: shows the placeholder until setInternetData loads the banner's image; a tap logs
 * event "29" and opens the banner's project.
 */
public class BannerInternetImageView extends CacheImageView implements View.OnClickListener {

	private String from;
	private int index;
	private BannerProjectBean bean;

	public BannerInternetImageView(Context context, String from, int index) {
		super(context);
		this.from = from;
		this.index = index;
		setScaleType(ScaleType.FIT_XY);
		setImageResource(R.drawable.zwt_750_220);
		setOnClickListener(this);
	}

	public void setInternetData(BannerProjectBean bean) {
		this.bean = bean;
		load(bean.getImgUrl());
	}

	@Override
	public void onClick(View v) {
		// Clicks before setInternetData do nothing, since no project is known yet.
		if (bean == null) {
			return;
		}
		// Requires an Activity context; any other context throws ClassCastException here.
		Activity activity = (Activity) getContext();
		CustomEventUtil.addEvent(activity, UserActionConstant.BANNER,
				from + ";" + index + ";" + bean.getProjectid());
		Intent intent = new Intent(activity, ProjectDetailActivity.class);
		// The extras go under the literal keys title, pid and from; renaming one changes what the
		// detail screen receives.
		intent.putExtra("title", bean.getProjectname());
		intent.putExtra("pid", bean.getProjectid());
		intent.putExtra("from", from);
		activity.startActivity(intent);
		// Must follow startActivity so the slide animation applies to that transition.
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
