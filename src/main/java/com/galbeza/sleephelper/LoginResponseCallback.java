/*
 * Login request callback: a failure shows its message as a toast, and a success hands the
 * UserResponse to LoginActivity.handleUserResponse, which does the rest.
 */
package com.galbeza.sleephelper;

import com.galbeza.sleephelper.bean.UserResponse;
import com.galbeza.sleephelper.network.ResponseCallback;

final class LoginResponseCallback implements ResponseCallback {
	private LoginActivity activity;
	LoginResponseCallback(LoginActivity activity) {
		this.activity = activity;
	}

	public final void onFailure(String msg, int code) {
		activity.showToast(msg);
	}

	public final void onSuccess(Object resObj, int code) {
		UserResponse userRes = (UserResponse) resObj;
        LoginActivity.handleUserResponse(activity, userRes);
	}
}
