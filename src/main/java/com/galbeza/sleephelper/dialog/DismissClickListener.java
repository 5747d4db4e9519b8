/*
 * Default button action for GlobalDialog: dismisses the dialog it is given, whatever button was
 * clicked.
 */
package com.galbeza.sleephelper.dialog;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
