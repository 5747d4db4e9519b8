/*
 * Play button handler for a downloaded song. If it is the adapter's current song, it toggles the
 * play service between pause and play; otherwise it starts playback of the whole list from this
 * row's position.
 */
package com.galbeza.sleephelper.adapter;

import android.view.View;

import com.galbeza.sleephelper.model.MusicServiceBinder;
import com.galbeza.sleephelper.model.Song;

final class DownloadPlayClickListener implements View.OnClickListener {

	private DownloadedMusicAdapter adapter;
	private final Song music;
	private final int position;

	DownloadPlayClickListener(DownloadedMusicAdapter adapter, Song music, int position) {
		this.adapter = adapter;
		this.music = music;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.isCurrentMusic(music)) {
			if (adapter.playService.isPlaying()) {
				adapter.playService.pause();
			} else {
				adapter.playService.play();
			}
		} else {
			MusicServiceBinder.play(adapter.getItems(), position);
		}
	}
	
	
}
