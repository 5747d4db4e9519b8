/*
 * Row click handler that replaces the player's queue with every track in the adapter, starts at
 * the clicked row and opens the playback screen for that track.
 */
package com.galbeza.sleephelper.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import app.util.CommonUtils;

import com.galbeza.sleephelper.bean.AlbumMusic;
import com.galbeza.sleephelper.model.MusicServiceBinder;
import com.galbeza.sleephelper.model.Song;

import java.util.ArrayList;
import java.util.List;

final class PlayAllClickListener implements OnClickListener {
	private final int position;
	private final AlbumMusic music;
	private PlayMusicAdapter adapter;
	
	PlayAllClickListener(PlayMusicAdapter adapter, int position, AlbumMusic music) {
		this.adapter = adapter;
		this.position = position;
		this.music = music;
	}

	@Override
	public void onClick(View v) {
		// Stored so StartPlaybackListener can restart from the same row after the mobile-data
		// prompt.
		adapter.selectedPosition = position;
		List<Song> playlist = new ArrayList<Song>();
		Song song;
		// Songs are built in adapter order, so the row position is also the playlist index.
		for (int i = 0; i < adapter.getCount(); i++) {
			song = new Song();
			song.musicId = ((AlbumMusic) adapter.getItem(i)).id;
			song.path = ((AlbumMusic) adapter.getItem(i)).url;
			song.title = ((AlbumMusic) adapter.getItem(i)).title;
			playlist.add(song);
		}
		MusicServiceBinder.play(playlist, position);
		CommonUtils.startMusicPlayActivity(adapter.context, music.id);
	}
}
