/*
 * Stand-in for the chat SDK's message: who sent what into a conversation.
 */
package io.rong.imlib.model;

public class Message {
	private final String senderUserId;
	private final MessageContent content;

	public Message(String senderUserId, MessageContent content) {
		this.senderUserId = senderUserId;
		this.content = content;
	}

	public MessageContent getContent() {
		return content;
	}

	public String getSenderUserId() {
		return senderUserId;
	}
}
