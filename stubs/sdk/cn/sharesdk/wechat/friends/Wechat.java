// Stand-in for ShareSDK (cn.sharesdk): the WeChat chats platform name; contacts nobody.
package cn.sharesdk.wechat.friends;

/**
 * Names the WeChat chats platform for ShareSDK.getPlatform.
 */
public final class Wechat {

	public static final String NAME = "Wechat";

	private Wechat() {
	}
}
