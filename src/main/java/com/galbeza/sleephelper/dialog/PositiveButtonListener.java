/*
 * Click handler for the positive button: it runs the caller's listener with 0 as the button index
 * and then dismisses, or without a listener hands off to the dialog's dismissListener.
 */
package com.galbeza.sleephelper.dialog;

import android.content.DialogInterface;
import android.view.View;

final class PositiveButtonListener implements View.OnClickListener {
	private final DialogInterface.OnClickListener listener;
	private GlobalDialog dialog;

	PositiveButtonListener(GlobalDialog dialog, DialogInterface.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	/**
	 * 按钮动作
	 */
	@Override
	public final void onClick(View v) {
		if (listener != null) {
			// 按钮点击会关闭对话框
			listener.onClick(dialog, 0);
			dialog.dismiss();
		} else {
			dialog.dismissListener.onClick(dialog, 0);
		}
	}
}
