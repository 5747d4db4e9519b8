// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the SDK's error type; contacts nobody.
package com.sina.weibo.sdk.exception;

/**
 * A failed Weibo call.
 */
public class WeiboException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
