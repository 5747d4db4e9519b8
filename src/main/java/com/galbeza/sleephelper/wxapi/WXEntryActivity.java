/*
 * Turns the launching intent's extras into a SendAuth.Resp and keeps it only when errCode is
 * ERR_OK. It then finishes in onCreate without ever setting a content view.
 */
package com.galbeza.sleephelper.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.galbeza.sleephelper.app.AppContext;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * WeChat delivers its sign-in answer to this activity by convention (package + ".wxapi.WXEntryActivity").
 * A successful answer is handed to AppContext, where LoginActivity.onResume picks up its code.
 */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// A launch with no extras stores nothing. finish below still runs on every path, so the
		// activity never stays open.
		if (extras != null) {
			SendAuth.Resp resp = new SendAuth.Resp(extras);
			// A cancelled or refused sign-in carries no code, so LoginActivity just resets.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				AppContext.getInstance().setAuthResp(resp);
			}
		}
		finish();
	}
}
