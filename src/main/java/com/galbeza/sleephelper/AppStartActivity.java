/*
 * Splash screen that waits three seconds and then sends AppStartHandler message 1001 on the first
 * launch of this version code, or 1000 otherwise. The "firstinstall" preference is raised to the
 * current version code on that first run, so each new version gets 1001 once.
 */
package com.galbeza.sleephelper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;

import app.util.CommonUtils;

import com.galbeza.sleephelper.base.SuperActivity;

public class AppStartActivity extends SuperActivity {

	private boolean isFirstInstall = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new AppStartHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentSystemBar();
		// Another activity sits below this one in its task, so this instance closes without
		// showing the splash.
		if (!isTaskRoot()) {
			finish();
			return;
		}
		setContentView(R.layout.activity_app_start);

		int firstInstallVersion = CommonUtils.getIntPref(this, "firstinstall", -1);
		int versionCode = CommonUtils.getVersionCode(this);
		if (firstInstallVersion < versionCode) {
			CommonUtils.putIntPref(this, "firstinstall", versionCode);
			isFirstInstall = true;
		}
		if (isFirstInstall) {
			handler.sendEmptyMessageDelayed(1001, 3000);
		} else {
			handler.sendEmptyMessageDelayed(1000, 3000);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the pending delayed message so it cannot fire after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
