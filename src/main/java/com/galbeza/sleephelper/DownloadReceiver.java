/*
 * On any broadcast it is registered for, tells the list of finished downloads to redraw from its
 * data.
 */
package com.galbeza.sleephelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadReceiver extends BroadcastReceiver {

    private DownloadActivity activity;

    DownloadReceiver(DownloadActivity a) {
        this.activity = a;
    }

    /**
     * downloadListView stays null until DownloadServiceConnection builds it, so broadcasts that
     * arrive before then are ignored.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // 刷新下载列表
        if (activity.downloadListView != null) {
            activity.downloadListView.notifyDataChanged();
        }
    }
}
