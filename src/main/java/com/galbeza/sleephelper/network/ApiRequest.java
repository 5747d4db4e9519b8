/*
 * Sends every request as a POST form through one shared Volley queue and turns the reply into an
 * object of the class the caller names. The queue must be built by init before any call. send
 * catches a failed enqueue, including a queue that was never built, and reports it on the main
 * thread. GsonRequest parses the body, treats a non-zero status as an error carrying the server's
 * msg, attaches the Set-Cookie value to ApiResponse results, and hands the outcome with the
 * caller's request code to the ResponseCallback.
 */
package com.galbeza.sleephelper.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求：以 POST 表单发送参数，用 Gson 把返回的 JSON 解析成调用者给出的类。
 */
public class ApiRequest {

	/** 网络错误时的提示。 */
	public static final String NETWORK_ERROR = "网络请求失败";

	/** 返回内容无法解析时的提示。 */
	static final String PARSE_ERROR = "数据解析失败";

	private static final Gson GSON = new Gson();

	/**
	 * Null until init runs; add then throws, while send reports the failure instead.
	 */
	private static RequestQueue queue;

	/**
	 * 创建请求队列，在 Application 启动时调用。
	 */
	public static void init(Context context) {
		queue = Volley.newRequestQueue(context);
	}

	/**
	 * 把一个 Volley 请求加入队列。
	 */
	public static void add(Request<?> request) {
		queue.add(request);
	}

	public static void request(String url, Map<String, String> params,
			Class<?> cls, ResponseCallback callback) {
		// 0 is the request code when the caller gives none.
		send(0, url, params, null, cls, callback);
	}

	public static void requestWithCode(int code, String url,
			Map<String, String> params, Class<?> cls, ResponseCallback callback) {
		send(code, url, params, null, cls, callback);
	}

	public static void send(String url, Map<String, String> params,
			Class<?> cls, ResponseCallback callback) {
		send(0, url, params, null, cls, callback);
	}

	/**
	 * 发送请求；地址无效等无法加入队列的情况也在主线程回调 onFailure。
	 */
	static void send(final int code, String url, Map<String, String> params,
			Map<String, String> headers, Class<?> cls,
			final ResponseCallback callback) {
		try {
			// The request is built inside the try as well, so a failure while constructing it is
			// also caught.
			queue.add(new GsonRequest(code, url, params, headers, cls, callback));
		} catch (RuntimeException e) {
			// Posted rather than called directly, so onFailure always runs on the main thread and
			// only after send has returned.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onFailure(NETWORK_ERROR, code);
				}
			});
		}
	}

	/**
	 * 服务器返回了非 0 的 status 或内容无法解析，消息可以直接提示给用户。
	 */
	private static final class MessageError extends VolleyError {
		MessageError(String message) {
			super(message);
		}
	}

	private static final class GsonRequest extends Request<Object> {

		private final int code;
		private final Map<String, String> params = new HashMap<String, String>();
		private final Map<String, String> headers;
		private final Class<?> cls;
		private final ResponseCallback callback;

		GsonRequest(int code, String url, Map<String, String> params,
				Map<String, String> headers, Class<?> cls,
				ResponseCallback callback) {
			// The null error listener is never used, because deliverError is overridden and does
			// not call super.
			super(Method.POST, url, null);
			this.code = code;
			this.headers = headers;
			this.cls = cls;
			this.callback = callback;
			// Params are copied: null keys are dropped and null values are sent as empty strings,
			// and later changes to the caller's map do not reach this request.
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (e.getKey() != null) {
						this.params.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
					}
				}
			}
			// Replies are never served from or written to Volley's cache.
			setShouldCache(false);
		}

		@Override
		protected Map<String, String> getParams() {
			return params;
		}

		@Override
		public Map<String, String> getHeaders() {
			if (headers == null) {
				return Collections.emptyMap();
			}
			return headers;
		}

		@Override
		protected Response<Object> parseNetworkResponse(NetworkResponse response) {
			JsonObject root;
			Object result;
			try {
				// The charset comes from the Content-Type header, defaulting to UTF-8; an unknown
				// charset throws and ends as PARSE_ERROR.
				String json = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
				// A body that is not a JSON object also ends as PARSE_ERROR.
				root = JsonParser.parseString(json).getAsJsonObject();
				JsonElement status = root.get("status");
				// A missing status counts as success, and a non-numeric one throws and becomes
				// PARSE_ERROR. Example: status 1 with an empty msg fails with NETWORK_ERROR.
				if (status != null && status.getAsInt() != 0) {
					JsonElement msg = root.get("msg");
					String message = msg == null || msg.isJsonNull() ? null : msg.getAsString();
					return Response.error(new MessageError(TextUtils.isEmpty(message)
							? NETWORK_ERROR : message));
				}
				// Gson maps the whole object, so cls decides which fields are read.
				result = GSON.fromJson(root, cls);
			} catch (Exception e) {
				return Response.error(new MessageError(PARSE_ERROR));
			}
			if (result instanceof ApiResponse) {
				((ApiResponse) result).setCookie(cookieOf(response.headers));
			}
			// No cache entry is given, matching setShouldCache(false).
			return Response.success(result, null);
		}

		/** Set-Cookie 中的 name=value 部分。 */
		private static String cookieOf(Map<String, String> headers) {
			if (headers != null) {
				for (Map.Entry<String, String> e : headers.entrySet()) {
					if ("Set-Cookie".equalsIgnoreCase(e.getKey()) && e.getValue() != null) {
						// Keeps only name=value: sid=abc; Path=/ gives sid=abc, and a value
						// without a semicolon is kept whole. Only the first matching header is
						// used.
						int end = e.getValue().indexOf(';');
						return end < 0 ? e.getValue() : e.getValue().substring(0, end);
					}
				}
			}
			return null;
		}

		@Override
		protected void deliverResponse(Object response) {
			callback.onSuccess(response, code);
		}

		@Override
		public void deliverError(VolleyError error) {
			String message = NETWORK_ERROR;
			// Timeouts, HTTP errors and other Volley errors get the generic message; only
			// MessageError carries its own text.
			if (error instanceof MessageError) {
				message = error.getMessage();
			}
			callback.onFailure(message, code);
		}
	}
}
