package com.privavex.android.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.privavex.android.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ClearEditText2Test extends AppTestCase {

	private static void tap(ClearEditText2 et, float x) {
		long t = SystemClock.uptimeMillis();
		et.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, et.getHeight() / 2f, 0));
		et.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, et.getHeight() / 2f, 0));
	}

	@Test
	public void clearMarkShowsWithTextAndEmptiesTheFieldWhenTapped() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ClearEditText2 et = new ClearEditText2(activity, null);
		activity.setContentView(et);
		idle();
		assertNull(et.getCompoundDrawables()[2]);

		et.setText("13800138000");
		idle();
		assertNotNull(et.getCompoundDrawables()[2]);
		tap(et, 5);
		assertEquals("13800138000", et.getText().toString());

		tap(et, et.getWidth() - 5);
		assertEquals("", et.getText().toString());
		assertNull(et.getCompoundDrawables()[2]);
	}
}
