/*
 * Stand-in server, follow area: follows between drivers and shippers, a followed shipper's goods,
 * the driver's reputation and point records, and his recommend code (paths of the platform's server).
 * A follow (seed "follows") is {id (the followId), fromId, toId}: a driver following a shipper has
 * fromId = the driver's id, toId = the shipper's; a shipper following a driver, the reverse.
 * A driver's reputation: users' grade (default "0"); his point records, seed "integralRecords"
 * {userId, obtainintegral ("+5"/"-2"), obtaintime, integralname}, newest first, whose sum is his
 * credit points; his recommend code: users' code (default his telephone). The explaining texts
 * are the seed's "protocols" under the keys "grade" and "recommend".
 */
package com.bm.wukongwuliu.server;

import static com.bm.wukongwuliu.server.Store.km;
import static com.bm.wukongwuliu.server.Store.pick;
import static com.bm.wukongwuliu.server.Store.str;
import static com.bm.wukongwuliu.server.Store.val;
import static com.bm.wukongwuliu.server.WkwlServer.DRIVER;
import static com.bm.wukongwuliu.server.WkwlServer.HZ;
import static com.bm.wukongwuliu.server.WkwlServer.fail;
import static com.bm.wukongwuliu.server.WkwlServer.ok;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class FollowRoutes {
	private final Store s;

	FollowRoutes(Store s) {
		this.s = s;
	}

	void register(WkwlServer w) {
		w.route(DRIVER, "follow", this::follow);
		w.route(HZ, "delAttention", this::delAttention);
		w.route(DRIVER, "MyAttention", this::myAttention);
		w.route(DRIVER, "attentionGoodDetails", this::attentionGoodDetails);
		w.route(DRIVER, "myGrade", this::myGrade);
		w.route(DRIVER, "myIntegralecord", this::myIntegralecord);
		w.route(DRIVER, "myCode", this::myCode);
	}

	/** driverId, goodUserId (the shipper): the driver follows the shipper. */
	JsonObject follow(Map<String, String> p) {
		String driverId = p.get("driverId");
		String shipperId = p.get("goodUserId");
		if (s.user(driverId) == null) {
			return fail("用户不存在");
		}
		if (s.find("shippers", "id", shipperId) == null) {
			return fail("货主不存在");
		}
		if (s.follow(driverId, shipperId) != null) {
			return fail("您已关注该货主");
		}
		JsonObject f = new JsonObject();
		f.addProperty("id", s.newId());
		f.addProperty("fromId", driverId);
		f.addProperty("toId", shipperId);
		s.add("follows", f);
		return ok("关注成功", null);
	}

	/** followId: removes that follow. */
	JsonObject delAttention(Map<String, String> p) {
		JsonObject f = s.find("follows", "id", p.get("followId"));
		if (f == null) {
			return fail("该关注不存在");
		}
		s.remove("follows", f);
		return ok("取消关注成功", null);
	}

	/**
	 * userId, type ("1" the shippers he follows, "2" the shippers following him), pageNumber,
	 * pageSize: rows as WoDeGuanZhuData reads them; loginauthenticationstatus is the driver's own
	 * (a certified driver sees names whole).
	 */
	JsonObject myAttention(Map<String, String> p) {
		String userId = p.get("userId");
		JsonObject u = s.user(userId);
		if (u == null) {
			return fail("用户不存在");
		}
		boolean mine = "1".equals(p.get("type"));
		if (!mine && !"2".equals(p.get("type"))) {
			return fail("参数错误");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject f : s.list("follows")) {
			JsonObject shipper = s.find("shippers", "id", str(f, mine ? "toId" : "fromId"));
			if (shipper != null && userId.equals(str(f, mine ? "fromId" : "toId"))) {
				JsonObject row = pick(shipper, "image", "name", "usertype", "vip", "grade", "authenticationstatus");
				row.addProperty("followid", str(f, "id"));
				row.addProperty("userid", str(shipper, "id"));
				row.addProperty("loginauthenticationstatus", certified(u));
				rows.add(row);
			}
		}
		JsonObject data = Store.page(rows, p);
		if (data == null) {
			return fail(!rows.isEmpty() ? "没有更多了" : mine ? "您还没有关注货主" : "还没有货主关注您");
		}
		return ok("获取成功", data);
	}

	/**
	 * driverId (the driver), userId (the shipper), longitude, latitude (the driver's), pageNumber,
	 * pageSize: the shipper's goods as DriverDetailData reads them (as the goods list has them: usertype
	 * as text, loginauthenticationstatus the driver's own), distance in km from the driver ("--" with no position),
	 * recdistance from start to end; a long-distance goods' price in whole yuan, a same-city goods' its freight plus
	 * carrying fee, models and carslength its sub-type's.
	 */
	JsonObject attentionGoodDetails(Map<String, String> p) {
		JsonObject driver = s.user(p.get("driverId"));
		if (driver == null) {
			return fail("用户不存在");
		}
		JsonObject shipper = s.find("shippers", "id", p.get("userId"));
		if (shipper == null) {
			return fail("货主不存在");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject g : s.list("goods")) {
			if (!str(shipper, "id").equals(str(g, "shipperId"))) {
				continue;
			}
			JsonObject row = pick(g, "id", "startprovince", "startcity", "startaddr", "endprovince", "endcity",
					"endaddr", "loadingtime", "longgoodtype", "weightvolume", "weightvolumevalue", "models",
					"expecttime", "iscarry", "islongdis", "latitude", "longitude",
					"unitprice", "startprice", "typename");
			if ("2".equals(str(g, "islongdis"))) {
				row.addProperty("models", s.subTypeName(str(g, "carmodel")));
				row.addProperty("carslength", s.subTypeLength(str(g, "carmodel")));
				row.addProperty("price", Store.plain(Store.transportFee(g) + Store.carryFee(g)));
			} else {
				row.addProperty("carslength", val(g, "longcarlength"));
				row.addProperty("price", Store.price(g));
			}
			row.addProperty("carryFee", val(g, "carryfee"));
			row.addProperty("isrob", s.taken(g, driver) ? "1" : "0");
			row.addProperty("distance", km(p.get("latitude"), p.get("longitude"), str(g, "latitude"),
					str(g, "longitude"), "--"));
			row.addProperty("recdistance", km(str(g, "latitude"), str(g, "longitude"), str(g, "endlatitude"),
					str(g, "endlongitude"), ""));
			row.addProperty("gooduser", str(shipper, "name"));
			row.addProperty("createuser", str(shipper, "id"));
			row.addProperty("usertype", "2".equals(str(shipper, "usertype")) ? "企业" : "个人");
			for (String k : new String[] { "vip", "grade", "image", "authenticationstatus" }) {
				row.addProperty(k, val(shipper, k));
			}
			row.addProperty("loginauthenticationstatus", certified(driver));
			row.addProperty("isperfectinfo", "1".equals(str(driver, "isperfectinfo")) ? "1" : "0");
			rows.add(row);
		}
		JsonObject data = Store.page(rows, p);
		return data == null ? fail(rows.isEmpty() ? "该货主暂无货源" : "没有更多货源了") : ok("获取成功", data);
	}

	private static String certified(JsonObject driver) {
		return val(driver, "authenticationstatus");
	}

	private List<JsonObject> records(JsonObject u) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : s.list("integralRecords")) {
			if (str(u, "id").equals(str(r, "userId"))) {
				rows.add(pick(r, "obtainintegral", "obtaintime", "integralname"));
			}
		}
		return rows;
	}

	private String text(String key) {
		String t = s.protocol(key);
		return t == null ? "" : t;
	}

	/** telephone: {text, grade, creditintegral}. */
	JsonObject myGrade(Map<String, String> p) {
		JsonObject u = s.userByTel(p.get("telephone"));
		if (u == null) {
			return fail("用户不存在");
		}
		int points = 0;
		for (JsonObject r : records(u)) {
			points += Store.toInt(str(r, "obtainintegral").replace("+", ""), 0);
		}
		JsonObject data = new JsonObject();
		data.addProperty("text", text("grade"));
		data.addProperty("grade", str(u, "grade") == null ? "0" : str(u, "grade"));
		data.addProperty("creditintegral", String.valueOf(points));
		return ok("获取成功", data);
	}

	/** telephone, pageNumber, pageSize: the point records. */
	JsonObject myIntegralecord(Map<String, String> p) {
		JsonObject u = s.userByTel(p.get("telephone"));
		if (u == null) {
			return fail("用户不存在");
		}
		List<JsonObject> rows = records(u);
		JsonObject data = Store.page(rows, p);
		return data == null ? fail(rows.isEmpty() ? "暂无积分记录" : "没有更多记录了") : ok("获取成功", data);
	}

	/** telephone: {myCode, text}. */
	JsonObject myCode(Map<String, String> p) {
		JsonObject u = s.userByTel(p.get("telephone"));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonObject data = new JsonObject();
		data.addProperty("myCode", str(u, "code") == null ? str(u, "telephone") : str(u, "code"));
		data.addProperty("text", text("recommend"));
		return ok("获取成功", data);
	}
}
