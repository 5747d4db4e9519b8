/*
 * Shows a Weibo login button and runs Weibo OAuth through the Weibo SDK's SsoHandler. A click
 * builds AuthInfo and a new SsoHandler and starts authorization with a WeiboLoginListener. The
 * host activity must forward onActivityResult to handleActivityResult so the handler can finish.
 * With a valid access token the listener fetches the user's profile through WeiboUserInfoApi, and
 * SinaLoginRequestListener passes it to loginCallback. Cancellation, errors and invalid tokens
 * dismiss the loading indicator.
 */
package com.galbeza.sleephelper.platform.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.callback.AuthListener;
import com.galbeza.sleephelper.platform.base.PlatformLoginLoadingView;
import com.galbeza.sleephelper.tools.Logger;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class SinaWeiboLogin extends PlatformLoginLoadingView implements View.OnClickListener {

    private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * Permissions requested from Weibo at authorization, passed to AuthInfo as one comma-separated
     * string.
     */
    private static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";

    private AuthInfo authInfo;
    /**
     * Replaced on each click, so handleActivityResult always forwards to the most recent handler.
     */
    private SsoHandler ssoHandler;

    /**
     * A single request listener is shared by every profile fetch, and it holds a reference back to
     * this view.
     */
    private RequestListener weiboRequestListener = new SinaLoginRequestListener(this);
    /**
     * Package-private so SinaLoginRequestListener can call it. It must be set before a login
     * completes successfully.
     */
    AuthListener loginCallback;

    public SinaWeiboLogin(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and registers the click handler. The one-argument
     * form builds an empty view that has no click handler.
     */
    public SinaWeiboLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_platform_login, this);
        TextView platformView = (TextView) findViewById(R.id.platform);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_login_weibo);
        platformView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        platformView.setText(R.string.weibo);
        setOnClickListener(this);
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Before the first click no handler exists, and activity results are ignored.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public final void setAuthListener(AuthListener loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getId()) {
            showLoading();
            authInfo = new AuthInfo(getContext(), APP_KEY, REDIRECT_URL, SCOPE);
            // The context must be an Activity, or this cast throws ClassCastException.
            ssoHandler = new SsoHandler((Activity) getContext(), authInfo);
            ssoHandler.authorize(new WeiboLoginListener());
        }
    }

    final class WeiboLoginListener implements WeiboAuthListener {

        private SinaWeiboLogin owner = SinaWeiboLogin.this;

        @Override
        public final void onComplete(Bundle values) {
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            Logger.error("sina weibo auth success");
            // The profile is requested only for a valid session. Otherwise the loading indicator is
            // dismissed.
            if (accessToken != null && accessToken.isSessionValid()) {
                WeiboUserInfoApi api = new WeiboUserInfoApi(owner.getContext(), APP_KEY,
                        accessToken);
                // The uid must be a decimal number, or Long.parseLong throws
                // NumberFormatException.
                api.fetchUserInfo(Long.parseLong(accessToken.getUid()),
                        owner.weiboRequestListener);
            } else {
                owner.hideLoading();
            }
        }

        @Override
        public final void onWeiboException(WeiboException e) {
            Logger.error("sina weibo auth failed");
            owner.hideLoading();
        }

        @Override
        public final void onCancel() {
            Logger.error("sina weibo auth cancel");
            owner.hideLoading();
        }
    }
}
