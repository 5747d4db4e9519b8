/*
 * Click handler for an encourage row that opens the friend page of the item's user_id, using the
 * context of the adapter's owner view.
 */
package com.galbeza.sleephelper.view;

import android.view.View;

import com.galbeza.sleephelper.bean.Encourage;

final class EncourageUserClickListener implements View.OnClickListener {
	private final Encourage encourage;
	private EncourageView.EncourageAdapter adapter;
	
	EncourageUserClickListener(EncourageView.EncourageAdapter adapter, Encourage item) {
		this.adapter = adapter;
		encourage = item;
	}
	
	@Override
	public final void onClick(View view) {
		app.util.CommonUtils.startFriendPageActivity(adapter.owner.getContext(), encourage.user_id);
	}
}
