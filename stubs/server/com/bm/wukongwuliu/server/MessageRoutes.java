/*
 * Stand-in server, message area: the driver's goods messages and system messages (paths of the
 * platform's server). Seed "news" rows: kind ("source" goods message, "sys" system message),
 * userId (whom it is for; absent: every driver), then the fields the message list shows
 * (id, newsid, name, authenticationStatus, oushtime, pushcontent, islongdis, isread "1" unread /
 * "2" read, isrob, orderid, isjump, messageflag, carid), newest first. Reading and deleting act on
 * the row itself (the app sends only its id), so a message for every driver is read or gone for all.
 * Whether a goods is still open (isconfirm) and an order still stands (getOrderStat) come from the
 * shared "goods" and "orders" rows: a goods is gone when absent or closed (isrob "1"), taken when
 * another driver's order on it is under way or done (orderstatus "3" to "5"); an order the driver
 * deleted has driverdel "1", one the shipper deleted shipperdel "1".
 */
package com.bm.wukongwuliu.server;

import static com.bm.wukongwuliu.server.Store.str;
import static com.bm.wukongwuliu.server.WkwlServer.DRIVER;
import static com.bm.wukongwuliu.server.WkwlServer.HZ;
import static com.bm.wukongwuliu.server.WkwlServer.fail;
import static com.bm.wukongwuliu.server.WkwlServer.ok;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class MessageRoutes {
	private final Store s;

	MessageRoutes(Store s) {
		this.s = s;
	}

	void register(WkwlServer w) {
		w.route(HZ, "getSourceNews", this::getSourceNews);
		w.route(HZ, "getSysNews", this::getSysNews);
		w.route(HZ, "updateNewsRead", this::updateNewsRead);
		w.route(HZ, "delNewsById", this::delNewsById);
		w.route(DRIVER, "isconfirm", this::isconfirm);
		w.route(HZ, "getOrderStat", this::getOrderStat);
	}

	/** userId, flag (identity "1" long / "2" same city), userIdentity, isMember, pageNumber, pageSize. */
	JsonObject getSourceNews(Map<String, String> p) {
		return news(p, "source", p.get("flag"));
	}

	/** userId, userIdentity, isMember, pageNumber, pageSize. */
	JsonObject getSysNews(Map<String, String> p) {
		return news(p, "sys", null);
	}

	private JsonObject news(Map<String, String> p, String kind, String islongdis) {
		if (s.user(p.get("userId")) == null) {
			return fail("用户不存在");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject n : s.list("news")) {
			String to = str(n, "userId");
			if (kind.equals(str(n, "kind")) && (to == null || to.equals(p.get("userId")))
					&& (islongdis == null || islongdis.equals(str(n, "islongdis")))) {
				rows.add(n);
			}
		}
		JsonObject data = Store.page(rows, p);
		return data == null ? fail(rows.isEmpty() ? "暂无消息" : "没有更多消息了") : ok("获取成功", data);
	}

	/** newsId. */
	JsonObject updateNewsRead(Map<String, String> p) {
		JsonObject n = s.find("news", "id", p.get("newsId"));
		if (n == null) {
			return fail("该消息不存在");
		}
		n.addProperty("isread", "2");
		return ok("已读", null);
	}

	/** newId. */
	JsonObject delNewsById(Map<String, String> p) {
		JsonObject n = s.find("news", "id", p.get("newId"));
		if (n == null) {
			return fail("该消息已删除");
		}
		s.remove("news", n);
		return ok("删除成功", null);
	}

	/** userid, goodsourceId: status "1" open, "2" gone, "3" ordered with another driver. */
	JsonObject isconfirm(Map<String, String> p) {
		JsonObject g = s.find("goods", "id", p.get("goodsourceId"));
		String status = g == null || "1".equals(str(g, "isrob")) ? "2" : "1";
		for (JsonObject o : s.list("orders")) {
			String st = str(o, "orderstatus");
			if (g != null && str(g, "id").equals(str(o, "goodsId")) && !Objects.equals(str(o, "driverId"), p.get("userid"))
					&& ("3".equals(st) || "4".equals(st) || "5".equals(st))) {
				status = "3";
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("status", status);
		return ok("获取成功", data);
	}

	/** orderId: appdriverdelflag "2" while the driver has not deleted the order, "1" after. */
	JsonObject getOrderStat(Map<String, String> p) {
		JsonObject o = s.find("orders", "id", p.get("orderId"));
		if (o == null) {
			return fail("该订单不存在");
		}
		JsonObject data = new JsonObject();
		data.addProperty("orderstatus", str(o, "orderstatus"));
		data.addProperty("appdriverdelflag", "1".equals(str(o, "driverdel")) ? "1" : "2");
		data.addProperty("goodevaluatestatus", "1".equals(str(o, "goodevaluatestatus")) ? "1" : "2");
		data.addProperty("appgooduserdelflag", "1".equals(str(o, "shipperdel")) ? "1" : "2");
		return ok("获取成功", data);
	}
}
