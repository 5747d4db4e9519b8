// Stand-in for RongCloud IMLib (io.rong): a text message; contacts nobody.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * A text message.
 */
public class TextMessage extends MessageContent {

	private final String content;

	public TextMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
