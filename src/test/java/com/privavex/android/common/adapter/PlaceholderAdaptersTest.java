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

import java.util.ArrayList;
import java.util.List;

public class PlaceholderAdaptersTest extends AppTestCase {

	private final List<View> clicked = new ArrayList<View>();

	private static int imageRes(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void placeholderShowsItsStateAndForwardsTaps() {
		ListView lv = new ListView(App78Application.getInstance());
		PlaceholderAdapter adapter = new PlaceholderAdapter(App78Application.getInstance(),
				R.drawable.xiaoshang_loading, "加载中...", new PlaceholderAdapter.OnPlaceholderClickListener() {
					@Override
					public void onClick(View view) {
						clicked.add(view);
					}
				});
		assertEquals(1, adapter.getCount());
		View row = adapter.getView(0, null, lv);
		assertEquals(R.drawable.xiaoshang_loading, imageRes(row, R.id.placeholder_iv));
		row.performClick();
		assertSame(row, clicked.get(0));

		adapter.setPlaceholderRes(R.drawable.xiaoshang_jing);
		adapter.setPlaceholderText("没有数据");
		adapter.setOnPlaceholderClickListener(null);
		row = adapter.getView(0, row, lv);
		assertEquals("没有数据", ((TextView) row.findViewById(R.id.placeholder_tv)).getText().toString());
		assertEquals(R.drawable.xiaoshang_jing, imageRes(row, R.id.placeholder_iv));
		row.performClick();
		assertEquals(1, clicked.size());
	}

	@Test
	public void noDataShowsItsImageAndForwardsTaps() {
		ListView lv = new ListView(App78Application.getInstance());
		NoDataImageAdapter adapter = new NoDataImageAdapter(App78Application.getInstance(),
				R.drawable.xiaoshang_jing, new NoDataImageAdapter.OnNoDataClickListener() {
					@Override
					public void onClick(View view) {
						clicked.add(view);
					}
				});
		assertEquals(1, adapter.getCount());
		View row = adapter.getView(0, null, lv);
		assertEquals(R.drawable.xiaoshang_jing, imageRes(row, R.id.view_nodata_iv));
		row.performClick();
		assertEquals(1, clicked.size());
		new NoDataImageAdapter(App78Application.getInstance(), R.drawable.xiaoshang_jing, null)
				.getView(0, null, lv).performClick();
	}
}
