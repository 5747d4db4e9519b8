/*
 * Shares to a WeChat chat as a web page: it closes the menu, fills the title, text, bitmap and
 * link from the dialog's ShareContent, and sends through the platform looked up with the dialog's
 * context, with results going to the dialog.
 */
package com.galbeza.sleephelper.dialog;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

final class WechatShareListener implements View.OnClickListener {

	private ShareMenuDialog dialog;

	WechatShareListener(ShareMenuDialog shareMenuDialog) {
		this.dialog = shareMenuDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		
		final Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(dialog.shareContent.getTitle());
		sp.setText(dialog.shareContent.getText());
		sp.setImageData(dialog.shareContent.getImageData());
		sp.setUrl(dialog.shareContent.getUrl());
		sp.setShareType(Platform.SHARE_WEBPAGE);

		Platform platform = ShareSDK.getPlatform(dialog.context,
				Wechat.NAME);
		platform.setPlatformActionListener(dialog);
		platform.share(sp);
	}
}
