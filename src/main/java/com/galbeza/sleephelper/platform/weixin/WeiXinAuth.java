/*
 * Runs the two network steps of Weixin OAuth login. requestAccessToken trades an authorization
 * code for a WeiXinToken, and the access_token and openid from that token then feed
 * requestUserInfo, which fetches a WeiXinUser. Each method builds a query-string URL with
 * buildUrl, wraps it in a request with a matching success and error listener, and queues it
 * through ApiRequest.add. Results arrive only through the two callback interfaces.
 */
package com.galbeza.sleephelper.platform.weixin;

import com.galbeza.sleephelper.network.ApiRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class WeiXinAuth {

	public interface TokenCallback {
		void onTokenReceived(WeiXinToken token);

		void onTokenFailed();
	}

	public interface UserInfoCallback {
		void onUserInfoReceived(WeiXinUser userInfo);

		void onUserInfoFailed();
	}

	/**
	 * Returns at once; the outcome arrives later through onTokenReceived or onTokenFailed.
	 */
	public static void requestAccessToken(String code, TokenCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", code);
		params.put("appid", "YOUR_WEIXIN_APP_ID");
		params.put("secret", "YOUR_WEIXIN_APP_SECRET");
		params.put("grant_type", "authorization_code");

		String url = buildUrl("https://api.weixin.qq.com/sns/oauth2/access_token",
				params);
		TokenRequest request = new TokenRequest(url, new TokenSuccessListener(
				callback), new TokenErrorListener(callback));
		ApiRequest.add(request);
	}

	/**
	 * Needs the access_token and openid of a token received earlier; the outcome arrives later
	 * through onUserInfoReceived or onUserInfoFailed.
	 */
	public static void requestUserInfo(String accessToken,
			String openId,
			UserInfoCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("openid", openId);
		params.put("access_token", accessToken);

		String url = buildUrl("https://api.weixin.qq.com/sns/userinfo", params);

		UserInfoRequest request = new UserInfoRequest(url,
				new UserInfoSuccessListener(callback),
				new UserInfoErrorListener(callback)); 
		ApiRequest.add(request);
	}

	/**
	 * Appends each entry as URL-encoded key=value pairs joined by '&', then drops the trailing
	 * '&'; {code: "a b"} gives baseUrl?code=a+b. Pairs follow the map's iteration order, which
	 * HashMap leaves unspecified. A null or empty map returns baseUrl unchanged, and a null value
	 * is encoded as empty.
	 */
	private static String buildUrl(final String baseUrl,
			final Map<String, String> params) {
		try {
			String url = baseUrl;
			if (params != null && !params.isEmpty()) {
				final StringBuilder builder = new StringBuilder();
				builder.append('?');
				for (Map.Entry<String, String> param : params.entrySet()) {
					builder.append(URLEncoder.encode(param.getKey(), "UTF-8"));
					builder.append('=');
					final String value = param.getValue();
					builder.append(URLEncoder.encode(value == null ? "" : value,
							"UTF-8"));
					builder.append('&');
				}
				builder.deleteCharAt(builder.length() - 1);
				url = baseUrl + builder.toString();
			}
			return url;
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch only satisfies the checked
			// exception.
			throw new RuntimeException("Encoding not supported: UTF-8", e);
		}
	}
}
