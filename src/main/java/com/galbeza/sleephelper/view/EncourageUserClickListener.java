package com.galbeza.sleephelper.view;

import android.view.View;

import com.galbeza.sleephelper.bean.Encourage;

/**
 * Keeps its own Encourage item so each row acts on that row's user, not the last bound one.
 */
final class EncourageUserClickListener implements View.OnClickListener {
	private final Encourage encourage;
	private EncourageView.EncourageAdapter encourageHolder;
	
	EncourageUserClickListener(EncourageView.EncourageAdapter holder, Encourage item) {
		encourageHolder = holder;
		encourage = item;
	}
	
	@Override
	public final void onClick(View view) {
		app.util.CommonUtils.startFriendPageActivity(encourageHolder.owner.getContext(), encourage.user_id);
	}
}
