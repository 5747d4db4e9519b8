// Stand-in for ShareSDK (cn.sharesdk): the Sina Weibo platform name; contacts nobody.
package cn.sharesdk.sina.weibo;

/**
 * Names the Sina Weibo platform for ShareSDK.getPlatform.
 */
public final class SinaWeibo {

	public static final String NAME = "SinaWeibo";

	private SinaWeibo() {
	}
}
