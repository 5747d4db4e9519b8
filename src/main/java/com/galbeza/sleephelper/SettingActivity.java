/*
 * Builds the settings screen: a row of timer length buttons, a countdown display and toggle, a
 * cache size label, and entries that open other screens, dialogs or the app market. The countdown
 * depends on timerService being set while the activity is bound in onStart. refreshTimer then
 * reads the remaining time and reposts timerRunnable on the handler every second until the timer
 * reaches zero. onDestroy removes any pending tick, and onStop unbinds. The cache label sums the
 * internal and external cache folders once, in onCreate.
 */
package com.galbeza.sleephelper;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.dialog.GlobalDialog;
import com.galbeza.sleephelper.service.TimerService;
import com.galbeza.sleephelper.service.timer.ServiceBinder;
import com.galbeza.sleephelper.tools.UpdateManager;

/**
 * 设置界面
 */
@SuppressLint("InflateParams")
public class SettingActivity extends TitleBarActivity implements
		View.OnClickListener {

	@InjectView(R.id.timer_count)
	public TextView mTimerCount;

	@InjectView(R.id.timer_toggle)
	public ToggleButton mTimerToggle;

	@InjectView(R.id.btn_logout)
	public Button mLogout;

	@InjectView(R.id.timer_options)
	public LinearLayout mTimerOptions;

	@InjectView(R.id.tv_data_cache)
	public TextView mDataCache;

	@InjectView(R.id.update_hint)
	public TextView mUpdateHint;

	private ServiceBinder.ServiceBinding serviceBinding;

	private LayoutInflater inflater;

	private UpdateManager updateManager;

	public static Intent newIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SettingActivity.class);
		return intent;
	}

	/**
	 * 根据计时服务的剩余时间刷新计时开关和倒计时显示，计时中每秒刷新一次
	 */
	static void refreshTimer(SettingActivity activity) {
		// A null service and a remaining time of exactly zero both take the else branch. A
		// negative remaining time still counts as running and is shown as 0:00.
		if (activity.timerService != null
				&& activity.timerService.getRemainingTime() != 0) {
			// setChecked notifies the toggle's listener only when the checked state actually
			// changes, so repeated ticks while the timer is already on do not refire it.
			activity.mTimerToggle.setChecked(true);
			activity.mTimerCount.setVisibility(View.VISIBLE);
			TextView timerCount = activity.mTimerCount;
			int remaining = activity.timerService.getRemainingTime();
			String timeText;
			if (remaining <= 0) {
				timeText = "0:00";
			} else {
				// Milliseconds to zero-padded mm:ss, for example 125000 gives 2 minutes and 5
				// seconds, shown as "02:05". Minutes are not capped, so 6000000 shows "100:00".
				int minutes = remaining / 1000 / 60;
				int seconds = remaining / 1000 % 60;
				String minuteText = minutes >= 10 ? String.valueOf(minutes)
						: "0" + String.valueOf(minutes);
				String secondText = seconds >= 10 ? String.valueOf(seconds)
						: "0" + String.valueOf(seconds);
				timeText = minuteText + ":" + secondText;
			}
			timerCount.setText(timeText);
			// Removing before posting keeps at most one pending tick, even when refreshTimer is
			// called from several places.
			activity.handler.removeCallbacks(activity.timerRunnable);
			activity.handler.postDelayed(activity.timerRunnable, 1000L);
		} else {
			activity.mTimerToggle.setChecked(false);
			// No repost here, so the once-a-second refresh stops until something calls
			// refreshTimer again.
			activity.handler.removeCallbacks(activity.timerRunnable);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Context mContext = this;
		switch (v.getId()) {
		case R.id.feedback_view:
			startActivity(FeedBackActivity.createIntent(mContext));
			break;
		case R.id.setting_view:
			startActivity(AboutUsActivity.createIntent(mContext));
			break;
		case R.id.timer_view:
			// toggle flips the checked state and fires timerToggleListener, as a direct tap on the
			// switch would.
			mTimerToggle.toggle();
			break;
		case R.id.clean_cache:
			GlobalDialog dialog = new GlobalDialog(mContext);
			dialog.setMessage(R.string.clean_cache);
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.setPositiveButton(R.string.confirm,
					new CacheClearListener(this));
			dialog.show();
			break;
		case R.id.replace_skin:
			startActivity(ReplaceSkinActivity.newIntent(mContext));
			break;
		case R.id.grade_options:
			try {
				// Opens this package's page in whatever app handles market: links. With no such
				// app installed, startActivity throws ActivityNotFoundException and a toast is
				// shown instead.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(marketIntent);
			} catch (ActivityNotFoundException e) {
				showToast(R.string.not_application_market);
			}
			break;
		case R.id.app_exit:
			GlobalDialog exitDialog = new GlobalDialog(mContext);
			exitDialog.setMessage(R.string.confirm_exit_app);
			exitDialog.setNegativeButton(R.string.cancel, null);
			exitDialog.setPositiveButton(R.string.confirm,
					new ExitAppListener());
			exitDialog.show();
			break;
		case R.id.update_options:
			// Created on first use and kept, so later taps reuse the same UpdateManager.
			if (updateManager == null) {
				updateManager = new UpdateManager(mContext);
			}
			updateManager.checkUpdateDelayed(true, 0);
			break;
		case R.id.btn_logout:
			GlobalDialog logoutDialog = new GlobalDialog(mContext);
			logoutDialog.setMessage(R.string.confirm_logout);
			logoutDialog.setNegativeButton(R.string.cancel, null);
			logoutDialog.setPositiveButton(R.string.confirm,
					new SettingLogoutConfirmListener(this));
			logoutDialog.show();
			break;
		}
	}

	/**
	 * 计时器开关的状态变化监听
	 */
	private CompoundButton.OnCheckedChangeListener timerToggleListener = new TimerSwitchListener(
			this);

	/**
	 * Handed to ServiceBinder.bind in onStart. timerService stays null until assigned, and
	 * refreshTimer treats null as no running timer.
	 */
	private ServiceConnection serviceConnection = new TimerServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		getSupportTitleBar().showLeftView().setTitle(R.string.setting);
		inflater = LayoutInflater.from(this);
		findViewById(R.id.feedback_view).setOnClickListener(this);
		findViewById(R.id.setting_view).setOnClickListener(this);
		findViewById(R.id.timer_view).setOnClickListener(this);
		findViewById(R.id.clean_cache).setOnClickListener(this);
		findViewById(R.id.replace_skin).setOnClickListener(this);
		findViewById(R.id.grade_options).setOnClickListener(this);
		findViewById(R.id.app_exit).setOnClickListener(this);
		findViewById(R.id.update_options).setOnClickListener(this);
		mLogout.setOnClickListener(this);
		mTimerToggle.setOnCheckedChangeListener(timerToggleListener);
		// Logout is offered only while AppContext has a user.
		if (AppContext.getInstance().getUser() == null) {
			mLogout.setVisibility(View.GONE);
		}
		// The "app_update" preference defaults to false, so the update hint stays hidden unless
		// the flag was stored as true.
		boolean hasNewVersion = CommonUtils.getBooleanPref(this,
				"app_update", false);
		if (hasNewVersion) {
			mUpdateHint.setVisibility(View.VISIBLE);
		}
		// 计时器列表
		String[] minutes = getResources().getStringArray(R.array.minutes);
		// Clears any children from the layout before the option views are added.
		mTimerOptions.removeAllViews();
		for (int i = 0; i < minutes.length; i++) {
			// Each entry of R.array.minutes must parse as an integer. This runs outside the try
			// block below, so a bad entry is not caught here.
			int minute = Integer.valueOf(minutes[i]);
			View itemView = inflater.inflate(R.layout.timing_minute_item, null);
			TextView minuteNum = (TextView) itemView
					.findViewById(R.id.minute_num);
			minuteNum.setText(String.format(getString(R.string.minute), minute));
			// A zero width with weight 1 makes every option share the row width equally.
			mTimerOptions.addView(itemView, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			itemView.setOnClickListener(new TimerOptionClickListener(this,
					minute));
		}
		// Any exception while sizing the cache folders falls back to the default_cache text.
		try {
			// 外部缓存
			long externalCacheSize = CommonUtils.getFolderSize(getApplicationContext()
					.getExternalCacheDir());
			// 默认缓存
			long internalCacheSize = CommonUtils.getFolderSize(getApplicationContext()
					.getCacheDir());
			long totalValue = externalCacheSize + internalCacheSize;
			String cacheSize = null;
			// 保留两位小数
			if (totalValue >= 1024 * 1024 * 1024) {
				int indexOf = String.valueOf(
						(float) totalValue / (1024 * 1024 * 1024)).indexOf(".");
				cacheSize = (String.valueOf((float) totalValue
						/ (1024 * 1024 * 1024)) + "000").substring(0,
								indexOf + 3) + " GB";
			} else if (totalValue >= 1024 * 1024) {
				int indexOf = String
						.valueOf((float) totalValue / (1024 * 1024)).indexOf(
								".");
				cacheSize = (String.valueOf((float) totalValue / (1024 * 1024))
						+ "000").substring(0, indexOf + 3) + " MB";
			} else if (totalValue >= 1024) {
				int indexOf = String.valueOf((float) totalValue / 1024)
						.indexOf(".");
				cacheSize = (String.valueOf((float) totalValue / 1024)
						+ "000").substring(0, indexOf + 3) + " KB";
			} else if (totalValue < 1024) {
				// Below 1 KB the byte count is shown whole, for example "512 B".
				cacheSize = Long.toString(totalValue) + " B";
			}
			mDataCache.setText(cacheSize);
		} catch (Exception e) {
			mDataCache.setText(R.string.default_cache);
		}
	}

	/**
	 * A no-argument Handler posts to the looper of the thread that constructs the activity, so
	 * ticks run on the main thread where the views can be updated.
	 */
	Handler handler = new Handler();

	/**
	 * Passed to removeCallbacks and postDelayed, so it must stay the same instance for the
	 * removals to match the posted ticks.
	 */
	Runnable timerRunnable = new TimerTickTask(this);

	/**
	 * Package-private so the static refreshTimer can read it.
	 */
	TimerService timerService;

	@Override
	protected void onDestroy() {
		// Drops any pending tick so refreshTimer does not run against a destroyed activity.
		handler.removeCallbacks(timerRunnable);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The binding is kept so onStop can release exactly this connection. Binding in onStart
		// and unbinding in onStop keep the two calls paired across restarts.
		serviceBinding = ServiceBinder.bind(this, serviceConnection);
	}

	@Override
	protected void onStop() {
		ServiceBinder.unbind(serviceBinding);
		super.onStop();
	}


}
