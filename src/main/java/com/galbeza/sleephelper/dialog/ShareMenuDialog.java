/*
 * Shows a share menu with four targets, each wired in onCreate to a listener that builds its own
 * parameters from shareContent. The dialog is the result listener for every share, so completions,
 * cancels and errors from the SDK come back to its callbacks. setShareContent must run before any
 * target is tapped.
 */
package com.galbeza.sleephelper.dialog;

import android.content.Context;
import android.os.Bundle;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.galbeza.sleephelper.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.util.HashMap;

public class ShareMenuDialog extends FullScreenDialog implements
		PlatformActionListener, IWeiboHandler.Response {
	Context context;
	ShareContent shareContent;

	public ShareMenuDialog(Context context) {
		super(context, (byte) 0);
		this.context = context;
	}

	public final void setShareContent(ShareContent shareContent) {
		this.shareContent = shareContent;
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_share_layout);
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		// The SDK is set up when the dialog is first created, before any share listener can run.
		ShareSDK.initSDK(context);

		// Connect and read timeouts for the SDK's network calls.
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);

		findViewById(R.id.sina_share).setOnClickListener(
				new WeiboShareListener(this));
		findViewById(R.id.qq_share).setOnClickListener(new QqShareListener(this));
		findViewById(R.id.wechat_share).setOnClickListener(
				new WechatShareListener(this));
		findViewById(R.id.moments_share).setOnClickListener(
				new WechatMomentsShareListener(this));
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// Errors are only printed, and by then the listener has already dismissed the menu.
		throwable.printStackTrace();
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		int errCode = baseResponse.errCode;
	}
}
