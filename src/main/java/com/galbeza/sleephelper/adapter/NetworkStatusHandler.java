/*
 * Handles any message by asking, through a single dialog stored on the adapter, whether to allow
 * playback. Cancel turns mobile data off for the service; confirm turns it on and restarts the
 * list.
 */
package com.galbeza.sleephelper.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.dialog.GlobalDialog;

final class NetworkStatusHandler extends Handler {

	PlayMusicAdapter adapter;

	NetworkStatusHandler(PlayMusicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		// The adapter's context must be an Activity; no prompt is shown once it is finishing.
		if (!((Activity) adapter.context).isFinishing()) {
			if (adapter.dialog == null) {
				adapter.dialog = new GlobalDialog(adapter.context);
				adapter.dialog.setMessage(R.string.network_status_hint);
				adapter.dialog.setNegativeButton(R.string.cancel,
						new StopPlaybackListener(this));
				adapter.dialog.setPositiveButton(R.string.confirm,
						new StartPlaybackListener(this));
				adapter.dialog.show();
			}
			adapter.dialog.show();
		}
	}

}
