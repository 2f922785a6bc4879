/*
 * Stand-in server, reference data: the long-distance provinces and cities, the same-city cities and the
 * same-city vehicle types (paths of the platform's server). Seed shapes:
 * "provinces" [{id, name, cities:[{id, name}]}] (numeric ids);
 * "sameCities" [{id, name, provinceId, provinceName, districts:["..."]}], the cities that have same-city
 * business (numeric ids; a car's provinceId/cityId and a same-city goods' city name them);
 * "sameCarTypes" [{id, carmodel, carlength, cityIds:[...] (absent: every same city), subs:[{id, carmodel,
 * carlength}]}], lengths in metres without the unit.
 */
package com.bm.wukongwuliu.server;

import static com.bm.wukongwuliu.server.Store.str;
import static com.bm.wukongwuliu.server.WkwlServer.DRIVER;
import static com.bm.wukongwuliu.server.WkwlServer.HZ;
import static com.bm.wukongwuliu.server.WkwlServer.fail;
import static com.bm.wukongwuliu.server.WkwlServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class ReferenceRoutes {
	private final Store s;

	ReferenceRoutes(Store s) {
		this.s = s;
	}

	void register(WkwlServer w) {
		w.route(DRIVER, "getProList", this::getProList);
		w.route(DRIVER, "getCityList", this::getCityList);
		w.route(DRIVER, "getSameCityList", this::getSameCityList);
		w.route(HZ, "getSameCityIdByName", this::getSameCityIdByName);
		w.route(DRIVER, "getSameCarList", this::getSameCarList);
		w.route(DRIVER, "getSameCarTypeList", this::getSameCarTypeList);
	}

	private static JsonObject region(JsonObject o) {
		JsonObject r = new JsonObject();
		r.addProperty("region_id", str(o, "id"));
		r.addProperty("region_name", str(o, "name"));
		return r;
	}

	private static JsonObject listOf(JsonArray list) {
		JsonObject data = new JsonObject();
		data.add("list", list);
		return data;
	}

	/** No params: the long-distance provinces as {list:[{region_id,region_name}]}. */
	JsonObject getProList(Map<String, String> p) {
		JsonArray list = new JsonArray();
		for (JsonObject o : s.list("provinces")) {
			list.add(region(o));
		}
		return list.size() == 0 ? fail("查询无数据!") : ok("查询成功", listOf(list));
	}

	/** pid: the cities of that province as {list:[{region_id,region_name}]}. */
	JsonObject getCityList(Map<String, String> p) {
		JsonObject pro = s.find("provinces", "id", p.get("pid"));
		JsonArray list = new JsonArray();
		if (pro != null && pro.has("cities")) {
			for (JsonElement c : pro.getAsJsonArray("cities")) {
				list.add(region(c.getAsJsonObject()));
			}
		}
		return list.size() == 0 ? fail("查询无数据!") : ok("查询成功", listOf(list));
	}

	/** No params: the same-city cities grouped by province, [{proId,proName,cityList:[{cityId,cityName}]}]. */
	JsonObject getSameCityList(Map<String, String> p) {
		Map<String, JsonObject> pros = new LinkedHashMap<String, JsonObject>();
		for (JsonObject c : s.list("sameCities")) {
			JsonObject pro = pros.get(str(c, "provinceId"));
			if (pro == null) {
				pro = new JsonObject();
				pro.addProperty("proId", str(c, "provinceId"));
				pro.addProperty("proName", str(c, "provinceName"));
				pro.add("cityList", new JsonArray());
				pros.put(str(c, "provinceId"), pro);
			}
			JsonObject city = new JsonObject();
			city.addProperty("cityId", str(c, "id"));
			city.addProperty("cityName", str(c, "name"));
			pro.getAsJsonArray("cityList").add(city);
		}
		JsonArray data = new JsonArray();
		for (JsonObject pro : pros.values()) {
			data.add(pro);
		}
		return data.size() == 0 ? fail("查询无数据!") : ok("查询成功", data);
	}

	/** The same city of that full ("成都市") or short ("成都") name, or null. */
	JsonObject sameCityByName(String name) {
		if (name == null || name.trim().isEmpty()) {
			return null;
		}
		for (JsonObject c : s.list("sameCities")) {
			String n = str(c, "name");
			if (n != null && (n.equals(name.trim()) || n.replaceAll("市$", "").equals(name.trim()))) {
				return c;
			}
		}
		return null;
	}

	/** cityName: the ids of that same city, {sameprovid,sameprovname,samecityid,samecityname}. */
	JsonObject getSameCityIdByName(Map<String, String> p) {
		JsonObject c = sameCityByName(p.get("cityName"));
		if (c == null) {
			return fail("该城市暂未开通同城业务");
		}
		JsonObject data = new JsonObject();
		data.addProperty("sameprovid", str(c, "provinceId"));
		data.addProperty("sameprovname", str(c, "provinceName"));
		data.addProperty("samecityid", str(c, "id"));
		data.addProperty("samecityname", str(c, "name"));
		return ok("查询成功", data);
	}

	private static JsonObject carType(JsonObject t) {
		return Store.pick(t, "id", "carmodel", "carlength");
	}

	/** provinceId, cityId: the vehicle types of that same city, [{id,carmodel,carlength}]. */
	JsonObject getSameCarList(Map<String, String> p) {
		JsonObject city = s.find("sameCities", "id", p.get("cityId"));
		if (city == null || !String.valueOf(p.get("provinceId")).equals(str(city, "provinceId"))) {
			return fail("该城市暂未开通同城业务");
		}
		JsonArray data = new JsonArray();
		for (JsonObject t : s.list("sameCarTypes")) {
			boolean here = !t.has("cityIds");
			if (!here) {
				for (JsonElement id : t.getAsJsonArray("cityIds")) {
					here |= id.getAsString().equals(str(city, "id"));
				}
			}
			if (here) {
				data.add(carType(t));
			}
		}
		return data.size() == 0 ? fail("查询无数据!") : ok("查询成功", data);
	}

	/** pid: the sub-types of that same-city type, [{id,carmodel,carlength}]; code "0" when it has none. */
	JsonObject getSameCarTypeList(Map<String, String> p) {
		JsonObject t = s.find("sameCarTypes", "id", p.get("pid"));
		JsonArray data = new JsonArray();
		if (t != null && t.has("subs")) {
			for (JsonElement sub : t.getAsJsonArray("subs")) {
				data.add(carType(sub.getAsJsonObject()));
			}
		}
		return data.size() == 0 ? fail("查询无数据!") : ok("查询成功", data);
	}
}
