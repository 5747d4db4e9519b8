package com.renrelor.a.a;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public final class a {

	private a() {
	}

	/**
	 * Shows text as a short toast.
	 */
	public static void f(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the string resource resId as a short toast.
	 */
	public static void b(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
