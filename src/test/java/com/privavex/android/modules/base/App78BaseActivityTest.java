/*
 * Checks the shared base-activity behaviour as seen through CompensationInfoActivity. When
 * created, the activity is kept in the application's alive map under its class name and removed on
 * destroy. A left-to-right swipe finishes it with push_right_in as the enter transition, a
 * right-to-left swipe does not, and the back key finishes it too.
 */
package com.privavex.android.modules.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.privavex.android.AppTestCase;
import com.privavex.android.R;
import com.privavex.android.application.App78Application;
import com.privavex.android.modules.discover.activities.CompensationInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class App78BaseActivityTest extends AppTestCase {

	/**
	 * Down, one midpoint move and up at y = 300 over 100 ms; a drag from 50 to 400 passes 225 on
	 * the way.
	 */
	private static void drag(Activity activity, float fromX, float toX) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void keptAliveAndClosedByBackOrRightSwipe() {
		ActivityController<CompensationInfoActivity> controller = Robolectric
				.buildActivity(CompensationInfoActivity.class).setup();
		CompensationInfoActivity activity = controller.get();
		String key = CompensationInfoActivity.class.getName();
		assertSame(activity, App78Application.getInstance().getAliveHashMap().get(key));

		// A leftward swipe must leave the activity open.
		drag(activity, 400, 50);
		assertFalse(activity.isFinishing());
		drag(activity, 50, 400);
		assertTrue(activity.isFinishing());
		// Robolectric records the enter animation the activity passed for its transition.
		assertEquals(R.anim.push_right_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		// Running the rest of the lifecycle is what removes the activity from the map.
		controller.pause().stop().destroy();
		assertFalse(App78Application.getInstance().getAliveHashMap().containsKey(key));

		// A fresh instance, since the first one is already finishing.
		activity = Robolectric.buildActivity(CompensationInfoActivity.class).setup().get();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
