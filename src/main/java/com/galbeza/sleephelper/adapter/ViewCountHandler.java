/*
 * Handler bound to one ArticleOpenListener, and so to one article. Message contents are ignored,
 * and here the count changes only in memory.
 */
package com.galbeza.sleephelper.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * Adds one to the article's vnum and refreshes the list. It runs once per message sent.
 */
final class ViewCountHandler extends Handler {

	private ArticleAdapter.ArticleOpenListener clickListener;

	ViewCountHandler(ArticleAdapter.ArticleOpenListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void handleMessage(Message msg) {
		clickListener.article.vnum++;
		clickListener.adapter.notifyDataSetChanged();
	}

}
