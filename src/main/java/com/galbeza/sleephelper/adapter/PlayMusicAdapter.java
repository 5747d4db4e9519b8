/*
 * Binds AlbumMusic tracks to rows with play, praise, comment and optional delete controls. It also
 * holds the state its helper listeners share: the play service, the last chosen row, the network
 * prompt dialog and the delete endpoint. Row and play-button clicks build a playlist from all
 * items; praise and delete go to the server and update the list in their callbacks. The
 * constructor registers a network-state broadcast receiver, so unregister must be called when the
 * adapter is discarded. Playback icons and toggles reflect the service only after setPlayService
 * is called.
 */
package com.galbeza.sleephelper.adapter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.adapter.base.BaseListAdapter;
import com.galbeza.sleephelper.adapter.base.ViewHolder;
import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.bean.AlbumMusic;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.dialog.GlobalDialog;
import com.galbeza.sleephelper.model.Song;
import com.galbeza.sleephelper.network.ApiResponse;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.service.MusicPlayService;
import com.galbeza.sleephelper.tools.UnloginDialog;
import com.renrelor.a.a.ToastUtils;

import java.util.List;

@SuppressLint("HandlerLeak")
public final class PlayMusicAdapter extends BaseListAdapter implements
		ResponseCallback {

	/**
	 * Null until setPlayService is called; while null, no row counts as the current track.
	 */
	MusicPlayService playService;
	/**
	 * Row last chosen for playback; StartPlaybackListener reads it to resume at the same index.
	 */
	int selectedPosition;
	/**
	 * Created once by NetworkStatusHandler and reused for later prompts.
	 */
	GlobalDialog dialog;
	private boolean showDeleteButton = false;
	/**
	 * Must equal one of the endpoints DeleteConfirmListener compares against, or confirming a
	 * delete sends nothing.
	 */
	String requestUrl = null;

	/**
	 * The handler and the receiver both hold this adapter; NetworkStatusHandler shows the playback
	 * prompt on any message.
	 */
	Handler handler = new NetworkStatusHandler(this);
	private BroadcastReceiver receiver = new NetworkStateReceiver(this);

	public PlayMusicAdapter(Context context, List<AlbumMusic> items) {
		super(context, items, R.layout.listview_transparent_play_music);

		// 注册网络状态广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galbeza.sleephelper.network");
		this.context.registerReceiver(receiver, filter);
	}

	boolean isCurrentMusic(AlbumMusic playMusic) {
		if (playService != null) {
			Song music = playService.getCurrentMusic();
			// Tracks are identified by stream path, so any items sharing the current URL all
			// match.
			if (music != null && !TextUtils.isEmpty(music.path)
					&& music.path.equals(playMusic.url)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 显示删除按钮
	 */
	public void enableDeleteButton() {
		showDeleteButton = true;
	}

	@Override
	public void bindView(ViewHolder holder, int position, Object item) {
		AlbumMusic music = (AlbumMusic) item;
		ImageButton play = (ImageButton) holder.findView(R.id.music_play);
		TextView title = (TextView) holder.findView(R.id.music_title);
		TextView bnum = (TextView) holder.findView(R.id.play_num);
		TextView znum = (TextView) holder.findView(R.id.praise_num);
		TextView pnum = (TextView) holder.findView(R.id.comment_num);
		Button delete = (Button) holder.findView(R.id.btn_delete);

		title.setText(music.title);
		bnum.setText(String.valueOf(music.bnum));
		znum.setText(String.valueOf(music.znum));
		pnum.setText(String.valueOf(music.pnum));

		// 是否显示播放背景
		if (!isCurrentMusic(music)) {
			play.setImageResource(R.drawable.ic_music_list_play);
		} else {
			play.setImageResource(R.drawable.ic_music_list_pause);
			// A current track that is prepared but paused shows the play icon. One that is
			// playing, or not yet prepared, keeps the pause icon.
			if (playService.isPrepared() && !playService.isPlaying()) {
				play.setImageResource(R.drawable.ic_music_list_play);
			}
		}
		play.setOnClickListener(new PlayItemClickListener(this, music, position));

		// 专辑删除按钮
		if (showDeleteButton) {
			// The flag is only ever set to true in this class, through enableDeleteButton.
			delete.setVisibility(View.VISIBLE);
		}

		pnum.setOnClickListener(new PraiseCommentListener(music));
		znum.setOnClickListener(new PraiseCommentListener(music));
		delete.setOnClickListener(new MusicDeleteListener(music));
		holder.getRootView().setOnClickListener(
				new PlayAllClickListener(this, position, music));
	}

	/**
	 * Handles both praise and comment taps on a row, telling them apart by view id.
	 */
	final class PraiseCommentListener implements OnClickListener,
			ResponseCallback {

		private AlbumMusic music;
		private PlayMusicAdapter adapter = PlayMusicAdapter.this;

		public PraiseCommentListener(AlbumMusic m) {
			this.music = m;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.praise_num:
				User user = AppContext.getInstance().getUser();
				// Praising needs a logged-in user; otherwise the login prompt is shown and no
				// request is sent.
				if (user != null) {
					CommonUtils.requestMusicAction(0, adapter.context, music.id,
							user.user_id, this);
				} else {
					UnloginDialog.showUnloginDialog(adapter.context);
				}
				break;
			case R.id.comment_num:
				CommonUtils.startCommentActivity(adapter.context, music.title,
						music.id);
				break;
			}
		}

		@Override
		public void onSuccess(Object result, int statusCode) {
			// The praise count is bumped locally and the list redrawn, with no reload from the
			// server.
			music.znum += 1;
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(String errorMessage, int statusCode) {
			ToastUtils.show(adapter.context, errorMessage);
		}

	}

	/**
	 * Opens a confirm dialog; DeleteConfirmListener sends the request and this object receives its
	 * result.
	 */
	final class MusicDeleteListener implements OnClickListener,
			ResponseCallback {

		AlbumMusic music;
		PlayMusicAdapter adapter = PlayMusicAdapter.this;

		public MusicDeleteListener(AlbumMusic m) {
			music = m;
		}

		@Override
		public void onClick(View v) {
			GlobalDialog dialog = new GlobalDialog(adapter.context);
			dialog.setMessage(R.string.del_music);
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.setPositiveButton(R.string.confirm,
					new DeleteConfirmListener(this));
			dialog.show();
		}

		@Override
		public void onFailure(String errorMessage, int statusCode) {
			ToastUtils.show(adapter.context, errorMessage);
		}

		@Override
		public void onSuccess(Object result, int statusCode) {
			ApiResponse response = (ApiResponse) result;
			ToastUtils.show(adapter.context, response.getMessage());
			// Removes the item from the adapter's list; the service's playlist is only consulted
			// below.
			adapter.getItems().remove(music);
			if (adapter.playService != null) {
				List<Song> playlist = adapter.playService.getPlaylist();
				if (!CommonUtils.isEmptyList(playlist)) {
					int size = playlist.size();
					Song current = adapter.playService.getCurrentMusic();
					// 删除的是当前播放的曲目时，切到下一首或停止播放
					if (current != null && current.musicId == music.id) {
						// Example: deleting the playing track from a 3-song queue skips to the
						// next song; from a 1-song queue it stops.
						if (size > 1) {
							adapter.playService.next();
						} else {
							adapter.playService.stop();
						}
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置播放服务
	 */
	public void setPlayService(MusicPlayService playService) {
		this.playService = playService;
	}

	/**
	 * 设置请求地址
	 */
	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	/**
	 * Pairs with the registration made in the constructor.
	 */
	public void unregister() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	/**
	 * Receives the play-count request sent by PlayItemClickListener; both results are ignored.
	 */
	@Override
	public void onSuccess(Object result, int statusCode) {

	}

	@Override
	public void onFailure(String errorMessage, int statusCode) {

	}
}
