package com.galbeza.sleephelper.network;

/**
 * 接口请求的回调，在主线程调用。
 */
public interface ResponseCallback {

	/**
	 * 请求成功。
	 * @param result 解析后的对象，类型为请求时传入的类。
	 * @param code 请求时传入的请求码，没有则为 0。
	 */
	void onSuccess(Object result, int code);

	/**
	 * 请求失败（网络错误、解析错误或服务器返回的错误状态）。
	 * @param message 可以提示给用户的错误信息。
	 * @param code 请求时传入的请求码，没有则为 0。
	 */
	void onFailure(String message, int code);
}
