/*
 * Shows the user-center screen and keeps it current. On resume it picks logged-in or logged-out
 * rendering from the stored login flag. A broadcast receiver, registered when the view is created
 * and unregistered when it is destroyed, re-renders the logged-in view whenever the new-message
 * broadcast arrives. Each refresh wraps the inflated layout in a fresh UserInfo that fills the
 * view.
 */
package com.privavex.android.modules.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privavex.android.R;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.modules.base.App78BaseFragment;
import com.privavex.android.modules.user.component.UserInfo;

public class UserFragment extends App78BaseFragment {
    private Activity context;
    private View view;
    private NewMsgUpdataReciver newMsgReciver;
    private UserInfo info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same Activity registers the receiver here and unregisters it in onDestroyView; both
        // calls must use one Context.
        context = getActivity();
        // attachToRoot is false because the fragment's view is added to the container by the
        // fragment system, not by the inflater.
        view = inflater.inflate(R.layout.user_center, container, false);
        initNewMsgReciver();
        return view;
    }

    @Override
    public void onResume() {
        if (SharePreferenceUtil.isLogin()) {
            refreshLoggedInView(view);
        } else {
            refreshLoggedOutView(view);
        }
        super.onResume();
    }

    public void refreshLoggedInView(View view) {
        if (view != null) {
            // A new UserInfo replaces the previous one on every refresh, and the old instance is
            // dropped.
            info = new UserInfo(context, view);
            info.refreshUserInfo();
        }
    }

    public void refreshLoggedOutView(View view) {
        if (view != null) {
            info = new UserInfo(context, view);
            info.refreshLoggedOutInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (newMsgReciver != null) {
            // The field is not cleared after unregistering; the next onCreateView assigns and
            // registers a new receiver.
            context.unregisterReceiver(newMsgReciver);
        }
    }

    private void initNewMsgReciver() {
        newMsgReciver = new NewMsgUpdataReciver();
        IntentFilter intentFilter = new IntentFilter(
                "cn.ctvonline.android.newmsgshowpoint");
        context.registerReceiver(newMsgReciver, intentFilter);
    }


    private class NewMsgUpdataReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-renders with the logged-in path without checking the login flag. It reads the
            // fragment's view field, so it acts on the layout most recently inflated.
            refreshLoggedInView(view);
        }
    }

}
