/*
 * Shares to WeChat Moments as a web page: it closes the menu, fills the title from momentsTitle,
 * then adds the text, bitmap and link, and sends through the platform looked up with the dialog's
 * context, with results going to the dialog.
 */
package com.galbeza.sleephelper.dialog;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

final class WechatMomentsShareListener implements View.OnClickListener {

	private ShareMenuDialog dialog;

	WechatMomentsShareListener(ShareMenuDialog shareMenuDialog) {
		this.dialog = shareMenuDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		final Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(dialog.shareContent.getMomentsTitle());
		sp.setText(dialog.shareContent.getText());
		sp.setImageData(dialog.shareContent.getImageData());
		sp.setUrl(dialog.shareContent.getUrl());
		sp.setShareType(Platform.SHARE_WEBPAGE);

		Platform platform = ShareSDK.getPlatform(dialog.context,
				WechatMoments.NAME);
		platform.setPlatformActionListener(dialog);
		platform.share(sp);
	}
}
