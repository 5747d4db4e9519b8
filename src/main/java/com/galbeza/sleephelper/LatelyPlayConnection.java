/*
 * Hands the bound music play service to LatelyPlayActivity. When the binding connects, the binder
 * is cast to MusicPlayService.MusicPlayBinder and its service is stored in the activity's
 * musicService field. A disconnection leaves that field unchanged.
 */
package com.galbeza.sleephelper;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galbeza.sleephelper.service.MusicPlayService;

/**
 * 监听器：音乐播放服务
 */
final class LatelyPlayConnection implements ServiceConnection {

	private LatelyPlayActivity activity;

	LatelyPlayConnection(LatelyPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		MusicPlayService.MusicPlayBinder musicBinder = (MusicPlayService.MusicPlayBinder) binder;
		activity.musicService = musicBinder.getService();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
	}

}
