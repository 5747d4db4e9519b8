// Stand-in for RongCloud IMLib (io.rong): a contact (friend request) notification; contacts nobody.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * A contact (friend request) notification.
 */
public class ContactNotificationMessage extends MessageContent {

	private final String message;

	public ContactNotificationMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
