/*
 * Part of the backend stand-in (see Backend): insurance, ETC card and fuel card applications, the
 * one-card wallet (bank cards in table `bankcards`, the balance on the `users` row as Balance, its
 * movements in `balance_records`) and the truck mall.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ServicesApi {

	/** Card types: ID, CardName. */
	static final Object[][] CARD_TYPES = { { 1, "中国工商银行" }, { 2, "中国建设银行" }, { 3, "中国农业银行" },
			{ 4, "中国银行" }, { 5, "招商银行" } };
	static final String[] BRANDS = { "解放", "东风", "重汽", "陕汽", "福田" };
	/** Truck types: Typeid, TypeName. */
	static final Object[][] TYPES = { { 1, "牵引车" }, { 2, "载货车" }, { 3, "自卸车" }, { 4, "轻卡" } };
	static final String[] PARITIES = { "经济型", "标准型", "豪华型" };
	/** The price buckets of priceextent 1..7, in 万元: from (inclusive) to (exclusive). */
	static final double[][] PRICE_EXTENTS = { { 0, 5 }, { 5, 10 }, { 10, 15 }, { 15, 20 }, { 20, 30 }, { 30, 60 },
			{ 60, Double.MAX_VALUE } };

	static final List<Map<String, Object>> trucks = new ArrayList<Map<String, Object>>();

	/** Name, brand, Typeid, parity, price, announced model, length, width, tread, weight, max mass, speed, drive, wheelbase, phone. */
	static void truck(Object... v) {
		int id = trucks.size() + 1;
		List<Object> pics = new ArrayList<Object>();
		for (int i = 1; i <= 3; i++) {
			pics.add(Backend.obj("PicPath", Backend.root() + "UploadFiles/truck" + id + "_" + i + ".png"));
		}
		trucks.add(Backend.obj("TrucksID", id, "Name", v[0], "BrandName", v[1], "Typeid", v[2], "TypeName",
				typeName((Integer) v[2]), "ParityName", v[3], "GuidePrice", v[4], "AnnModel", v[5], "WagonLength", v[6],
				"WagonWidth", v[7], "Tread", v[8], "vehicleWeight", v[9], "MaxTotalMass", v[10], "MaxSpeed", v[11],
				"DriveForm", v[12], "WheelBase", v[13], "Makeaatd", v[14], "PicPath", ((Map<?, ?>) pics.get(0)).get("PicPath"),
				"Tpic", pics));
	}

	static {
		truck("解放J6P 牵引车", "解放", 1, "豪华型", "42.8", "CA4250P66K24T1A1E5", "-", "-", "2040", "8.8", "25", "110", "6X4", "3300+1350", "4008001234");
		truck("东风天龙 载货车", "东风", 2, "标准型", "28.5", "DFH1250A", "9.6", "2.55", "2050", "10.5", "25", "100", "6X2", "4700+1350", "4008002345");
		truck("重汽豪沃 自卸车", "重汽", 3, "标准型", "35.0", "ZZ3257N3847E1", "5.6", "2.3", "2022", "13.2", "25", "85", "6X4", "3825+1350", "4008003456");
		truck("陕汽德龙X3000 牵引车", "陕汽", 1, "豪华型", "39.9", "SX4250XC4Q", "-", "-", "2036", "9.2", "25", "105", "6X4", "3175+1400", "4008004567");
		truck("福田奥铃 轻卡", "福田", 4, "经济型", "9.8", "BJ1045V9JDA", "4.2", "2.1", "1600", "2.9", "4.5", "100", "4X2", "3360", "4008005678");
		truck("解放虎V 轻卡", "解放", 4, "经济型", "12.6", "CA1040P40K", "4.2", "2.1", "1620", "3.1", "4.5", "110", "4X2", "3300", "4008001234");
	}

	static String typeName(int id) {
		for (Object[] t : TYPES) {
			if ((Integer) t[0] == id) {
				return (String) t[1];
			}
		}
		return "";
	}

	/** The poster's user row: the user-id key is spelt differently per call (userid, userID, userId, UserId, uid). */
	static Backend.Row user(Backend.Request req) {
		for (Map.Entry<String, String> e : req.params.entrySet()) {
			if (e.getKey().equalsIgnoreCase("userid") || e.getKey().equals("uid")) {
				return Backend.find("users", "Id", e.getValue().trim());
			}
		}
		return null;
	}

	/** Stores an application with the request's fields (the user-id key dropped) and UserId. */
	static Backend.Row apply(String table, Backend.Request req, Backend.Row u) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, String> e : req.params.entrySet()) {
			if (!e.getKey().equalsIgnoreCase("userid")) {
				row.put(e.getKey(), e.getValue());
			}
		}
		row.put("UserId", u.num("Id"));
		return Backend.insert(table, row);
	}

	/** Insurance: AddCar's envelope, Result "success". */
	static void insurance(String name, final String table) {
		Backend.on(name, req -> {
			Backend.Row u = user(req);
			if (u == null) {
				return Backend.obj("Result", "false", "Msg", "请先登录", "Data", "");
			}
			apply(table, req, u);
			return Backend.obj("Result", "success", "Msg", "提交成功，我们会尽快与您联系", "Data", "");
		});
	}

	/** ETC and fuel cards: result "true" on success. */
	static void card(String name, final String table) {
		Backend.on(name, req -> {
			Backend.Row u = user(req);
			if (u == null) {
				return Backend.obj("result", "false", "Msg", "请先登录");
			}
			apply(table, req, u);
			return Backend.obj("result", "true", "Msg", "申请已提交");
		});
	}

	static double balance(Backend.Row u) {
		return u.str("Balance").isEmpty() ? 0 : Double.parseDouble(u.str("Balance"));
	}

	static Map<String, Object> cardType(int id) {
		for (Object[] t : CARD_TYPES) {
			if ((Integer) t[0] == id) {
				return Backend.obj("ID", t[0], "CardName", t[1], "IconPath", Backend.root() + "UploadFiles/bank" + t[0] + ".png");
			}
		}
		return null;
	}

	static boolean has(String v) {
		return !v.isEmpty() && !v.equals("0") && !v.equals("不限");
	}

	/** The trucks matching the filters, each empty or "0" or "不限" meaning none. */
	static List<Map<String, Object>> trucks(String brand, int extent, String type, String parity, String keyWords,
			int sort) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : trucks) {
			double price = Double.parseDouble((String) t.get("GuidePrice"));
			String text = t.get("Name") + " " + t.get("BrandName") + " " + t.get("TypeName");
			if ((has(brand) && !brand.equals(t.get("BrandName")))
					|| (extent >= 1 && extent <= 7
							&& (price < PRICE_EXTENTS[extent - 1][0] || price >= PRICE_EXTENTS[extent - 1][1]))
					|| (has(type) && !type.equals(String.valueOf(t.get("Typeid"))) && !type.equals(t.get("TypeName")))
					|| (has(parity) && !parity.equals(t.get("ParityName")))
					|| (has(keyWords) && !text.contains(keyWords.trim()))) {
				continue;
			}
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			for (String k : new String[] { "TrucksID", "Name", "BrandName", "TypeName", "GuidePrice", "PicPath" }) {
				item.put(k, t.get(k));
			}
			found.add(item);
		}
		if (sort != 0) {
			Collections.sort(found, Comparator.comparingDouble(
					(Map<String, Object> m) -> sort * Double.parseDouble((String) m.get("GuidePrice"))));
		}
		return found;
	}

	static void register() {
		insurance("AddPersonal", "personal_insurance");
		insurance("AddAuto", "auto_insurance");
		insurance("AddRemote", "remote_insurance");
		insurance("AddGoodsinsure", "goods_insurance");
		card("GRInsertETC", "etc_cards");
		card("GSInsertETC", "etc_cards");
		card("GRInsertGasCard", "gas_cards");
		card("GSInsertGasCard", "gas_cards");

		Backend.on("CARDTYPE", req -> {
			List<Object> types = new ArrayList<Object>();
			for (Object[] t : CARD_TYPES) {
				types.add(cardType((Integer) t[0]));
			}
			return Backend.obj("result", "success", "Data", types);
		});
		// Data is a JSON text here, as the app reads it into a String.
		Backend.on("GetCardTypeById", req -> {
			Map<String, Object> type = cardType(req.getInt("id"));
			if (type == null) {
				return Backend.obj("result", "false", "Msg", "卡类型不存在");
			}
			return Backend.obj("result", "success", "Data", Backend.gson.toJson(type));
		});
		// Binds a card to the user; Cardtype is the type's ID.
		Backend.on("AddCartoon", req -> {
			Backend.Row u = user(req);
			if (u == null || cardType(req.getInt("Cardtype")) == null || req.get("Name").isEmpty()
					|| req.get("CardNumber").trim().length() < 4) {
				return Backend.obj("result", "false", "Msg", "银行卡信息不完整");
			}
			if (!CoreApi.sent(req.get("Phone"), req.get("Code"))) {
				return Backend.obj("result", "false", "Msg", "验证码错误");
			}
			Backend.insert("bankcards", Backend.obj("UserID", u.num("Id"), "Name", req.get("Name"), "Phone",
					req.get("Phone"), "State", 1, "Location", "", "Cardtype", req.get("Cardtype"), "Balance", 0,
					"CardNumber", req.get("CardNumber").trim()));
			return Backend.obj("result", "success", "Msg", "绑定成功");
		});
		// Success carries no Msg: the app takes a Msg as a notice instead of the list.
		Backend.on("GetCartoon", req -> {
			Backend.Row u = user(req);
			if (u == null) {
				return Backend.obj("result", "false", "Msg", "用户不存在");
			}
			List<Object> cards = new ArrayList<Object>();
			for (Backend.Row c : Backend.where("bankcards", "UserID", u.num("Id"))) {
				cards.add(Backend.obj("ID", c.num("Id"), "UserID", c.num("UserID"), "Name", c.str("Name"), "Phone",
						c.str("Phone"), "State", c.num("State"), "Location", c.str("Location"), "Cardtype",
						c.str("Cardtype"), "Balance", c.num("Balance"), "CardNumber", c.str("CardNumber")));
			}
			return Backend.obj("result", "success", "Data", Backend.gson.toJson(cards));
		});
		// With Money: a withdrawal to the card Cartoonid (a negative Money is a recharge from it).
		// Without: the user's balance records, newest first, as JSON text in Date.
		Backend.on("GetWithdraw", req -> {
			Backend.Row u = user(req);
			if (u == null) {
				return Backend.obj("Result", "false", "Msg", "用户不存在");
			}
			if (!req.params.containsKey("Money")) {
				List<Object> records = new ArrayList<Object>();
				for (Backend.Row r : Backend.where("balance_records", "UserID", u.num("Id"))) {
					records.add(0, Backend.obj("ID", r.num("Id"), "UserID", r.num("UserID"), "Describe", r.str("Describe"),
							"Money", r.get("Money"), "State", 1, "DateTime", r.str("AddTime")));
				}
				return Backend.obj("Result", "success", "Msg", "", "Date", Backend.gson.toJson(records));
			}
			Backend.Row card = Backend.find("bankcards", "Id", req.getInt("Cartoonid"));
			if (card == null || card.num("UserID") != u.num("Id")) {
				return Backend.obj("Result", "false", "Msg", "请选择银行卡");
			}
			double money;
			try {
				money = Double.parseDouble(req.get("Money").trim());
			} catch (NumberFormatException e) {
				money = 0;
			}
			if (money == 0) {
				return Backend.obj("Result", "false", "Msg", "请输入正确的金额");
			}
			if (money > balance(u)) {
				return Backend.obj("Result", "false", "Msg", "余额不足");
			}
			u.put("Balance", balance(u) - money);
			String what = money > 0 ? "提现" : "充值";
			Backend.insert("balance_records", Backend.obj("UserID", u.num("Id"), "Cartoonid", card.num("Id"), "Describe", what,
					"Money", Math.abs(money)));
			return Backend.obj("Result", "success", "Msg", what + "成功", "Date", String.format("%.2f", balance(u)));
		});

		Backend.on("TRUCTBRAND", req -> {
			List<Object> list = new ArrayList<Object>();
			for (String b : BRANDS) {
				list.add(Backend.obj("BrandName", b));
			}
			return Backend.obj("result", "success", "Data", list);
		});
		Backend.on("TRUCTTYPE", req -> {
			List<Object> list = new ArrayList<Object>();
			for (Object[] t : TYPES) {
				list.add(Backend.obj("TypeName", t[1], "Typeid", t[0]));
			}
			return Backend.obj("result", "success", "Data", list);
		});
		Backend.on("TRUCTPARITY", req -> {
			List<Object> list = new ArrayList<Object>();
			for (String p : PARITIES) {
				list.add(Backend.obj("ParityName", p));
			}
			return Backend.obj("result", "success", "Data", list);
		});
		Backend.on("TRUCTLIST", req -> Backend.obj("result", "success", "Data", trucks("", 0, "", "", "", 0)));
		// guideprice 1 = cheapest first, 2 = dearest first; priceextent 1..7 = the buckets.
		Backend.on("TRUCT", req -> Backend.obj("result", "success", "Data", trucks(req.get("brand"),
				req.getInt("priceextent"), req.get("type"), req.get("parity"), req.get("keyWords"),
				req.getInt("guideprice") == 1 ? 1 : req.getInt("guideprice") == 2 ? -1 : 0)));
		Backend.on("TRUCTDETAIL", req -> {
			for (Map<String, Object> t : trucks) {
				if (String.valueOf(t.get("TrucksID")).equals(req.get("TrucksID").trim())) {
					return Backend.obj("result", "success", "Data", t);
				}
			}
			return Backend.obj("result", "false", "Msg", "车辆不存在");
		});
	}
}
