package com.galbeza.sleephelper;

import android.content.DialogInterface;

import app.util.CommonUtils;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.im.rong.RongHelper;

final class ExitConfirmListener implements DialogInterface.OnClickListener {

	private MainActivity mainActivity;

	ExitConfirmListener(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        RongHelper.disconnect();
        AppContext.getInstance().logout();
		CommonUtils.startLoginActivity(mainActivity.getContext());
	}
}
