/*
 * Hosts the user's collections screen and, for the activity's lifetime, holds a binding to the
 * music play service and a registered player broadcast receiver. onCreate binds through
 * MusicServiceBinder with CollectServiceConnection and registers CollectReceiver. onDestroy
 * releases both before the base class teardown. The package-visible fields such as
 * musicPlayService and pagerAdapter are not assigned anywhere in this class; the helpers
 * constructed with this activity are the only other code that receives it.
 */
package com.galbeza.sleephelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.lazypager.LazyPagerAdapter;
import com.galbeza.sleephelper.model.MusicServiceBinder;
import com.galbeza.sleephelper.service.MusicPlayService;
import com.galbeza.sleephelper.ui.PagerIndicator;
import com.galbeza.sleephelper.view.ArticleCollectView;
import com.galbeza.sleephelper.view.MusicCollectView;

/**
 * 详情：我的收藏
 */
public class CollectActivity extends TitleBarActivity implements View.OnClickListener  {

	@InjectView(R.id.pager_tabstrip)
	public PagerIndicator mIndicator;

	@InjectView(R.id.viewpager)
	public ViewPager mViewPager;

	/**
	 * Constructed at field initialisation with this activity.
	 */
	private BroadcastReceiver playReceiver = new CollectReceiver(this);

	MusicCollectView musicCollectView;

	ArticleCollectView articleCollectView;

	LazyPagerAdapter pagerAdapter;

	MusicPlayService musicPlayService;

	private ServiceConnection serviceConnection = new CollectServiceConnection(this);

	/**
	 * The token returned by bind; onDestroy needs it to release the binding.
	 */
	private MusicServiceBinder.BindToken musicServiceBinding;

	public static Intent newIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, CollectActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		getSupportTitleBar().showBackButton().setTitle(R.string.my_collect);
		musicServiceBinding = MusicServiceBinder.bind(this, serviceConnection);
		// 注册播放状态广播接收器
		IntentFilter filter = CommonUtils.createPlayerIntentFilter();
		// Registers playReceiver with a copy of the filter from CommonUtils.createPlayerIntentFilter(). It must stay paired with
		// the unregisterReceiver call in onDestroy.
		registerReceiver(playReceiver, new IntentFilter(filter));
	}

	@Override
	protected void onDestroy() {
		// Unbinding and unregistering happen before super.onDestroy. unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, so it must run exactly
		// once for each registration.
		MusicServiceBinder.unbind(musicServiceBinding);
		unregisterReceiver(playReceiver);
		super.onDestroy();
	}

}
