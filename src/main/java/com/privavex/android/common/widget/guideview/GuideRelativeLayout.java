/*
 * Shows the guide_view layout over guide_bg and exposes only the start button's click listener.
 */
package com.privavex.android.common.widget.guideview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.privavex.android.R;

/**
 * The first-start guide with its one button, "立即体验".
 */
public class GuideRelativeLayout extends RelativeLayout {

	private View startBtn;

	public GuideRelativeLayout(Context context) {
		super(context);
		setBackgroundResource(R.color.guide_bg);
		// Inflating with this as root makes the layout's views children, so findViewById can find
		// the button.
		LayoutInflater.from(context).inflate(R.layout.guide_view, this);
		startBtn = findViewById(R.id.guide_start_btn);
	}

	public void setOnStartClickListener(View.OnClickListener listener) {
		startBtn.setOnClickListener(listener);
	}
}
