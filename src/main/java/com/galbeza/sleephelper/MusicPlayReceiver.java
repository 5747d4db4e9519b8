/*
 * Listens for player broadcasts on behalf of a MusicPlayActivity. Every broadcast runs the four
 * refreshes, and only the app's change action also posts message 1 to that activity's uiHandler.
 */
package com.galbeza.sleephelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Any broadcast refreshes status, title, play icon and title bar.
 */
final class MusicPlayReceiver extends BroadcastReceiver {
	private MusicPlayActivity activity;

	MusicPlayReceiver(MusicPlayActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity. setPlayStatus();
		activity . setMusicTitle();
		activity. setPlayIcon();
		activity. setTitleBarTitle();
		// Null intents and empty actions still get the four refreshes above, but nothing more.
		if (intent != null) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if (action.equals("com.galbeza.sleephelper.change")) {
					activity.uiHandler.sendEmptyMessage(1);
				}
			}
		}
	}
}
