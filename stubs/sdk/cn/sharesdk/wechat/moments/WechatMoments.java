// Stand-in for ShareSDK (cn.sharesdk): the WeChat Moments platform name; contacts nobody.
package cn.sharesdk.wechat.moments;

/**
 * Names the WeChat Moments platform for ShareSDK.getPlatform.
 */
public final class WechatMoments {

	public static final String NAME = "WechatMoments";

	private WechatMoments() {
	}
}
