/*
 * Stand-in server, follow area: follows between drivers and shippers, a followed shipper's goods,
 * the driver's reputation and point records, and his recommend code (paths of the platform's server).
 * A follow (seed "follows") is {id (the followId), fromId, toId}: a driver following a shipper has
 * fromId = the driver's id, toId = the shipper's; a shipper following a driver, the reverse.
 */
package com.bm.wukongwuliu.server;

import static com.bm.wukongwuliu.server.Store.str;
import static com.bm.wukongwuliu.server.WkwlServer.DRIVER;
import static com.bm.wukongwuliu.server.WkwlServer.HZ;
import static com.bm.wukongwuliu.server.WkwlServer.fail;
import static com.bm.wukongwuliu.server.WkwlServer.ok;

import com.google.gson.JsonObject;

import java.util.Map;

class FollowRoutes {
	private final Store s;

	FollowRoutes(Store s) {
		this.s = s;
	}

	void register(WkwlServer w) {
		w.route(DRIVER, "follow", this::follow);
		w.route(HZ, "delAttention", this::delAttention);
	}

	/** The follow row from one id to another, or null. */
	private JsonObject followOf(String fromId, String toId) {
		for (JsonObject f : s.list("follows")) {
			if (fromId.equals(str(f, "fromId")) && toId.equals(str(f, "toId"))) {
				return f;
			}
		}
		return null;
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
		if (followOf(driverId, shipperId) != null) {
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
}
