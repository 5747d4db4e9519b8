// Stand-in for RongCloud IMLib (io.rong): user info; contacts nobody.
package io.rong.imlib.model;

import android.net.Uri;

/**
 * A chat user: id and display name; the portrait the app hands in is not kept.
 */
public class UserInfo {

	private final String userId;
	private final String name;

	public UserInfo(String userId, String name, Uri portraitUri) {
		this.userId = userId;
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}
}
