/*
 * Tracks buffering for each SongPlayer and marks it buffered once progress reaches 100; other
 * MediaPlayer instances are ignored.
 */
package com.galbeza.sleephelper.model;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	private PlaybackController controller;

	BufferingListener(PlaybackController controller) {
		this.controller = controller;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int progress) {
		if (mp instanceof SongPlayer) {
			SongPlayer p = (SongPlayer) mp;
			if (!p.buffered) {
				if (controller.callback != null) {
				}
				// Progress is a percentage, so only a full 100 sets the flag, and a buffered
				// player is skipped afterwards.
				if (progress == 100) {
					p.buffered = true;
				}
			}
		}
	}

}
