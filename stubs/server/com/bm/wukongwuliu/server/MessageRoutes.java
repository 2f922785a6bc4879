/*
 * Stand-in server, message area: the driver's goods messages and system messages (paths of the
 * platform's server). Seed "news" rows: kind ("source" goods message, "sys" system message),
 * userId (whom it is for; absent: every driver), then the fields the message list shows
 * (id, newsid, name, authenticationStatus, oushtime, pushcontent, islongdis, isread "1" unread /
 * "2" read, isrob, orderid, isjump, messageflag, carid), newest first.
 */
package com.bm.wukongwuliu.server;

import static com.bm.wukongwuliu.server.Store.str;
import static com.bm.wukongwuliu.server.WkwlServer.HZ;
import static com.bm.wukongwuliu.server.WkwlServer.fail;
import static com.bm.wukongwuliu.server.WkwlServer.ok;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MessageRoutes {
	private final Store s;

	MessageRoutes(Store s) {
		this.s = s;
	}

	void register(WkwlServer w) {
		w.route(HZ, "getSourceNews", this::getSourceNews);
		w.route(HZ, "getSysNews", this::getSysNews);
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
}
