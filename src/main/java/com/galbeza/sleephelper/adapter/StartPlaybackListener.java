/*
 * Confirm action of the mobile-data prompt. It allows the service to use mobile data, then
 * rebuilds the playlist from every adapter item. Playback starts from the adapter's
 * selectedPosition, the row last chosen by a click.
 */
package com.galbeza.sleephelper.adapter;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.galbeza.sleephelper.bean.AlbumMusic;
import com.galbeza.sleephelper.model.MusicServiceBinder;
import com.galbeza.sleephelper.model.Song;

import java.util.ArrayList;
import java.util.List;

final class StartPlaybackListener implements OnClickListener {

	private NetworkStatusHandler handler;
	
	StartPlaybackListener(NetworkStatusHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without a play service, confirming does nothing, not even enabling mobile data.
		if (handler.adapter.playService != null) {
			handler.adapter.playService.setMobileDataAllowed(true);
			int selectedPosition = handler.adapter.selectedPosition;
			List<Song> playlist = new ArrayList<Song>();
			// The playlist is built in adapter order, as the click listeners build it, so
			// selectedPosition points to the same track.
			for (int i = 0; i < handler.adapter.getCount(); i++) {
				Song song = new Song();
				song.musicId = ((AlbumMusic) handler.adapter.getItem(i)).id;
				song.path = ((AlbumMusic) handler.adapter.getItem(i)).url;
				song.title = ((AlbumMusic) handler.adapter.getItem(i)).title;
				playlist.add(song);
			}
			MusicServiceBinder.play(playlist, selectedPosition);
		}
	}
	
}
