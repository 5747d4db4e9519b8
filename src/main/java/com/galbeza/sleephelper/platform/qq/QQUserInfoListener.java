/*
 * Receives the QQ profile response that follows a successful QQ authorization and reports it to
 * the owning view's AuthListener. It copies the openid from the authorization result into the
 * profile JSON, then passes the nickname, the figureurl_qq_2 avatar and the openid, using empty
 * strings for missing keys.
 */
package com.galbeza.sleephelper.platform.qq;

import com.galbeza.sleephelper.tools.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

final class QQUserInfoListener implements IUiListener {

    private final JSONObject info;
    private TencentQQLogin.QQLoginListener listener;

    QQUserInfoListener(TencentQQLogin.QQLoginListener listener, JSONObject info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onComplete(Object response) {
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            jsonObject.put("openid", info.optString("openid", ""));
            // With no AuthListener set, the profile is dropped without notice.
            if (listener.owner.loginCallback != null) {
                listener.owner.loginCallback.onAuthorized("QQ",
                        jsonObject.optString("nickname", ""),
                        jsonObject.optString("figureurl_qq_2", ""),
                        info.optString("openid", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {
        // Both error and cancel end by dismissing the owner's loading indicator.
        Logger.error("qq auth failed");
        listener.owner.hideLoading();
    }

    @Override
    public void onCancel() {
        Logger.error("qq auth failed");
        listener.owner.hideLoading();
    }
}
