/*
 * Builds the collect screen's two pages once the music play service is bound. It stores the
 * service, creates the music and article collection views and hands the service to the music view.
 * It then registers both views as tabs in a new LazyPagerAdapter on the activity's indicator and
 * pager. Until this runs, the activity's view fields stay null, which CollectReceiver checks for.
 */
package com.galbeza.sleephelper;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galbeza.sleephelper.lazypager.LazyPagerAdapter;
import com.galbeza.sleephelper.service.MusicPlayService;
import com.galbeza.sleephelper.view.ArticleCollectView;
import com.galbeza.sleephelper.view.MusicCollectView;

final class CollectServiceConnection implements ServiceConnection {

    private CollectActivity activity;

    CollectServiceConnection(CollectActivity a) {
        this.activity = a;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        MusicPlayService.MusicPlayBinder musicBinder =
                (MusicPlayService.MusicPlayBinder) binder;
        activity.musicPlayService = musicBinder.getService();
        // The music view is created after musicPlayService is set, so setPlayService receives the
        // service that was just bound.
        activity.musicCollectView = new MusicCollectView(activity.getContext());
        activity.musicCollectView.setPlayService(activity.musicPlayService);
        activity.articleCollectView = new ArticleCollectView(activity.getContext());
        // 设置适配器及选项卡
        activity.pagerAdapter = new LazyPagerAdapter(activity.mIndicator, activity.mViewPager);
        // The tabs appear in the order of the addTab calls: music first, article second.
        activity.pagerAdapter.addTab(activity.getString(R.string.music), activity.musicCollectView);
        activity.pagerAdapter.addTab(activity.getString(R.string.article), activity.articleCollectView);
        // With only two tabs, an offscreen limit of 2 keeps both pages built instead of destroying
        // the one that is off screen.
        activity.mViewPager.setOffscreenPageLimit(2);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }

}
