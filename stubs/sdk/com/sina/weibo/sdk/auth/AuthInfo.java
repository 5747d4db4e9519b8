// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): app credentials; contacts nobody.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * The app key, redirect URL and scope of an authorization. The stand-in neither keeps nor sends them.
 */
public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
