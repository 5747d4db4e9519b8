/*
 * Runs the app as a user's start would and saves a picture of each screen. start brings up the
 * stub server and always stops it. run clears the screenshot folder, optionally marks this version
 * as already started and resolves the launcher intent. It then follows each started activity by
 * building it with launch: the splash, the guide pages if the guide opens, and MainActivity. There
 * it waits for the update check and for spinners to vanish, saving each home pager page and each
 * other tab, numbered in order through shots.
 */
package com.galbeza.sleephelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.util.CommonUtils;

import com.galbeza.sleephelper.fragment.HomeFragment;
import com.galbeza.sleephelper.testing.AppHost;
import com.galbeza.sleephelper.testing.StubBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imkit.RongIM;

import stubserver.StubServer;

/**
 * The start command (README, mvn -B test -Pstart): starts the stub server and launches the app as
 * Android does, from the manifest's MAIN/LAUNCHER activity, under Robolectric; saves a PNG of each
 * screen it reaches under target/start. -Dfirstinstall=false starts it as a repeat start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

	private final File dir = new File("target/start");
	/**
	 * Counter for screenshot names, increased before each use so the first file is 01.
	 */
	private int shots;

	@Test
	public void start() throws Exception {
		StubServer server = StubBackend.start();
		System.out.println("stub server on 127.0.0.1:" + server.getPort());
		try {
			run();
		} finally {
			server.stop();
		}
	}

	private void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// This run's screenshots only, none left from an earlier run.
		File[] old = dir.listFiles();
		if (old != null) {
			for (File file : old) {
				file.delete();
			}
		}
		dir.mkdirs();
		System.out.println("application: " + app.getClass().getName() + ", RongIM started: "
				+ (RongIM.getInstance() != null));
		// firstinstall defaults to true; any other value makes parseBoolean return false and marks
		// this version as already started.
		if (!Boolean.parseBoolean(System.getProperty("firstinstall", "true"))) {
			// What an earlier start of this version left in the prefs.
			CommonUtils.putIntPref(app, "firstinstall", CommonUtils.getVersionCode(app));
		}
		AppHost.startServices();

		// The launcher's way: the package manager resolves MAIN/LAUNCHER from the manifest.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = launch(launcher);
		save(activity, "splash");

		// Advances the main looper three seconds so the splash's delayed start of the next
		// activity runs.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		activity = launch(shadowOf(activity).getNextStartedActivity());
		// The activity after the splash is either the guide or MainActivity; only the guide needs
		// its pages swiped through.
		if (activity instanceof GuideActivity) {
			ViewPager pager = ((GuideActivity) activity).mViewPager;
			save(activity, "page1");
			// Page 1 already shows, so swiping starts at index 1 and saves page i+1: three pages
			// give page1, page2, page3.
			for (int i = 1; i < pager.getAdapter().getCount(); i++) {
				swipe(pager, i);
				save(activity, "page" + (i + 1));
			}
			// The start button is looked up on the page now showing, which is the last one after
			// the final swipe.
			onScreen(pager).findViewById(R.id.app_start).performClick();
			activity = launch(shadowOf(activity).getNextStartedActivity());
		}

		final MainActivity main = (MainActivity) activity;
		// UpdateManager's quiet check goes out after 1 s; its answer stores app_update.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// contains rather than a value: the answer may store true or false, and either
				// means it arrived.
				return PreferenceManager.getDefaultSharedPreferences(main).contains("app_update");
			}
		});
		System.out.println("update check: app_update=" + CommonUtils.getBooleanPref(main, "app_update", false)
				+ ", music service bound: " + (main.musicService != null));
		HomeFragment home = (HomeFragment) main.getSupportFragmentManager()
				.findFragmentByTag(MainTab.HOME.tag);
		ViewPager pager = home.mViewPager;
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// Page 0 shows on arrival, so only later pages are swiped to.
			if (i > 0) {
				swipe(pager, i);
			}
			await(onScreen(pager));
			save(main, "home" + (i + 1));
		}
		for (MainTab tab : MainTab.values()) {
			// HOME was covered page by page above, and NONE is skipped.
			if (tab != MainTab.HOME && tab != MainTab.NONE) {
				main.mNavigationBar.getChildAt(tab.index).performClick();
				idle();
				// After the click, the fragment is found by the tab's tag, and its view is waited
				// on until no spinner shows.
				await(main.getSupportFragmentManager().findFragmentByTag(tab.tag).getView());
				save(main, tab.name().toLowerCase());
			}
		}
	}

	/** Creates, starts and resumes the activity an intent names, as the system would. */
	private Activity launch(Intent intent) throws Exception {
		// The component's class is loaded and checked to be an Activity, so an intent naming
		// anything else fails with ClassCastException.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** Drags a finger from right to left across the pager, as a user turns to the given page. */
	private static void swipe(ViewPager view, int page) {
		long down = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		// The finger starts at 90% of the width and moves 8% in each of ten steps, ending at 10%:
		// a width of 1000 goes from 900 to 100.
		float x = view.getWidth() * 0.9f;
		float step = view.getWidth() * 0.08f;
		touch(view, down, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++) {
			// Ten milliseconds between moves gives the pager a finger speed to measure.
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			touch(view, down, MotionEvent.ACTION_MOVE, x - step * i, y);
		}
		touch(view, down, MotionEvent.ACTION_UP, x - step * 10, y);
		// A second lets the pager settle before the page is checked.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		if (view.getCurrentItem() != page) {
			throw new IllegalStateException("the swipe did not reach page " + page);
		}
	}

	private static void touch(View view, long down, int action, float x, float y) {
		// Every event keeps the gesture's down time, which ties them into one gesture.
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * The pager's page that is on screen. Right after a swipe the pager is still settling (its
	 * scrollX short of the page's left), so the page is the current item's.
	 */
	private static View onScreen(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// A page's left edge is its index times the pager width; page 2 on a 540-wide pager
			// sits at 1080.
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		// A null result reaches await, where spinning counts it as not spinning.
		return null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until no loading spinner shows inside the view. */
	private static void await(final View view) throws Exception {
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !spinning(view);
			}
		});
	}

	private static boolean spinning(View view) {
		// Missing or hidden views count as not spinning, so a progress view inside a hidden parent
		// is ignored.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view.getId() == R.id.progress_view) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Depth-first: the first spinning view anywhere below ends the search.
			for (int i = 0; i < group.getChildCount(); i++) {
				if (spinning(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Draws the window's decor view into a PNG and prints the activity and the file. */
	private void save(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// %02d keeps names sorting in the order taken: shot 3 of an activity X saved as page2 is
		// 03-X-page2.png.
		File file = new File(dir, String.format("%02d-%s-%s.png", ++shots,
				activity.getClass().getSimpleName(), name));
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("screen: " + activity.getClass().getSimpleName() + " -> " + file.getPath());
	}
}
