/*
 * Part of the backend stand-in (see Backend): car sources and goods sources. Car lines, cars,
 * goods, favourites, orders and guarantee applications live in the tables `carlines`, `cars`,
 * `goods`, `favorites`, `orders` and `loans`, keyed by the posted parameter names.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class SourcesApi {

	static final String[] GOODS_TYPES = { "普通货物", "冷藏货物", "危险品", "大件设备" };
	static final String[] MODES = { "整车", "零担", "冷链" };
	static final String[] UNITS = { "件", "箱", "吨", "方" };
	static final String[] CAR_TYPES = { "平板车", "厢式车", "高栏车", "冷藏车" };
	static final String[] CAR_STATES = { "良好", "一般", "待修" };
	static final String[] LINE_TYPES = { "专线", "零担", "回程车" };

	/** City centres (latitude, longitude) of the region list, for distances. */
	static final Object[][] CITIES = { { "合肥市", 31.82, 117.23 }, { "芜湖市", 31.35, 118.43 },
			{ "马鞍山市", 31.67, 118.51 }, { "南京市", 32.06, 118.80 }, { "苏州市", 31.30, 120.58 },
			{ "杭州市", 30.27, 120.16 }, { "宁波市", 29.87, 121.55 }, { "上海市", 31.23, 121.47 },
			{ "北京市", 39.90, 116.41 } };

	/** The trucks the GPS service knows: plate, latitude, longitude, speed, time of the last fix. */
	static final String[][] FIXES = { { "皖A12345", "31.8206", "117.2272", "62", "2026-05-01 08:30:00" },
			{ "苏E67890", "31.2990", "120.5853", "0", "2026-05-01 09:10:00" } };

	static void register() {
		Backend.on("GOODSTYPE", req -> list(GOODS_TYPES, "GoodsTypeId", "GoodsTypeName", true));
		Backend.on("MODEOFTRANSPORT", req -> list(MODES, "TransportationTypeId", "TransportationTypeName", true));
		Backend.on("UNIT", req -> list(UNITS, "UnitId", "UnitName", false));
		Backend.on("GETCARTYPE", req -> list(CAR_TYPES, "TypeId", "CarTypeName", true));
		Backend.on("GetCarState", req -> list(CAR_STATES, "StateId", "StateName", false));
		Backend.on("GetCarLineType", req -> list(LINE_TYPES, "LineTypeId", "LineTypeName", true));

		Backend.on("AddCarline", req -> {
			Map<String, Object> line = posted(req);
			if (str(line, "FromArea").isEmpty() || str(line, "ToArea").isEmpty() || user(line.get("UserId")) == null) {
				return Backend.obj("result", "false", "Data", "False", "Msg", "发布失败");
			}
			Backend.insert("carlines", line);
			return Backend.obj("result", "true", "Data", "True", "Msg", "发布成功");
		});
		Backend.on("FINDCARSOURCE", req -> {
			List<Object> data = new ArrayList<Object>();
			for (Backend.Row l : page(req, "carlines")) {
				data.add(Backend.obj("CarLineId", l.num("Id"), "CarId", l.num("Carid"), "UserId", l.num("UserId"),
						"Expressions", l.str("Expressions"), "FromArea", l.str("FromArea"), "ToArea", l.str("ToArea"),
						"Explain", l.str("Explain"), "IsLongTerm", l.num("IsLongTerm"), "IsSingleLine",
						l.num("IsSingleLine"), "PassArea", l.str("PassArea"), "CarLineTypeId",
						"" + l.num("CarLineTypeId"), "Latitude", l.str("Latitude"), "Longitude", l.str("Longitude"),
						"State", 0, "AddTime", l.str("AddTime"), "StartTime", startTime(l), "Passed", l.num("Passed")));
			}
			return Backend.obj("result", "success", "Msg", "", "Data", data);
		});
		Backend.on("CarsMessage", req -> {
			Backend.Row l = Backend.find("carlines", "Id", req.getInt("CarLineId"));
			if (l == null) {
				return Backend.obj("result", "false", "Msg", "车源不存在");
			}
			Backend.Row car = Backend.find("cars", "Id", l.num("Carid"));
			Map<String, Object> d = Backend.obj();
			if (car != null) {
				d.putAll(car);
				d.put("CarTypeName", name(CAR_TYPES, car.num("CarTypeId")));
				d.put("CarStateName", name(CAR_STATES, car.num("CarStateId")));
			}
			d.putAll(l);
			d.putAll(Backend.obj("CarLineId", l.num("Id"), "CarId", l.num("Carid"), "UserId", l.num("UserId"),
					"CarTypeId", car == null ? 0 : car.num("CarTypeId"), "CarStateId",
					car == null ? 0 : car.num("CarStateId"), "CarLineTypeId", l.num("CarLineTypeId"),
					"CarlinetypeName", name(LINE_TYPES, l.num("CarLineTypeId")), "IsSingleLine",
					l.num("IsSingleLine"), "IsLongTerm", l.num("IsLongTerm"), "StartTime", startTime(l)));
			d.remove("Id");
			return Backend.obj("result", "success", "Data", d);
		});
		Backend.on("CarAdd", req -> {
			Map<String, Object> car = posted(req);
			if (user(car.get("UserId")) == null) {
				return Backend.obj("Result", "false", "Msg", "请先登录");
			}
			return Backend.obj("Result", "success", "Msg", "增加车辆成功", "Data", "" + Backend.insert("cars", car).num("Id"));
		});

		Backend.on("ADDGOODS", req -> {
			Map<String, Object> goods = posted(req);
			Backend.Row old = Backend.find("goods", "Id", req.getInt("goodsId"));
			goods.remove("goodsId");
			if (str(goods, "FromArea").isEmpty() || str(goods, "ToArea").isEmpty() || user(goods.get("UserId")) == null
					|| old != null && old.num("UserId") != req.getInt("UserId")) {
				return Backend.obj("Result", "false", "Msg", "发布失败");
			}
			if (old != null) {
				old.putAll(goods);
			} else {
				Backend.insert("goods", goods);
			}
			return Backend.obj("Result", "success", "Msg", "发布成功", "Data", "True");
		});
		Backend.on("FINSGOODS", req -> {
			List<Object> data = new ArrayList<Object>();
			for (Backend.Row g : page(req, "goods")) {
				Map<String, Object> d = goods(g);
				double km = distance(g, req.get("wd"), req.get("jd"));
				d.put("Distance", km < 0 ? "" : String.format("%.1f", km));
				data.add(d);
			}
			return Backend.obj("result", "success", "Msg", "", "Data", data);
		});
		Backend.on("GOODSDETAIL", req -> {
			Backend.Row g = Backend.find("goods", "Id", req.getInt("goodsId"));
			return g == null ? Backend.obj("result", "false", "Msg", "货源不存在") : Backend.obj("result", "success", "Data", goods(g));
		});
		Backend.on("OrderStatus", req -> Backend.obj("result", "" + (order(req) != null)));
		Backend.on("AddMyOrders", req -> {
			if (user(req.getInt("Userid")) == null || Backend.find("goods", "Id", req.getInt("goodsid")) == null
					|| order(req) != null) {
				return Backend.obj("result", "false", "msg", "抢单失败");
			}
			Map<String, Object> o = posted(req);
			o.put("UserId", req.getInt("Userid"));
			Backend.insert("orders", o);
			return Backend.obj("result", "true", "msg", "抢单成功");
		});

		Backend.on("FavoriteState", req -> favorite(req.getInt("userid"), req.get("vehiclestring"), req.get("vehicleid")) != null
				? Backend.obj("Result", "success", "Date", "True", "Msg", "已收藏")
				: Backend.obj("Result", "success", "Date", "False", "Msg", "收藏"));
		Backend.on("COLLECTGOODS", req -> {
			String kind = req.get("vehiclestring");
			if (user(req.getInt("userId")) == null
					|| Backend.find(kind.equals("Goods") ? "goods" : "carlines", "Id", req.getInt("vehicleID")) == null) {
				return Backend.obj("Result", "false", "Date", "False", "Msg", "收藏失败");
			}
			if (favorite(req.getInt("userId"), kind, req.get("vehicleID")) != null) {
				return Backend.obj("Result", "false", "Date", "False", "Msg", "已收藏过");
			}
			Map<String, Object> f = posted(req);
			f.put("UserId", req.getInt("userId"));
			Backend.insert("favorites", f);
			return Backend.obj("Result", "success", "Date", "True", "Msg", "收藏成功");
		});

		Backend.on("GetLastGpsData", req -> {
			String plate = req.get("VehicleNo").trim();
			if (plate.length() < 7) {
				return Backend.obj("Status", "101", "VehicleNo", plate);
			}
			for (String[] f : FIXES) {
				if (f[0].equalsIgnoreCase(plate)) {
					return Backend.obj("Status", "103", "VehicleNo", f[0], "Latitude", f[1], "Longitude", f[2],
							"Speed", f[3], "GPSTime", f[4]);
				}
			}
			return Backend.obj("Status", "102", "VehicleNo", plate);
		});
		Backend.on("Addloan", req -> {
			if (user(req.getInt("userid")) == null) {
				return Backend.obj("Data", "False", "Msg", "请先登录");
			}
			Backend.insert("loans", posted(req));
			return Backend.obj("Data", "True", "Msg", "提交成功，请等待审核");
		});
	}

	/** A reference list: ids from 1, with SortId when the app's bean has one. */
	static List<Object> list(String[] names, String idKey, String nameKey, boolean sort) {
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> row = Backend.obj(idKey, i + 1, nameKey, names[i]);
			if (sort) {
				row.put("SortId", i + 1);
			}
			rows.add(row);
		}
		return rows;
	}

	static String name(String[] names, int id) {
		return id >= 1 && id <= names.length ? names[id - 1] : "";
	}

	/** The posted fields, without the "clmodel."/"cmodel." prefixes, with UserId as a number. */
	static Map<String, Object> posted(Backend.Request req) {
		Map<String, Object> row = Backend.obj();
		for (Map.Entry<String, String> e : req.params.entrySet()) {
			row.put(e.getKey().replaceFirst("^c(l)?model\\.", ""), e.getValue());
		}
		if (row.containsKey("UserId")) {
			Backend.Row id = new Backend.Row();
			id.put("UserId", row.get("UserId"));
			row.put("UserId", id.num("UserId"));
		}
		return row;
	}

	static String str(Map<String, Object> row, String key) {
		Object v = row.get(key);
		return v == null ? "" : String.valueOf(v).trim();
	}

	static Backend.Row user(Object id) {
		return Backend.find("users", "Id", id);
	}

	static Backend.Row order(Backend.Request req) {
		for (Backend.Row o : Backend.where("orders", "goodsid", req.getInt("goodsid"))) {
			if (o.num("UserId") == req.getInt("Userid")) {
				return o;
			}
		}
		return null;
	}

	static Backend.Row favorite(int userId, String kind, String id) {
		for (Backend.Row f : Backend.where("favorites", "UserId", userId)) {
			if (f.str("vehiclestring").equals(kind) && f.num("vehicleID") == Integer.parseInt("0" + id.trim())) {
				return f;
			}
		}
		return null;
	}

	/**
	 * One page (PageIndex from 1, PageSize rows) of the rows whose start and end contain the
	 * FromArea and ToArea asked for; newest first, or nearest first (td 0) to the position wd/jd.
	 */
	static List<Backend.Row> page(Backend.Request req, String table) {
		List<Backend.Row> rows = new ArrayList<Backend.Row>();
		for (Backend.Row r : Backend.table(table)) {
			if (r.str("FromArea").contains(req.get("FromArea")) && r.str("ToArea").contains(req.get("ToArea"))) {
				rows.add(0, r);
			}
		}
		if (req.get("td").equals("0")) {
			rows.sort(Comparator.comparingDouble(r -> {
				double km = distance(r, req.get("wd"), req.get("jd"));
				return km < 0 ? Double.MAX_VALUE : km;
			}));
		}
		int size = req.getInt("PageSize");
		int from = (req.getInt("PageIndex") - 1) * size;
		return from < 0 || from >= rows.size() ? new ArrayList<Backend.Row>()
				: rows.subList(from, Math.min(rows.size(), from + size));
	}

	/** A goods row as the app's FindGood and detail screens read it. */
	static Map<String, Object> goods(Backend.Row g) {
		Map<String, Object> d = Backend.obj();
		d.putAll(g);
		d.remove("Id");
		for (String k : new String[] { "Number", "GoodsTypeId", "TransportationTypeId", "UnitId", "GoodsWeight", "Volume",
				"IsLongTerm", "Passed" }) {
			d.put(k, g.num(k));
		}
		d.putAll(Backend.obj("GoodsId", g.num("Id"), "State", 0, "LinkMan", g.str("LinkMan"), "GoodsTypeName",
				name(GOODS_TYPES, g.num("GoodsTypeId")), "TransportationTypeName",
				name(MODES, g.num("TransportationTypeId")), "UnitName", name(UNITS, g.num("UnitId"))));
		return d;
	}

	/** The start time as the app reads it ("yyyy-MM-ddTHH:mm:ss"); the posting time when none. */
	static String startTime(Backend.Row line) {
		String[] t = (line.str("StartTime").isEmpty() ? line.str("AddTime") : line.str("StartTime")).trim().split("[ T]");
		String[] d = t[0].split("-");
		return d.length < 3 ? line.str("AddTime").replace(' ', 'T')
				: String.format("%s-%02d-%02dT%s", d[0], Integer.parseInt(d[1]), Integer.parseInt(d[2]),
						t.length > 1 ? t[1] : "00:00:00");
	}

	/** Kilometres from the given position to the row's (its own, or its start city's), or -1. */
	static double distance(Backend.Row r, String lat, String lng) {
		double[] at = position(r);
		try {
			double la = Math.toRadians(Double.parseDouble(lat)), lo = Math.toRadians(Double.parseDouble(lng));
			double lb = Math.toRadians(at[0]);
			double h = Math.pow(Math.sin((lb - la) / 2), 2)
					+ Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin((Math.toRadians(at[1]) - lo) / 2), 2);
			return 2 * 6371 * Math.asin(Math.sqrt(h));
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static double[] position(Backend.Row r) {
		try {
			return new double[] { Double.parseDouble(r.str("Latitude")), Double.parseDouble(r.str("Longitude")) };
		} catch (NumberFormatException e) {
			for (Object[] c : CITIES) {
				if (r.str("FromArea").contains((String) c[0])) {
					return new double[] { (Double) c[1], (Double) c[2] };
				}
			}
			return null;
		}
	}
}
