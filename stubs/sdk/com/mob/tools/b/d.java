// Stand-in for MobTech tools (com.mob.tools, shipped with ShareSDK): logging; contacts nobody.
package com.mob.tools.b;

import android.util.Log;

/**
 * Log helper.
 */
public class d {

	/** Logs the throwable as a warning. */
	public static void b(Throwable t) {
		Log.w("MobTools", t);
	}
}
