// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): request parameters; contacts nobody.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named request parameters, kept as text.
 */
public class WeiboParameters {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public WeiboParameters(String appKey) {
	}

	public void put(String key, String value) {
		values.put(key, value);
	}

	public void put(String key, long value) {
		values.put(key, String.valueOf(value));
	}

	/** The value put under key, or null. */
	public String get(String key) {
		return values.get(key);
	}
}
