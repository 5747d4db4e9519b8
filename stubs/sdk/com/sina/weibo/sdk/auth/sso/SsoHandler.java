// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): signs in only an identity set by setIdentity; contacts nobody.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

/**
 * Weibo sign-in. Nobody is signed in unless a test or run calls setIdentity; without an identity,
 * authorize ends in onCancel. Answers are posted to the main thread.
 */
public class SsoHandler {

	/** Set by setIdentity: uid (digits), screen name, avatar URL; null when nobody is set. */
	private static String[] identity;
	/** The access token issued by the last completed authorization. */
	private static String issuedToken;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	/** Sets who authorize signs in as; a null uid clears it. The uid must be digits. */
	public static void setIdentity(String uid, String screenName, String avatarUrl) {
		identity = uid == null ? null : new String[] { uid, screenName, avatarUrl };
		issuedToken = null;
	}

	/**
	 * The identity {uid, screen name, avatar URL} that this uid and token were issued to, or null:
	 * read by AsyncWeiboRunner.
	 */
	public static String[] identityOf(String uid, String token) {
		String[] id = identity;
		return id != null && id[0].equals(uid) && token != null && token.equals(issuedToken) ? id : null;
	}

	/** Completes with uid, access_token and expires_in for the set identity, else cancels. */
	public void authorize(final WeiboAuthListener listener) {
		final String[] id = identity;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (id == null) {
					listener.onCancel();
					return;
				}
				issuedToken = UUID.randomUUID().toString().replace("-", "");
				Bundle values = new Bundle();
				values.putString("uid", id[0]);
				values.putString("access_token", issuedToken);
				values.putString("expires_in", "157679999");
				listener.onComplete(values);
			}
		});
	}

	/** No Weibo activity is ever started, so there is never a result to handle. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
