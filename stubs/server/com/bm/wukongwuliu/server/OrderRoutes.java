/*
 * Stand-in server, order area: the driver's long-distance and same-city orders by state, their
 * details, accepting or ignoring an order the shipper offered, deleting and commenting (paths of the
 * platform's server). Seed "orders" rows: id, goodsId, driverId, carId, orderstatus ("1" offered by
 * the shipper, "2" grabbed, "3" under way, "4" finished, "5" commented, "6" expired), price, type,
 * createtime; optional rodsingletime, orderconfirmdate, ordermode, goodevaluatestatus ("1" the
 * shipper commented, "2" not yet) with goodevaluatecontent, goodevagrade, goodevatime. This class
 * adds driverevaluatestatus ("1"/"2") with driverevaluatecontent, driverevagrade, driverevatime,
 * and driverdel "1" for an order the driver deleted. Rows join the goods, shipper, car and follow
 * rows; the long or same-city side is the goods' islongdis.
 */
package com.bm.wukongwuliu.server;

import static com.bm.wukongwuliu.server.Store.str;
import static com.bm.wukongwuliu.server.Store.toDouble;
import static com.bm.wukongwuliu.server.WkwlServer.DRIVER;
import static com.bm.wukongwuliu.server.WkwlServer.fail;
import static com.bm.wukongwuliu.server.WkwlServer.ok;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class OrderRoutes {
	private final Store s;

	OrderRoutes(Store s) {
		this.s = s;
	}

	void register(WkwlServer w) {
		w.route(DRIVER, "getLongOrder", this::getLongOrder);
		w.route(DRIVER, "getOrderDetails", this::getOrderDetails);
		w.route(DRIVER, "getSameOrder", this::getSameOrder);
		w.route(DRIVER, "getSameOrderDetails", this::getSameOrderDetails);
		w.route(DRIVER, "confirmOrder", this::confirmOrder);
		w.route(DRIVER, "ignoreOrder", this::ignoreOrder);
		w.route(DRIVER, "delOrder", this::delOrder);
		w.route(DRIVER, "evaOrder", this::evaOrder);
	}

	/** userId, flag ("1" to confirm, "2" under way, "3" history), longitude, latitude, pageNumber, pageSize. */
	JsonObject getLongOrder(Map<String, String> p) {
		return orders(p, "1");
	}

	/** userId, flag ("1" to confirm, "2" under way, "3" history), pageNumber, pageSize. */
	JsonObject getSameOrder(Map<String, String> p) {
		return orders(p, "2");
	}

	/** orderId, userId: one long-distance order with its goods, shipper, car and comments. */
	JsonObject getOrderDetails(Map<String, String> p) {
		JsonObject o = own(p.get("orderId"), p.get("userId"));
		if (o == null) {
			return fail("订单不存在");
		}
		JsonObject g = goods(o), sh = shipper(g);
		JsonObject d = row(o, g, sh);
		put(d, "gooduser", v(sh, "name"));
		put(d, "gooduserid", v(sh, "id"));
		put(d, "gooduserimage", v(sh, "image"));
		put(d, "carno", v(car(o), "carnumber"));
		put(d, "longcarlength", v(g, "longcarlength", "carlength"));
		details(d, o, g, sh, p.get("userId"));
		return ok("获取成功", d);
	}

	/** orderId, userId: one same-city order with its goods, shipper, car, fees and comments. */
	JsonObject getSameOrderDetails(Map<String, String> p) {
		JsonObject o = own(p.get("orderId"), p.get("userId"));
		if (o == null) {
			return fail("订单不存在");
		}
		JsonObject g = goods(o), sh = shipper(g);
		JsonObject d = row(o, g, sh);
		put(d, "transportfee", money(fee(o, g)));
		put(d, "carryfee", money(Store.carryFee(g)));
		put(d, "startprice", v(g, "startprice"));
		put(d, "unitprice", v(g, "unitprice"));
		put(d, "gooduser", v(sh, "id"));
		put(d, "goodusername", v(sh, "name"));
		put(d, "goodsuserimage", v(sh, "image"));
		put(d, "driveruserimage", v(s.user(v(o, "driverId")), "image"));
		put(d, "goodtype", v(g, "goodtype", "longgoodtype"));
		put(d, "carslength", s.subTypeLength(str(g, "carmodel")));
		put(d, "startlatitude", v(g, "latitude", "startlatitude"));
		put(d, "startlongitude", v(g, "longitude", "startlongitude"));
		put(d, "endlatitude", v(g, "endlatitude"));
		put(d, "endlongitude", v(g, "endlongitude"));
		details(d, o, g, sh, p.get("userId"));
		return ok("获取成功", d);
	}

	/** orderId: the driver accepts an order the shipper offered; it is then under way. */
	JsonObject confirmOrder(Map<String, String> p) {
		JsonObject o = s.find("orders", "id", p.get("orderId"));
		if (o == null || "1".equals(str(o, "driverdel"))) {
			return fail("订单不存在");
		}
		if (!"1".equals(str(o, "orderstatus"))) {
			return fail("订单状态已改变，不能同意");
		}
		o.addProperty("orderstatus", "3");
		o.addProperty("rodsingletime", Store.now());
		return ok("已同意该订单", null);
	}

	/** orderId: the driver turns down an order the shipper offered; it is then expired. */
	JsonObject ignoreOrder(Map<String, String> p) {
		JsonObject o = s.find("orders", "id", p.get("orderId"));
		if (o == null || "1".equals(str(o, "driverdel"))) {
			return fail("订单不存在");
		}
		if (!"1".equals(str(o, "orderstatus"))) {
			return fail("订单状态已改变，不能忽略");
		}
		o.addProperty("orderstatus", "6");
		return ok("已忽略该订单", null);
	}

	/** orderId: removes a finished order (commented by the driver, or expired) from the driver's lists. */
	JsonObject delOrder(Map<String, String> p) {
		JsonObject o = s.find("orders", "id", p.get("orderId"));
		if (o == null || "1".equals(str(o, "driverdel"))) {
			return fail("订单不存在");
		}
		String st = v(o, "orderstatus");
		if (!st.equals("5") && !st.equals("6") && !(st.equals("4") && "1".equals(str(o, "driverevaluatestatus")))) {
			return fail("订单未完成，不能删除");
		}
		o.addProperty("driverdel", "1");
		return ok("删除成功", null);
	}

	/** orderId, grade ("1" good, "2" middle, "3" bad), text: the driver's comment on a finished order. */
	JsonObject evaOrder(Map<String, String> p) {
		JsonObject o = s.find("orders", "id", p.get("orderId"));
		if (o == null || "1".equals(str(o, "driverdel"))) {
			return fail("订单不存在");
		}
		String text = p.get("text") == null ? "" : p.get("text").trim();
		if (text.isEmpty()) {
			return fail("请输入您的评论内容");
		}
		if (!Arrays.asList("1", "2", "3").contains(p.get("grade"))) {
			return fail("请选择评价");
		}
		if (!"4".equals(str(o, "orderstatus")) || "1".equals(str(o, "driverevaluatestatus"))) {
			return fail("该订单不能评价");
		}
		o.addProperty("driverevaluatestatus", "1");
		o.addProperty("driverevaluatecontent", text);
		o.addProperty("driverevagrade", p.get("grade"));
		o.addProperty("driverevatime", Store.now());
		if ("1".equals(str(o, "goodevaluatestatus"))) {
			o.addProperty("orderstatus", "5");
		}
		return ok("评价成功", null);
	}

	private JsonObject orders(Map<String, String> p, String islongdis) {
		String driver = p.get("userId");
		if (s.user(driver) == null) {
			return fail("用户不存在");
		}
		List<String> states = "1".equals(p.get("flag")) ? Arrays.asList("1", "2")
				: "2".equals(p.get("flag")) ? Arrays.asList("3") : Arrays.asList("4", "5", "6");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : s.list("orders")) {
			JsonObject g = goods(o);
			if (driver.equals(str(o, "driverId")) && !"1".equals(str(o, "driverdel"))
					&& states.contains(v(o, "orderstatus")) && islongdis.equals(v(g, "islongdis"))) {
				JsonObject r = row(o, g, shipper(g));
				put(r, "distance", km(null, p.get("latitude"), p.get("longitude"), v(g, "latitude"), v(g, "longitude")));
				rows.add(r);
			}
		}
		rows.sort((a, b) -> v(b, "createtime").compareTo(v(a, "createtime")));
		JsonObject data = Store.page(rows, p);
		return data == null ? fail(rows.isEmpty() ? "暂无订单" : "没有更多订单了") : ok("获取成功", data);
	}

	/** The fields list rows and details share (order, goods, shipper, car). */
	private JsonObject row(JsonObject o, JsonObject g, JsonObject sh) {
		JsonObject car = car(o);
		JsonObject r = new JsonObject();
		for (String k : new String[] { "id", "orderstatus", "orderconfirmdate", "createtime" }) {
			put(r, k, v(o, k));
		}
		put(r, "orderno", v(o, "orderno", "id"));
		put(r, "driverevaluatestatus", v(o, "driverevaluatestatus").isEmpty() ? "2" : v(o, "driverevaluatestatus"));
		for (String k : new String[] { "startprovince", "startcity", "startaddr", "endprovince", "endcity", "endaddr",
				"loadingtime", "expecttime", "longgoodtype", "remark", "iscarry" }) {
			put(r, k, v(g, k));
		}
		boolean sameCity = "2".equals(v(g, "islongdis"));
		put(r, "models", sameCity ? s.subTypeName(str(g, "carmodel")) : v(g, "models", "carmodel"));
		put(r, "longmodels", v(g, "longcarlength", "carlength"));
		put(r, "typename", v(g, "goodtype", "longgoodtype"));
		put(r, "recdistance", km(g, v(g, "latitude"), v(g, "longitude"), v(g, "endlatitude"), v(g, "endlongitude")));
		put(r, "weightvolumevalue", v(g, "weightvolumevalue"));
		String w = v(g, "weightvolume");
		put(r, "weightvolume", w.equals("1") ? "吨" : w.matches("[0-9.]*") ? "方" : w);
		if (sameCity) {
			put(r, "price", money(fee(o, g) + Store.carryFee(g)));
		} else {
			put(r, "price", plain(v(o, "price").isEmpty() ? v(g, "price") : v(o, "price")));
		}
		put(r, "gooduser", v(sh, "name"));
		put(r, "image", v(sh, "image"));
		for (String k : new String[] { "usertype", "vip", "authenticationstatus", "grade", "isperfectinfo" }) {
			put(r, k, v(sh, k));
		}
		put(r, "loginauthenticationstatus", v(s.user(v(o, "driverId")), "authenticationstatus"));
		put(r, "carnumber", v(car, "carnumber"));
		put(r, "certificatestatus", v(car, "certificatestatus"));
		put(r, "carimage", v(car, "image"));
		return r;
	}

	/** Detail fields: times, both sides' comments, follow and report state, telephone. */
	private void details(JsonObject d, JsonObject o, JsonObject g, JsonObject sh, String driver) {
		put(d, "goodsourceid", v(g, "id"));
		put(d, "driverid", v(o, "driverId"));
		put(d, "ordermode", v(o, "ordermode").isEmpty() ? "2" : v(o, "ordermode"));
		put(d, "rodsingletime", v(o, "rodsingletime", "createtime"));
		put(d, "goodevaluatestatus", v(o, "goodevaluatestatus").isEmpty() ? "2" : v(o, "goodevaluatestatus"));
		for (String k : new String[] { "driverevaluatecontent", "driverevagrade", "driverevatime",
				"goodevaluatecontent", "goodevagrade", "goodevatime" }) {
			put(d, k, v(o, k));
		}
		JsonObject u = s.user(v(o, "driverId"));
		put(d, "drivername", v(u, "name", "nickname"));
		put(d, "driverimage", v(u, "image"));
		put(d, "telephone", v(sh, "telephone"));
		JsonObject f = s.follow(driver, v(sh, "id"));
		put(d, "isfollow", f == null ? "0" : "1");
		put(d, "followid", v(f, "id"));
		put(d, "isalreadyreport", s.reported(driver, v(o, "id")) ? "1" : "0");
	}

	/** The order if it is this driver's and not deleted. */
	private JsonObject own(String orderId, String driver) {
		JsonObject o = s.find("orders", "id", orderId);
		return o == null || driver == null || !driver.equals(str(o, "driverId")) || "1".equals(str(o, "driverdel"))
				? null : o;
	}

	private JsonObject goods(JsonObject o) {
		return s.find("goods", "id", str(o, "goodsId"));
	}

	private JsonObject shipper(JsonObject g) {
		return g == null ? null : s.find("shippers", "id", str(g, "shipperId"));
	}

	private JsonObject car(JsonObject o) {
		return s.find("cars", "id", str(o, "carId"));
	}

	/** Same city: the freight the driver grabbed at, or the goods' freight. */
	private static double fee(JsonObject o, JsonObject g) {
		return toDouble(v(o, "price")) > 0 ? toDouble(v(o, "price")) : Store.transportFee(g);
	}

	/** The first present field of o (or ""). */
	private static String v(JsonObject o, String... keys) {
		for (String k : keys) {
			String x = o == null ? null : str(o, k);
			if (x != null) {
				return x;
			}
		}
		return "";
	}

	private static void put(JsonObject o, String k, String value) {
		o.addProperty(k, value);
	}

	/** "0" for nothing (negotiable), else two decimals. */
	private static String money(double x) {
		return x == 0 ? "0" : String.format(Locale.ROOT, "%.2f", x);
	}

	/** A whole number without decimals (the long-distance lists show it as it comes). */
	private static String plain(String x) {
		double n = toDouble(x);
		return n == Math.rint(n) ? String.valueOf((long) n) : x.trim();
	}

	/** Straight-line km between two points, one decimal; without both, the goods' recdistance (none: "0"). */
	private static String km(JsonObject g, String lat1, String lon1, String lat2, String lon2) {
		if (toDouble(lat1) == 0 || toDouble(lon1) == 0 || toDouble(lat2) == 0 || toDouble(lon2) == 0) {
			String rec = v(g, "recdistance");
			return rec.isEmpty() ? "0" : rec;
		}
		return Store.km(lat1, lon1, lat2, lon2, null);
	}
}
