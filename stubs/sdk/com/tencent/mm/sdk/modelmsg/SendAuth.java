// Stand-in for the WeChat SDK (com.tencent.mm.sdk): sign-in request and answer; contacts nobody.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * WeChat sign-in messages.
 */
public final class SendAuth {

	private SendAuth() {
	}

	/** Asks WeChat for an authorization code. */
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	/** WeChat's answer: the authorization code and the state sent in the request. */
	public static class Resp extends BaseResp {
		public String code;
		public String state;

		/** Reads the keys "_wxapi_sendauth_resp_token" (the code) and "_wxapi_sendauth_resp_state". */
		public Resp(Bundle bundle) {
			super(bundle);
			code = bundle.getString("_wxapi_sendauth_resp_token");
			state = bundle.getString("_wxapi_sendauth_resp_state");
		}
	}
}
