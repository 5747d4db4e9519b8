/*
 * Parses a successful user-info response into a WeiXinUser with Gson, logs the raw body and passes
 * the result to the UserInfoCallback.
 */
package com.galbeza.sleephelper.platform.weixin;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.galbeza.sleephelper.tools.Logger;

final class UserInfoSuccessListener implements Response.Listener {

	private final WeiXinAuth.UserInfoCallback callback;

	UserInfoSuccessListener(WeiXinAuth.UserInfoCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onResponse(Object t) {
		String body = (String) t;
		Logger.error("get userinfo success...");
		Logger.error(body);

		Gson gson = new Gson();
		// Gson fills fields by exact JSON key name, so keys missing from the body leave the
		// WeiXinUser fields null or 0.
		WeiXinUser user = gson.fromJson(body, WeiXinUser.class);
		callback.onUserInfoReceived(user);
	}

}
