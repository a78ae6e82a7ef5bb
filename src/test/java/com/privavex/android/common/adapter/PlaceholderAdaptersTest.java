/*
 * Checks that PlaceholderAdapter's row shows the given drawable and text and passes a tap to its
 * listener with the row as the argument, and that NoDataImageAdapter shows its drawable and
 * accepts a tap with a null listener.
 */
package com.privavex.android.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privavex.android.AppTestCase;
import com.privavex.android.R;
import com.privavex.android.application.App78Application;

import org.junit.Test;

public class PlaceholderAdaptersTest extends AppTestCase {

	private View clicked;

	/**
	 * Reads back, through Robolectric's shadow, the resource id the ImageView's drawable was
	 * created from.
	 */
	private static int imageRes(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void placeholderAndNoDataRowsShowTheirImageAndTextAndForwardTaps() {
		App78Application app = App78Application.getInstance();
		ListView lv = new ListView(app);
		// Position 0 with no recycled view makes the adapter inflate a fresh row.
		View row = new PlaceholderAdapter(app, R.drawable.xiaoshang_ku, "出错啦，点我重试",
				new PlaceholderAdapter.OnPlaceholderClickListener() {
					@Override
					public void onClick(View view) {
						clicked = view;
					}
				}).getView(0, null, lv);
		assertEquals(R.drawable.xiaoshang_ku, imageRes(row, R.id.placeholder_iv));
		assertEquals("出错啦，点我重试", ((TextView) row.findViewById(R.id.placeholder_tv)).getText().toString());
		row.performClick();
		assertSame(row, clicked);

		row = new NoDataImageAdapter(app, R.drawable.xiaoshang_jing, null).getView(0, null, lv);
		assertEquals(R.drawable.xiaoshang_jing, imageRes(row, R.id.view_nodata_iv));
		// No assertion follows: the tap passes if nothing throws with the null listener.
		row.performClick();
	}
}
