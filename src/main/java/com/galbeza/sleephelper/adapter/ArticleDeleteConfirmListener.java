/*
 * On dialog confirm, sends article action 0 for the listener's article and the current user. The
 * delete listener is the callback, so its onSuccess or onFailure handles the reply.
 */
package com.galbeza.sleephelper.adapter;

import android.content.DialogInterface;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.bean.User;

import app.util.CommonUtils;

final class ArticleDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

	private ArticleAdapter.ArticleDeleteListener deleteListener;

	ArticleDeleteConfirmListener(ArticleAdapter.ArticleDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The current user must be non-null here, because its user_id is read without a check.
		User user = AppContext.getInstance().getUser();
		CommonUtils.requestArticleAction(0, deleteListener.adapter.context, deleteListener.article.aid,
				user.user_id, deleteListener);
	}
}
