/*
 * Dialog handler on the main screen that sends the user back to login: chat disconnects, the
 * session is cleared, then login starts.
 */
package com.galbeza.sleephelper;

import android.content.DialogInterface;

import app.util.CommonUtils;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.im.rong.RongHelper;

final class ReloginListener implements DialogInterface.OnClickListener {

	private MainActivity mainActivity;

	ReloginListener(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        RongHelper.disconnect();
        AppContext.getInstance().logout();
		// The main activity is not finished here; only the login screen is started on top of it.
		CommonUtils.startLoginActivity(mainActivity.getContext());
	}
}
