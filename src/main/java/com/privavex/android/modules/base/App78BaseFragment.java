/*
 * Fragment base with two hooks for a hosting tab screen, onShow and onDoubleClick. onDoubleClick
 * forwards to the listener given to setOnDoubleClickListener and does nothing while none is set.
 */
package com.privavex.android.modules.base;

import android.support.v4.app.Fragment;

public class App78BaseFragment extends Fragment {

	private App78FragmentDoubleClickListener onDoubleClickListener;

	/** Called by the host when this fragment's tab shows. */
	public void onShow() {
	}

	public void setOnDoubleClickListener(App78FragmentDoubleClickListener listener) {
		onDoubleClickListener = listener;
	}

	/** Called by the host when this fragment's tab is tapped again while shown. */
	public void onDoubleClick() {
		if (onDoubleClickListener != null) {
			onDoubleClickListener.onDoubleClick();
		}
	}
}
