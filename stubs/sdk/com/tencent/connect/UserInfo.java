// Stand-in for the QQ SDK (com.tencent.connect): answers the profile itself; contacts nobody.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's QQ profile, built from the identity set through Tencent.setIdentity.
 */
public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/** Completes with {nickname, figureurl_qq_2} on the main thread, or fails if not signed in. */
	public void getUserInfo(final IUiListener listener) {
		final String[] id = Tencent.identityOf(token);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (id == null) {
					listener.onError(new UiError(100030, "not signed in", null));
					return;
				}
				try {
					listener.onComplete(new JSONObject().put("nickname", id[1])
							.put("figureurl_qq_2", id[2]));
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}
		});
	}
}
