// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): callback interface only; contacts nobody.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Receives the answer to an open API request.
 */
public interface RequestListener {

	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
