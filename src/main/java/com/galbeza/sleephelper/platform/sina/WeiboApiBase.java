/*
 * Base for Weibo REST calls. It holds a context, an app key and an access token, and it sends
 * asynchronous requests with the token attached.
 */
package com.galbeza.sleephelper.platform.sina;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

public abstract class WeiboApiBase {

    private static final String TAG = WeiboApiBase.class.getName();

    private Context context;
    protected String appKey;
    private Oauth2AccessToken accessToken;

    public WeiboApiBase(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    protected final void sendRequest(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        // If the token, URL, parameters, method or listener is missing, the method only logs an
        // error and returns, and the listener is never called.
        if (accessToken == null || TextUtils.isEmpty(url) || params == null
                || TextUtils.isEmpty(httpMethod) || listener == null) {
            LogUtil.e(TAG, "Argument error!");
            return;
        }
        // Adds the token to the caller's own parameter object, then hands the request to a new
        // AsyncWeiboRunner, which reports to the listener.
        params.put("access_token", accessToken.getToken());
        AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(context);
        weiboRunner.requestAsync(url, params, httpMethod, listener);
    }

}
