/*
 * Plays the albums' songs through MusicPlayService on Robolectric's shadow MediaPlayer, with every
 * song in the store registered in setUp as a SONG_MS-long file under the store's media address.
 * Tests tap rows and buttons on AlbumDetailActivity, on the foreground notification's view and on
 * MusicPlayActivity. They then move the main looper forward, with idle() for short steps or
 * songEnds() for a whole song, and read the result from the service through playing(). The service
 * is the instance AppHost keeps after starting services, so the screens and the assertions share
 * one player.
 */
package com.galbeza.sleephelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galbeza.sleephelper.bean.MusicComment;
import com.galbeza.sleephelper.bean.MusicDetail;
import com.galbeza.sleephelper.bean.MusicDetailResponse;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.model.PlayMode;
import com.galbeza.sleephelper.service.MusicPlayService;
import com.galbeza.sleephelper.testing.AppHost;
import com.galbeza.sleephelper.testing.StubBackend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.Store;

/**
 * Playing an album's songs through MusicPlayService on Robolectric's MediaPlayer: the album list,
 * the notification's buttons, the player screen, the play modes and the mobile network consent.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	/** Length of every stub song as the media decoder reports it. */
	private static final int SONG_MS = 10000;

	@Rule
	public final StubBackend backend = new StubBackend();
	private MusicPlayService service;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// A third song in the first album, so that next and previous part ways.
		Store.Song third = new Store.Song();
		// Album 1 ends up as 小雨, 雷雨夜, 细雨 at positions 0 to 2, which later tests rely on.
		third.id = 11;
		third.cat_id = 1;
		third.title = "细雨";
		// The song is added before the loop below, so it is registered with the shadow player too.
		backend.server.getStore().songs.add(third);
		for (Store.Song song : backend.server.getStore().songs) {
			// Each song's address gets the SONG_MS length and no preparation delay, so the shadow
			// player knows its length.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Store.MEDIA + "/song/" + song.id + ".wav"),
					new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
		}
		// Services start only after every song is registered.
		AppHost.startServices();
		service = AppHost.musicService;
	}

	@Test
	public void albumRowPlaysTheAlbumAndOpensThePlayer() throws Exception {
		AlbumDetailActivity album = openAlbum(2);
		song(album, 1).findViewById(R.id.music_play).performClick();
		idle();
		assertEquals("海风", playing());
		// The row's play button plays the song without opening the player screen.
		assertNull(shadowOf(album).getNextStartedActivity());

		song(album, 0).performClick();
		idle();
		assertEquals("潮汐", playing());
		Intent intent = shadowOf(album).getNextStartedActivity();
		assertEquals(MusicPlayActivity.class.getName(), intent.getComponent().getClassName());
		// Tapping the row itself plays the song and starts the player with the song's id 3.
		assertEquals(3, intent.getIntExtra("music_id", 0));

		// The song's detail is requested at a hidden address: the player closes, the music plays on.
		final MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class, intent).setup().get();
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return player.isFinishing();
			}
		});
		assertEquals("潮汐", playing());
	}

	@Test
	public void notificationButtonsReachThePlayer() throws Exception {
		song(openAlbum(1), 0).performClick();
		idle();
		// The notification's view is built into a FrameLayout so its buttons can be tapped like
		// ordinary views.
		View buttons = shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
		buttons.findViewById(R.id.iv_next).performClick();
		idle();
		// Next from 小雨 plays 雷雨夜, and previous returns to 小雨.
		assertEquals("雷雨夜", playing());
		buttons.findViewById(R.id.iv_previous).performClick();
		idle();
		assertEquals("小雨", playing());
		// The pause button toggles: the first tap pauses and the second resumes the same song.
		buttons.findViewById(R.id.iv_pause).performClick();
		idle();
		assertFalse(service.isPlaying());
		buttons.findViewById(R.id.iv_pause).performClick();
		idle();
		assertEquals("小雨", playing());
		buttons.findViewById(R.id.iv_close).performClick();
		idle();
		assertFalse(service.isPlaying());
		// Close stops playback and takes the service out of the foreground.
		assertTrue(shadowOf(service).isForegroundStopped());
	}

	@Test
	public void playerControlsReachThePlayer() throws Exception {
		song(openAlbum(1), 0).performClick();
		idle();
		MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class,
				MusicPlayActivity.newIntent(app, 1)).setup().get();
		// The detail's address is hidden, so the test hands the player the answer it would get.
		player.onSuccess(detail(1, "小雨"), 1001);
		MusicPlayActivity.MusicPlay views = player.views;
		assertEquals("小雨", views.mMusicTitle.getText().toString());
		// The detail lists one fan, so the row of users who liked the song is shown.
		assertEquals(View.VISIBLE, views.mPraiseUser.getVisibility());

		views.mNextButton.performClick();
		idle();
		assertEquals("雷雨夜", playing());
		views.mPrevButton.performClick();
		idle();
		assertEquals("小雨", playing());
		views.mPlayButton.performClick();
		idle();
		assertFalse(service.isPlaying());
		views.mPlayButton.performClick();
		idle();
		assertEquals("小雨", playing());

		// The progress ticks once a second.
		String before = views.mCurrentTime.getText().toString();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Two seconds of looper time change the elapsed-time label, which is refreshed once a
		// second.
		assertFalse(before.equals(views.mCurrentTime.getText().toString()));
		assertEquals(service.getCurrentPosition(), views.mPlaySeekBar.getProgress());
		// The seek bar follows the service's getCurrentPosition, and its maximum is 10000 / 1000 =
		// 10.
		assertEquals(SONG_MS / 1000, views.mPlaySeekBar.getMax());

		// Play mode: list, then random, then single, then list again.
		PlayMode[] cycle = { PlayMode.RANDOM, PlayMode.SINGLE_REPEAT, PlayMode.LISTING_REPEAT };
		// The cycle ends on LISTING_REPEAT, the mode playback starts in, so three taps bring the
		// mode back to the start.
		for (PlayMode mode : cycle) {
			views.mPlayModel.performClick();
			assertEquals(mode, service.getPlayMode());
		}
	}

	@Test
	public void trackActionsWaitForTheDetail() throws Exception {
		// Logging in keeps the login prompt from being what stops these actions.
		StubBackend.logIn("13800000001", "123456");
		MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class,
				MusicPlayActivity.newIntent(app, 1)).setup().get();
		// Taps before the detail has come: the actions have nothing to act on yet.
		int[] actions = { R.id.music_praise, R.id.music_comment, R.id.music_download, R.id.music_share };
		for (int id : actions) {
			player.findViewById(id).performClick();
		}
		player.views.mMusicCollect.performClick();
		// None of the taps before the detail arrived started a screen.
		assertNull(shadowOf(player).getNextStartedActivity());

		player.onSuccess(detail(1, "小雨"), 1001);
		player.findViewById(R.id.music_comment).performClick();
		assertEquals(CommentActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theEndOfTheListFollowsThePlayMode() throws Exception {
		song(openAlbum(1), 2).findViewById(R.id.music_play).performClick();
		idle();
		assertEquals("细雨", playing());
		songEnds();
		// In list mode the last song ending wraps around to the first, 小雨.
		assertEquals("小雨", playing());

		// Previous from 小雨 wraps back to 细雨; single repeat then replays 细雨 when it ends.
		service.previous();
		idle();
		service.setPlayMode(PlayMode.SINGLE_REPEAT);
		songEnds();
		assertEquals("细雨", playing());

		// Random mode reaches every track of the album, the last one too.
		service.setPlayMode(PlayMode.RANDOM);
		Set<String> heard = new HashSet<String>();
		// Up to 40 song ends are allowed to hear all three titles, and the loop stops as soon as
		// it has.
		for (int i = 0; i < 40 && heard.size() < 3; i++) {
			songEnds();
			heard.add(playing());
		}
		assertEquals(3, heard.size());
		assertTrue(service.isPlaying());
	}

	@Test
	public void offWifiOrRoamingPlaysOnlyWithConsent() throws Exception {
		AlbumDetailActivity album = openAlbum(1);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setIsNetworkRoaming(true);
		song(album, 0).findViewById(R.id.music_play).performClick();
		idle();
		// While roaming, the play tap only asks for consent and nothing plays.
		assertNull(playing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.negative).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// The negative button dismisses the dialog and still nothing plays.
		assertNull(playing());

		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setIsNetworkRoaming(false);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		// A row tap asks too, and consent plays the tapped row.
		song(album, 1).performClick();
		idle();
		assertNull(playing());
		// Off Wi-Fi the same dialog shows again, and its positive button plays the row that was
		// tapped.
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.positive).performClick();
		idle();
		assertEquals("雷雨夜", playing());
	}

	/**
	 * Builds the album screen and waits until its adapter is set, so its rows can be read.
	 */
	private AlbumDetailActivity openAlbum(int catId) throws Exception {
		final AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class,
				AlbumDetailActivity.createIntent(app, catId)).setup().get();
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return album.adapter != null;
			}
		});
		return album;
	}

	/** The row of the album's song at the given position. */
	private static View song(AlbumDetailActivity album, int position) {
		ListView list = album.mListView;
		// List headers come before the songs, so the header count is added to the song's position.
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	/** The title of the song being played, or null when nothing plays. */
	private String playing() {
		// The title is read only while the service is playing, so a paused or stopped service
		// gives null.
		return service.isPlaying() ? service.getCurrentMusic().title : null;
	}

	private static void idle() {
		// 100 ms of main looper time lets posted clicks and the player's preparation run.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	private static void songEnds() {
		// A whole SONG_MS of looper time lets the current song run to its end, so completion picks
		// the next song by play mode.
		ShadowLooper.idleMainLooper(SONG_MS, TimeUnit.MILLISECONDS);
	}

	/**
	 * Builds the detail answer the player would get: page 1 of 1 with no comments and one fan,
	 * user 2.
	 */
	private static MusicDetailResponse detail(int id, String title) {
		MusicDetailResponse response = new MusicDetailResponse();
		MusicDetail detail = new MusicDetail();
		detail.id = id;
		detail.title = title;
		detail.page = 1;
		detail.count = 1;
		detail.comments = new ArrayList<MusicComment>();
		detail.zuser = new ArrayList<User>();
		User fan = new User();
		fan.user_id = 2;
		fan.nick_name = "晚安";
		detail.zuser.add(fan);
		response.data = detail;
		return response;
	}
}
