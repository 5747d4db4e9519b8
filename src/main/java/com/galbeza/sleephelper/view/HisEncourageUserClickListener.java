/*
 * Click handler for a row of another user's encouragements that opens the friend page of the Guli
 * item's add_user, using the context of the adapter's owner view.
 */
package com.galbeza.sleephelper.view;

import android.view.View;

import com.galbeza.sleephelper.bean.Friend;

final class HisEncourageUserClickListener implements View.OnClickListener {
	private final Friend.Guli friend;
	private HisEncourageView.EncourageAdapter adapter;

	HisEncourageUserClickListener(HisEncourageView.EncourageAdapter adapter, Friend.Guli item) {
		this.adapter = adapter;
		friend = item;
	}
	
	@Override
	public final void onClick(View view) {
		app.util.CommonUtils.startFriendPageActivity(adapter.owner.getContext(), friend.add_user);
	}

}
