/*
 * Refreshes the collected-music list on the collect screen whenever a broadcast it is registered
 * for arrives.
 */
package com.galbeza.sleephelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CollectReceiver extends BroadcastReceiver {

    private CollectActivity activity;

    CollectReceiver(CollectActivity a) {
        this.activity = a;
    }

    /**
     * musicCollectView stays null until CollectServiceConnection builds it, so broadcasts that
     * arrive before then are dropped.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // 刷新音乐收藏列表
        if (activity.musicCollectView != null)
            activity.musicCollectView.refreshList();
    }
}
