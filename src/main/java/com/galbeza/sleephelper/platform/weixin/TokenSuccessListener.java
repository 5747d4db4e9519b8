/*
 * Turns a successful token response into a WeiXinToken with Gson and hands it to the
 * TokenCallback.
 */
package com.galbeza.sleephelper.platform.weixin;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.galbeza.sleephelper.tools.Logger;

final class TokenSuccessListener implements Response.Listener {

	private final WeiXinAuth.TokenCallback callback;

	TokenSuccessListener(WeiXinAuth.TokenCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onResponse(Object t) {
		// The response must be a String; any other type fails this cast with ClassCastException
		// before the callback runs.
		String body = (String) t;
		Logger.error("get token success...");

		Gson gson = new Gson();
		WeiXinToken token = gson.fromJson(body, WeiXinToken.class);
		callback.onTokenReceived(token);
	}

}
