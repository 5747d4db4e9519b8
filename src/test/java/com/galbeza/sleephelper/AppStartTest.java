/*
 * Robolectric tests that launch the app through its manifest launcher intent and follow start-up
 * one screen at a time. They cover the splash's delay, the choice between the guide and main based
 * on the firstinstall preference, and the main screen's tabs. Each test runs with the StubBackend
 * rule and AppHost services. The helpers launcher, start and activityClass turn whatever intent an
 * activity started into the next live activity. Main-looper time is advanced by hand with
 * ShadowLooper, which lets the delay checks pin exact times.
 */
package com.galbeza.sleephelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.testing.AppHost;
import com.galbeza.sleephelper.testing.StubBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imkit.RongIM;

/** The launcher's splash, the guide on a first install or upgrade, and the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private Application app;
	@Rule
	public final StubBackend backend = new StubBackend();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppHost.startServices();
	}

	@Test
	public void repeatStartShowsMainWithItsFourTabs() {
		// Storing the current version code under firstinstall marks this as a repeat start, so the
		// splash goes to main instead of the guide.
		CommonUtils.putIntPref(app, "firstinstall", CommonUtils.getVersionCode(app));
		Activity splash = launcher().setup().get();
		assertTrue(splash instanceof AppStartActivity);
		assertNotNull(RongIM.getInstance());

		// Nothing may start within 2900 ms of looper time, and the next 100 ms must start main,
		// which pins the splash delay at 3 seconds.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		MainActivity main = (MainActivity) start(splash);
		assertTrue(splash.isFinishing());

		List<String> labels = new ArrayList<String>();
		// Only visible navigation items are clicked, so the label list holds exactly the tabs a
		// user can reach. Each click is idled so the fragment transaction commits before the
		// fragment is looked up by its tag.
		for (MainTab tab : MainTab.values()) {
			View item = main.mNavigationBar.getChildAt(tab.index);
			if (item.getVisibility() == View.VISIBLE) {
				labels.add(((TextView) item).getText().toString());
				item.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tab.tag);
				assertTrue(tab.name(), shown.isVisible() && tab.fragmentClass.isInstance(shown));
			}
		}
		assertEquals(Arrays.asList("首页", "发现", "自测", "我的"), labels);
		assertNotNull(main.musicService);
	}

	@Test
	public void firstInstallShowsTheGuideWhoseLastPageOpensMain() {
		Activity splash = launcher().setup().get();
		// With no firstinstall value, the splash must write the current version code after its 3
		// seconds. The -1 default makes an unwritten preference fail the check.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(CommonUtils.getVersionCode(app), CommonUtils.getIntPref(app, "firstinstall", -1));
		GuideActivity guide = (GuideActivity) start(splash);
		ViewPager pager = guide.mViewPager;
		assertEquals(5, pager.getAdapter().getCount());

		// The test jumps to the last of the five pages without smooth scrolling, and idles so the
		// page change applies before the indicator is checked.
		pager.setCurrentItem(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, guide.mIndicatorLayout.getVisibility());
		View button = null;
		// The pager also keeps neighbouring pages as children, so the loop keeps the page whose
		// start button is visible.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View view = pager.getChildAt(i).findViewById(R.id.app_start);
			if (view.getVisibility() == View.VISIBLE) {
				button = view;
			}
		}
		button.performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void aSplashThatIsNotTheTaskRootClosesAndStartsNothing() {
		ActivityController<? extends Activity> controller = launcher();
		// Not-task-root is set before setup, so the activity sees it from its first lifecycle
		// call. After the 3 seconds it must be finishing and must have started nothing.
		shadowOf(controller.get()).setIsTaskRoot(false);
		Activity splash = controller.setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void backOnTheSplashBeforeItsThreeSecondsStartsNothing() {
		ActivityController<? extends Activity> controller = launcher().setup();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Back is pressed after one second, followed by a full teardown. The further 3 seconds
		// cover the splash delay, so any start still pending would show up as a started activity.
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	/** The activity that the package manager resolves for the launcher, as a launcher starts it. */
	private ActivityController<? extends Activity> launcher() {
		// The launcher is resolved from the manifest rather than named, so the first test's
		// instanceof check also proves which activity the launcher opens.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(activityClass(intent), intent);
	}

	/** Starts the activity that the given one asked for. */
	private static Activity start(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// setup runs create, start and resume, and idling then runs anything those posted, so the
		// caller gets a settled screen.
		Activity next = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return next;
	}

	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// ClassNotFoundException becomes an AssertionError, so callers fail the test without
			// declaring a checked exception.
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
