/*
 * Cancel action of the mobile-data prompt: it only clears the service's mobile-data permission,
 * and does nothing when no service is set.
 */
package com.galbeza.sleephelper.adapter;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class StopPlaybackListener implements OnClickListener {

	private NetworkStatusHandler handler;
	
	StopPlaybackListener(NetworkStatusHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (handler.adapter.playService != null) {
			handler.adapter.playService.setMobileDataAllowed(false);
		}
	}

}
