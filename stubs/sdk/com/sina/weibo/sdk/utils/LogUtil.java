// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): logging; contacts nobody.
package com.sina.weibo.sdk.utils;

import android.util.Log;

/**
 * Log helper.
 */
public class LogUtil {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
