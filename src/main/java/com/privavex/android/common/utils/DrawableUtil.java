/*
 * Builds a drawable that shows one resource normally and another while pressed.
 */
package com.privavex.android.common.utils;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {

	/** normalRes, or pressedRes while pressed. */
	public static StateListDrawable addStateListDrawable(Context context, int normalRes, int pressedRes) {
		StateListDrawable drawable = new StateListDrawable();
		// Order matters: StateListDrawable uses the first state set that matches, and the empty
		// set matches everything, so the pressed state must be added before it.
		drawable.addState(new int[] { android.R.attr.state_pressed },
				context.getResources().getDrawable(pressedRes));
		drawable.addState(new int[] {}, context.getResources().getDrawable(normalRes));
		return drawable;
	}
}
