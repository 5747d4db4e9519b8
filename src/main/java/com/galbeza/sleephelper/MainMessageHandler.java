/*
 * Carries out MainActionReceiver's requests on this handler's thread. Message 0 stops the music
 * service if it is set, 1 reapplies the skin, 2 shows the offline dialog, and other codes are
 * ignored.
 */
package com.galbeza.sleephelper;

import android.os.Handler;
import android.os.Message;

final class MainMessageHandler extends Handler {
	
	private MainActivity mainActivity;

	MainMessageHandler(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (mainActivity.musicService != null) {
				mainActivity.musicService.stop();
			} 
			break;
		case 1:
			mainActivity.applySkin();
			break;
		case 2:
			MainActivity.showOfflineDialog(mainActivity);
			break;
		}
	}
}
