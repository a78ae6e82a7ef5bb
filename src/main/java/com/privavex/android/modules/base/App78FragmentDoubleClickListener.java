/*
 * Callback that App78BaseFragment.onDoubleClick forwards to when one is set.
 */
package com.privavex.android.modules.base;

public interface App78FragmentDoubleClickListener {
	void onDoubleClick();
}
