/*
 * Stops playback on MediaPlayer errors: an unknown error stops it at once, while error -1 stops it
 * only on its third occurrence within a second.
 */
package com.galbeza.sleephelper.model;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {

	private PlaybackController controller;

	ErrorListener(PlaybackController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		/*
		 * 未知错误时直接停止播放;
		 * -1错误在一秒内连续出现超过两次时停止播放
		 */
		if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
			if (controller.callback != null) {
				controller.callback.onPlaybackError();
			}
			controller.stop();
			return true;
		} else if (what == -1) {
			long currTime = System.currentTimeMillis();
			// The window is timed from its first error: errors at 0, 400 and 900 ms count 1, 2, 3
			// and stop playback.
			if (currTime - controller.lastErrorTime > 1000) {
				controller.errorCount = 1;
				controller.lastErrorTime = currTime;
			} else {
				controller.errorCount++;
				if (controller.errorCount > 2) {
					if (controller.callback != null) {
						controller.callback.onPlaybackError();
					}
					controller.stop();
					return true;
				}
			}
		}
		// Unhandled errors return false, so MediaPlayer goes on to its completion listener.
		return false;
	}

}
