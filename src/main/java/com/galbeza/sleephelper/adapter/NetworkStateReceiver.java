/*
 * Broadcast receiver tied to one PlayMusicAdapter. It ignores the intent's contents and sends
 * message 0 to the adapter's handler, which runs the prompt on that handler's thread.
 */
package com.galbeza.sleephelper.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the player's "com.galbeza.sleephelper.network" broadcast (playback off Wi-Fi or while
 * roaming needs the user's consent) and has the adapter's handler ask for it.
 */
final class NetworkStateReceiver extends BroadcastReceiver {
	private final PlayMusicAdapter adapter;

	NetworkStateReceiver(PlayMusicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		adapter.handler.sendEmptyMessage(0);
	}
}
