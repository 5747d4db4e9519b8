/*
 * Play button handler. For the track already loaded in the service it toggles between pause and
 * play. Otherwise it queues all adapter tracks starting at this row and reports the play to the
 * server.
 */
package com.galbeza.sleephelper.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import app.util.CommonUtils;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.bean.AlbumMusic;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.model.MusicServiceBinder;
import com.galbeza.sleephelper.model.Song;

import java.util.ArrayList;
import java.util.List;

final class PlayItemClickListener implements OnClickListener {

	private final AlbumMusic music;
	private final int position;
	private PlayMusicAdapter adapter;

	PlayItemClickListener(PlayMusicAdapter adapter, AlbumMusic music,
			int position) {
		this.adapter = adapter;
		this.music = music;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Matching is by URL against the service's current song. isCurrentMusic returns false when
		// no service is set, so this branch never calls a null playService.
		if (adapter.isCurrentMusic(music)) {
			if (adapter.playService.isPlaying()) {
				adapter.playService.pause();
			} else {
				adapter.playService.play();
			}
		} else {
			adapter.selectedPosition = position;
			List<Song> playlist = new ArrayList<Song>();
			Song song;
			for (int i = 0; i < adapter.getCount(); i++) {
				song = new Song();
				song.musicId = ((AlbumMusic) adapter.getItem(i)).id;
				song.path = ((AlbumMusic) adapter.getItem(i)).url;
				song.title = ((AlbumMusic) adapter.getItem(i)).title;
				playlist.add(song);
			}

			MusicServiceBinder.play(playlist, position);
			// The detail request below reports to the adapter, whose callbacks are empty, so its
			// result is ignored.
			User user = AppContext.getInstance().getUser();
			// A logged-out user is sent as user id 0.
			int user_id = 0;
			if (user != null) {
				user_id = user.user_id;
			}

			// 专辑播放量增加
			CommonUtils.requestMusicDetail(0, adapter.context, music.id,
					user_id, adapter, false);
		}
	}
}
