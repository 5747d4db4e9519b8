/*
 * Shows a dialog with the unlogin_hint message. Its cancel button only closes it, and its confirm
 * button is handled by a LoginConfirmListener built with the same context.
 */
package com.galbeza.sleephelper.tools;

import android.content.Context;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.dialog.GlobalDialog;

/**
 * 要求用户登陆的对话框。
 */
public final class UnloginDialog
{
	/**
	 * 要求用户登陆。
	 * @param context 上下文。
	 */
	public static void showUnloginDialog(Context context)
	{
		GlobalDialog dialog = new GlobalDialog(context);
		dialog.setMessage(R.string.unlogin_hint);
		dialog.setNegativeButton(R.string.cancel, null);

		dialog.setPositiveButton(R.string.confirm, new LoginConfirmListener(context));

		dialog.show();
	}
}
