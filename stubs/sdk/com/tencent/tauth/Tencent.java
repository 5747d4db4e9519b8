// Stand-in for the QQ SDK (com.tencent.tauth): signs in only an identity set by setIdentity; contacts nobody.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * QQ sign-in. Nobody is signed in unless a test or run calls setIdentity; without an identity,
 * login ends in onCancel. Answers are posted to the main thread, as the real SDK's are.
 */
public class Tencent {

	/** Set by setIdentity: openid, nickname, avatar URL; null when nobody is set. */
	private static String[] identity;

	private final QQToken token;

	private Tencent() {
		token = new QQToken();
	}

	/** Sets who a QQ login signs in as; a null openId clears it. */
	public static void setIdentity(String openId, String nickname, String avatarUrl) {
		identity = openId == null ? null : new String[] { openId, nickname, avatarUrl };
	}

	/** The identity that the token's openid belongs to, or null: read by UserInfo. */
	public static String[] identityOf(QQToken token) {
		String[] id = identity;
		return id != null && token.getAccessToken() != null && id[0].equals(token.getOpenId()) ? id : null;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** No QQ activity is ever started, so there is never a result to handle. */
	public static boolean handleResultData(Intent data, IUiListener listener) {
		return false;
	}

	public boolean isSessionValid() {
		return token.getAccessToken() != null;
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null);
	}

	public QQToken getQQToken() {
		return token;
	}

	/** Completes with {ret, openid, access_token, expires_in} for the set identity, else cancels. */
	public int login(Activity activity, String scope, final IUiListener listener) {
		final String[] id = identity;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (id == null) {
					listener.onCancel();
					return;
				}
				try {
					JSONObject result = new JSONObject().put("ret", 0).put("openid", id[0])
							.put("access_token", UUID.randomUUID().toString().replace("-", ""))
							.put("expires_in", 7776000);
					token.setOpenId(id[0]);
					token.setAccessToken(result.getString("access_token"));
					listener.onComplete(result);
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}
		});
		return 0;
	}
}
