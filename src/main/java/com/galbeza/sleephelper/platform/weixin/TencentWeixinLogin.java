/*
 * A Weixin login tile: the two-argument constructor inflates the shared platform login layout,
 * sets the Weixin icon and label, and makes the view its own click listener. A click builds the
 * SDK API object, checks that the Weixin app is installed, shows the loading state and sends an
 * authorization request; nothing here waits for the reply.
 */
package com.galbeza.sleephelper.platform.weixin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.platform.base.PlatformLoginLoadingView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信平台登录
 */
public class TencentWeixinLogin extends PlatformLoginLoadingView implements
		View.OnClickListener {

	private IWXAPI api;

	public TencentWeixinLogin(Context context) {
		super(context);
	}

	public TencentWeixinLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_platform_login,
				this);

		TextView tvPlatform = (TextView) findViewById(R.id.platform);
		tvPlatform.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.ic_login_weixin), null, null);
		tvPlatform.setText(R.string.weixin);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only clicks on this view itself start the request, since the view is registered as its
		// own listener.
		if (v.getId() == getId()) {
			// A fresh API object is created and registered on every click rather than kept between
			// clicks.
			api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WEIXIN_APP_ID");
			api.registerApp("YOUR_WEIXIN_APP_ID");

			if (!api.isWXAppInstalled()) {
				com.renrelor.a.a.ToastUtils.show(getContext(), R.string.not_install_weixin);
				return;
			}
			showLoading();
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// The state string is sent with the request and returned unchanged with the response,
			// so the reply can be matched to this call.
			req.state = "sleephelper";
			api.sendReq(req);
		}
	}

}
