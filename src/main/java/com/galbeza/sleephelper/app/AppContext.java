/*
 * Application subclass that publishes itself as a static instance and holds the WeChat auth
 * response and location callback so screens can pass them along. User data is read and written
 * through UserStore, and UserEventDispatcher is told of every save and logout. onCreate
 * initializes RongIM only in the main process, then sets up skin assets, ApiRequest, the image
 * loader and the crash handler.
 */
package com.galbeza.sleephelper.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.observer.UserEventDispatcher;
import com.galbeza.sleephelper.im.rong.RongEventListener;
import com.galbeza.sleephelper.network.ApiRequest;
import com.galbeza.sleephelper.skin.SkinPrefs;
import com.galbeza.sleephelper.tools.CrashHandler;
import com.galbeza.sleephelper.tools.Logger;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import io.rong.imkit.RongIM;

public class AppContext extends Application {

	private static AppContext instance;
	private SendAuth.Resp authResp;
	private RongIM.LocationProvider.LocationCallback locationCallback;

	/**
	 * Returns null until onCreate has run.
	 */
	public static AppContext getInstance() {
		return instance;
	}

	/* User */

	public final void saveUser(User user) {
		// The user is stored before listeners are notified, so a listener that calls getUser
		// already sees the new user.
		UserStore.getInstance(this).saveUser(user);
		UserEventDispatcher.getInstance().notifyUserChanged(user);
	}

	/**
	 * 设置微信回调
	 *
	 * @param resp
	 */
	public final void setAuthResp(SendAuth.Resp resp) {
		authResp = resp;
	}

	/**
	 * 设置定位回调
	 * @param callback
     */
	public final void setLocationCallback(RongIM.LocationProvider.LocationCallback callback) {
		this.locationCallback = callback;
	}

	/**
	 * 获取微信回调
	 *
	 * @return
	 */
	public final SendAuth.Resp getAuthResp() {
		return authResp;
	}

	/**
	 * 获取定位回调
	 * @return
     */
	public final RongIM.LocationProvider.LocationCallback getLocationCallback() {
		return locationCallback;
	}

	public final User getUser() {
		User user = UserStore.getInstance(this).loadUser();
		// A missing file gives a user with id 0, because parseInt yields 0. Any record with id 0
		// counts as logged out, and its leftover keys are wiped.
		if (user == null || user.user_id == 0) {
			UserStore.getInstance(this).clearUser();
			user = null;
		}
		return user;
	}

	public final boolean isLoggedIn() {
		return getUser() != null;
	}

	public final void logout() {
		UserStore.getInstance(this).clearUser();
		UserEventDispatcher.getInstance().notifyUserChanged(null);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		Logger.enabled = false;

		String currentProcName = getPackageName();
		int pid = android.os.Process.myPid();
		String processName = null;
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Application.onCreate runs in every process of the app. Only the process whose name
		// equals the package name is the main one. If no entry matches the pid, processName stays
		// null and the equals check is false.
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (process.pid == pid) {
				processName = process.processName;
				break;
			}
		}
		if (currentProcName.equals(processName)) {
			RongIM.init(this);
			RongEventListener.init(this);
		}

		SkinPrefs.copySkinAssets(this);

		ApiRequest.init(this);

		// RGB_565 uses 2 bytes per pixel instead of 4, and IN_SAMPLE_POWER_OF_2 scales down only
		// by factors of 2, 4, 8 and so on.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(AppContext.this)
				.threadPoolSize(4)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(8 * 1024 * 1024)//8M
				.writeDebugLogs()
				.defaultDisplayImageOptions(defaultOptions)
				.build();
		ImageLoader.getInstance().init(config);

		CrashHandler.getInstance().init(this);
	}
}
