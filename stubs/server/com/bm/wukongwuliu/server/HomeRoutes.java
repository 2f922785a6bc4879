/*
 * Stand-in server, home area: the home page's banners, their details and the driver's location reports
 * (paths of the platform's server).
 */
package com.bm.wukongwuliu.server;

import static com.bm.wukongwuliu.server.Store.pick;
import static com.bm.wukongwuliu.server.Store.str;
import static com.bm.wukongwuliu.server.WkwlServer.DRIVER;
import static com.bm.wukongwuliu.server.WkwlServer.HZ;
import static com.bm.wukongwuliu.server.WkwlServer.fail;
import static com.bm.wukongwuliu.server.WkwlServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Objects;

class HomeRoutes {
	private final Store s;

	HomeRoutes(Store s) {
		this.s = s;
	}

	void register(WkwlServer w) {
		w.route(DRIVER, "getImg", this::getImg);
		w.route(HZ, "locationUser", this::locationUser);
		w.route(DRIVER, "getImgDetails", this::getImgDetails);
	}

	/** type, client: the seed's banners of that type and client, as {imgList:[{id,imagepath}]}. */
	JsonObject getImg(Map<String, String> p) {
		JsonArray imgs = new JsonArray();
		for (JsonObject b : s.list("banners")) {
			if (Objects.equals(str(b, "type"), p.get("type")) && Objects.equals(str(b, "client"), p.get("client"))) {
				imgs.add(pick(b, "id", "imagepath"));
			}
		}
		if (imgs.size() == 0) {
			return fail("暂无图片");
		}
		JsonObject data = new JsonObject();
		data.add("imgList", imgs);
		return ok("获取成功", data);
	}

	/** imageId: the HTML content ("details") of a banner. */
	JsonObject getImgDetails(Map<String, String> p) {
		for (JsonObject b : s.list("banners")) {
			if (Objects.equals(str(b, "id"), p.get("imageId")) && str(b, "details") != null) {
				return ok("获取成功", b.get("details"));
			}
		}
		return fail("暂无详情");
	}

	/** userId, userLongitude, userLatitude, userLocationAddress. */
	JsonObject locationUser(Map<String, String> p) {
		JsonObject u = s.user(p.get("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		u.addProperty("longitude", p.get("userLongitude"));
		u.addProperty("latitude", p.get("userLatitude"));
		u.addProperty("address", p.get("userLocationAddress"));
		return ok("位置已更新", null);
	}
}
