/*
 * Fetches a Weibo user's profile from the users/show endpoint, using the app key and the access
 * token held by WeiboApiBase.
 */
package com.galbeza.sleephelper.platform.sina;

import android.content.Context;
import android.util.SparseArray;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public final class WeiboUserInfoApi extends WeiboApiBase {

    /**
     * Endpoint URLs keyed by small integers; fetchUserInfo uses key 0.
     */
    private static final SparseArray<String> urls = new SparseArray<String>();
    static {
        urls.put(0, "https://api.weibo.com/2/users/show.json");
        urls.put(1, "https://api.weibo.com/2/users/domain_show.json");
        urls.put(2, "https://api.weibo.com/2/users/counts.json");
    }

    public WeiboUserInfoApi(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    public void fetchUserInfo(long userUid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        // The uid is sent as a number in a GET request, and the result arrives asynchronously at
        // the listener.
        params.put("uid", userUid);
        sendRequest(urls.get(0), params, "GET", listener);
    }
}
