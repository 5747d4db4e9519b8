package com.galbeza.sleephelper.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * Adds one to the article's vnum and refreshes the list. It runs once per message sent.
 */
final class ShareCountHandler extends Handler {

	private ArticleAdapter.ShareClickListener shareListener;

	ShareCountHandler(ArticleAdapter.ShareClickListener shareListener) {
		this.shareListener = shareListener;
	}

	@Override
	public final void handleMessage(Message msg) {
		shareListener.article.vnum++;
		shareListener.adapter.notifyDataSetChanged();
	}

}
