// Stand-in for the QQ SDK (com.tencent.connect): the session token; contacts nobody.
package com.tencent.connect.auth;

/**
 * The openid and access token of a QQ session. Both are null until a login completes.
 */
public class QQToken {

	private String openId;
	private String accessToken;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
