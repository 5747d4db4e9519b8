/*
 * Runs when the delete dialog's confirm button is pressed. Depending on the adapter's request URL,
 * it sends a delete request for the listener's track to one of two fixed endpoints. The
 * MusicDeleteListener receives the response and updates the list.
 */
package com.galbeza.sleephelper.adapter;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.TextUtils;

import app.util.CommonUtils;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.network.ApiResponse;
import com.galbeza.sleephelper.network.AsyncRequest;

import java.util.HashMap;
import java.util.Map;

final class DeleteConfirmListener implements OnClickListener {

	private PlayMusicAdapter.MusicDeleteListener listener;
	
	DeleteConfirmListener(PlayMusicAdapter.MusicDeleteListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no request URL set, or one that matches neither endpoint, confirming does nothing.
		if (!TextUtils.isEmpty(listener.adapter.requestUrl)) {
			User user = AppContext.getInstance().getUser();
			if (listener.adapter.requestUrl
					.equals("http://www.sleep.example/app/user.php?ac=delhistory")) {
				AsyncRequest request = new AsyncRequest(listener.adapter.context);
				Map<String, String> params = new HashMap<String, String>();
				// This endpoint takes the track's mid together with the user id, while the other
				// branch passes music_id instead.
				params.put("mid", String.valueOf(listener.music.mid));
				params.put("user_id", String.valueOf(user.user_id));
				request.send(listener.adapter.requestUrl, params,
						ApiResponse.class, listener);
			} else if (listener.adapter.requestUrl
					.equals("http://www.app-host.example/app/user.php?ac=dmcollect")) {
				CommonUtils.requestMusicActionAtUrl(0, listener.adapter.context,
						listener.adapter.requestUrl, listener.music.music_id,
						user.user_id, listener);
			}
		}
	}
}
