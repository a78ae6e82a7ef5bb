/*
 * First-run guide screen. It displays a guide view owned by the application object. Its start
 * button clears the first-start flag, opens MainActivity with a slide animation and finishes, so
 * back does not return here.
 */
package com.privavex.android.modules.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privavex.android.R;
import com.privavex.android.application.App78Application;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.common.widget.guideview.GuideRelativeLayout;
import com.privavex.android.modules.base.App78BaseActivity;

/**
 * 首次启动的引导页
 */
public class GuideActivity extends App78BaseActivity {

	private GuideRelativeLayout guideView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findView();
		init();
	}

	@Override
	protected void findView() {
		App78Application.getInstance().initGuide();
		// The same view instance is handed out on every launch, which is why it may still be
		// attached to a parent from an earlier launch.
		guideView = App78Application.getInstance().getGuideView();
		// 引导视图由Application持有，上次打开时的父视图要先移除
		if (guideView.getParent() != null) {
			((ViewGroup) guideView.getParent()).removeView(guideView);
		}
		setContentView(guideView);
	}

	@Override
	protected void init() {
		guideView.setOnStartClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is written before navigating, so it is stored even though this activity
				// finishes right afterwards.
				SharePreferenceUtil.setFirstStart(false);
				startActivity(new Intent(GuideActivity.this, MainActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
			}
		});
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void initHandler() {
	}
}
