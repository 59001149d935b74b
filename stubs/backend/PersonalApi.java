/*
 * Part of the backend stand-in (see Backend): the personal centre's endpoints. Profile, balance and
 * coins live on the `users` row; favourites, releases and orders are read from the shared tables.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PersonalApi {

	/** The gifts that coins buy: Id, Name, LogisticsCurrency (price in coins). */
	static final Object[][] GIFTS = { { 1, "保温水杯", 10 }, { 2, "车载充电器", 50 }, { 3, "加油卡100元", 100 } };

	static final int SIGN_IN_COINS = 10;

	static final String ABOUT_US = "我们为货车司机和货主提供车源、货源、保险、ETC和加油卡等服务。";
	static final String TERMS = "使用本应用即表示您同意：发布的信息真实有效，交易双方自行承担责任。";

	static Backend.Row user(Backend.Request req, String key) {
		return Backend.find("users", "Id", req.getInt(key));
	}

	static String today() {
		return Backend.now().substring(0, 10);
	}

	static void register() {
		Backend.on("PERSON", req -> {
			Backend.Row u = user(req, "UserId");
			if (u == null) {
				return Backend.obj("result", "false", "Msg", "用户不存在");
			}
			return Backend.obj("result", "success", "Data", Backend.obj("RegName", u.str("RealName"),
					"Sex", u.str("Sex"), "UserName", u.str("UserName"),
					"Avatar", u.str("Avatar").isEmpty() ? "" : Backend.root() + u.str("Avatar"),
					"State", u.num("Verified") == 1 ? "1" : "0"));
		});
		Backend.on("VERIFIED", req -> {
			Backend.Row u = user(req, "UserId");
			byte[] avatar = req.files.get("Avatar");
			if (u == null || avatar == null || req.get("RegName").isEmpty() || req.get("IdNumber").isEmpty()
					|| req.get("CompanyName").isEmpty()) {
				return Backend.obj("result", "false", "Msg", "认证信息不完整");
			}
			Backend.table("avatars").removeIf(r -> r.num("UserId") == u.num("Id"));
			Backend.insert("avatars", Backend.obj("UserId", u.num("Id"), "Bytes", avatar));
			u.put("RealName", req.get("RegName"));
			u.put("Sex", req.get("Sex"));
			u.put("IdCard", req.get("IdNumber"));
			u.put("Company", req.get("CompanyName"));
			u.put("Avatar", "UserAvatar?UserId=" + u.num("Id"));
			u.put("Verified", 1);
			return Backend.obj("result", "success", "Msg", "认证成功");
		});
		Backend.on("UserAvatar", req -> {
			Backend.Row a = Backend.find("avatars", "UserId", req.getInt("UserId"));
			return a == null ? new byte[0] : (byte[]) a.get("Bytes");
		});
		Backend.on("GetBalance", req -> {
			Backend.Row u = user(req, "UserId");
			if (u == null) {
				return Backend.obj("Result", "false", "Msg", "用户不存在");
			}
			double balance = u.str("Balance").isEmpty() ? 0 : Double.parseDouble(u.str("Balance"));
			return Backend.obj("Result", "success", "Msg", "", "Date", String.format("%.2f", balance));
		});
		Backend.on("REGISTRATION", req -> {
			Backend.Row u = user(req, "userid");
			if (u == null) {
				return Backend.obj("result", "false", "Msg", "用户不存在");
			}
			if (today().equals(u.str("LastSign"))) {
				return Backend.obj("result", "success", "Msg", "今天已签到，明天再来");
			}
			u.put("LastSign", today());
			u.put("Coins", u.num("Coins") + SIGN_IN_COINS);
			return Backend.obj("result", "success", "Msg", "签到成功，获得" + SIGN_IN_COINS + "物流币");
		});
		Backend.on("GIFT", req -> {
			List<Object> gifts = new ArrayList<Object>();
			for (Object[] g : GIFTS) {
				gifts.add(Backend.obj("Id", g[0], "State", 1, "Name", g[1], "Pic",
						Backend.root() + "UploadFiles/gift" + g[0] + ".png", "LogisticsCurrency", g[2],
						"AddTime", "2026-01-01 00:00:00"));
			}
			return Backend.obj("result", "success", "Msg", "", "Data", gifts);
		});
		Backend.on("REDEEM", req -> {
			Backend.Row u = user(req, "userid");
			Object[] gift = null;
			for (Object[] g : GIFTS) {
				if (g[0].equals(req.getInt("giftid"))) {
					gift = g;
				}
			}
			if (u == null || gift == null || req.get("name").isEmpty() || req.get("dianhua").isEmpty()
					|| req.get("address").isEmpty()) {
				return Backend.obj("result", "false", "Msg", "兑换信息不完整");
			}
			int price = (Integer) gift[2];
			if (u.num("Coins") < price) {
				return Backend.obj("result", "false", "Msg", "物流币不足");
			}
			u.put("Coins", u.num("Coins") - price);
			Backend.insert("redeems", Backend.obj("UserId", u.num("Id"), "GiftId", gift[0], "Name",
					req.get("name"), "Tel", req.get("dianhua"), "Address", req.get("address")));
			return Backend.obj("result", "success", "Msg", "兑换成功，礼品将寄往您填写的地址");
		});
		Backend.on("GetMyOrders", req -> {
			List<Object> data = new ArrayList<Object>();
			for (Backend.Row o : Backend.where("orders", "UserId", req.getInt("Userid"))) {
				Backend.Row g = Backend.find("goods", "Id", o.num("goodsid"));
				data.add(Backend.obj("Id", o.num("Id"), "AddTime", o.str("AddTime"), "GoodsId", o.num("goodsid"),
						"Status", g == null ? 0 : g.num("Passed"), "UserId", o.num("UserId"),
						"StartEndArea", g == null ? "" : g.str("FromArea") + " → " + g.str("ToArea")));
			}
			return Backend.obj("result", "true", "Msg", "", "Data", data);
		});
		Backend.on("DeleOrder", req -> {
			boolean removed = Backend.table("orders").removeIf(o -> o.num("Id") == req.getInt("Id"));
			return Backend.obj("result", removed ? "true" : "false", "msg", removed ? "删除成功" : "删除失败");
		});
		Backend.on("MYCOLLECT", req -> favorites(req.getInt("Userid"), ""));
		Backend.on("MYTIMECOLLECT", req -> favorites(req.getInt("userid"), req.get("AddDateime").trim()));
		Backend.on("DELCOLL", req -> {
			boolean removed = Backend.table("favorites").removeIf(f -> f.num("Id") == req.getInt("ID"));
			return Backend.obj("result", removed ? "success" : "false", "Msg", removed ? "删除成功" : "删除失败");
		});
		Backend.on("MANGERFABU", req -> {
			int uid = req.getInt("Userid");
			List<Object> data = new ArrayList<Object>();
			for (Backend.Row g : Backend.where("goods", "UserId", uid)) {
				data.add(release(g, "Goods", uid));
			}
			for (Backend.Row c : Backend.where("carlines", "UserId", uid)) {
				data.add(release(c, "CarLine", uid));
			}
			return Backend.obj("result", "success", "Msg", "", "Data", data);
		});
		Backend.on("UPDATECARSOURCE", req -> {
			Backend.Row line = Backend.find("carlines", "Id", req.getInt("CarLineId"));
			if (line == null || line.num("UserId") != req.getInt("UserId")) {
				return Backend.obj("Result", "false", "Msg", "修改失败", "Date", "False", "Data", "False");
			}
			update(line, req.params, "CarLineId");
			return Backend.obj("Result", "success", "Msg", "修改成功", "Date", "True", "Data", "True");
		});
		Backend.on("UPDATECAR", req -> {
			Backend.Row car = Backend.find("cars", "Id", req.getInt("CarId"));
			if (car == null || car.num("UserId") != req.getInt("UserId")) {
				return Backend.obj("Result", "false", "Msg", "修改失败");
			}
			update(car, req.params, "CarId");
			return Backend.obj("Result", "success", "Msg", "修改成功");
		});
		Backend.on("ABOUT", req -> {
			int id = req.getInt("id");
			if (id != 1 && id != 2) {
				return Backend.obj("result", "false", "Msg", "没有该内容");
			}
			return Backend.obj("result", "success", "Data", Backend.obj("Content", id == 1 ? ABOUT_US : TERMS));
		});
	}

	/** The user's favourites, those added on the given day ("yyyy-MM-dd" prefix) when one is given. */
	static Object favorites(int uid, String day) {
		List<Object> data = new ArrayList<Object>();
		for (Backend.Row f : Backend.where("favorites", "UserId", uid)) {
			if (!f.str("AddTime").startsWith(day)) {
				continue;
			}
			boolean goods = "Goods".equals(f.str("vehiclestring"));
			Backend.Row item = Backend.find(goods ? "goods" : "carlines", "Id", f.num("vehicleID"));
			data.add(Backend.obj("ID", f.num("Id"), "SuserId", uid, "ReleaseDatetime", f.str("ReleaseDatetime"),
					"IssueID", f.num("vehicleID"), "State", item == null ? 0 : item.num("Passed"),
					"Address", f.str("Address"), "Identify", f.str("vehiclestring"),
					"VehicleID", f.num("vehicleID"), "DateTime", f.str("AddTime")));
		}
		return Backend.obj("result", "success", "Msg", "", "Data", data);
	}

	static Object release(Backend.Row r, String identify, int uid) {
		return Backend.obj("IssueID", r.num("Id"), "SuserId", uid, "Address", r.str("FromArea") + ";" + r.str("ToArea"),
				"State", r.num("Passed"), "Identify", identify, "VehicleID", r.str("Id"),
				"ReleaseDatetime", r.str("AddTime"));
	}

	/** Writes the posted values over the row, keeping its Id, AddTime and owner. */
	static void update(Backend.Row row, Map<String, String> params, String idKey) {
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (!e.getKey().equals(idKey) && !e.getKey().equals("UserId")) {
				row.put(e.getKey(), e.getValue());
			}
		}
	}
}
