/*
 * Full-screen masked overlay with a bottom panel holding a call button and a cancel button. The
 * caller adds it to a parent and calls flyIn, which slides the panel up from below. Tapping either
 * button slides the panel back down, and when that animation ends the whole overlay removes itself
 * from its parent. The call button also notifies the registered listener before the panel leaves.
 */
package com.privavex.android.modules.user.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.privavex.android.R;

/**
 * 服务热线选择框
 */
public class ServicePhoneSelectorView extends FrameLayout implements View.OnClickListener {
	/**
	 * Milliseconds, shared by the entry and exit slides so both take the same time.
	 */
	private static final int DURATION = 300;
	private View panel;
	private OnSvPhoneClickListener listener;

	public interface OnSvPhoneClickListener {
		void onClick(int from);
	}

	public ServicePhoneSelectorView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setBackgroundResource(R.color.account_mask);
		LayoutInflater.from(context).inflate(R.layout.view_svphone_selector, this, true);
		panel = findViewById(R.id.svphone_panel_ll);
		findViewById(R.id.svphone_call_tv).setOnClickListener(this);
		findViewById(R.id.svphone_cancel_tv).setOnClickListener(this);
	}

	public void setOnsvPhoneClickListener(OnSvPhoneClickListener listener) {
		this.listener = listener;
	}

	public void flyIn() {
		// Clears the offset left by an earlier flyOut, because the view animation below only draws
		// a shift and does not change the panel's translationY.
		panel.setTranslationY(0);
		// The Y delta runs from 1 to 0 relative to the panel's own height, so it starts one full
		// height below its place and rises into view.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		anim.setDuration(DURATION);
		panel.startAnimation(anim);
	}

	private void flyOut() {
		// Property animation that really moves the panel down by its measured height, fully past
		// the bottom edge, unlike flyIn's TranslateAnimation.
		panel.animate().translationY(panel.getHeight()).setDuration(DURATION)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// The parent check keeps an overlay that is already detached from being
						// removed again through a null parent.
						if (getParent() != null) {
							((ViewGroup) getParent()).removeView(ServicePhoneSelectorView.this);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The listener is optional and only the call button reaches it, always with 3; cancel just
		// closes the panel.
		if (v.getId() == R.id.svphone_call_tv && listener != null) {
			listener.onClick(3);
		}
		flyOut();
	}
}
