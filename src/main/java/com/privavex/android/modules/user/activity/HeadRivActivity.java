/*
 * Displays the user's portrait full screen in a RoundImageView. The portrait stored in preferences
 * is passed to load(), or the bundled default drawable is decoded when none is stored. Tapping the
 * image closes the screen; the other base-class hooks are empty.
 */
package com.privavex.android.modules.user.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.privavex.android.R;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.common.widget.RoundImageView;
import com.privavex.android.modules.base.App78BaseActivity;

public class HeadRivActivity extends App78BaseActivity {
	private RoundImageView headRiv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_headriv);
		findView();
		String portrait = SharePreferenceUtil.getPortrait();
		// TextUtils.isEmpty covers both null and "", so either one falls back to the default
		// image.
		if (TextUtils.isEmpty(portrait)) {
			Bitmap userIcon = BitmapFactory.decodeResource(getResources(),
					R.drawable.grzx_tx_s);
			headRiv.setImageBitmap(userIcon);
		} else {
			headRiv.load(SharePreferenceUtil.getPortrait());
		}

		headRiv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void findView() {
		headRiv = (RoundImageView) findViewById(R.id.zoom_image_view);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void init() {

	}

	@Override
	protected void initHandler() {

	}
}
