// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): a response value; contacts nobody.
package com.sina.weibo.sdk.api.share;

/**
 * The answer of the Weibo client to a request; errCode 0 means success.
 */
public class BaseResponse {

	public int errCode;
}
