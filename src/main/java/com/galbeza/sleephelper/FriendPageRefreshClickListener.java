/*
 * On click, shows the progress layout and then calls loadFriendInfo, so the loading state is
 * visible before the request starts.
 */
package com.galbeza.sleephelper;

import android.view.View;

final class FriendPageRefreshClickListener implements View.OnClickListener {

    private FriendPageActivity activity;

    FriendPageRefreshClickListener(FriendPageActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.mProgressLayout.showProgress();
        activity.loadFriendInfo();
    }
}
