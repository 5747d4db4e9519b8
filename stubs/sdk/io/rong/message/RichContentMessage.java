// Stand-in for RongCloud IMLib (io.rong): a picture-and-text message; contacts nobody.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * A picture-and-text message.
 */
public class RichContentMessage extends MessageContent {

	private final String content;

	public RichContentMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
