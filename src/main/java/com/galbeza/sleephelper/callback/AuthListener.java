/*
 * Receives the result of a third-party sign-in: uid, access token, device and screen name.
 */
package com.galbeza.sleephelper.callback;

public interface AuthListener {
	public void onAuthorized(String uid, String accessToken, String device, String screenName);
}
