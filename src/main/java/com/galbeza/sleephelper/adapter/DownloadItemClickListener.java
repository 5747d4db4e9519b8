package com.galbeza.sleephelper.adapter;

import android.view.View;

import com.galbeza.sleephelper.model.MusicServiceBinder;
import com.galbeza.sleephelper.model.Song;

import app.util.CommonUtils;

/**
 * Starts playback of the whole list from this row's position, then opens the player with the
 * song's music id.
 */
final class DownloadItemClickListener implements View.OnClickListener {

	private DownloadedMusicAdapter adapter;
	private final int position;
	private final Song music;

	DownloadItemClickListener(DownloadedMusicAdapter adapter, int position, Song music) {

		this.adapter = adapter;
		this.position = position;
		this.music = music;
	}

	@Override
	public final void onClick(View v) {
		MusicServiceBinder.play(adapter.getItems(), position);
		CommonUtils.startMusicPlayActivity(adapter.context, music.musicId);
	}

}
