/*
 * Puts a clear mark in the right compound-drawable slot: a text watcher shows it while there is
 * text and hides it when empty, and onTouchEvent empties the text when a touch lifts over the
 * mark.
 */
package com.privavex.android.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear mark at its right end while it holds text; tapping the mark empties it.
 */
public class ClearEditText2 extends EditText {

	private Drawable clearMark;

	public ClearEditText2(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearMark = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The mark is 1.5 times the text size, so 16 px text gives a 24 px mark.
		int size = (int) (getTextSize() * 1.5f);
		// Needed because setCompoundDrawables uses the drawable's bounds as they are.
		clearMark.setBounds(0, 0, size, size);
		// Covers text already set from XML, which the watcher never sees.
		showClearMark(length() > 0);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showClearMark(s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void showClearMark(boolean show) {
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and replaces only the right one.
		setCompoundDrawables(drawables[0], drawables[1], show ? clearMark : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getTotalPaddingRight includes the mark and its padding, so the strip from there to the
		// right edge counts as the mark.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			// The change fires the watcher, which hides the mark; the event still goes on to
			// normal handling.
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
