/*
 * Marks a SongPlayer prepared when loading finishes, and re-enters play() to start it if its song
 * is still current or a start was requested.
 */
package com.galbeza.sleephelper.model;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {

	private PlaybackController controller;

	PreparedListener(PlaybackController controller) {
		this.controller = controller;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		if (mp instanceof SongPlayer) {
			SongPlayer p = (SongPlayer) mp;
			p.prepared = true;
			if (controller.currentSong() == p.song || p.startWhenPrepared) {
				p.startWhenPrepared = false;
				controller.play();
			}
		}
	}

}
