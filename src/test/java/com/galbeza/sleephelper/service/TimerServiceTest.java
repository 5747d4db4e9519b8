/*
 * Checks the sleep timer as SettingActivity runs it against a song playing in MusicPlayService.
 * setUp binds the services, keeps MainActivity alive, starts a one-hour song, then switches the
 * timer on at its first option, 10 minutes. The tests then move the main looper's clock to see the
 * countdown text, the end of playback, and the cancel path.
 */
package com.galbeza.sleephelper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galbeza.sleephelper.MainActivity;
import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.SettingActivity;
import com.galbeza.sleephelper.model.MusicServiceBinder;
import com.galbeza.sleephelper.model.Song;
import com.galbeza.sleephelper.testing.AppHost;
import com.galbeza.sleephelper.testing.StubBackend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The sleep timer as the settings screen runs it, with the main screen alive to hear it.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {

	/**
	 * The song URL is never fetched. Its media info is registered with ShadowMediaPlayer instead.
	 */
	private static final String SONG = "http://media.example/song/1.wav";

	@Rule
	public final StubBackend backend = new StubBackend();
	private SettingActivity settings;

	@Before
	public void setUp() throws Exception {
		// Registers a one-hour duration with no preparation delay. The song then outlasts every
		// timer in these tests, so only the timer can stop it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(3600000, 0));
		AppHost.startServices();
		// MainActivity is created and kept alive so it can hear the timer while the settings
		// screen runs it.
		Robolectric.buildActivity(MainActivity.class).setup();
		List<Song> songs = new ArrayList<Song>();
		Song song = new Song();
		song.path = SONG;
		song.title = "小雨";
		songs.add(song);
		MusicServiceBinder.play(songs, 0);
		// Lets the player's preparation run, so that playback has started by the next line.
		ShadowLooper.idleMainLooper();
		assertTrue(AppHost.musicService.isPlaying());
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// Switches the timer on and picks the first option, 10 minutes.
		settings.findViewById(R.id.timer_view).performClick();
		assertEquals(View.VISIBLE, settings.mTimerOptions.getVisibility());
		settings.mTimerOptions.getChildAt(0).performClick();
	}

	@Test
	public void timerStopsPlaybackWhenItRunsOut() {
		// The countdown starts at the option's full length.
		assertEquals("10:00", settings.mTimerCount.getText().toString());
		// After just over a minute the display must be in the 09:0x range and playback must go on.
		// The assertion does not depend on the exact second shown.
		ShadowLooper.idleMainLooper(60500, TimeUnit.MILLISECONDS);
		assertTrue(settings.mTimerCount.getText().toString().startsWith("09:0"));
		assertTrue(AppHost.musicService.isPlaying());

		// Ten more minutes takes the clock past the timer's end. Playback stops and the toggle
		// switches itself off.
		ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
		assertFalse(AppHost.musicService.isPlaying());
		assertFalse(settings.mTimerToggle.isChecked());
	}

	@Test
	public void switchingTheTimerOffCancelsIt() {
		ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
		// Switching off hides the options and brings the service's remaining time to zero.
		settings.mTimerToggle.performClick();
		assertEquals(View.GONE, settings.mTimerOptions.getVisibility());
		assertEquals(0, AppHost.timerService.getRemainingTime());

		// Runs well past the point where the 10-minute timer would have ended, to show that
		// nothing stops playback.
		ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
		assertTrue(AppHost.musicService.isPlaying());
	}
}
