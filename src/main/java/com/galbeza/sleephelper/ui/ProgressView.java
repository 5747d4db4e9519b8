/*
 * Everything is set in the constructor; the dialog overrides nothing else.
 */
package com.galbeza.sleephelper.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A dialog with only a spinning progress bar on a transparent window, shown while a request runs.
 */
public class ProgressView extends Dialog {

	public ProgressView(Context context) {
		super(context);
		// The title feature has to be dropped before setContentView, because Android refuses
		// window features requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touches outside leave it open, but the back key can still cancel it because
		// setCancelable keeps its default.
		setCanceledOnTouchOutside(false);
	}
}
