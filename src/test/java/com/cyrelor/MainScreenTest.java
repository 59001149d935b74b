/*
 * Drives MainActivity with the backend and the chat client: the four tab fragments, fetching and
 * connecting the chat token, switching user after a log-out, the unread badge, the update check
 * and double back. CoreApi.version sets the version the backend reports, and restoreVersion puts
 * back "1.0", the installed version, after every check. The other side of a chat is played
 * directly through RongIMClient with the no-op Connected callback.
 */
package com.cyrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.cyrelor.tab1_framg.MainActivity;
import com.cyrelor.tab1_framg.Tab1_ShouYeFragment;
import com.cyrelor.tab2_framg.ConversationListActivity;
import com.cyrelor.tab3_framg.Tab3_ToolboxFrg;
import com.cyrelor.tab4_framg.ShezhiActivity;
import com.yy.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;
import backend.CoreApi;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** The main screen: tabs, chat token (and a new one after a log-out), unread badge, version check, back. */
public class MainScreenTest extends AppTestBase {

	@After
	public void restoreVersion() {
		// The field is static, so without this a raised version would offer an update in later
		// checks.
		CoreApi.version = "1.0";
	}

	/**
	 * Tags run from tab1 to tab4; a tab's fragment is null until it is first shown.
	 */
	static Fragment tab(MainActivity main, String tag) {
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void theTabsSwitchStartingWithTheHomeTab() {
		signIn("13500000001");
		MainActivity main = launch(MainActivity.class);
		settle();
		assertTrue(tab(main, "tab1") instanceof Tab1_ShouYeFragment);
		assertNull(tab(main, "tab3"));
		Fragment home = tab(main, "tab1");
		int[] tabs = { R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab1 };
		for (int shown = 0; shown < tabs.length; shown++) {
			main.findViewById(tabs[shown]).performClick();
			settle();
			for (int t = 0; t < tabs.length; t++) {
				// Maps t back to the tag of tabs[t]: 0→tab2, 1→tab3, 2→tab4, 3→tab1. The clicked
				// tab must exist and be visible, every other existing tab must be hidden, and tabs
				// not yet created are skipped.
				Fragment f = tab(main, "tab" + (t == 3 ? 1 : t + 2));
				if (t == shown || f != null) {
					assertEquals(t != shown, f.isHidden());
				}
			}
		}
		assertTrue(tab(main, "tab3") instanceof Tab3_ToolboxFrg);
		// The same instance: switching hides and shows fragments instead of replacing them.
		assertTrue(home == tab(main, "tab1"));
	}

	@Test
	public void theChatTokenIsFetchedOnceAndConnects() {
		int id = signIn("13500000002");
		final MainActivity main = launch(MainActivity.class);
		await(() -> "连接服务器成功，可以进行聊天操作".equals(lastToast()));
		String token = Backend.find("users", "Id", id).str("Token");
		// The backend issued a non-empty token, the app saved that same token under tokens, and
		// the client connected as the signed-in id.
		assertFalse(token.isEmpty());
		assertEquals(token, SPUtils.getString(main, "tokens"));
		assertTrue(CaocaoApplication.isToken);
		assertEquals("" + id, RongIMClient.getInstance().getCurrentUserId());
	}

	@Test
	public void afterALogOutTheNextUserChatsAsThemselves() {
		int a = signIn("13500000008");
		launch(MainActivity.class);
		await(() -> ("" + a).equals(RongIMClient.getInstance().getCurrentUserId()));
		// Sent as user a, so it must be absent from user b's conversation list later.
		RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "999", TextMessage.obtain("甲的消息"));
		ShezhiActivity settings = launch(ShezhiActivity.class);
		settings.findViewById(R.id.set_up_exit).performClick();
		// Confirming the log-out dialog ends in System.exit, which exits() reports as true.
		assertTrue(exits(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
		int b = signIn("13500000009");
		MainActivity main = launch(MainActivity.class);
		await(() -> ("" + b).equals(RongIMClient.getInstance().getCurrentUserId()));
		assertEquals(Backend.find("users", "Id", b).str("Token"), SPUtils.getString(main, "tokens"));
		// This only starts an intent; launching that intent builds the list b sees.
		RongIM.getInstance().startConversationList(main);
		assertFalse(texts(launch(ConversationListActivity.class, startedAnywhere())).contains("甲的消息"));
	}

	@Test
	public void aUserTheBackendDoesNotKnowAsksForTheTokenThreeTimesAtMost() {
		// No signIn, so the user id stays the 0 set in startBackend and the backend has no such
		// user.
		launch(MainActivity.class);
		settle();
		settle();
		// Two settles give about 600 ms; exactly three entries under tag userId shows the requests
		// stop at three.
		assertEquals(3, ShadowLog.getLogsForTag("userId").size());
	}

	@Test
	public void theBadgeFollowsTheUnreadCount() {
		final int me = signIn("13500000003");
		Backend.Row other = Backend.insert("users", Backend.obj("UserName", "13500000004", "Token", "tk-other"));
		final MainActivity main = launch(MainActivity.class);
		final View tip = main.findViewById(R.id.tip);
		SignInTest.advance(500);
		await(() -> ("" + me).equals(RongIMClient.getInstance().getCurrentUserId()));
		assertEquals(View.GONE, tip.getVisibility());
		// Connecting as the other user lets the message be sent to me; reconnecting with the saved
		// token puts the client back as me with one unread message.
		RongIMClient.connect("tk-other", new Connected());
		settle();
		RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + me, TextMessage.obtain("在吗"));
		RongIMClient.connect(SPUtils.getString(main, "tokens"), new Connected());
		await(() -> tip.getVisibility() == View.VISIBLE);
		// Clearing the unread status for the other user's conversation hides the badge with no
		// wait.
		RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, other.str("Id"));
		assertEquals(View.GONE, tip.getVisibility());
	}

	@Test
	public void noUpdateIsOfferedForTheInstalledVersion() {
		signIn("13500000005");
		launch(MainActivity.class);
		// A stored backend token shows the start-up requests were answered; settle then lets any
		// remaining reply arrive, so no dialog is not merely a slow one.
		await(() -> Backend.find("users", "UserName", "13500000005").str("Token").length() > 0);
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
		CoreApi.version = "1.1";
		signIn("13500000006");
		MainActivity main = launch(MainActivity.class);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(ask).getMessage().toString().contains("1.1"));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// peekNextStartedActivity leaves the intent queued; the APK MIME type marks the hand-off
		// to the installer.
		await(() -> {
			Intent i = shadowOf(main.getApplication()).peekNextStartedActivity();
			return i != null && "application/vnd.android.package-archive".equals(i.getType());
		});
	}

	@Test
	public void backTwiceExits() {
		signIn("13500000007");
		MainActivity main = launch(MainActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back is consumed: it shows a toast and the screen stays open.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", lastToast());
		assertFalse(main.isFinishing());
		// A second back soon after calls System.exit, which exits() reports, and the activity is
		// finishing too.
		assertTrue(exits(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
		assertTrue(main.isFinishing());
	}

	/**
	 * No-op connect callback for checks that connect the chat client themselves, here and in
	 * PhotoMessageTest.
	 */
	static class Connected extends RongIMClient.ConnectCallback {
		public void onTokenIncorrect() {
		}

		public void onSuccess(String userId) {
		}

		public void onError(RongIMClient.ErrorCode errorCode) {
		}
	}
}
