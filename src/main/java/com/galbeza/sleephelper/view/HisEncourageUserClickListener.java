package com.galbeza.sleephelper.view;

import android.view.View;

import com.galbeza.sleephelper.bean.Friend;

/**
 * Per-row listener for a Guli entry; the user id comes from add_user.
 */
final class HisEncourageUserClickListener implements View.OnClickListener {
	private final Friend.Guli friend;
	private HisEncourageView.EncourageAdapter holder;

	HisEncourageUserClickListener(HisEncourageView.EncourageAdapter holder, Friend.Guli item) {
		this.holder = holder;
		friend = item;
	}
	
	@Override
	public final void onClick(View view) {
		app.util.CommonUtils.startFriendPageActivity(holder.owner.getContext(), friend.add_user);
	}

}
