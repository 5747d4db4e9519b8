/*
 * Shows a QQ login button and drives QQ OAuth through the Tencent SDK. A click creates a Tencent
 * instance, then either logs out an existing valid session or starts login with the shared
 * QQLoginListener. The host activity must forward its results to handleActivityResult so the SDK
 * can deliver them to that same listener. On a non-empty authorization response the listener
 * requests the user profile, and QQUserInfoListener hands it to the AuthListener set through
 * setAuthListener. Failures and cancellations dismiss the loading indicator.
 */
package com.galbeza.sleephelper.platform.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.callback.AuthListener;
import com.galbeza.sleephelper.platform.base.PlatformLoginLoadingView;
import com.galbeza.sleephelper.tools.Logger;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentQQLogin extends PlatformLoginLoadingView implements View.OnClickListener {

    private static final String APP_ID = "YOUR_QQ_APP_ID";

    private Tencent tencent;
    /**
     * One listener instance serves both login() and handleResultData, so either delivery path ends
     * in the same handler.
     */
    private QQLoginListener qqListener = new QQLoginListener();

    AuthListener loginCallback;

    public TencentQQLogin(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and registers the click handler. The one-argument
     * form builds an empty view that has no click handler.
     */
    public TencentQQLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_platform_login, this);
        TextView platformView = (TextView) findViewById(R.id.platform);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_login_qq);
        platformView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        platformView.setText(R.string.qq);
        setOnClickListener(this);
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request and result code pair, with non-null data, is passed to the SDK; all
        // other results are ignored.
        if (requestCode == 10100 && resultCode == 10101
                && data != null) {
            Tencent.handleResultData(data, qqListener);
            Logger.debug("onActivityResult handle logindata");
        }
    }

    public final void setAuthListener(AuthListener loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getId()) {
            showLoading();
            // A new instance is created on every click, and onComplete later reads the token from
            // it, so it must be set before a login result arrives.
            tencent = Tencent.createInstance(APP_ID, getContext());
            // With a valid session the click only logs out and hides loading. The next click then
            // starts a new login.
            if (tencent.isSessionValid()) {
                tencent.logout(getContext());
                hideLoading();
            } else {
                // The context must be an Activity, or this cast throws ClassCastException.
                tencent.login((Activity) getContext(), "all", qqListener);
            }
        }
    }

    final class QQLoginListener implements IUiListener {

        final TencentQQLogin owner = TencentQQLogin.this;

        @Override
        public final void onComplete(Object response) {
            if (response == null) {
                Logger.error("qq auth failed");
                return;
            }
            // The response must be a JSONObject, or this cast throws. An empty object is treated
            // as a failed authorization.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                Logger.error("qq auth failed");
                return;
            }
            try {
                final JSONObject jo = new JSONObject(response.toString());
                UserInfo info = new UserInfo(getContext(), tencent.getQQToken());
                info.getUserInfo(new QQUserInfoListener(this, jo));

            } catch (JSONException e) {
                Logger.error("qq auth failed");
                hideLoading();
            }
        }

        @Override
        public final void onError(UiError error) {
            Logger.error("qq auth failed");
            hideLoading();
        }

        @Override
        public final void onCancel() {
            Logger.error("qq auth cancel");
            hideLoading();
        }
    }
}
