/*
 * Logs the user out of the app context and disconnects RongHelper when any dialog button is
 * clicked, since which is ignored.
 */
package com.galbeza.sleephelper;

import android.content.DialogInterface;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.im.rong.RongHelper;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppContext.getInstance().logout();
		RongHelper.disconnect();
	}
}
