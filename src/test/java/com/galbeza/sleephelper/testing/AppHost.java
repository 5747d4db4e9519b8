/*
 * Binds the app's music and timer services for Robolectric tests. Each service is created through
 * Robolectric, and its binder is registered with the application shadow for an intent naming its
 * class, so an app bindService with such an intent connects to this very instance. The static
 * fields let tests reach the same instances the screens bind to. startServices should run before
 * the screens are built, and each call replaces both instances.
 */
package com.galbeza.sleephelper.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.galbeza.sleephelper.service.MusicPlayService;
import com.galbeza.sleephelper.service.TimerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part that Robolectric leaves out: creates the app's bound services and hands
 * their binders to bindService, as Android would.
 */
public final class AppHost {

	/**
	 * Set on each startServices call and shared by every test class in the process.
	 */
	public static MusicPlayService musicService;
	public static TimerService timerService;

	public static void startServices() {
		musicService = bind(MusicPlayService.class);
		timerService = bind(TimerService.class);
	}

	private static <T extends Service> T bind(Class<T> cls) {
		Application app = RuntimeEnvironment.getApplication();
		// create() runs the service's onCreate, so the binder comes from a service already set up.
		T service = Robolectric.buildService(cls).create().get();
		ComponentName name = new ComponentName(app, cls);
		// Registers the result of onBind, called with a null intent, for intents naming the
		// service class. Later binds with such an intent receive this binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent().setClass(app, cls), name, service.onBind(null));
		return service;
	}
}
