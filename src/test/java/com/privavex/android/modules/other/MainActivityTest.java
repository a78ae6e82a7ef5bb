/*
 * Switches MainActivity's tabs and reads back the single visible fragment and the last logged
 * event after each tap. The fragments are kept and hidden rather than replaced. A second tap on
 * the home tab scrolls its list to the top without logging again.
 */
package com.privavex.android.modules.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.privavex.android.AppTestCase;
import com.privavex.android.R;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshListView;
import com.privavex.android.modules.useraction.UserActionLogic;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class MainActivityTest extends AppTestCase {

	/**
	 * Must be set by the test before tap is called.
	 */
	private FragmentActivity main;

	/** Taps the tab; answers the one fragment shown and the last event logged. */
	private String tap(int tabId) {
		main.findViewById(tabId).performClick();
		idle();
		String shown = "";
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Only fragments that are not hidden add their class name. A result with exactly one
			// name shows that each tab hides the others.
			shown += f.isHidden() ? "" : f.getClass().getSimpleName();
		}
		return shown + " " + UserActionLogic.userAction.get(UserActionLogic.userAction.size() - 1).getEventId();
	}

	@Test
	public void tabsSwitchAndLogAndSecondHomeTapScrollsListToTop() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView lv = ((PullToRefreshListView) main.findViewById(R.id.home_content_ptrlv)).getRefreshableView();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the home list reports more than 10 entries, counting any header and
				// footer views.
				return lv.getCount() > 10;
			}
		});
		assertEquals("DiscoverFragment 35", tap(R.id.main_tab_discover_tv));
		assertEquals("UserFragment 36", tap(R.id.main_tab_user_tv));
		assertEquals("HomeFragment 33", tap(R.id.main_tab_home_tv));
		// All three fragments are still attached after switching, so tabs hide fragments instead
		// of replacing them.
		assertEquals(3, main.getSupportFragmentManager().getFragments().size());

		lv.setSelection(6);
		idle();
		assertTrue(lv.getFirstVisiblePosition() > 0);
		int events = UserActionLogic.userAction.size();
		// Home is already showing, so this tap scrolls the list back to position 0 and adds no
		// event.
		assertEquals("HomeFragment 33", tap(R.id.main_tab_home_tv));
		assertEquals(0, lv.getFirstVisiblePosition());
		assertEquals(events, UserActionLogic.userAction.size());
	}
}
