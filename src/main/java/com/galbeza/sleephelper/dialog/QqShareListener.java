/*
 * Shares to QQ: it closes the menu, copies the title, title link, text and image URL from the
 * dialog's ShareContent, and sends them with the dialog as the result listener.
 */
package com.galbeza.sleephelper.dialog;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

final class QqShareListener implements View.OnClickListener {
	private ShareMenuDialog dialog;

	QqShareListener(ShareMenuDialog shareMenuDialog) {
		this.dialog = shareMenuDialog;
	}

	@Override
	public final void onClick(View v) {
		// shareContent must be set before a click, or the reads below throw.
		dialog.dismiss();
		final Platform.ShareParams sp = new Platform.ShareParams();
		
		sp.setTitle(dialog.shareContent.getTitle());
		sp.setTitleUrl(dialog.shareContent.getUrl());
		sp.setText(dialog.shareContent.getText());
		sp.setImageUrl(dialog.shareContent.getImageUrl());
		
		Platform platform = ShareSDK.getPlatform(QQ.NAME);
		platform.setPlatformActionListener(dialog);
		platform.share(sp);
	}
}
