/*
 * Main screen that switches between the MainTab fragments, shows a button for the current song and
 * restyles itself for a white or black skin. onCreate wires up the navigation bar, binds the music
 * service and registers a receiver for timer, playback, skin, background and offline actions, and
 * onDestroy undoes each of these. Selecting a tab keeps one fragment per tab in the tabcontent
 * container and hides the others rather than removing them. On each resume the skin may be picked
 * by time of day, and then applySkin restyles the bars, the window background and every tab
 * fragment already created.
 */
package com.galbeza.sleephelper;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.base.ThemeFragment;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.dialog.GlobalDialog;
import com.galbeza.sleephelper.download.DownloadManager;
import com.galbeza.sleephelper.fragment.TestFragment;
import com.galbeza.sleephelper.im.rong.RongHelper;
import com.galbeza.sleephelper.model.MusicServiceBinder;
import com.galbeza.sleephelper.model.Song;
import com.galbeza.sleephelper.service.MusicPlayService;
import com.galbeza.sleephelper.skin.SkinContextWrapper;
import com.galbeza.sleephelper.skin.SkinMode;
import com.galbeza.sleephelper.skin.SkinPrefs;
import com.galbeza.sleephelper.tools.UpdateManager;
import com.galbeza.sleephelper.ui.NavigationBar;

@SuppressLint("InlinedApi")
public class MainActivity extends TitleBarActivity implements
		NavigationBar.OnItemSelectedListener {

	@InjectView(R.id.music_status_bg)
	public FrameLayout mMusicStatusBg;
	@InjectView(R.id.tabindicator)
	public LinearLayout mIndicatorLayout;
	@InjectView(R.id.navigation_bar)
	public NavigationBar mNavigationBar;
	@InjectView(R.id.music_status)
	public ImageView mMusicStatus;
	/**
	 * Holds the MainTab constants, and each constant carries a mutable fragment reference, so a
	 * fragment stored here is seen through the enum constant itself.
	 */
	private MainTab[] tabs;
	/**
	 * Never assigned in this class; package access lets other code set it, so onClick checks it
	 * for null first.
	 */
	MusicPlayService musicService;
	private MusicServiceBinder.BindToken serviceBinding;
	private ServiceConnection serviceConnection = new MainServiceConnection(this);
	private BroadcastReceiver actionReceiver = new MainActionReceiver(this);
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.music_status:
			
			// The tap opens the player only when the service reference is set and it reports a
			// current song; otherwise it does nothing.
			if (musicService != null) {
				Song song = musicService.getCurrentMusic();
				if (song != null) {
					CommonUtils.startMusicPlayActivity(this, song.musicId);
				}
			}
			
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new MainMessageHandler(this);
	
	/**
	 * Reads every drawable and colour through a SkinContextWrapper's resources rather than the
	 * activity's own, then applies them to the title bar, navigation bar, music status background
	 * and window.
	 */
	final void applySkin() {
		SkinContextWrapper contextWrapper = new SkinContextWrapper(this);
	    Resources res = contextWrapper.getResources();
	    TitleBarActivity.TitleBar bar = getSupportTitleBar();
	    Drawable img = res.getDrawable(R.drawable.main_titlebar_background);
	    bar.setTitleBarBackground(img);
	    int color = res.getColor(R.color.main_titlebar_title_textcolor);
	    bar.setTitleColor(color);
	    img = res.getDrawable(R.drawable.main_navigationbar_background);
	    mIndicatorLayout.setBackgroundDrawable(img);
	    ColorStateList stateList = res.getColorStateList(
				R.color.main_navigationbar_textcolor);
	    mNavigationBar.populateItems();
	    mNavigationBar.setItemTextColor(stateList);
	    
	    img = res.getDrawable(R.drawable.play_bg_new);
    	mMusicStatusBg.setBackgroundDrawable(img);
    	// Any stored value other than the white one means the black skin
	    SkinMode skinMode = CommonUtils.getIntPref(this, "skin_mode",
			SkinMode.WHITE.getValue()) == SkinMode.WHITE.getValue()
				? SkinMode.WHITE : SkinMode.BLACK;
	    // The black skin uses the drawable id stored under skin_id as the window background;
	    // onResume stores a default there when it picks black automatically.
	    if (skinMode == SkinMode.BLACK) {
	    	int id = CommonUtils.getIntPref(this, "skin_id", -1);
	    	getWindow().setBackgroundDrawableResource(id);
	    } else {
	    	Drawable drawable = res.getDrawable(R.drawable.main_window_background);
	    	getWindow().setBackgroundDrawable(drawable);
	    }
	    // Only tab fragments that already exist receive applySkin; tabs never opened are skipped.
	    if (tabs != null) {
	    	for (int i = 0; i < tabs.length; i++) {
	    		MainTab tab = tabs[i];
	    		ThemeFragment fragment = tab.fragment;
	    		if (fragment != null) {
	    			fragment.applySkin();
	    		}
	    	}
	    }
	    
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabs = MainTab.values();
		// The tabs are process-wide: a new activity must not reach an earlier one's fragments
		for (int i = 0; i < tabs.length; i++) {
			// With the references cleared, hideAllFragments finds any fragment the FragmentManager
			// restored by looking it up by tag.
			tabs[i].fragment = null;
		}
		mNavigationBar.setItems(tabs);
		mNavigationBar.setOnItemSelectedListener(this);
		mNavigationBar.setSelectedIndex(0);
		mMusicStatus.setOnClickListener(this);
		// The token is kept only so that onDestroy can unbind with it.
		serviceBinding = MusicServiceBinder.bind(this, serviceConnection);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galbeza.sleephelper.timer");
		filter.addAction("com.galbeza.sleephelper.play");
		filter.addAction("com.galbeza.sleephelper.pause");
		filter.addAction("com.galbeza.sleephelper.stop");
		filter.addAction("com.galbeza.sleephelper.skin_change");
		filter.addAction("com.galbeza.sleephelper.bg_change");
		filter.addAction("OFFLINE_BY_OTHER_CLIENT");
		// Registered here and unregistered only in onDestroy, so the receiver stays active while
		// the task is in the background.
		registerReceiver(actionReceiver, filter);
		RongHelper.connect();
		UpdateManager updateManager = new UpdateManager(this);
		updateManager.checkUpdate();
	}

	@Override
	protected void onDestroy() {
		// Teardown runs before super.onDestroy: the receiver, then the service binding, then all
		// downloads are paused.
		unregisterReceiver(actionReceiver);
		MusicServiceBinder.unbind(serviceBinding);
		DownloadManager.getInstance(this).pauseAll();
		super.onDestroy();
	}

	// Shows the dialog telling the user another client took over the account
	static void showOfflineDialog(MainActivity activity) {
		// Logout happens before the dialog appears, so the account is already signed out whichever
		// button is chosen.
		AppContext.getInstance().logout();
		GlobalDialog dialog = new GlobalDialog(activity);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(R.string.offline_by_other_client);
		dialog.setNegativeButton(R.string.offline_logout, new ExitAppListener());
		dialog.setPositiveButton(R.string.offline_login, new ReloginListener(activity));
		dialog.setOnKeyListener(new BackKeyListener());
		dialog.show();
	}

	/**
	 * Queues a hide for every tab's fragment in the caller's transaction, and a tab without a
	 * stored reference is looked up by its tag. Nothing changes on screen until the caller
	 * commits.
	 */
	private void hideAllFragments(FragmentManager fm, FragmentTransaction ft) {
		for (int i = 0; i < tabs.length; i++) {
			MainTab tab = tabs[i];
			
			Fragment fragment = tab.fragment;
			String tag = tab.tag;
			if (fragment == null) {
				fragment = fm.findFragmentByTag(tag);
			}
			if (fragment != null) {
				ft.hide(fragment);
			}
		}
	}

	@Override
	public final void onItemSelected(MainTab tab) {
		// The title is left unchanged for a tab whose tag is TestFragment's simple name followed
		// by its index, e.g. TestFragment2 for index 2.
		if (!tab.tag.equals(TestFragment.class.getSimpleName() + tab.index)) {
			getSupportTitleBar().setTitleRes(tab.titleRes);
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		hideAllFragments(fm, ft);
		// The tag lookup reuses a fragment the manager already holds, so each tab has at most one
		// instance; a new one is built from fragmentClass only when none exists.
		tab.fragment = (ThemeFragment) fm.findFragmentByTag(tab.tag);
		if (tab.fragment == null) {
			tab.fragment = (ThemeFragment) Fragment.instantiate(this,
					tab.fragmentClass.getName());
			ft.add(R.id.tabcontent, tab.fragment, tab.tag);
		} else {
			// Showing a hidden fragment triggers no lifecycle callback, so onResume is called by
			// hand to let the tab refresh.
			tab.fragment.onResume();
			ft.show(tab.fragment);
		}
		// commit is asynchronous, so the hides and the add or show take effect together
		// afterwards.
		ft.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the app to the background instead of closing it
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// Only the first Back event is handled here; repeated Back events and other keys go to
			// the default handling.
			moveTaskToBack(true);
		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	
		boolean autoReplaceSkin = CommonUtils.getBooleanPref(this, "auto_replace_skin", true);
		if (autoReplaceSkin) {
			// Daytime uses the white skin, otherwise the black one
			Time t = new Time();
			t.setToNow();
			int hour = t.hour;
			// Local hours 7 through 17 count as day: 7:00 and 17:59 give white, while 6:59 and
			// 18:00 give black.
			if (hour >= 7 && hour < 18) {
				SkinPrefs.applySkinMode(this, SkinMode.WHITE);
			} else {
				int id = CommonUtils.getIntPref(this, "skin_id", -1);
				// -1 means no dark background has been chosen yet, so the first one is stored to
				// give applySkin an id for the window.
				if (id == -1) {
					id = R.drawable.main_drak_bg1;
					CommonUtils.putIntPref(this, "skin_id", id);
				}
	    		SkinPrefs.applySkinMode(this, SkinMode.BLACK);
			}
		}
		// Runs on every resume, including when automatic switching is off, so the screen always
		// follows the stored skin mode.
		applySkin();
	}
}
