/*
 * Stand-in for the chat SDK's conversation fragment: the chat named by its activity's
 * rong://…/conversation/<type>?targetId=… intent. It shows the messages, sends typed text, a picked
 * picture and a location (through RongIM's LocationProvider), hands message taps to the
 * ConversationBehaviorListener, and marks the chat read while shown. Views are built in code.
 */
package io.rong.imkit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.Locale;

/**
 * Rebuilds every message row from getHistoryMessages, and clears the chat's unread count, only in
 * onResume and after each send (a send that returns null also shows a toast), so a message that
 * arrives while the chat is shown appears only on the next resume or send, unlike the chat SDK's
 * own fragment, which adds incoming messages as they arrive.
 */
public class ConversationFragment extends Fragment {
	private static final int PICK_IMAGE = 1;

	private Conversation.ConversationType type;
	private String targetId;
	private ScrollView scroll;
	private LinearLayout messages;
	private EditText input;
	private Button location;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Uri uri = getActivity().getIntent().getData();
		type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
		targetId = uri.getQueryParameter("targetId");
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		scroll = new ScrollView(context);
		messages = new LinearLayout(context);
		messages.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(messages);
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(context);
		input = new EditText(context);
		input.setHint("请输入消息");
		bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(button("发送", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString();
				if (!text.trim().isEmpty()) {
					input.setText("");
					send(TextMessage.obtain(text));
				}
			}
		}));
		bar.addView(button("图片", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
			}
		}));
		location = button("位置", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Context app = getActivity().getApplicationContext();
				RongIM.getLocationProvider().onStartLocation(getActivity(), new RongIM.LocationProvider.LocationCallback() {
					@Override
					public void onSuccess(LocationMessage message) {
						send(message);
					}

					@Override
					public void onFailure(String msg) {
						Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		bar.addView(location);
		root.addView(bar);
		return root;
	}

	private Button button(String text, View.OnClickListener listener) {
		Button button = new Button(getActivity());
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The location entry shows only once the app has given a provider.
		location.setVisibility(RongIM.getLocationProvider() != null ? View.VISIBLE : View.GONE);
		refresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			send(ImageMessage.obtain(data.getData(), data.getData()));
		}
	}

	private void send(MessageContent content) {
		if (RongIM.getInstance().getRongIMClient().sendMessage(type, targetId, content) == null) {
			Toast.makeText(messages.getContext(), "未连接，发送失败", Toast.LENGTH_SHORT).show();
		}
		refresh();
	}

	/** Shows the chat's messages and marks them read. */
	private void refresh() {
		RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(type, targetId);
		messages.removeAllViews();
		for (final Message message : RongIM.getInstance().getRongIMClient().getHistoryMessages(type, targetId)) {
			TextView row = new TextView(messages.getContext());
			row.setPadding(16, 12, 16, 12);
			row.setText(line(message));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (RongIM.getConversationBehaviorListener() != null) {
						RongIM.getConversationBehaviorListener().onMessageClick(v.getContext(), v, message);
					}
				}
			});
			row.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return RongIM.getConversationBehaviorListener() != null
							&& RongIM.getConversationBehaviorListener().onMessageLongClick(v.getContext(), v, message);
				}
			});
			messages.addView(row);
		}
		scroll.post(new Runnable() {
			@Override
			public void run() {
				scroll.fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	/** "<sender>: <content>", the sender's name from RongIM, "我" for the connected user. */
	static String line(Message message) {
		String sender = message.getSenderUserId();
		String name = sender.equals(RongIM.getInstance().getRongIMClient().getCurrentUserId()) ? "我"
				: RongIM.getInstance().getTitle(Conversation.ConversationType.PRIVATE, sender);
		MessageContent content = message.getContent();
		String text;
		if (content instanceof TextMessage) {
			text = ((TextMessage) content).getContent();
		} else if (content instanceof ImageMessage) {
			text = "[图片]";
		} else {
			LocationMessage location = (LocationMessage) content;
			text = "[位置] " + (location.getPoi() != null ? location.getPoi() : location.getLat() + "," + location.getLng());
		}
		return name + ": " + text;
	}
}
