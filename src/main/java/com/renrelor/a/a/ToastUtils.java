/*
 * Wraps Toast.makeText with LENGTH_SHORT, for either a string or a string resource id.
 */
package com.renrelor.a.a;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public final class ToastUtils {

	/**
	 * The private constructor keeps this a holder of static helpers only.
	 */
	private ToastUtils() {
	}

	/**
	 * Shows text as a short toast.
	 */
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the string resource resId as a short toast.
	 */
	public static void show(Context context, int resId) {
		// makeText looks resId up through the context, so an id that names no string resource
		// throws Resources.NotFoundException.
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
