// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): callback interface only; contacts nobody.
package com.sina.weibo.sdk.api.share;

/**
 * Callbacks from the Weibo client.
 */
public interface IWeiboHandler {

	/** Receives the answer to a share request. */
	interface Response {
		void onResponse(BaseResponse baseResponse);
	}
}
