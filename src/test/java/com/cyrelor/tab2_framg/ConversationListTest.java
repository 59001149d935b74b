package com.cyrelor.tab2_framg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrelor.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/** The conversation list: chats with their last message and unread count; a tap reopens one. */
public class ConversationListTest extends AppTestBase {

	static void connect(int userId) {
		// The token stored on the user row and the one passed to connect are both "t" plus the id.
		// The callbacks are empty, so the wait below is the only check.
		Backend.find("users", "Id", userId).put("Token", "t" + userId);
		RongIM.connect("t" + userId, new RongIMClient.ConnectCallback() {
			public void onTokenIncorrect() {
			}

			public void onSuccess(String id) {
			}

			public void onError(RongIMClient.ErrorCode e) {
			}
		});
		// Waiting for the current user id makes later sends and list loads run as this user.
		await(() -> ("" + userId).equals(RongIM.getInstance().getRongIMClient().getCurrentUserId()));
	}

	/** The first view under v that is a TextView whose text is s (or, for s null, an EditText). */
	static TextView find(View v, String s) {
		// Depth-first in child order. With a null s, the first EditText found matches, whatever
		// its text; here that is the message input.
		if (v instanceof TextView && (s == null ? v instanceof EditText : s.contentEquals(((TextView) v).getText()))) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = find(((ViewGroup) v).getChildAt(i), s);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void showsTheChatsLastMessageAndUnreadCountAndATapReopensIt() {
		int a = signIn("13800000001");
		int b = signIn("13800000002");
		connect(a);
		RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "" + b, "乙");
		ConversationStaticActivity chat = launch(ConversationStaticActivity.class, startedAnywhere());
		View root = chat.getWindow().getDecorView();
		// a sends the message; a's own messages are shown with the 我: prefix.
		find(root, null).setText("明天装货");
		find(root, "发送").performClick();
		assertTrue(texts(chat).contains("我: 明天装货"));

		connect(b);
		RongIM.getInstance().startConversationList(RuntimeEnvironment.getApplication());
		Intent intent = startedAnywhere();
		assertEquals(ConversationListActivity.class.getName(), intent.resolveActivity(
				RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
		ConversationListActivity list = launch(ConversationListActivity.class, intent);
		// Connected as b, the list shows a's message under a's id, followed by an unread count of
		// 1.
		assertTrue(texts(list), texts(list).contains(a + ": 明天装货|1|"));

		((View) find(list.getWindow().getDecorView(), a + ": 明天装货").getParent().getParent()).performClick();
		// The matching TextView sits two parents below the tappable row. The tap must start a
		// private conversation address with targetId and title both set to a's id.
		Intent reopened = startedAnywhere();
		assertEquals("rong://com.cyrelor/conversation/private?targetId=" + a + "&title=" + a, reopened.getDataString());
		assertTrue(texts(launch(ConversationStaticActivity.class, reopened)).contains(a + ": 明天装货"));
		list = launch(ConversationListActivity.class, intent);
		// Relaunched after the chat was opened, the list no longer shows the unread count 1.
		assertFalse(texts(list).contains("明天装货|1|"));
	}
}
