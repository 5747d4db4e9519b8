/*
 * Consumes Back key events that are not repeats, both press and release, so the dialog's own Back
 * handling never receives them.
 */
package com.galbeza.sleephelper;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0;
	}
}
