/*
 * Stand-in for the chat SDK's UI kit entry. Chats open the app's own screens through the
 * rong://<package>/conversation/<type>?targetId=…&title=… and rong://<package>/conversationlist
 * intents; the screens hold io.rong.imkit.fragment's ConversationFragment and
 * ConversationListFragment. The state lives in RongIMClient (this process).
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RongIM {

	public interface OnReceiveUnreadCountChangedListener {
		void onMessageIncreased(int count);
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface LocationProvider {
		void onStartLocation(Context context, LocationCallback callback);

		interface LocationCallback {
			void onSuccess(LocationMessage message);

			void onFailure(String msg);
		}
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	private static RongIM instance = new RongIM();
	private static UserInfoProvider userInfoProvider;
	private static LocationProvider locationProvider;
	private static ConversationBehaviorListener behaviorListener;

	private final Map<OnReceiveUnreadCountChangedListener, Conversation.ConversationType[]> unreadListeners =
			new LinkedHashMap<OnReceiveUnreadCountChangedListener, Conversation.ConversationType[]>();
	private final Map<OnReceiveUnreadCountChangedListener, Integer> reported =
			new HashMap<OnReceiveUnreadCountChangedListener, Integer>();
	/** The titles chats were opened with, by "<type>:<targetId>". */
	private final Map<String, String> titles = new HashMap<String, String>();

	/**
	 * An empty body in this stub, unlike the SDK, whose init sets the client up with the app key
	 * before any connect; here all state exists from class load, so calling it or not changes
	 * nothing.
	 */
	public static void init(Context context) {
	}

	public static RongIM getInstance() {
		return instance;
	}

	/**
	 * Forgets the unread listeners, titles and the chat state (between tests); the providers and the
	 * behaviour listener, set as the app runs, stay.
	 */
	public static void reset() {
		instance = new RongIM();
		RongIMClient.reset();
	}

	public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
		return RongIMClient.connect(token, callback);
	}

	public void disconnect() {
		RongIMClient.getInstance().disconnect();
	}

	public RongIMClient getRongIMClient() {
		return RongIMClient.getInstance();
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
	}

	public void startGroupChat(Context context, String targetGroupId, String title) {
		startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
	}

	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		titles.put(type.getName() + ":" + targetId, title);
		start(context, Uri.parse("rong://" + context.getPackageName()).buildUpon()
				.appendPath("conversation").appendPath(type.getName())
				.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build());
	}

	public void startConversationList(Context context) {
		start(context, Uri.parse("rong://" + context.getPackageName() + "/conversationlist"));
	}

	private void start(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Nothing arrives from outside this process, so there is nothing to hand on. */
	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
	}

	/** Nothing is pushed in this process. */
	public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		behaviorListener = listener;
	}

	public static ConversationBehaviorListener getConversationBehaviorListener() {
		return behaviorListener;
	}

	/**
	 * isCacheUserInfo is ignored in this stub, unlike the SDK, which keeps the provider's answers
	 * when it is true; here getTitle asks the provider again each time.
	 */
	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
	}

	public static void setLocationProvider(LocationProvider provider) {
		locationProvider = provider;
	}

	public static LocationProvider getLocationProvider() {
		return locationProvider;
	}

	/** Tells the listener the connected user's unread count over these types now and at each change. */
	public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
			Conversation.ConversationType... types) {
		unreadListeners.put(listener, types);
		reported.remove(listener);
		notifyUnreadCounts();
	}

	public void notifyUnreadCounts() {
		for (Map.Entry<OnReceiveUnreadCountChangedListener, Conversation.ConversationType[]> entry : unreadListeners.entrySet()) {
			int count = getRongIMClient().getUnreadCount(entry.getValue());
			if (!Integer.valueOf(count).equals(reported.get(entry.getKey()))) {
				reported.put(entry.getKey(), count);
				entry.getKey().onMessageIncreased(count);
			}
		}
	}

	/** A chat's title: the user's name from the UserInfoProvider, else the title it was opened with, else its id. */
	public String getTitle(Conversation.ConversationType type, String targetId) {
		if (type == Conversation.ConversationType.PRIVATE && userInfoProvider != null) {
			UserInfo user = userInfoProvider.getUserInfo(targetId);
			if (user != null && targetId.equals(user.getUserId()) && user.getName() != null && !user.getName().isEmpty()) {
				return user.getName();
			}
		}
		String title = titles.get(type.getName() + ":" + targetId);
		return title != null && !title.isEmpty() ? title : targetId;
	}
}
