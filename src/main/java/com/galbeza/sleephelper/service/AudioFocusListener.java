/*
 * Forwards every audio focus change to the service's handler as message 4, with the change code in
 * arg1, rather than acting on it here.
 */
package com.galbeza.sleephelper.service;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	private MusicPlayService service;

	AudioFocusListener(MusicPlayService service) {
		this.service = service;
	}

	@Override
	public final void onAudioFocusChange(int focusChange) {
		// 交给服务的Handler处理焦点变化
		service.handler.obtainMessage(4,
				focusChange, 0).sendToTarget();
	}

}
