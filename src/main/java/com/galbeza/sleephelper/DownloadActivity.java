/*
 * Screen for downloaded songs that, while it exists, watches the song directory, stays bound to
 * the music playback service and listens for player broadcasts. onCreate starts the three in that
 * order and onDestroy releases them, so each start is matched by one release. The handler,
 * receiver and service connection are each constructed with this activity, so file events, player
 * state changes and the service reference are routed back to it.
 */
package com.galbeza.sleephelper;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import butterknife.InjectView;

import com.galbeza.sleephelper.app.AppPaths;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.observer.SongFileObserver;
import com.galbeza.sleephelper.lazypager.LazyPagerAdapter;
import com.galbeza.sleephelper.model.MusicServiceBinder;
import com.galbeza.sleephelper.service.MusicPlayService;
import com.galbeza.sleephelper.ui.PagerIndicator;
import com.galbeza.sleephelper.view.DownloadListView;
import com.galbeza.sleephelper.view.MusicDownloadView;

public class DownloadActivity extends TitleBarActivity {
	MusicDownloadView musicDownloadView;
	LazyPagerAdapter pagerAdapter;
	DownloadListView downloadListView;
	@InjectView(R.id.pager_tabstrip) public PagerIndicator mIndicator;
	@InjectView(R.id.viewpager) public ViewPager mViewPager;
	private SongFileObserver fileWatcher;
	MusicPlayService musicPlayService;

	/**
	 * Created with the activity at construction time; it receives the change events that the
	 * song-directory observer posts.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new DownloadHandler(this);

	public static Intent createIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, DownloadActivity.class);
		return intent;
	}

	// 播放状态广播的监听
	private BroadcastReceiver receiver = new DownloadReceiver(this);
	private ServiceConnection serviceConnection = new DownloadServiceConnection(this);
	private MusicServiceBinder.BindToken serviceBinding;

	@Override
	protected void onCreate(Bundle arg) {
		super.onCreate(arg);
		setContentView(R.layout.activity_collect);
		getSupportTitleBar().getTitleBar().setTitle(R.string.my_download);
		// 监听本地歌曲change
		fileWatcher = new SongFileObserver(AppPaths.songDir);
		// The handler is set before startWatching so the first change event already has a target.
		fileWatcher.setHandler(handler);
		fileWatcher.startWatching();// 开始监听
		// 绑定音乐播放服务
		serviceBinding = MusicServiceBinder.bind(this, serviceConnection);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galbeza.sleephelper.play");
		filter.addAction("com.galbeza.sleephelper.pause");
		filter.addAction("com.galbeza.sleephelper.stop");
		filter.addAction("com.galbeza.sleephelper.error");
		filter.addAction("com.galbeza.sleephelper.change");
		// The five actions are copied into a fresh filter; the receiver stays registered until
		// onDestroy unregisters it.
		this.registerReceiver(receiver, new IntentFilter(filter));
	}

	@Override
	protected void onDestroy() {
		// Releases in the order onCreate acquired them: watcher, service binding, receiver;
		// super.onDestroy runs last.
		fileWatcher.stopWatching();
		MusicServiceBinder.unbind(serviceBinding);
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
