// Stand-in for ShareSDK (cn.sharesdk): keeps no settings and contacts nobody.
package cn.sharesdk.framework;

import android.content.Context;

/**
 * Hands out platforms by name. Initialisation and timeouts are accepted and dropped.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void setConnTimeout(int millis) {
	}

	public static void setReadTimeout(int millis) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
