/*
 * Volley error listener for the user-info request: any failure reaches the UserInfoCallback as
 * onUserInfoFailed, and the error details are dropped.
 */
package com.galbeza.sleephelper.platform.weixin;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UserInfoErrorListener implements Response.ErrorListener {

	private final WeiXinAuth.UserInfoCallback callback;

	UserInfoErrorListener(WeiXinAuth.UserInfoCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		callback.onUserInfoFailed();
	}

}
