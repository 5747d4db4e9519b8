// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): answers users/show itself; contacts nobody.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs open API requests without a network: users/show is answered from the identity that
 * SsoHandler signed in; anything else fails. Answers are posted to the main thread.
 */
public class AsyncWeiboRunner {

	public AsyncWeiboRunner(Context context) {
	}

	public void requestAsync(final String url, final WeiboParameters params, String httpMethod,
			final RequestListener listener) {
		final String[] id = SsoHandler.identityOf(params.get("uid"), params.get("access_token"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!url.endsWith("/users/show.json")) {
					listener.onWeiboException(new WeiboException("not answered offline: " + url));
				} else if (id == null) {
					listener.onWeiboException(new WeiboException("invalid access_token or uid"));
				} else {
					try {
						listener.onComplete(new JSONObject().put("id", Long.parseLong(id[0]))
								.put("idstr", id[0]).put("screen_name", id[1]).put("name", id[1])
								.put("profile_image_url", id[2]).put("avatar_large", id[2])
								.toString());
					} catch (JSONException e) {
						listener.onWeiboException(new WeiboException(e.getMessage()));
					}
				}
			}
		});
	}
}
