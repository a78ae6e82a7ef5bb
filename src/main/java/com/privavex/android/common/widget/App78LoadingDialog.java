/*
 * Shows a message in a titleless dialog; showLoading sets the text, then shows it, and callers
 * dismiss it themselves.
 */
package com.privavex.android.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.privavex.android.R;

/**
 * The loading dialog of the screens: a spinner with a message.
 */
public class App78LoadingDialog extends Dialog {

	private TextView msgTv;

	public App78LoadingDialog(Context context) {
		super(context);
		// Must come before setContentView, which would otherwise make it throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_loading_dialog);
		msgTv = (TextView) findViewById(R.id.loading_dialog_tv);
		// A tap outside does not close it; the back key still does, since it stays cancelable.
		setCanceledOnTouchOutside(false);
	}

	public void showLoading(String msg) {
		msgTv.setText(msg);
		show();
	}
}
