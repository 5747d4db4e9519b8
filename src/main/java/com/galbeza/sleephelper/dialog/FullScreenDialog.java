/*
 * Dialog subclass that only fixes the theme: every context passed in gets a dialog using
 * FullScreenDialogTheme, whatever the byte argument.
 */
package com.galbeza.sleephelper.dialog;

import android.app.Dialog;
import android.content.Context;

import com.galbeza.sleephelper.R;

/**
 * Base of the app's dialogs: a Dialog with the FullScreenDialogTheme style.
 */
public class FullScreenDialog extends Dialog {

	/**
	 * The byte only tells this constructor apart; its value is unused.
	 */
	public FullScreenDialog(Context context, byte unused) {
		super(context, R.style.FullScreenDialogTheme);
	}
}
