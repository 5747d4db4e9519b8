/*
 * Shares to Sina Weibo: it closes the menu and sends only the Weibo-specific text and the bitmap
 * from the dialog's ShareContent, with no title or link, and results go back to the dialog.
 */
package com.galbeza.sleephelper.dialog;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

final class WeiboShareListener implements View.OnClickListener {
	private ShareMenuDialog dialog;

	WeiboShareListener(ShareMenuDialog shareMenuDialog) {
		this.dialog = shareMenuDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		final Platform.ShareParams sp = new Platform.ShareParams();
		
		sp.setText(dialog.shareContent.getWeiboText());
		sp.setImageData(dialog.shareContent.getImageData());
		
		Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
		platform.setPlatformActionListener(dialog);
		platform.share(sp);
	}
}
