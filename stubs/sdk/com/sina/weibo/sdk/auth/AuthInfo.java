// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): app credentials; contacts nobody.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * The app key, redirect URL and scope of an authorization. The stand-in never sends them.
 */
public class AuthInfo {

	private final String appKey;
	private final String redirectUrl;
	private final String scope;

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}
}
