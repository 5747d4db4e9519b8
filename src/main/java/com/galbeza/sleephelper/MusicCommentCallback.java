/*
 * Passes the comment list from a successful comment response to the music player activity.
 * Failures are ignored, so the activity's comment display is left unchanged.
 */
package com.galbeza.sleephelper;

import com.galbeza.sleephelper.bean.MusicCommentResponse;
import com.galbeza.sleephelper.network.ResponseCallback;

final class MusicCommentCallback implements ResponseCallback {
	private MusicPlayActivity activity;

	MusicCommentCallback(MusicPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(String error, int code) {
	}

	@Override
	public final void onSuccess(Object result, int code) {
		MusicCommentResponse response = (MusicCommentResponse) result;
		activity.showComments(response.data);
	}
}
