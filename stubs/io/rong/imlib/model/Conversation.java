/*
 * Stand-in for the chat SDK's conversation: one chat as the connected user sees it (its type, the
 * other side, the latest message and the unread count), and the conversation types.
 */
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

	public enum ConversationType {
		PRIVATE, DISCUSSION, GROUP, SYSTEM, PUBLIC_SERVICE, APP_PUBLIC_SERVICE;

		/** The name used in conversation URIs, in lower case. */
		public String getName() {
			return name().toLowerCase(Locale.US);
		}
	}

	private ConversationType conversationType;
	private String targetId;
	private Message latestMessage;
	private int unreadMessageCount;

	public static Conversation obtain(ConversationType type, String targetId, Message latestMessage, int unreadMessageCount) {
		Conversation conversation = new Conversation();
		conversation.conversationType = type;
		conversation.targetId = targetId;
		conversation.latestMessage = latestMessage;
		conversation.unreadMessageCount = unreadMessageCount;
		return conversation;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public Message getLatestMessage() {
		return latestMessage;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}
}
