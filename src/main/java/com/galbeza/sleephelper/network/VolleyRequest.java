/*
 * Decodes the response body with the charset named in its headers and returns it as a String,
 * keeping the cache entry Volley derives from those headers.
 */
package com.galbeza.sleephelper.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * 以字符串形式返回响应内容的 Volley 请求。
 */
public class VolleyRequest extends StringRequest {

	@SuppressWarnings("unchecked")
	public VolleyRequest(int method, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String body;
		try {
			body = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset name falls back to the platform default, so a body is always
			// delivered.
			body = new String(response.data);
		}
		return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
	}
}
