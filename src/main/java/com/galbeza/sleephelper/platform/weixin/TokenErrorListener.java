/*
 * Volley error listener for the token request: any network or HTTP error reaches the TokenCallback
 * as onTokenFailed, and the VolleyError itself is dropped.
 */
package com.galbeza.sleephelper.platform.weixin;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TokenErrorListener implements Response.ErrorListener {

	private final WeiXinAuth.TokenCallback callback;

	TokenErrorListener(WeiXinAuth.TokenCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		callback.onTokenFailed();
	}
}
