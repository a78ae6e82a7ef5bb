package com.privavex.android.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.privavex.android.AppTestCase;
import com.privavex.android.common.adapter.DefaultPageAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class SlideableViewPagerTest extends AppTestCase {

	private static SlideableViewPager pager(int pages) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlideableViewPager pager = new SlideableViewPager(activity, null);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < pages; i++) {
			views.add(new View(activity));
		}
		pager.setAdapter(new DefaultPageAdapter(views));
		activity.setContentView(pager);
		idle();
		return pager;
	}

	private static void wait(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void autoScrollTurnsPagesEachIntervalAndWrapsInMode1() {
		SlideableViewPager pager = pager(3);
		pager.setSlideBorderMode(1);
		pager.startAutoScroll();
		pager.setInterval(1000);
		wait(4900);
		assertEquals(0, pager.getCurrentItem());
		wait(100);
		assertEquals(1, pager.getCurrentItem());
		wait(1000);
		assertEquals(2, pager.getCurrentItem());
		wait(1000);
		assertEquals(0, pager.getCurrentItem());

		pager.setSlideBorderMode(0);
		pager.setCurrentItem(2, false);
		wait(1000);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void lonePageInMode0IsNotSlideable() {
		SlideableViewPager pager = pager(1);
		pager.setSlideBorderMode(0);
		assertFalse(pager.isSlideable(1));
		assertFalse(pager.isSlideable(-1));
	}
}
