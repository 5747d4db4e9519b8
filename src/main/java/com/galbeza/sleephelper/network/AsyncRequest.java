/*
 * Wraps ApiRequest.send with user feedback: start opens a ProgressView before sending, and
 * UiCallback closes it and shows toasts before passing the result on unchanged with its request
 * code. Three flags on each instance choose which feedback appears.
 */
package com.galbeza.sleephelper.network;

import android.content.Context;
import android.text.TextUtils;

import com.galbeza.sleephelper.ui.ProgressView;

import java.util.Map;

/**
 * 带界面提示的接口请求：进度框、失败提示和成功消息提示。
 */
public class AsyncRequest {

	private final Context context;

	/** 请求期间显示进度框，默认显示。 */
	private boolean showProgress = true;

	/** 失败时提示错误信息，默认提示。 */
	private boolean showErrorToast = true;

	/** 成功时提示服务器返回的消息，默认不提示。 */
	private boolean showMessage = false;

	public AsyncRequest(Context context) {
		this.context = context;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void setShowErrorToast(boolean showErrorToast) {
		this.showErrorToast = showErrorToast;
	}

	/** 关闭时也不显示进度框和失败提示：静默请求。 */
	public void setShowMessage(boolean showMessage) {
		this.showMessage = showMessage;
		// A later setShowProgress or setShowErrorToast call overrides what this sets, so call
		// order matters.
		this.showProgress = showMessage;
		this.showErrorToast = showMessage;
	}

	public void request(String url, Map<String, String> params, Class<?> cls,
			ResponseCallback callback) {
		start(0, url, params, null, cls, callback);
	}

	public void requestWithCode(int code, String url, Map<String, String> params,
			Class<?> cls, ResponseCallback callback) {
		start(code, url, params, null, cls, callback);
	}

	public void send(String url, Map<String, String> params, Class<?> cls,
			ResponseCallback callback) {
		start(0, url, params, null, cls, callback);
	}

	public void send(String url, Map<String, String> params,
			Map<String, String> headers, Class<?> cls, ResponseCallback callback) {
		start(0, url, params, headers, cls, callback);
	}

	public void send(int code, String url, Map<String, String> params,
			Class<?> cls, ResponseCallback callback) {
		start(code, url, params, null, cls, callback);
	}

	private void start(int code, String url, Map<String, String> params,
			Map<String, String> headers, Class<?> cls, ResponseCallback callback) {
		ProgressView progress = null;
		// Whether to show progress is fixed here for each request; the toast flags are read only
		// when the answer comes back.
		if (showProgress) {
			progress = new ProgressView(context);
			progress.show();
		}
		// Each request gets its own box, and both outcomes reach UiCallback, which dismisses it.
		ApiRequest.send(code, url, params, headers, cls,
				new UiCallback(progress, callback));
	}

	/**
	 * 关闭进度框、按设置提示消息，再交给调用者的回调。
	 */
	private final class UiCallback implements ResponseCallback {

		private final ProgressView progress;
		private final ResponseCallback callback;

		UiCallback(ProgressView progress, ResponseCallback callback) {
			this.progress = progress;
			this.callback = callback;
		}

		@Override
		public void onSuccess(Object result, int code) {
			if (progress != null) {
				progress.dismiss();
			}
			// Only ApiResponse results carry a message, and an empty one shows nothing.
			if (showMessage && result instanceof ApiResponse) {
				String message = ((ApiResponse) result).getMessage();
				if (!TextUtils.isEmpty(message)) {
					com.renrelor.a.a.ToastUtils.show(context, message);
				}
			}
			callback.onSuccess(result, code);
		}

		@Override
		public void onFailure(String message, int code) {
			if (progress != null) {
				progress.dismiss();
			}
			// The message is the server's msg, PARSE_ERROR or NETWORK_ERROR, as chosen in
			// ApiRequest.
			if (showErrorToast) {
				com.renrelor.a.a.ToastUtils.show(context, message);
			}
			callback.onFailure(message, code);
		}
	}
}
