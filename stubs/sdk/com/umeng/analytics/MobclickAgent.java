// Stand-in for Umeng analytics (com.umeng.analytics): records nothing and contacts nobody.
package com.umeng.analytics;

import android.content.Context;

/**
 * Session timing hooks. Both do nothing.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
