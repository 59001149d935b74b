/*
 * Tests the friends tab and the screens it leads to: friend groups, the "+" menu, search and
 * requests, accepting and declining, moving a friend, chat groups with members, quitting and
 * dissolving, and row reuse in the adapters. Setup signs in B and then A, so a is the current user
 * unless a test signs in someone else. chatAs connects the chat and sets
 * CaocaoApplication.isToken, which the screens check before opening a chat. RongIM and its
 * user-info provider are static, so state is reset before and after every test. Rows a flow does
 * not depend on are seeded directly with befriend and request.
 */
package com.cyrelor.tab2_framg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyrelor.AppTestBase;
import com.cyrelor.CaocaoApplication;
import com.cyrelor.ManagerGroupActivity;
import com.cyrelor.R;
import com.cyrelor.adapter.FriendLastAdapter2;
import com.cyrelor.adapter.Friends;
import com.cyrelor.adapter.GetGroups;
import com.cyrelor.adapter.HaoYouExpandableAdapter;
import com.cyrelor.javabean.GetHaoYou;
import com.cyrelor.javabean.Groups;
import com.cyrelor.tab1_framg.MainActivity;
import com.yy.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** Friends, friend groups, requests and chat groups. */
public class FriendsTest extends AppTestBase {
	/**
	 * The phone numbers each user signs in with; the screens show them as user names, so tests
	 * search for these texts.
	 */
	static final String A = "13800000001", B = "13800000002";
	/**
	 * The ids signIn returned for A and B, set again before each test.
	 */
	int a, b;

	@Before
	public void twoUsers() {
		// Reset before each test as well as after, so no connection or provider carries over from
		// another test class.
		RongIM.reset();
		CaocaoApplication.isToken = false;
		// B signs in first so that A is the current user after setup. Tests that need B as the
		// viewer call signIn(B) again.
		b = signIn(B);
		a = signIn(A);
	}

	/** The chat's providers and state are static: leave none to later tests. */
	@After
	public void forgetChat() {
		RongIM.reset();
		RongIM.setUserInfoProvider(null, true);
		CaocaoApplication.isToken = false;
	}

	/** Signs the user in and connects the chat with a token the backend holds for them. */
	static int chatAs(String phone) {
		// The token is written both to the user row and to the tokens preference. isToken is set
		// after connect, and settle lets the connection complete before the id is returned.
		int id = signIn(phone);
		Backend.find("users", "Id", id).put("Token", "t" + id);
		SPUtils.putString(RuntimeEnvironment.getApplication(), "tokens", "t" + id);
		RongIM.connect("t" + id, new RongIMClient.ConnectCallback() {
			public void onTokenIncorrect() {
			}

			public void onSuccess(String userId) {
			}

			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
		CaocaoApplication.isToken = true;
		settle();
		return id;
	}

	/** Makes the two users friends, each in a group "我的好友"; gives x's record of y. */
	static int befriend(int x, int y) {
		// Each user gets their own 我的好友 group, and each friends row points to its owner's group.
		// For example, befriend(a, b) in an empty table makes a's group the first friendgroups
		// row. The returned value is a's record of b.
		int gx = Backend.insert("friendgroups", Backend.obj("UserId", x, "GroupName", "我的好友")).num("Id");
		int gy = Backend.insert("friendgroups", Backend.obj("UserId", y, "GroupName", "我的好友")).num("Id");
		Backend.insert("friends", Backend.obj("UserId", y, "FriendUserId", x, "GroupId", gy));
		return Backend.insert("friends", Backend.obj("UserId", x, "FriendUserId", y, "GroupId", gx)).num("Id");
	}

	static View row(ListView lv, int i) {
		// Passes no convertView, so every call builds a new view. Tests click these detached views
		// directly.
		return lv.getAdapter().getView(i, null, lv);
	}

	static void click(ListView lv, int i) {
		// Uses i as both position and id.
		lv.performItemClick(row(lv, i), i, i);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types into the dialog's text field and presses its "确定" (its negative button). */
	static void confirmName(String name) {
		((EditText) shadowOf(dialog()).getView()).setText(name);
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	static int groupOf(int friendRecord) {
		// Reads the friend record's current GroupId, which a move must change.
		return Backend.find("friends", "Id", friendRecord).num("GroupId");
	}

	static Intent chatIntent(String type, int target, String title) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.cyrelor/conversation/" + type + "?targetId="
				+ target + "&title=" + title));
	}

	@Test
	public void friendsTabShowsGroupsOpensAChatAndFollowsUnread() {
		befriend(a, b);
		SPUtils.putString(RuntimeEnvironment.getApplication(), "tokens", "t" + a);
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tab2).performClick();
		settle();
		final ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.haoyou_group_listview);
		await(() -> groups.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		assertTrue(texts(adapter.getGroupView(0, false, null, groups)).contains("我的好友"));
		View friend = adapter.getChildView(0, 0, true, null, groups);
		assertTrue(texts(friend).contains(B));
		friend.performClick();
		// The tab's friend data has loaded, but without a chat connection the tap only shows
		// 没有获取token.
		assertEquals("没有获取token", lastToast());

		// After connecting as A, the same tap opens a private chat with b's id as the target and B
		// as the title.
		chatAs(A);
		friend.performClick();
		Intent chat = startedAnywhere();
		assertEquals("rong://com.cyrelor/conversation/private?targetId=" + b + "&title=" + B, chat.getData().toString());

		// Advances the main looper by 600 ms so that posted work runs. With nothing unread, the
		// private-message tip stays hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		View tip = main.findViewById(R.id.private_tip);
		assertEquals(View.GONE, tip.getVisibility());
		// Connected as B, b sends a message to a. Once A connects again, the tip must be visible
		// because of the unread message.
		chatAs(B);
		RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, "" + a,
				TextMessage.obtain("你好"));
		chatAs(A);
		assertEquals(View.VISIBLE, tip.getVisibility());
	}

	// entries and the "+" menu
	@Test
	public void entriesAndPlusMenuOpenTheirScreensAndMakeAFriendGroup() {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tab2).performClick();
		await(() -> ((ExpandableListView) main.findViewById(R.id.haoyou_group_listview)).getExpandableListAdapter() != null);
		// Receivers are counted before the add-group dialog; creating a group must leave the count
		// unchanged.
		int receivers = receivers();
		main.findViewById(R.id.haoyou_addaction).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.pop_addgroup).performClick();
		// Naming the group and confirming makes it the only group in the list, with the 添加分组成功
		// toast.
		confirmName("同事");
		final ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.haoyou_group_listview);
		await(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals("添加分组成功", lastToast());
		assertEquals(receivers, receivers());
		assertTrue(texts(groups.getExpandableListAdapter().getGroupView(0, false, null, groups)).contains("同事"));

		pop.getContentView().findViewById(R.id.pop_addfriends).performClick();
		Intent search = startedAnywhere();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		// The search screen receives the current user's id as the int extra myuserid.
		assertEquals(a, search.getIntExtra("myuserid", 0));
		pop.getContentView().findViewById(R.id.pop_managergroup).performClick();
		assertEquals(ManagerGroupActivity.class.getName(), startedAnywhere().getComponent().getClassName());

		main.findViewById(R.id.haoyou_rl1).performClick();
		assertEquals(ApplyActivity.class.getName(), startedAnywhere().getComponent().getClassName());
		main.findViewById(R.id.haoyou_rl2).performClick();
		assertEquals(QunLiaoActivity.class.getName(), startedAnywhere().getComponent().getClassName());
		// The conversation-list entry needs a connection; after chatAs, it opens the
		// conversationlist address.
		chatAs(A);
		main.findViewById(R.id.haoyou_rl3).performClick();
		assertEquals("rong://com.cyrelor/conversationlist", startedAnywhere().getDataString());
	}

	// the request also reaches the other user's list of requests
	@Test
	public void searchFindsAUserAndSendsAFriendRequest() {
		Intent intent = new Intent().putExtra("myuserid", a);
		SearchActivity search = launch(SearchActivity.class, intent);
		View prompt = search.findViewById(R.id.search_searchtextview);
		prompt.performClick();
		// Pressing the prompt with an empty field only shows a toast.
		assertEquals("请输入要查询的内容", lastToast());
		((EditText) search.findViewById(R.id.search_searchEdit)).setText(B);
		// Typing makes the prompt visible with 搜索好友: followed by the typed text; pressing it again
		// runs the search.
		assertEquals(View.VISIBLE, prompt.getVisibility());
		assertEquals("搜索好友:" + B, texts(prompt).replace("|", ""));
		prompt.performClick();
		final ListView found = (ListView) search.findViewById(R.id.search_lv);
		await(() -> found.getAdapter() != null);
		View user = row(found, 0);
		assertTrue(texts(user).contains(B));
		// Tapping the found user sends the friend request, confirmed by a toast.
		user.performClick();
		await(() -> "好友申请已发送".equals(lastToast()));

		// Signed in as B, the request list shows A's user name followed by the request text.
		signIn(B);
		final ListView requests = (ListView) launch(ApplyActivity.class).findViewById(R.id.ApplyActivity_lv);
		await(() -> requests.getAdapter() != null);
		assertTrue(texts(row(requests, 0)).contains(A + " 请求添加您为好友"));
	}

	static void request(int from, int to) {
		// Seeds a pending request (State 0). Its text is built from the requester's UserName, just
		// as the search flow produces it.
		Backend.insert("friendnotices", Backend.obj("ShenQingId", from, "JieShouId", to,
				"ShenQingText", Backend.find("users", "Id", from).str("UserName") + " 请求添加您为好友", "State", 0));
	}

	@Test
	public void acceptingMakesBothFriendsAndDecliningDoesNot() {
		int c = signIn("13800000003");
		request(a, b);
		request(c, b);
		signIn(B);
		ApplyActivity apply = launch(ApplyActivity.class);
		final ListView lv = (ListView) apply.findViewById(R.id.ApplyActivity_lv);
		// Two requests are waiting. Accepting the first removes it and shows 已添加好友. Declining the
		// second, the last one, must leave the list with no adapter at all rather than an empty
		// one.
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		row(lv, 0).findViewById(R.id.apply_button1).performClick();
		await(() -> lv.getAdapter().getCount() == 1);
		assertEquals("已添加好友", lastToast());
		assertTrue(texts(row(lv, 0)).contains("13800000003"));
		row(lv, 0).findViewById(R.id.apply_button2).performClick();
		await(() -> lv.getAdapter() == null);
		assertEquals("已拒绝该申请", lastToast());

		// Accepting creates friends rows in both directions, so some row names b and another names
		// a. Declining creates no row naming c.
		assertNotNull(Backend.find("friends", "FriendUserId", b));
		assertNotNull(Backend.find("friends", "FriendUserId", a));
		assertNull(Backend.find("friends", "FriendUserId", c));
	}

	// requests arriving after a reply with none are shown
	@Test
	public void requestsAfterAnEmptyReplyAreShown() {
		request(a, b);
		signIn(B);
		ApplyActivity apply = launch(ApplyActivity.class);
		final ListView lv = (ListView) apply.findViewById(R.id.ApplyActivity_lv);
		await(() -> lv.getAdapter() != null);
		row(lv, 0).findViewById(R.id.apply_button1).performClick();
		// Accepting the only request leaves the list with no adapter.
		await(() -> lv.getAdapter() == null);
		request(signIn("13800000003"), b);
		// As B again, message 0 sent to the screen's handler field makes it reload. The new
		// request must appear even though the previous reply had none.
		signIn(B);
		((Handler) ReflectionHelpers.getField(apply, "handler")).sendEmptyMessage(0);
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		assertTrue(texts(row(lv, 0)).contains("13800000003"));
	}

	@Test
	public void managerDeletesATappedGroup() {
		befriend(a, b);
		Backend.insert("friendgroups", Backend.obj("UserId", a, "GroupName", "同事"));
		ManagerGroupActivity manager = launch(ManagerGroupActivity.class, new Intent().putExtra("myuserid", a));
		final ListView lv = (ListView) manager.findViewById(R.id.managergroup_lv);
		await(() -> lv.getAdapter() != null);
		// Row 1 is the 同事 group, since befriend made 我的好友 first. Tapping it deletes it and leaves
		// a with one group.
		View second = row(lv, 1);
		assertTrue(texts(second).contains("同事"));
		second.performClick();
		await(() -> lv.getAdapter().getCount() == 1);
		assertEquals("删除好友分组成功！", lastToast());
		assertEquals(1, Backend.where("friendgroups", "UserId", a).size());
	}

	@Test
	public void privateChatShowsTheFriendAndDeletesThem() {
		befriend(a, b);
		chatAs(A);
		ConversationStaticActivity chat = launch(ConversationStaticActivity.class, chatIntent("private", b, B));
		assertTrue(texts(chat).contains(B));
		// A private chat hides huihua_rl2. Its menu entry for removing the friend must delete both
		// friends rows and close the chat.
		assertEquals(View.GONE, chat.findViewById(R.id.huihua_rl2).getVisibility());
		settle();
		chat.findViewById(R.id.huihua_addaction).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.pop2_removefriends).performClick();
		await(chat::isFinishing);
		assertEquals("删除好友成功", lastToast());
		assertTrue(Backend.table("friends").isEmpty());
	}

	// move friend from the chat into a group made there
	@Test
	public void moveFriendFromTheChatIntoANewGroup() {
		int record = befriend(a, b);
		chatAs(A);
		ConversationStaticActivity chat = launch(ConversationStaticActivity.class, chatIntent("private", b, B));
		settle();
		chat.findViewById(R.id.huihua_addaction).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop2_remvovefriends2).performClick();
		// The move entry starts a screen carrying a's friend record id as friendId.
		Intent move = started(chat);
		assertEquals(record, move.getIntExtra("friendId", 0));

		RemoveFriendsActivity remove = launch(RemoveFriendsActivity.class, move);
		// A group created from the move screen must receive the friend: the record's GroupId now
		// points to a group named 家人.
		remove.findViewById(R.id.remove_newgroup).performClick();
		confirmName("家人");
		await(remove::isFinishing);
		assertEquals("移动好友成功", lastToast());
		assertEquals("家人", Backend.find("friendgroups", "Id", groupOf(record)).str("GroupName"));
	}

	// move into an existing group
	@Test
	public void moveFriendIntoATappedGroup() {
		int record = befriend(a, b);
		int other = Backend.insert("friendgroups", Backend.obj("UserId", a, "GroupName", "同事")).num("Id");
		RemoveFriendsActivity remove = launch(RemoveFriendsActivity.class, new Intent().putExtra("friendId", record));
		final ListView lv = (ListView) remove.findViewById(R.id.remove_lv);
		await(() -> lv.getAdapter() != null);
		// Row 1 is the added 同事 group. Tapping it and confirming with the positive button moves
		// the record into that group.
		assertTrue(texts(row(lv, 1)).contains("同事"));
		click(lv, 1);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(remove::isFinishing);
		assertEquals(other, groupOf(record));
	}

	@Test
	public void chatGroupIsCreatedListedAndATapOpensItsChat() {
		chatAs(A);
		QunLiaoActivity groups = launch(QunLiaoActivity.class);
		groups.findViewById(R.id.tianjiaqunzu).performClick();
		confirmName("车队");
		final ListView lv = (ListView) groups.findViewById(R.id.QunLiao_listview);
		// The first group created gets id 1. Tapping its row opens a group conversation with
		// targetId 1 and the group's name as the title.
		await(() -> lv.getAdapter().getCount() == 1);
		assertEquals("创建群组成功", lastToast());
		assertTrue(texts(row(lv, 0)).contains("车队"));
		click(lv, 0);
		settle();
		Uri chat = started(groups).getData();
		assertEquals("/conversation/group", chat.getPath());
		assertEquals("1", chat.getQueryParameter("targetId"));
		assertEquals("车队", chat.getQueryParameter("title"));
	}

	@Test
	public void groupChatShowsMembersAndAMemberQuitsAndTheOwnerDissolves() {
		// The group is owned by a and has a and b as members; B views it first.
		int g = Backend.insert("chatgroups", Backend.obj("GroupName", "车队", "UserId", a)).num("Id");
		Backend.insert("chatmembers", Backend.obj("GroupsId", g, "UserId", a));
		Backend.insert("chatmembers", Backend.obj("GroupsId", g, "UserId", b));
		chatAs(B);
		ConversationStaticActivity chat = launch(ConversationStaticActivity.class, chatIntent("group", g, "车队"));
		// A group chat hides huihua_rl and shows the group name.
		assertEquals(View.GONE, chat.findViewById(R.id.huihua_rl).getVisibility());
		assertTrue(texts(chat).contains("车队"));
		chat.findViewById(R.id.huihua_addaction2).performClick();
		Intent intent = started(chat);
		GroupDetailActivity detail = launch(GroupDetailActivity.class, intent);
		final GridView grid = (GridView) detail.findViewById(R.id.group_gridview);
		// Two members plus one trailing cell make 3 cells. The trailing cell's found_grid_selecttv
		// opens a screen that receives GroupId as a string.
		await(() -> grid.getAdapter().getCount() == 3);
		assertTrue(texts(grid.getAdapter().getView(1, null, grid)).contains(B));
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.found_grid_selecttv).performClick();
		assertEquals("" + g, startedAnywhere().getStringExtra("GroupId"));
		detail.findViewById(R.id.group_button).performClick();
		// For the member B, dialog item 1 quits the group, finishes the screen and returns to
		// QunLiaoActivity.
		shadowOf(dialog()).clickOnItem(1);
		await(detail::isFinishing);
		assertEquals("退出群组成功", lastToast());
		assertEquals(QunLiaoActivity.class.getName(), started(detail).getComponent().getClassName());

		chatAs(A);
		detail = launch(GroupDetailActivity.class, intent);
		final GridView left = (GridView) detail.findViewById(R.id.group_gridview);
		// After b has quit, one member plus the trailing cell make 2 cells. For the owner A,
		// dialog item 0 dissolves the group and empties chatgroups.
		await(() -> left.getAdapter().getCount() == 2);
		detail.findViewById(R.id.group_button).performClick();
		shadowOf(dialog()).clickOnItem(0);
		await(detail::isFinishing);
		assertEquals("解散群组成功", lastToast());
		assertTrue(Backend.table("chatgroups").isEmpty());
	}

	@Test
	public void friendListForAChatGroupShowsFriendsByGroup() {
		befriend(a, b);
		// GroupId "1" is passed in, but a's friend groups are listed whatever the chat group
		// holds.
		HaoYouListActivity list = launch(HaoYouListActivity.class, new Intent().putExtra("GroupId", "1"));
		final ExpandableListView lv = (ExpandableListView) list.findViewById(R.id.haoyoulist_listview);
		await(() -> lv.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = lv.getExpandableListAdapter();
		assertTrue(texts(adapter.getGroupView(0, false, null, lv)).contains("我的好友"));
		assertEquals(1, adapter.getChildrenCount(0));
		assertTrue(texts(adapter.getChildView(0, 0, true, null, lv)).contains(B));
	}

	static boolean visible(View cell, int id) {
		return cell.findViewById(id).getVisibility() == View.VISIBLE;
	}

	// a reused trailing cell shows a member again
	@Test
	public void reusedTrailingCellShowsAMember() {
		int g = Backend.insert("chatgroups", Backend.obj("GroupName", "车队", "UserId", a)).num("Id");
		Backend.insert("chatmembers", Backend.obj("GroupsId", g, "UserId", a));
		Backend.insert("chatmembers", Backend.obj("GroupsId", g, "UserId", b));
		Intent intent = new Intent().putExtra("GroupName", "车队").putExtra("GroupId", "" + g);
		Activity detail = launch(GroupDetailActivity.class, intent);
		final GridView grid = (GridView) detail.findViewById(R.id.group_gridview);
		await(() -> grid.getAdapter().getCount() == 3);
		// The trailing cell is reused for member 1 and then again for the trailing position. Each
		// time only the views for its own role may show, and the member name B must not stay
		// behind.
		View trailing = grid.getAdapter().getView(2, null, grid);
		assertTrue(visible(trailing, R.id.found_grid_selecttv));
		View member = grid.getAdapter().getView(1, trailing, grid);
		assertTrue(visible(member, R.id.found_grid_tv1));
		assertFalse(visible(member, R.id.found_grid_selecttv));
		assertTrue(texts(member).contains(B));
		View again = grid.getAdapter().getView(2, member, grid);
		assertFalse(texts(again).contains(B));
	}

	// each reply removes the group it was asked for, though an earlier one removed a row
	@Test
	public void quickQuitsAndDismissalsRemoveTheirOwnGroups() throws Exception {
		// Four groups are inserted, each with one chatmembers row for a, and each is converted
		// through gson into a Groups object.
		List<Groups> list = new ArrayList<Groups>();
		for (String name : new String[] { "甲", "乙", "丙", "丁" }) {
			Groups g = Backend.gson.fromJson(Backend.gson.toJson(Backend.insert("chatgroups",
					Backend.obj("GroupName", name, "UserId", a))), Groups.class);
			Backend.insert("chatmembers", Backend.obj("GroupsId", g.Id, "UserId", a));
			list.add(g);
		}
		GetGroups adapter = new GetGroups(launch(Activity.class), list);
		// The three row views are built before anything is removed, so the later long-presses act
		// on views bound before the list shrank.
		View[] rows = { adapter.getView(0, null, null), adapter.getView(1, null, null), adapter.getView(2, null, null) };
		for (int i = 0; i < 3; i++) {
			rows[i].performLongClick();
			// Even rounds pick dialog item 1 and odd rounds item 0. The loop waits until
			// chatmembers drops from 4 to 3, 2 and 1 before the next press. Only 丁 may remain, so
			// each reply removed its own group rather than whatever now sat at the old index.
			shadowOf(dialog()).clickOnItem(i % 2 == 0 ? 1 : 0);
			while (Backend.table("chatmembers").size() > 3 - i) {
				Thread.sleep(20);
			}
		}
		await(() -> list.size() == 1);
		assertEquals("丁", list.get(0).GroupName);
	}

	// a group without friend data, a reused row of a friend with no picture, names for others
	@Test
	public void friendRowsKeepTheirGroupNoOldAvatarAndNameOnlyTheTappedFriend() {
		// none has no U_Friend and must report 0 children. mine holds two friends, 99 and b, both
		// with an empty Picture.
		GetHaoYou none = new GetHaoYou(), mine = new GetHaoYou();
		mine.U_Friend = Backend.gson.toJsonTree(Arrays.asList(Backend.obj("FriendUserId", 99, "FriendName", "丙", "Picture", ""),
				Backend.obj("FriendUserId", b, "FriendName", B, "Picture", "")));
		Activity activity = launch(Activity.class);
		HaoYouExpandableAdapter adapter = new HaoYouExpandableAdapter(activity, Arrays.asList(none, mine));
		assertEquals(0, adapter.getChildrenCount(0));
		View row = adapter.getChildView(1, 0, false, null, null);
		ImageView avatar = (ImageView) row.findViewById(R.id.FriendLast_iv);
		// An image is set on the first row's avatar, and the row is then reused for b, whose
		// Picture is empty. The avatar must end up cleared rather than keep the old image.
		avatar.setImageResource(R.drawable.my_head);
		adapter.getChildView(1, 1, true, row, null);
		assertNull(avatar.getDrawable());
		// With isToken true, tapping the row (now showing b) installs a user-info provider. It
		// names b as B and returns null for 99, the friend that was not tapped.
		CaocaoApplication.isToken = true;
		row.performClick();
		RongIM.UserInfoProvider names = ReflectionHelpers.getStaticField(RongIM.class, "userInfoProvider");
		assertEquals(B, names.getUserInfo("" + b).getName());
		assertNull(names.getUserInfo("99"));

		// FriendLastAdapter2 must likewise clear a reused avatar when the item has no picture.
		View last = new FriendLastAdapter2(activity, Arrays.asList(new Friends(), new Friends()), 0).getView(0, null, null);
		avatar = (ImageView) last.findViewById(R.id.FriendLast_iv);
		avatar.setImageResource(R.drawable.my_head);
		new FriendLastAdapter2(activity, Arrays.asList(new Friends(), new Friends()), 0).getView(1, last, null);
		assertNull(avatar.getDrawable());
	}
}
