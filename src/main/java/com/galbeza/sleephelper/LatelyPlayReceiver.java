/*
 * Refreshes LatelyPlayActivity's list on every broadcast it receives by notifying the activity's
 * adapter. While that adapter is still null it does nothing. The intent's contents are never read.
 */
package com.galbeza.sleephelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器：音乐播放
 */
final class LatelyPlayReceiver extends BroadcastReceiver {

	private LatelyPlayActivity activity;

	LatelyPlayReceiver(LatelyPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activity.adapter != null)
			activity.adapter.notifyDataSetChanged();
	}

}
