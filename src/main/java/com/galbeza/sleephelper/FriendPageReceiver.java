/*
 * Refreshes the friend page's collect view on any broadcast it is registered for, and skips the
 * refresh while collectView is still null.
 */
package com.galbeza.sleephelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FriendPageReceiver extends BroadcastReceiver {

    private FriendPageActivity activity;

    FriendPageReceiver(FriendPageActivity a) {
        this.activity = a;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // 刷新收藏列表
        if (activity.collectView != null)
            activity.collectView.refresh();
    }
}
