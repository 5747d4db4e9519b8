/*
 * Binds each downloaded Song to a list row and wires the row's controls to listener objects that
 * share this adapter's fields. bindView asks isCurrentMusic and the play service which icon to
 * show, play or pause. On every bind it creates new listeners for the delete button, the state
 * button and the whole row. playService is null until setPlayService is called, and until then
 * every row shows the play icon. dataListener is only stored by the code here.
 */
package com.galbeza.sleephelper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.adapter.base.BaseListAdapter;
import com.galbeza.sleephelper.adapter.base.ViewHolder;
import com.galbeza.sleephelper.callback.Task;
import com.galbeza.sleephelper.dialog.GlobalDialog;
import com.galbeza.sleephelper.download.DownloadManager;
import com.galbeza.sleephelper.model.Song;
import com.galbeza.sleephelper.service.MusicPlayService;

import java.util.List;

/**
 * Lists downloaded songs with play, delete and open-player actions. Row state depends on the
 * attached play service.
 */
public final class DownloadedMusicAdapter extends BaseListAdapter {

	DownloadManager downloadManager;
	Task dataListener;
	MusicPlayService playService;

	public DownloadedMusicAdapter(Context context, List<Song> items) {
		super(context, items, R.layout.listview_download_music);
		this.downloadManager = DownloadManager.getInstance(context);
	}

	/**
	 * False when no service is set, nothing is current, or its path is empty. Songs are matched by
	 * path only.
	 */
	boolean isCurrentMusic(Song music) {
		// Example: a current song and a row with the same non-empty path give true. A current song
		// with a null or empty path matches no row, even a row whose path is also empty.
		boolean result = false;
		if (playService != null) {
			Song currentMusic = playService.getCurrentMusic();
			if (currentMusic != null && !TextUtils.isEmpty(currentMusic.path)
					&& currentMusic.path.equals(music.path)) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public final void bindView(ViewHolder holder, int position, Object item) {
		// item must be a Song; any other type makes the cast throw.
		Song data = (Song) item;

		ImageButton download_state = (ImageButton) holder
				.findView(R.id.download_state);
		TextView music_title = (TextView) holder.findView(R.id.music_title);
		Button btn_delete = (Button) holder.findView(R.id.btn_delete);

		music_title.setText(data.title);

		// Each listener is new and holds this bind's Song and position, so a row view that is
		// bound again acts on the song it now shows.
		btn_delete.setOnClickListener(new DownloadDeleteClickListener(data));

		// The pause icon shows for the current song unless the service is prepared and not
		// playing.
		if (isCurrentMusic(data)) {
			download_state.setImageResource(R.drawable.ic_music_list_pause);
			// isCurrentMusic returned true, so playService is non-null here.
			if (playService.isPrepared()) {
				// Example: the current song, prepared and paused, shows play; the current song not
				// yet prepared keeps pause.
				if (!playService.isPlaying()) {
					download_state
							.setImageResource(R.drawable.ic_music_list_play);
				}
			}
		} else {
			download_state.setImageResource(R.drawable.ic_music_list_play);
		}

		download_state
				.setOnClickListener(new DownloadPlayClickListener(this, data,
						position));

		holder.getRootView().setOnClickListener(
				new DownloadItemClickListener(this, position, data));

	}

	public final void setDataListener(Task dataListener) {
		this.dataListener = dataListener;
	}

	/**
	 * playService must be non-null. Attaching it also allows the service to play without Wi-Fi.
	 */
	public final void setPlayService(MusicPlayService playService) {
		this.playService = playService;
		// A null argument throws NullPointerException here, after the field has already been set
		// to null.
		this.playService.setMobileDataAllowed(true);
	}

	/**
	 * Deletion only happens after the dialog is confirmed.
	 */
	final class DownloadDeleteClickListener implements View.OnClickListener {
		DownloadedMusicAdapter adapter;
		Song music;

		public DownloadDeleteClickListener(Song music) {
			this.adapter = DownloadedMusicAdapter.this;
			this.music = music;
		}

		@Override
		public final void onClick(View v) {
			GlobalDialog dialog = new GlobalDialog(adapter.context);
			dialog.setMessage(R.string.del_music_download);
			dialog.setNegativeButton(R.string.cancel, null);
			// The confirm listener receives this object, and with it both the song and the
			// adapter.
			dialog.setPositiveButton(R.string.confirm,
					new DownloadDeleteConfirmListener(this));
			dialog.show();
		}
	}
}
