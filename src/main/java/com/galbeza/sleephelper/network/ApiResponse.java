/*
 * Holds the status and msg fields that Gson fills from every response body, plus the cookie that
 * ApiRequest adds from the headers after parsing.
 */
package com.galbeza.sleephelper.network;

/**
 * 接口返回的公共部分：{"status":0,"msg":"…","data":…}。
 * 子类声明自己的 data 字段。
 */
public class ApiResponse {

	/** 状态，0 为成功。 */
	private int status;

	/** 服务器返回的消息。 */
	private String msg;

	/** 响应头 Set-Cookie 中的 cookie，不来自 JSON。 */
	private transient String cookie;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return msg;
	}

	public String getCookie() {
		return cookie;
	}

	void setCookie(String cookie) {
		this.cookie = cookie;
	}
}
