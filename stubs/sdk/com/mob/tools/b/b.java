// Stand-in for MobTech tools (com.mob.tools, shipped with ShareSDK): byte encoding; contacts nobody.
package com.mob.tools.b;

/**
 * Byte helpers.
 */
public class b {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** Lower-case hex text of the bytes, two characters per byte. */
	public static String a(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte v : data) {
			sb.append(HEX[(v >> 4) & 0x0f]).append(HEX[v & 0x0f]);
		}
		return sb.toString();
	}
}
