/*
 * Builds the download screen once the music play service is bound. It stores the service, creates
 * the list of finished downloads with that service attached, and creates a second view for
 * downloads in progress. It then adds both as tabs in a new LazyPagerAdapter on the activity's
 * indicator and pager. Until this runs, downloadListView and musicDownloadView are null, which
 * DownloadReceiver and DownloadHandler check for.
 */
package com.galbeza.sleephelper;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galbeza.sleephelper.lazypager.LazyPagerAdapter;
import com.galbeza.sleephelper.service.MusicPlayService;
import com.galbeza.sleephelper.view.DownloadListView;
import com.galbeza.sleephelper.view.MusicDownloadView;

final class DownloadServiceConnection implements ServiceConnection {

    private DownloadActivity activity;

    DownloadServiceConnection(DownloadActivity a) {
        this.activity = a;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        MusicPlayService.MusicPlayBinder musicBinder =
                (MusicPlayService.MusicPlayBinder) binder;
        activity.musicPlayService = musicBinder.getService();
        activity.downloadListView = new DownloadListView(activity.getContext());
        // Only the finished-downloads view is given the service; the in-progress view gets none.
        activity.downloadListView.setPlayService(activity.musicPlayService);
        activity.pagerAdapter = new LazyPagerAdapter(activity.mIndicator, activity.mViewPager);
        // The tabs appear in the order of the addTab calls: complete first, downloading second.
        activity.pagerAdapter.addTab(activity.getString(
                R.string.download_complete), activity.downloadListView);
        activity.musicDownloadView = new MusicDownloadView(activity.getContext());
        activity.pagerAdapter.addTab(activity.getString(
                R.string.downloading), activity.musicDownloadView);
        // An offscreen limit of 2 covers both tabs, so neither page is destroyed when it is swiped
        // away.
        activity.mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * Nothing is reset on disconnect, so the views and musicPlayService keep their last values.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {

    }

}
