/*
 * Calls MeFragment.refreshUnread for every message it handles, whatever the message holds.
 */
package com.galbeza.sleephelper.fragment;

import android.os.Handler;
import android.os.Message;

final class MeFragmentHandler extends Handler {

	private MeFragment fragment;
	
	MeFragmentHandler(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		fragment.refreshUnread();
	}

}
