/*
 * Hands a successful UserResponse to LoginActivity.handleUserResponse; a failure shows its message
 * and also calls cancelThirdPartyLogins on the activity.
 */
package com.galbeza.sleephelper;

import com.galbeza.sleephelper.bean.UserResponse;
import com.galbeza.sleephelper.network.ResponseCallback;

final class LoginRetryCallback implements ResponseCallback {
	private LoginActivity activity;
	LoginRetryCallback(LoginActivity activity) {
		this.activity = activity;
	}

	public final void onFailure(String msg, int code) {
		activity.showToast(msg);
		activity.cancelThirdPartyLogins();
	}

	public final void onSuccess(Object resObj, int code) {
		UserResponse loginResponse = (UserResponse) resObj;
        LoginActivity.handleUserResponse(activity, loginResponse);
	}
}
