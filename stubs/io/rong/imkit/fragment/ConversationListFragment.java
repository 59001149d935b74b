/*
 * Stand-in for the chat SDK's conversation-list fragment: the connected user's chats, latest first,
 * each with its title, last message and unread count; a tap opens the chat. Views are built in code.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * Builds the rows only in onResume, each last line made by ConversationFragment.line, and adds one
 * 暂无会话 row when there are no chats; unlike the chat SDK's own list, it does not change while shown
 * when messages arrive.
 */
public class ConversationListFragment extends Fragment {
	private LinearLayout list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		list = new LinearLayout(getActivity());
		list.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(list);
		return scroll;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		Context context = list.getContext();
		list.removeAllViews();
		for (final Conversation conversation : RongIM.getInstance().getRongIMClient().getConversationList()) {
			final String title = RongIM.getInstance().getTitle(conversation.getConversationType(), conversation.getTargetId());
			LinearLayout row = new LinearLayout(context);
			row.setPadding(24, 16, 24, 16);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			TextView name = new TextView(context);
			name.setText(title);
			name.setTextColor(Color.BLACK);
			texts.addView(name);
			TextView last = new TextView(context);
			last.setText(ConversationFragment.line(conversation.getLatestMessage()));
			texts.addView(last);
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			TextView unread = new TextView(context);
			unread.setText(String.valueOf(conversation.getUnreadMessageCount()));
			unread.setTextColor(Color.WHITE);
			unread.setBackgroundColor(Color.RED);
			unread.setPadding(12, 4, 12, 4);
			unread.setVisibility(conversation.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
			row.addView(unread);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RongIM.getInstance().startConversation(v.getContext(), conversation.getConversationType(),
							conversation.getTargetId(), title);
				}
			});
			list.addView(row);
		}
		if (list.getChildCount() == 0) {
			TextView empty = new TextView(context);
			empty.setText("暂无会话");
			empty.setPadding(24, 16, 24, 16);
			list.addView(empty);
		}
	}
}
