/*
 * Handles the Weibo users/show response. A non-empty response that parses into a WeiboUser is
 * reported to the SinaWeiboLogin's loginCallback. An empty response, a parse failure or a request
 * exception dismisses the loading indicator.
 */
package com.galbeza.sleephelper.platform.sina;

import android.text.TextUtils;

import com.galbeza.sleephelper.tools.Logger;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

final class SinaLoginRequestListener implements RequestListener {

    private SinaWeiboLogin login;

    SinaLoginRequestListener(SinaWeiboLogin login) {
        this.login = login;
    }

    @Override
    public void onComplete(String response) {
        if (!TextUtils.isEmpty(response)) {
            // parse returns null only when the text is not a JSON object. Missing fields become
            // empty strings, so a parsed user may have an empty id or name.
            final WeiboUser user = WeiboUser.parse(response);
            if (user != null) {
                // loginCallback must be set, or this throws NullPointerException. On success the
                // loading indicator stays shown until the server login ends.
                login.loginCallback.onAuthorized("weibo", user.name, user.avatarUrl, user.id);
                return;
            } else {
                Logger.error("sina weibo auth failed");
            }
        }

        login.hideLoading();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Logger.error("sina weibo auth failed");
        login.hideLoading();
    }
}
