/*
 * Row click handler for comments: opens the friend page for the comment's user_id, using the
 * owning CommentAdapter's context to start it.
 */
package com.galbeza.sleephelper.adapter;

import android.view.View;

import com.galbeza.sleephelper.bean.MusicComment;

import app.util.CommonUtils;

final class CommentUserClickListener implements View.OnClickListener {
	
	private CommentAdapter adapter;
	private final MusicComment comment;

	CommentUserClickListener(CommentAdapter adapter, MusicComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public final void onClick(View v) {
		CommonUtils.startFriendPageActivity(adapter.context, comment.user_id);
	}
}
