// Stand-in for RongCloud IMLib (io.rong): a chat message; contacts nobody.
package io.rong.imlib.model;

/**
 * A chat message: its id, sender, type name (e.g. "RC:TxtMsg") and content.
 */
public class Message {

	private int messageId;
	private String senderUserId;
	private String objectName;
	private MessageContent content;

	/**
	 * With no setter, this stays 0 in the stub, and objectName stays null.
	 */
	public int getMessageId() {
		return messageId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}

	public String getObjectName() {
		return objectName;
	}

	public MessageContent getContent() {
		return content;
	}

	public void setContent(MessageContent content) {
		this.content = content;
	}
}
