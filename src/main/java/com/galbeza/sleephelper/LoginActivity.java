/*
 * Signs the user in with a phone number and password, or through Sina Weibo, QQ or WeChat
 * authorization. A password login posts the phone number and a hex digest of the password to the
 * login endpoint. Every third-party path ends in onAuthorized, which posts the provider type,
 * nickname, picture and provider mark to the verify endpoint. WeChat runs as a chain that starts
 * in onResume: a stored auth response is exchanged for an access token, then for user info, then
 * passed to onAuthorized. The stored WeChat auth response is cleared on create, before each verify
 * request, on failure and on destroy.
 */
package com.galbeza.sleephelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.UserResponse;
import com.galbeza.sleephelper.callback.AuthListener;
import com.galbeza.sleephelper.im.rong.RongHelper;
import com.galbeza.sleephelper.network.AsyncRequest;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.platform.qq.TencentQQLogin;
import com.galbeza.sleephelper.platform.sina.SinaWeiboLogin;
import com.galbeza.sleephelper.platform.weixin.TencentWeixinLogin;
import com.galbeza.sleephelper.platform.weixin.WeiXinAuth;
import com.galbeza.sleephelper.platform.weixin.WeiXinToken;
import com.galbeza.sleephelper.platform.weixin.WeiXinUser;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录
 * 
 */
public class LoginActivity extends TitleBarActivity implements View.OnClickListener,
		AuthListener, WeiXinAuth.TokenCallback, WeiXinAuth.UserInfoCallback {

	@InjectView(R.id.et_phone)
	public EditText mEtPhone;

	@InjectView(R.id.et_password)
	public EditText mEtPassword;

	@InjectView(R.id.instant_register)
	public TextView mInstantRegister;

	@InjectView(R.id.sina_login)
	public SinaWeiboLogin mSinaLogin;

	@InjectView(R.id.qq_login)
	public TencentQQLogin mQQLogin;

	@InjectView(R.id.weixin_login)
	public TencentWeixinLogin mWeixinLogin;

	/**
	 * Reused for every password login. Third-party logins create a new callback for each request.
	 */
	private ResponseCallback loginCallback = new LoginResponseCallback(this);

	public static Intent createIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		return intent;
	}

	// Stores the logged-in user, connects the IM client, dismisses the login buttons' loading and
	// closes the screen
	static void handleUserResponse(LoginActivity activity, UserResponse response) {
		AppContext.getInstance().saveUser(response.data);
		activity.getContext();
		RongHelper.connect();
		activity.cancelThirdPartyLogins();
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getSupportTitleBar().showBackButton().setTitle(R.string.login);

		// Clears any WeChat auth response left from earlier, so the first onResume does not
		// request a token with a stale code.
		AppContext.getInstance().setAuthResp(null);
		mInstantRegister.setOnClickListener(this);
		// WeChat does not get this listener; its flow is picked up in onResume from the stored
		// auth response.
		mSinaLogin.setAuthListener(this);
		mQQLogin.setAuthListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.forget_password).setOnClickListener(this);
	}

	/**
	 * Resets all three third-party login views. It runs both after a successful login and in
	 * onDestroy.
	 */
	final void cancelThirdPartyLogins() {
		mQQLogin.reset();
		mSinaLogin.reset();
		mWeixinLogin.reset();
	}

	@Override
	public final void onUserInfoFailed() {
		// When a WeChat step fails, this resets the WeChat view and drops the auth response, so
		// the next onResume does not retry with the same code.
		mWeixinLogin.reset();
		AppContext.getInstance().setAuthResp(null);
	}

	@Override
	public final void onTokenReceived(WeiXinToken token) {
		// Second WeChat step: uses the token and openid to request the user's profile. The reply
		// arrives in onUserInfoReceived or onUserInfoFailed.
		WeiXinAuth.requestUserInfo(token.access_token, token.openid, this);
	}

	@Override
	public final void onUserInfoReceived(WeiXinUser user) {
		// Maps the WeChat profile onto the common verify call: type "wechat", the nickname, the
		// avatar URL as pic, and unionid as mark.
		onAuthorized("wechat", user.nickname, user.headimgurl, user.unionid);
	}

	@Override
	public final void onAuthorized(String type, String nickname, String pic,
			String mark) {
		// Cleared before the request so that a later onResume does not start the WeChat chain
		// again.
		AppContext.getInstance().setAuthResp(null);
		LoginRetryCallback callback = new LoginRetryCallback(this);
		AsyncRequest request = new AsyncRequest(this);
		// This request shows no progress indicator. The password login does not call
		// setShowProgress.
		request.setShowProgress(false);
		Map<String, String> params = new HashMap<>();
		params.put("type", type);
		params.put("nickname", nickname);
		params.put("mark", mark);
		params.put("pic", pic);
		request.send("http://www.service.example/app/user.php?ac=verify",
				params, UserResponse.class, callback);
	}

	@Override
	public final void onTokenFailed() {
		mWeixinLogin.reset();
		AppContext.getInstance().setAuthResp(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both the Sina and QQ views, whatever the request code.
		mSinaLogin.handleActivityResult(requestCode, resultCode, data);
		mQQLogin.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.instant_register:
			CommonUtils.startRegisterActivity(this, RegisterActivity.REGISTER_CODE);
			break;
		case R.id.forget_password:
			CommonUtils.startRegisterActivity(this, RegisterActivity.MODIFYPWD_CODE);
			break;
		case R.id.btn_login:
			String phone = mEtPhone.getText().toString().trim();
			String password = mEtPassword.getText().toString().trim();
			// If either field is blank after trimming, nothing is sent and no message is shown.
			// For example, a phone entry of "  " counts as empty.
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password))
				return;
			AsyncRequest request = new AsyncRequest(this);
			Map<String, String> params = new HashMap<>();
			params.put("username", phone);
			// Only the hex digest of the trimmed password is sent, not the typed text.
			params.put("password", CommonUtils.digestToHex(password));
			request.send("http://www.service.example/app/user.php?ac=login",
					params, UserResponse.class, loginCallback);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A stored WeChat auth response starts the token exchange with its code. Without one, the
		// WeChat view is reset.
		SendAuth.Resp response = AppContext.getInstance().getAuthResp();
		if (response != null) {
			WeiXinAuth.requestAccessToken(response.code, this);
		} else
			mWeixinLogin.reset();
	}

	@Override
	protected void onDestroy() {
		// Resets the login views and drops any pending WeChat auth response before the activity is
		// destroyed.
		cancelThirdPartyLogins();
		AppContext.getInstance().setAuthResp(null);
		super.onDestroy();
	}
}
