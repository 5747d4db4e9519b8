/*
 * Click handler for an encourage row that opens a private chat with that row's user, passing the
 * Encourage item's user_id, nickname and avatar along with the adapter's context.
 */
package com.galbeza.sleephelper.view;

import android.view.View;

import com.galbeza.sleephelper.bean.Encourage;
import com.galbeza.sleephelper.im.rong.RongHelper;

final class EncourageChatClickListener implements View.OnClickListener {
	private final Encourage encourage;
	private EncourageView.EncourageAdapter adapter;
	
	EncourageChatClickListener(EncourageView.EncourageAdapter adapter, Encourage item) {
		this.adapter = adapter;
		encourage = item;
	}
	
	@Override
	public final void onClick(View view) {
		RongHelper.startPrivateChat(adapter.context,
				encourage.user_id, encourage.nickname,
				encourage.avatar);
	}
}
