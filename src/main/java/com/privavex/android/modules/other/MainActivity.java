/*
 * Bottom-tab host for three fragments. Tab views, fragments and event names are parallel arrays
 * indexed 0 to 2, and curIndex holds the shown tab (-1 before the first one). Tapping the current
 * tab calls that fragment's onDoubleClick. Tapping another tab switches to it through showTab,
 * calls onShow and logs a usage event.
 */
package com.privavex.android.modules.other;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.modules.base.App78BaseFragment;
import com.privavex.android.modules.base.App78BaseFragmentActivity;
import com.privavex.android.modules.discover.DiscoverFragment;
import com.privavex.android.modules.home.HomeFragment;
import com.privavex.android.modules.user.UserFragment;
import com.privavex.android.modules.useraction.CustomEventUtil;
import com.privavex.android.modules.useraction.UserActionConstant;

/**
 * 主界面：首页 / 发现 / 我的
 */
public class MainActivity extends App78BaseFragmentActivity {

	/**
	 * Order must match tabTvs and fragments: tab i logs EVENTS[i].
	 */
	private static final String[] EVENTS = { UserActionConstant.BOTTOM_NAVI_HOME,
			UserActionConstant.BOTTOM_NAVI_FIND, UserActionConstant.BOTTOM_NAVI_MINE };

	private TextView[] tabTvs;
	private App78BaseFragment[] fragments;
	private int curIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabTvs = new TextView[] { (TextView) findViewById(R.id.main_tab_home_tv),
				(TextView) findViewById(R.id.main_tab_discover_tv),
				(TextView) findViewById(R.id.main_tab_user_tv) };
		fragments = new App78BaseFragment[] { new HomeFragment(), new DiscoverFragment(), new UserFragment() };
		for (int i = 0; i < tabTvs.length; i++) {
			final int index = i;
			tabTvs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (index == curIndex) {
						fragments[index].onDoubleClick();
					} else {
						showTab(index);
						fragments[index].onShow();
						CustomEventUtil.addEvent(getApplicationContext(), EVENTS[index]);
					}
				}
			});
		}
		// The first tab is shown directly, with no onShow call and no event; only tab clicks
		// trigger those.
		showTab(0);
	}

	private void showTab(int index) {
		// Each fragment is added on its first selection and only hidden or shown afterwards, so it
		// keeps its state across switches. commitNow applies the change synchronously, so isAdded
		// is already accurate on the next call.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (curIndex >= 0) {
			ft.hide(fragments[curIndex]);
			tabTvs[curIndex].setSelected(false);
		}
		if (fragments[index].isAdded()) {
			ft.show(fragments[index]);
		} else {
			ft.add(R.id.main_content_fl, fragments[index]);
		}
		ft.commitNow();
		tabTvs[index].setSelected(true);
		curIndex = index;
	}
}
