/*
 * Music playback service that clients bind to and drive through MusicPlayBinder; most public
 * methods delegate to a PlaybackController created in onCreate. Audio focus changes, playback
 * events and notification button presses come in through helper objects built in field
 * initializers, each holding this service. showNotification keeps the service in the foreground,
 * with buttons that broadcast the four actions caught by the receiver registered in onCreate.
 * onDestroy undoes the setup, and an unbind while nothing is playing stops the service.
 */
package com.galbeza.sleephelper.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.galbeza.sleephelper.MusicPlayActivity;
import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.model.PlayMode;
import com.galbeza.sleephelper.model.PlaybackController;
import com.galbeza.sleephelper.model.PlaybackCallback;
import com.galbeza.sleephelper.model.Song;

import java.util.List;

public class MusicPlayService extends Service {

	static final String TAG = MusicPlayService.class.getSimpleName();

	private final MusicPlayBinder binder = new MusicPlayBinder();

	/**
	 * Holds the most recent startId from onStartCommand; it stays -1 when the service was only
	 * bound, and stopSelf(-1) stops without checking any start id.
	 */
	private int lastStartId = -1;

	/**
	 * Shared by startForeground in showNotification and the cancel in removeNotification.
	 */
	int notificationId = 1;

	TelephonyManager telephonyManager;

	/**
	 * Created in onCreate and set to null in onDestroy; every delegating method assumes it is
	 * non-null, so none may be called outside that window.
	 */
	PlaybackController player;

	WifiManager.WifiLock wifiLock;

	WifiManager wifiManager;

	private NotificationManager notificationManager;

	/** 当前播放暂停和停止状态 */
	boolean mobileDataAllowed = false, resumeOnFocusGain = false;

	private AudioManager audioManager;

	/**
	 * Field initializers such as this one run before onCreate, so these helpers already exist when
	 * the controller is built there.
	 */
	private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(
			MusicPlayService.this);

	/**
	 * Receives message 4 from AudioFocusListener; pause() removes message 6 from it, and onDestroy
	 * empties it completely.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new AudioFocusHandler(MusicPlayService.this);

	private BroadcastReceiver controlReceiver = new ControlReceiver(
			MusicPlayService.this);

	/**
	 * Applies the same volume to both channels, and does nothing while the controller has no
	 * MediaPlayer.
	 */
	static void setVolume(MusicPlayService service, float volume) {
		MediaPlayer mediaPlayer = service.player.getPlayer();
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(volume, volume);
		}
	}

	// 显示带播放控制按钮的前台通知
	static void showNotification(MusicPlayService service, Song song) {
		// A null song builds nothing, and any existing notification is left as it is.
		if (song != null) {
			Intent intent = new Intent(service, MusicPlayActivity.class);
			intent.putExtra("music_id", song.musicId);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(service, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			RemoteViews views = new RemoteViews(service.getPackageName(),
					R.layout.notification);
			views.setTextViewText(R.id.title, song.title);
			views.setTextViewText(R.id.text, song.title);
			views.setImageViewResource(R.id.image, R.drawable.ic_launcher);
			// The button image shows the playing state at this moment, so the notification has to
			// be rebuilt after play or pause to stay current.
			if (service.player.isPlaying()) {
				views.setImageViewResource(R.id.iv_pause,
						R.drawable.notifcation_music_pause);
			} else {
				views.setImageViewResource(R.id.iv_pause,
						R.drawable.notifcation_music_play);
			}
			Notification notification = new Notification();
			notification.icon = R.drawable.ic_launcher;
			notification.tickerText = song.title;
			notification.contentIntent = contentIntent;
			notification.contentView = views;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			// All four PendingIntents use request code 0 but differ by action, so the system keeps
			// them as separate intents instead of merging them.
			views.setOnClickPendingIntent(R.id.iv_pause, PendingIntent
					.getBroadcast(service, 0, new Intent(
							"com.galbeza.sleephelper.toggle"), 0));
			views.setOnClickPendingIntent(R.id.iv_next, PendingIntent
					.getBroadcast(service, 0, new Intent(
							"com.galbeza.sleephelper.next"), 0));
			views.setOnClickPendingIntent(R.id.iv_previous, PendingIntent
					.getBroadcast(service, 0, new Intent(
							"com.galbeza.sleephelper.prev"), 0));
			views.setOnClickPendingIntent(R.id.iv_close, PendingIntent
					.getBroadcast(service, 0, new Intent(
							"com.galbeza.sleephelper.close"), 0));
			// Shows the notification and marks the service as foreground at once; calling it again
			// with the same id replaces the notification.
			service.startForeground(service.notificationId, notification);
		}
	}

	/**
	 * Only the four actions registered in onCreate reach controlReceiver through this broadcast.
	 */
	static void sendAction(MusicPlayService service, String action) {
		service.sendBroadcast(new Intent(action));
	}

	/**
	 * Leaves the foreground state, removing its notification, and also cancels the id through the
	 * NotificationManager.
	 */
	final void removeNotification() {
		stopForeground(true);
		notificationManager.cancel(notificationId);
	}

	/**
	 * Passes the latest start id, so the stop is ignored if a newer start command has arrived
	 * since then.
	 */
	public final void stopSelfNow() {
		stopSelf(lastStartId);
	}

	public final void seekTo(int position) {
		player.seek(position);
	}

	public final void setPlayMode(PlayMode mode) {
		player.setMode(mode);
	}

	public final void setPlaylist(List<Song> songs, int index) {
		player.setPlaylist(songs, index);
	}

	public final void setMobileDataAllowed(boolean mobileDataAllowed) {
		this.mobileDataAllowed = mobileDataAllowed;
	}

	public final PlayMode getPlayMode() {
		return player.getMode();
	}

	public final List<Song> getPlaylist() {
		return player.getPlaylist();
	}

	public final Song getCurrentMusic() {
		return player.getCurrentSong();
	}

	/**
	 * Asks for full focus on the music stream before every start; later focus changes go to
	 * audioFocusListener.
	 */
	public final void play() {
		audioManager.requestAudioFocus(audioFocusListener,
				AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		player.play();
	}

	public final void next() {
		player.playNext();
	}

	public final void previous() {
		player.playPrevious();
	}

	public final void stop() {
		player.stop();
	}

	/**
	 * Pending message 6 is dropped first so that it cannot run after the pause.
	 */
	public final void pause() {
		handler.removeMessages(6);
		player.pause();
	}

	public final int getDuration() {
		return player.getDuration();
	}

	public final boolean isPlaying() {
		return player.isPlaying();
	}

	public final boolean isPrepared() {
		return player.isPrepared();
	}

	public final int getCurrentPosition() {
		return player.getPosition();
	}

	private PlaybackCallback playbackListener = new ServicePlaybackCallback(
			MusicPlayService.this);

	/**
	 * Local binder: getService returns the service object itself, so it serves only clients in the
	 * same process.
	 */
	public final class MusicPlayBinder extends Binder {

		private MusicPlayService service;

		public MusicPlayBinder() {
			super();
			this.service = MusicPlayService.this;
		}

		public final MusicPlayService getService() {
			return service;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

		// 获得WiFi锁，播放时让wifi不进入休眠状态
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Created here with the class name as its tag; the only release is in onDestroy.
		wifiLock = wifiManager.createWifiLock(TAG);
		// Not reference counted, so a single release() drops the lock however many acquire() calls
		// came before it.
		wifiLock.setReferenceCounted(false);

		// playbackListener is already set here, even though it is declared further down, because
		// all field initializers run before onCreate.
		player = new PlaybackController(playbackListener);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// These four actions are the ones sent by the notification buttons and by sendAction.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galbeza.sleephelper.toggle");
		filter.addAction("com.galbeza.sleephelper.prev");
		filter.addAction("com.galbeza.sleephelper.next");
		filter.addAction("com.galbeza.sleephelper.close");
		registerReceiver(controlReceiver, filter);

	}

	@Override
	public void onDestroy() {
		// Teardown order: the notification and the receiver go first so no more button commands
		// arrive, then focus is given up, and pending handler work is cleared before the player is
		// released and nulled; the WiFi lock is freed last.
		removeNotification();
		unregisterReceiver(controlReceiver);
		audioManager.abandonAudioFocus(audioFocusListener);
		handler.removeCallbacksAndMessages(null);
		player.releasePlayer();
		player = null;
		wifiLock.release();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Kept for stopSelfNow and onUnbind; otherwise the default handling of the start command
		// is used.
		lastStartId = startId;
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// A service that is still playing keeps running after the last client unbinds; otherwise
		// it stops here.
		if (!player.isPlaying()) {
			stopSelf(lastStartId);
		}
		// Returning true makes the system call onRebind when a new client binds later.
		return true;
	}

}
