/*
 * Stand-in for the chat SDK's client: the connection and the chat server's state, kept in this
 * process. Both sides of a chat live here, so a message sent by the connected user raises the unread
 * count of the other side (a private chat's target, a group's other members), which that user sees
 * once connected. IM user ids are the backend's user ids as decimal strings.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.Backend;

public class RongIMClient {

	public enum ErrorCode {
		NOT_CONNECTED
	}

	public static abstract class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class OperationCallback {
		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	public interface OnReceivePushMessageListener {
		boolean onReceivePushMessage(PushNotificationMessage message);
	}

	/** One chat on the server: its messages, and for each user the count not yet read. */
	private static class Chat {
		final List<Message> messages = new ArrayList<Message>();
		final Map<String, Integer> unread = new HashMap<String, Integer>();
	}

	private static RongIMClient instance = new RongIMClient();

	private String currentUserId;
	/** Chats by key: "private:<smaller id>:<larger id>" or "group:<group id>". */
	private final Map<String, Chat> chats = new LinkedHashMap<String, Chat>();
	/** Members of each group, by group id. */
	private final Map<String, Set<String>> groups = new HashMap<String, Set<String>>();

	public static RongIMClient getInstance() {
		return instance;
	}

	/** Forgets every chat, group and the connection (between tests). */
	public static void reset() {
		instance = new RongIMClient();
	}

	/**
	 * Connects the user the backend issued this token for (its users' "Token"); any other token is
	 * refused. The callback runs on the main thread.
	 */
	public static RongIMClient connect(final String token, final ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Backend.Row user = token == null || token.isEmpty() ? null : Backend.find("users", "Token", token);
				if (user == null) {
					callback.onTokenIncorrect();
					return;
				}
				instance.currentUserId = String.valueOf(user.num("Id"));
				RongIM.getInstance().notifyUnreadCounts();
				callback.onSuccess(instance.currentUserId);
			}
		});
		return instance;
	}

	public void disconnect() {
		currentUserId = null;
		RongIM.getInstance().notifyUnreadCounts();
	}

	public String getCurrentUserId() {
		return currentUserId;
	}

	/** Makes the connected user a member of the group; the callback runs on the main thread. */
	public void joinGroup(final String groupId, String groupName, final OperationCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (currentUserId == null) {
					callback.onError(ErrorCode.NOT_CONNECTED);
					return;
				}
				members(groupId).add(currentUserId);
				callback.onSuccess();
			}
		});
	}

	/** Sends as the connected user; null when not connected. */
	public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
		if (currentUserId == null) {
			return null;
		}
		Message message = new Message(currentUserId, content);
		Chat chat = chat(type, targetId, true);
		chat.messages.add(message);
		// The chats stay in the order of their latest message.
		chats.remove(key(type, targetId));
		chats.put(key(type, targetId), chat);
		Set<String> receivers = new HashSet<String>();
		if (type == Conversation.ConversationType.PRIVATE) {
			receivers.add(targetId);
		} else {
			members(targetId).add(currentUserId);
			receivers.addAll(members(targetId));
		}
		receivers.remove(currentUserId);
		for (String user : receivers) {
			Integer count = chat.unread.get(user);
			chat.unread.put(user, count == null ? 1 : count + 1);
		}
		RongIM.getInstance().notifyUnreadCounts();
		return message;
	}

	public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
		Chat chat = chat(type, targetId, false);
		return chat == null ? new ArrayList<Message>() : new ArrayList<Message>(chat.messages);
	}

	public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
		Chat chat = chat(type, targetId, false);
		if (chat != null && chat.unread.remove(currentUserId) != null) {
			RongIM.getInstance().notifyUnreadCounts();
		}
	}

	/** The connected user's chats, the latest first. */
	public List<Conversation> getConversationList() {
		List<Conversation> list = new ArrayList<Conversation>();
		if (currentUserId == null) {
			return list;
		}
		for (Map.Entry<String, Chat> entry : chats.entrySet()) {
			String[] key = entry.getKey().split(":");
			Chat chat = entry.getValue();
			String targetId;
			Conversation.ConversationType type;
			if (key[0].equals("group")) {
				if (!members(key[1]).contains(currentUserId)) {
					continue;
				}
				type = Conversation.ConversationType.GROUP;
				targetId = key[1];
			} else if (key[1].equals(currentUserId) || key[2].equals(currentUserId)) {
				type = Conversation.ConversationType.PRIVATE;
				targetId = key[1].equals(currentUserId) ? key[2] : key[1];
			} else {
				continue;
			}
			Integer unread = chat.unread.get(currentUserId);
			list.add(0, Conversation.obtain(type, targetId, chat.messages.get(chat.messages.size() - 1),
					unread == null ? 0 : unread));
		}
		return list;
	}

	/** The connected user's unread count over the given conversation types. */
	public int getUnreadCount(Conversation.ConversationType... types) {
		int count = 0;
		for (Conversation conversation : getConversationList()) {
			if (Arrays.asList(types).contains(conversation.getConversationType())) {
				count += conversation.getUnreadMessageCount();
			}
		}
		return count;
	}

	private Set<String> members(String groupId) {
		Set<String> members = groups.get(groupId);
		if (members == null) {
			members = new HashSet<String>();
			groups.put(groupId, members);
		}
		return members;
	}

	private String key(Conversation.ConversationType type, String targetId) {
		if (type == Conversation.ConversationType.PRIVATE) {
			boolean first = currentUserId.compareTo(targetId) < 0;
			return "private:" + (first ? currentUserId + ":" + targetId : targetId + ":" + currentUserId);
		}
		return "group:" + targetId;
	}

	private Chat chat(Conversation.ConversationType type, String targetId, boolean create) {
		if (currentUserId == null) {
			return null;
		}
		Chat chat = chats.get(key(type, targetId));
		if (chat == null && create) {
			chat = new Chat();
			chats.put(key(type, targetId), chat);
		}
		return chat;
	}
}
