/*
 * Volley request for the access-token exchange, fixed to POST; WeiXinAuth passes every parameter
 * in the URL query string.
 */
package com.galbeza.sleephelper.platform.weixin;

import com.android.volley.Request;
import com.android.volley.Response;
import com.galbeza.sleephelper.network.VolleyRequest;

final class TokenRequest extends VolleyRequest {

	TokenRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
		super(Request.Method.POST, url, listener, errorListener);
	}

}
