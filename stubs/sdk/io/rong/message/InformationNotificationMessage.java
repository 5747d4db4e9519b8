// Stand-in for RongCloud IMLib (io.rong): a grey information line in a chat; contacts nobody.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * A grey information line in a chat.
 */
public class InformationNotificationMessage extends MessageContent {

	private final String message;

	public InformationNotificationMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
