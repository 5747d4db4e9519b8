// Stand-in for ShareSDK (cn.sharesdk): the QQ platform name; contacts nobody.
package cn.sharesdk.tencent.qq;

/**
 * Names the QQ platform for ShareSDK.getPlatform.
 */
public final class QQ {

	public static final String NAME = "QQ";

	private QQ() {
	}
}
