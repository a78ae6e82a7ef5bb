/*
 * Base screen for the app's activities. It registers itself in the application's alive map under
 * its class name for its lifetime and owns a loading dialog. Both the back key and a right swipe
 * go through returnHook, so a subclass that overrides returnHook changes how the screen closes in
 * both cases.
 */
package com.privavex.android.modules.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.privavex.android.R;
import com.privavex.android.application.App78Application;
import com.privavex.android.common.widget.App78LoadingDialog;

public abstract class App78BaseActivity extends Activity {

	protected App78LoadingDialog app78Dialog;

	/** A right swipe closes the screen while this is true. */
	protected boolean isCanSiliding = true;

	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App78Application.getInstance().getAliveHashMap().put(getClass().getName(), this);
		app78Dialog = new App78LoadingDialog(this);
		// The minimum swipe distance is 100dp converted to pixels, for example 300px at density 3.
		final float minDistance = 100 * getResources().getDisplayMetrics().density;
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The detector can report a fling without a start event; without one, there is no
				// distance to measure.
				if (e1 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// Only a rightward swipe more than twice as horizontal as vertical counts. At
				// density 3, dx 400 with dy 150 closes the screen, but dx 400 with dy 250 does
				// not.
				if (dx > minDistance && Math.abs(dx) > 2 * Math.abs(dy)) {
					returnHook();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isCanSiliding) {
			// The detector only watches events; super still dispatches every event, so child views
			// keep their touches.
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnHook();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void returnHook() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onDestroy() {
		// Dismissing first keeps a showing dialog from outliving the activity's window.
		if (app78Dialog.isShowing()) {
			app78Dialog.dismiss();
		}
		App78Application.getInstance().getAliveHashMap().remove(getClass().getName());
		super.onDestroy();
	}

	protected abstract void findView();

	protected abstract void loadData();

	protected abstract void init();

	protected abstract void initHandler();
}
