/*
 * Checks skins on MainActivity with the clock fixed by setClock. The first test waits for the dark
 * skin file to be copied and picks the fourth skin in ReplaceSkinActivity. It then checks that the
 * bars and title of the MainActivity already open take the dark colours, and that the Me tab's
 * text passes a contrast check. The second moves the clock across the switch hours using pause and
 * resume, then turns automatic switching off. The last points skin_path at a cut-short archive and
 * expects the app's plain look.
 */
package com.galbeza.sleephelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.fragment.MeFragment;
import com.galbeza.sleephelper.skin.SkinMode;
import com.galbeza.sleephelper.testing.AppHost;
import com.galbeza.sleephelper.testing.StubBackend;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Skins: a pick in ReplaceSkinActivity reaches MainActivity through the dark skin package, and the
 * automatic switch follows the hour.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {

	/** main_navigationbar_background (and main_titlebar_background) and main_titlebar_title_textcolor in src/main/skin. */
	private static final int DARK_BAR = 0xFF10101E;
	private static final int DARK_TITLE = 0xFFE0E0F0;

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppHost.startServices();
	}

	@Test
	public void pickingTheDarkSkinReskinsMainActivity() throws Exception {
		// Noon is in the white period, so MainActivity starts without the dark skin and only the
		// pick below changes it.
		setClock(12, 0);
		// AppContext copies the skin asset off the main thread.
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return new File(app.getFilesDir(), "SleepHelperDrakTheme.skin").length() > 0;
			}
		});
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(main.mIndicatorLayout.getBackground() instanceof ColorDrawable);

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.replace_skin).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		ReplaceSkinActivity picker = Robolectric.buildActivity(ReplaceSkinActivity.class, next).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.gridview);
		// Position 3 is clicked with that row's view; it is the dark background later expected in
		// skin_id as main_drak_bg3.
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		picker.findViewById(R.id.replace_skin).performClick();
		// Runs the queued main-thread work that applies the skin before colours are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(R.drawable.main_drak_bg3, CommonUtils.getIntPref(app, "skin_id", -1));
		assertColor(DARK_BAR, main.mIndicatorLayout.getBackground());
		TextView title = (TextView) main.findViewById(R.id.center_view);
		assertEquals(DARK_TITLE, title.getCurrentTextColor());
		// The title-bar skin is the bar's background, not an icon beside the title.
		assertColor(DARK_BAR, main.findViewById(R.id.title_bar).getBackground());
		// Index 0 of getCompoundDrawables is the left drawable, which must stay empty.
		assertNull(title.getCompoundDrawables()[0]);

		// The Me tab's fixed text colours stay readable on the dark skin's header.
		main.mNavigationBar.setSelectedIndex(MainTab.ME.index);
		shadowOf(Looper.getMainLooper()).idle();
		MeFragment me = (MeFragment) MainTab.ME.fragment;
		assertReadable(me.mTvNickName, me.mUserInfoView);
		// The first child of mLatelyPlay is the text checked against mLatelyPlay's own background.
		assertReadable((TextView) ((ViewGroup) me.mLatelyPlay).getChildAt(0), me.mLatelyPlay);
	}

	@Test
	public void automaticSkinIsWhiteFrom7To18AndStopsWhenSwitchedOff() {
		// 6:59 is before 7, so the first start picks black and stores the first dark background
		// and the dark skin file's path.
		setClock(6, 59);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(SkinMode.BLACK.getValue(), skinMode());
		assertEquals(R.drawable.main_drak_bg1, CommonUtils.getIntPref(app, "skin_id", -1));
		assertTrue(CommonUtils.getStringPref(app, "skin_path").endsWith("SleepHelperDrakTheme.skin"));

		setClock(7, 0);
		// The mode is decided again on resume, so each clock change is followed by pause and
		// resume.
		main.pause().resume();
		assertEquals(SkinMode.WHITE.getValue(), skinMode());
		setClock(17, 59);
		main.pause().resume();
		assertEquals(SkinMode.WHITE.getValue(), skinMode());
		// 18:00 already gives black, so white covers 7:00 to 17:59.
		setClock(18, 0);
		main.pause().resume();
		assertEquals(SkinMode.BLACK.getValue(), skinMode());

		CommonUtils.putBooleanPref(app, "auto_replace_skin", false);
		setClock(19, 0);
		// With automatic switching off, a mode set by hand stays white at 19:00, an hour that
		// gives black otherwise.
		CommonUtils.putIntPref(app, "skin_mode", SkinMode.WHITE.getValue());
		main.pause().resume();
		assertEquals(SkinMode.WHITE.getValue(), skinMode());
	}

	@Test
	public void aSkinFileNotYetWholeLeavesTheAppsOwnLook() throws Exception {
		setClock(23, 0);
		// The first bytes of a skin archive, as a copy still under way leaves it.
		File half = new File(app.getFilesDir(), "half.skin");
		// Only four bytes are written, so the path names an archive that cannot be read whole.
		Files.write(half.toPath(), new byte[] { 'P', 'K', 3, 4 });
		CommonUtils.putStringPref(app, "skin_path", half.getAbsolutePath());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(main.mIndicatorLayout.getBackground() instanceof ColorDrawable);
	}

	private int skinMode() {
		return CommonUtils.getIntPref(app, "skin_mode", -1);
	}

	/** Robolectric's clock, which Time.setToNow reads, at the given local time of one day. */
	private static void setClock(int hour, int minute) {
		Calendar day = Calendar.getInstance();
		// clear() drops today's fields and milliseconds, so every call lands on the same day and
		// only the hour and minute differ.
		day.clear();
		day.set(2024, Calendar.MARCH, 1, hour, minute);
		SystemClock.setCurrentTimeMillis(day.getTimeInMillis());
	}

	/** WCAG's contrast of at least 4.5 between the text and the solid background behind it. */
	private static void assertReadable(TextView text, View background) {
		// Background luminance is divided by text luminance, so the ratio falls below 1 when the
		// text is the lighter one; the check accepts the ratio or its inverse.
		double ratio = (luminance(((ColorDrawable) background.getBackground()).getColor()) + 0.05)
				/ (luminance(text.getCurrentTextColor()) + 0.05);
		assertTrue("contrast " + ratio, ratio >= 4.5 || 1 / ratio >= 4.5);
	}

	private static double luminance(int color) {
		double l = 0;
		// Weights in the order the loop reads bytes: shift 0 is blue, shift 8 green and shift 16
		// red, taken from the low three bytes of the ARGB int.
		double[] weights = {0.0722, 0.7152, 0.2126};
		for (int i = 0; i < 3; i++) {
			double c = (color >> (8 * i) & 0xFF) / 255.0;
			// Each channel is linearised before weighting; white gives 1.0 and black 0.0, so their
			// contrast is 1.05 / 0.05 = 21.
			l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
		}
		return l;
	}

	private static void assertColor(int expected, Drawable drawable) {
		// Checked first, so a different drawable fails the assertion instead of throwing on the
		// cast.
		assertTrue(drawable instanceof ColorDrawable);
		assertEquals(expected, ((ColorDrawable) drawable).getColor());
	}
}
