package com.galbeza.sleephelper.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * 以字符串形式返回响应内容的 Volley 请求。
 */
public class VolleyRequest extends Request<String> {

	private final Response.Listener<String> listener;

	@SuppressWarnings("unchecked")
	public VolleyRequest(int method, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String body;
		try {
			body = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			body = new String(response.data);
		}
		return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
