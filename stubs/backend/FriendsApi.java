/*
 * Part of the backend stand-in (see Backend): friends, friend groups, friend requests and chat
 * groups. Tables: friendgroups (UserId, GroupName), friends (UserId, FriendUserId, GroupId),
 * friendnotices (ShenQingId, JieShouId, ShenQingText, State 0 pending / 1 accepted / 2 declined),
 * chatgroups (GroupName, UserId of the creator), chatmembers (GroupsId, UserId).
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class FriendsApi {

	static void register() {
		Backend.on("GetUFriend", req -> {
			List<Object> groups = new ArrayList<Object>();
			for (Backend.Row g : Backend.where("friendgroups", "UserId", req.getInt("UserId"))) {
				List<Object> friends = new ArrayList<Object>();
				for (Backend.Row f : Backend.where("friends", "GroupId", g.num("Id"))) {
					Backend.Row u = user(f.num("FriendUserId"));
					friends.add(Backend.obj("FriendId", f.num("Id"), "FriendUserId", f.num("FriendUserId"),
							"GroupId", g.num("Id"), "UserId", f.str("UserId"), "FriendName", name(u),
							"AddTime", f.str("AddTime"), "Picture", u == null ? "" : u.str("Avatar")));
				}
				groups.add(Backend.obj("GroupID", g.num("Id"), "UserId", g.str("UserId"),
						"GroupName", g.str("GroupName"), "AddTime", g.str("AddTime"), "U_Friend", friends));
			}
			return info("success", groups.isEmpty() ? "没有数据！" : null, groups);
		});
		Backend.on("GetAvatarByUserId", req -> {
			Backend.Row u = user(req.getInt("userid"));
			return u == null ? info("fail", "用户不存在", null) : info("success", "获取成功", u.str("Avatar"));
		});
		Backend.on("AddFriendGroup", req -> {
			if (req.get("GroupName").trim().isEmpty()) {
				return base("fail", "分组名称不能为空", "False");
			}
			Backend.insert("friendgroups", Backend.obj("UserId", req.getInt("UserId"), "GroupName", req.get("GroupName")));
			return base("success", "添加分组成功", "True");
		});
		Backend.on("deleteFriendGroup", req -> {
			Backend.Row g = Backend.find("friendgroups", "Id", req.getInt("GroupID"));
			if (g == null || g.num("UserId") != req.getInt("UserId")) {
				return info("fail", "分组不存在", null);
			}
			if (!Backend.where("friends", "GroupId", g.num("Id")).isEmpty()) {
				return info("fail", "分组中还有好友，不能删除", null);
			}
			Backend.table("friendgroups").remove(g);
			return info("success", "删除好友分组成功！", null);
		});
		Backend.on("SerchFriend", req -> {
			String key = req.get("keywords").trim();
			List<Object> found = new ArrayList<Object>();
			for (Backend.Row u : Backend.table("users")) {
				if (!key.isEmpty() && (u.str("UserName").contains(key) || u.str("RealName").contains(key))) {
					found.add(Backend.obj("UserId", u.num("Id"), "UserName", name(u), "Picture", u.str("Avatar")));
				}
			}
			return info("success", found.isEmpty() ? "没有找到该用户" : null, found);
		});
		Backend.on("FriendNoticAdd", req -> {
			int from = req.getInt("sqid"), to = req.getInt("jsid");
			if (user(from) == null || user(to) == null) {
				return info("fail", "用户不存在", null);
			}
			if (from == to) {
				return info("fail", "不能添加自己为好友", null);
			}
			if (friend(from, to) != null) {
				return info("fail", "你们已经是好友了", null);
			}
			for (Backend.Row n : Backend.where("friendnotices", "ShenQingId", from)) {
				if (n.num("JieShouId") == to && n.num("State") == 0) {
					return info("fail", "已发送过申请，请等待对方同意", null);
				}
			}
			Backend.insert("friendnotices", Backend.obj("ShenQingId", from, "JieShouId", to,
					"ShenQingText", name(user(from)) + " 请求添加您为好友", "State", 0));
			return info("success", "好友申请已发送", null);
		});
		Backend.on("FriendNoticInfo", req -> {
			List<Object> pending = new ArrayList<Object>();
			for (Backend.Row n : Backend.where("friendnotices", "JieShouId", req.getInt("jsid"))) {
				if (n.num("State") == 0) {
					pending.add(n);
				}
			}
			return info("success", pending.isEmpty() ? "没有好友申请" : "获取成功", pending.isEmpty() ? null : pending);
		});
		Backend.on("FriendNoticAudit", req -> {
			Backend.Row n = pendingNotice(req.getInt("fnid"));
			if (n == null) {
				return info("fail", "该申请已处理", null);
			}
			n.put("State", 1);
			befriend(n.num("JieShouId"), n.num("ShenQingId"));
			befriend(n.num("ShenQingId"), n.num("JieShouId"));
			return info("success", "已添加好友", null);
		});
		Backend.on("DeleFriendNoticAudit", req -> {
			Backend.Row n = pendingNotice(req.getInt("fnid"));
			if (n == null) {
				return info("fail", "该申请已处理", null);
			}
			n.put("State", 2);
			return info("success", "已拒绝该申请", null);
		});
		Backend.on("GetFriendId", req -> {
			Backend.Row f = friend(req.getInt("userid"), req.getInt("fuserid"));
			return f == null ? info("fail", "不是好友", 0) : info("success", "获取成功", f.num("Id"));
		});
		Backend.on("deleteFriend", req -> {
			Backend.Row f = Backend.find("friends", "Id", req.getInt("FriendId"));
			if (f == null) {
				return base("fail", "好友不存在", "False");
			}
			Backend.table("friends").remove(f);
			Backend.table("friends").remove(friend(f.num("FriendUserId"), f.num("UserId")));
			return base("success", "删除好友成功", "True");
		});
		Backend.on("MoveFriend", req -> {
			Backend.Row f = Backend.find("friends", "Id", req.getInt("friendid"));
			Backend.Row g = Backend.find("friendgroups", "Id", req.getInt("groupid"));
			if (f == null || g == null || g.num("UserId") != f.num("UserId")) {
				return info("fail", "移动好友失败", null);
			}
			f.put("GroupId", g.num("Id"));
			return info("success", "移动好友成功", null);
		});
		Backend.on("GetGroupsByUserId", req -> {
			List<Object> groups = new ArrayList<Object>();
			for (Backend.Row m : Backend.where("chatmembers", "UserId", req.getInt("userid"))) {
				Backend.Row g = Backend.find("chatgroups", "Id", m.num("GroupsId"));
				groups.add(Backend.obj("Id", g.num("Id"), "GroupName", g.str("GroupName"), "UserId", g.num("UserId")));
			}
			return info("success", groups.isEmpty() ? "没有群组" : "获取成功", groups);
		});
		Backend.on("CreateGroupsByUserId", req -> {
			if (req.get("groupsname").trim().isEmpty()) {
				return info("fail", "群组名称不能为空", null);
			}
			Backend.Row g = Backend.insert("chatgroups", Backend.obj("GroupName", req.get("groupsname"),
					"UserId", req.getInt("userid")));
			Backend.insert("chatmembers", Backend.obj("GroupsId", g.num("Id"), "UserId", req.getInt("userid")));
			return info("success", "创建群组成功", null);
		});
		Backend.on("GetGroupsPersonByUserId", req -> {
			if (Backend.find("chatgroups", "Id", req.getInt("groupsid")) == null) {
				return info("fail", "群组不存在", null);
			}
			List<Object> people = new ArrayList<Object>();
			for (Backend.Row m : Backend.where("chatmembers", "GroupsId", req.getInt("groupsid"))) {
				Backend.Row u = user(m.num("UserId"));
				people.add(Backend.obj("UserId", m.num("UserId"), "UserName", name(u), "RegName", u == null ? "" : u.str("UserName")));
			}
			return info("success", "获取成功", people);
		});
		Backend.on("DismissGroupsByUserId", req -> {
			Backend.Row g = Backend.find("chatgroups", "Id", req.getInt("groupsid"));
			if (g == null || g.num("UserId") != req.getInt("userid")) {
				return info("fail", "只有群主才能解散该群", null);
			}
			Backend.table("chatgroups").remove(g);
			Backend.table("chatmembers").removeAll(Backend.where("chatmembers", "GroupsId", g.num("Id")));
			return info("success", "解散群组成功", null);
		});
		Backend.on("QuitGroupsByUserId", req -> {
			Backend.Row m = member(req.getInt("groupsid"), req.getInt("userid"));
			if (m == null) {
				return info("fail", "你不在该群中", null);
			}
			Backend.table("chatmembers").remove(m);
			return info("success", "退出群组成功", null);
		});
	}

	/** {"result", "Msg", "Data"}: the reply BaseInfo, ApplyBase and FriendId read. */
	private static Map<String, Object> info(String result, String msg, Object data) {
		return Backend.obj("result", result, "Msg", msg, "Data", data);
	}

	/** {"Result", "Msg", "Date"}: the reply Base reads. */
	private static Map<String, Object> base(String result, String msg, String date) {
		return Backend.obj("Result", result, "Msg", msg, "Date", date);
	}

	private static Backend.Row user(int id) {
		return Backend.find("users", "Id", id);
	}

	/** The name a user shows to others: the real name, else the phone. */
	private static String name(Backend.Row u) {
		if (u == null) {
			return "";
		}
		return u.str("RealName").isEmpty() ? u.str("UserName") : u.str("RealName");
	}

	/** The record of `friendUserId` in `userId`'s friends. */
	private static Backend.Row friend(int userId, int friendUserId) {
		for (Backend.Row f : Backend.where("friends", "UserId", userId)) {
			if (f.num("FriendUserId") == friendUserId) {
				return f;
			}
		}
		return null;
	}

	/** Adds `friendUserId` to `userId`'s oldest group ("我的好友", made when there is none). */
	private static void befriend(int userId, int friendUserId) {
		if (friend(userId, friendUserId) != null) {
			return;
		}
		List<Backend.Row> groups = Backend.where("friendgroups", "UserId", userId);
		Backend.Row g = groups.isEmpty()
				? Backend.insert("friendgroups", Backend.obj("UserId", userId, "GroupName", "我的好友"))
				: groups.get(0);
		Backend.insert("friends", Backend.obj("UserId", userId, "FriendUserId", friendUserId, "GroupId", g.num("Id")));
	}

	private static Backend.Row pendingNotice(int id) {
		Backend.Row n = Backend.find("friendnotices", "Id", id);
		return n != null && n.num("State") == 0 ? n : null;
	}

	private static Backend.Row member(int groupsId, int userId) {
		for (Backend.Row m : Backend.where("chatmembers", "GroupsId", groupsId)) {
			if (m.num("UserId") == userId) {
				return m;
			}
		}
		return null;
	}
}
