/*
 * Stand-in server, car-source area: the routes and cars a driver publishes, long-distance and same
 * city (paths of the platform's server), and the driver's vehicles offered for them.
 * A car source (seed "carSources") has: id, userId, identity ("1" long-distance, "2" same city),
 * carId (the vehicle, seed "cars"), startProvince, startCity (ids; long-distance also endProvince,
 * endCity), price ("0.00" negotiable) and isface ("1" negotiable, "2" priced) for long-distance,
 * startprice and unitprice (from the vehicle) for same city, telephone, remark, deleteflag
 * ("2" published, "1" removed: only in the history), isedit ("1" editable), createtime.
 * A same-city vehicle's prices are those of its sub-type, else of its type (seed "sameCarTypes", id = the
 * car's sameCarModel): startprice and unitprice (per km).
 */
package com.bm.wukongwuliu.server;

import static com.bm.wukongwuliu.server.Store.str;
import static com.bm.wukongwuliu.server.WkwlServer.DRIVER;
import static com.bm.wukongwuliu.server.WkwlServer.fail;
import static com.bm.wukongwuliu.server.WkwlServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class CarSourceRoutes {
	private final Store s;

	CarSourceRoutes(Store s) {
		this.s = s;
	}

	void register(WkwlServer w) {
		w.route(DRIVER, "carsSourceList", this::carsSourceList);
		w.route(DRIVER, "addCarSource", this::addCarSource);
		w.route(DRIVER, "queryCarSourceDetails", this::queryCarSourceDetails);
		w.route(DRIVER, "editCarSource", this::editCarSource);
		w.route(DRIVER, "removeCarSource", this::removeCarSource);
		w.route(DRIVER, "delCarSource", this::delCarSource);
		w.route(DRIVER, "carList", this::carList);
		w.route(DRIVER, "sameCityCarSource", this::sameCityCarSource);
		w.route(DRIVER, "addSameCarSource", this::addSameCarSource);
		w.route(DRIVER, "querySameCarSourceDetails", this::querySameCarSourceDetails);
		w.route(DRIVER, "editSameCarSource", this::editSameCarSource);
		w.route(DRIVER, "sameCityCarList", this::sameCityCarList);
		w.route(DRIVER, "getPrice", this::getPrice);
	}

	/** userId, type ("1" published, "2" history with the removed ones), pageNumber, pageSize; newest first. */
	JsonObject carsSourceList(Map<String, String> p) {
		return list(p, "1");
	}

	/** userId, type, pageNumber, pageSize: as carsSourceList, for same-city car sources. */
	JsonObject sameCityCarSource(Map<String, String> p) {
		return list(p, "2");
	}

	private JsonObject list(Map<String, String> p, String identity) {
		if (s.user(p.get("userId")) == null) {
			return fail("用户不存在");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		List<JsonObject> all = s.list("carSources");
		all.sort(Comparator.comparing((JsonObject c) -> Objects.toString(str(c, "createtime"), "")).reversed());
		for (JsonObject c : all) {
			if (identity.equals(str(c, "identity")) && Objects.equals(p.get("userId"), str(c, "userId"))
					&& ("2".equals(p.get("type")) || "2".equals(str(c, "deleteflag")))) {
				rows.add(row(c));
			}
		}
		JsonObject data = Store.page(rows, p);
		return data == null ? fail("查询无数据!") : ok("获取成功", data);
	}

	/** A list row: places by name, the vehicle's plate and certificate status. */
	private JsonObject row(JsonObject c) {
		JsonObject car = s.find("cars", "id", str(c, "carId"));
		JsonObject r = Store.pick(c, "id", "isedit", "price", "createtime", "deleteflag", "remark", "startprice",
				"telephone", "unitprice");
		r.addProperty("carno", car == null ? "" : str(car, "carnumber"));
		r.addProperty("certificatestatus", car == null ? "" : Objects.toString(str(car, "certificatestatus"), ""));
		String[] start = names(c, "start");
		r.addProperty("startprovince", start[0]);
		r.addProperty("startcity", start[1]);
		String[] end = names(c, "end");
		r.addProperty("endprovince", end[0]);
		r.addProperty("endcity", end[1]);
		return r;
	}

	/** lineJson [{startProvince, startCity, endProvince, endCity, carList:[{carNoId, isface, price, telephone, remark}]}], userId, echolocationAddr, longitude, latitude. */
	JsonObject addCarSource(Map<String, String> p) {
		if (s.user(p.get("userId")) == null) {
			return fail("用户不存在");
		}
		List<JsonObject> made = new ArrayList<JsonObject>();
		for (JsonElement e : lines(p.get("lineJson"))) {
			JsonObject line = e.getAsJsonObject();
			for (JsonElement ce : carList(line)) {
				JsonObject in = ce.getAsJsonObject();
				JsonObject c = source(p, "1");
				String err = setLong(c, str(line, "startProvince"), str(line, "startCity"), str(line, "endProvince"),
						str(line, "endCity"), str(in, "carNoId"), "2".equals(str(in, "isface")) ? str(in, "price") : "0",
						str(in, "telephone"), str(in, "remark"));
				if (err != null) {
					return fail(err);
				}
				made.add(c);
			}
		}
		return publish(made);
	}

	/** carSourceId: a long-distance car source with ids and names of its places. */
	JsonObject queryCarSourceDetails(Map<String, String> p) {
		JsonObject c = find(p.get("carSourceId"), "1");
		if (c == null) {
			return fail("车源不存在");
		}
		JsonObject car = s.find("cars", "id", str(c, "carId"));
		JsonObject d = Store.pick(c, "id", "isface", "price", "telephone", "remark");
		d.addProperty("carid", Store.toInt(str(c, "carId"), 0));
		d.addProperty("carnumber", car == null ? null : str(car, "carnumber"));
		d.addProperty("certificatestatus", car == null ? 0 : Store.toInt(str(car, "certificatestatus"), 0));
		for (String k : new String[] {"start", "end"}) {
			d.addProperty(k + "province", Store.toInt(str(c, k + "Province"), 0));
			d.addProperty(k + "city", Store.toInt(str(c, k + "City"), 0));
			String[] n = names(c, k);
			d.addProperty(k + "provincename", n[0]);
			d.addProperty(k + "cityname", n[1]);
		}
		return ok("获取成功", d);
	}

	/** userId, carId (the car source), carNoId (the vehicle), startProvince, startCity, endProvince, endCity, price, telephone, remark. */
	JsonObject editCarSource(Map<String, String> p) {
		JsonObject c = find(p.get("carId"), "1");
		if (c == null || !Objects.equals(str(c, "userId"), p.get("userId"))) {
			return fail("车源不存在");
		}
		JsonObject changed = c.deepCopy();
		String err = setLong(changed, p.get("startProvince"), p.get("startCity"), p.get("endProvince"), p.get("endCity"),
				p.get("carNoId"), p.get("price"), p.get("telephone"), p.get("remark"));
		if (err != null) {
			return fail(err);
		}
		for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
			c.add(e.getKey(), e.getValue());
		}
		return ok("修改成功", null);
	}

	/** carSourceId: takes a published car source off the list; the history keeps it as removed. */
	JsonObject removeCarSource(Map<String, String> p) {
		JsonObject c = s.find("carSources", "id", p.get("carSourceId"));
		if (c == null || !"2".equals(str(c, "deleteflag"))) {
			return fail("车源不存在");
		}
		c.addProperty("deleteflag", "1");
		return ok("删除成功", null);
	}

	/** carId (a car source id): deletes the car source for good. */
	JsonObject delCarSource(Map<String, String> p) {
		JsonObject c = s.find("carSources", "id", p.get("carId"));
		if (c == null) {
			return fail("车源不存在");
		}
		s.remove("carSources", c);
		return ok("删除成功", null);
	}

	/** telephone (the driver's), carSource ("2" long-distance vehicles, "1" same city). */
	JsonObject carList(Map<String, String> p) {
		JsonObject user = s.userByTel(p.get("telephone"));
		if (user == null) {
			return fail("用户不存在");
		}
		return cars(str(user, "id"), "1".equals(p.get("carSource")) ? "2" : "1", null);
	}

	/** userId, sameProvince, sameCity: the driver's same-city vehicles in that city. */
	JsonObject sameCityCarList(Map<String, String> p) {
		if (s.user(p.get("userId")) == null) {
			return fail("用户不存在");
		}
		return cars(p.get("userId"), "2", p.get("sameCity"));
	}

	private JsonObject cars(String userId, String identity, String cityId) {
		JsonArray list = new JsonArray();
		for (JsonObject car : s.list("cars")) {
			if (userId.equals(str(car, "userId")) && identity.equals(str(car, "identity"))
					&& (cityId == null || cityId.equals(str(car, "cityId")))) {
				JsonObject o = new JsonObject();
				o.addProperty("id", Store.toInt(str(car, "id"), 0));
				o.addProperty("carnumber", str(car, "carnumber"));
				o.addProperty("certificatestatus", Objects.toString(str(car, "certificatestatus"), ""));
				o.addProperty("sameprovince", str(car, "provinceId"));
				o.addProperty("samecity", str(car, "cityId"));
				String[] n = sameNames(str(car, "provinceId"), str(car, "cityId"));
				o.addProperty("startprovincename", n[0]);
				o.addProperty("startcityname", n[1]);
				list.add(o);
			}
		}
		if (list.size() == 0) {
			return fail("查询无数据!");
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		return ok("获取成功", data);
	}

	/** carId (a same-city vehicle): its start price and price per kilometre. */
	JsonObject getPrice(Map<String, String> p) {
		JsonObject car = s.find("cars", "id", p.get("carId"));
		if (car == null || !"2".equals(str(car, "identity"))) {
			return fail("车辆不存在");
		}
		String[] price = price(car);
		JsonObject d = new JsonObject();
		d.addProperty("startprice", price[0]);
		d.addProperty("unitprice", price[1]);
		return ok("获取成功", d);
	}

	/** lineJson [{startProvince, startCity, carList:[{carId, telephone, remark, ...}]}], userId, echolocationAddr, longitude, latitude. */
	JsonObject addSameCarSource(Map<String, String> p) {
		if (s.user(p.get("userId")) == null) {
			return fail("用户不存在");
		}
		List<JsonObject> made = new ArrayList<JsonObject>();
		for (JsonElement e : lines(p.get("lineJson"))) {
			JsonObject line = e.getAsJsonObject();
			if (sameNames(str(line, "startProvince"), str(line, "startCity"))[1].isEmpty()) {
				return fail("请选择城市");
			}
			for (JsonElement ce : carList(line)) {
				JsonObject in = ce.getAsJsonObject();
				JsonObject c = source(p, "2");
				String err = setSame(c, str(in, "carId"), str(in, "telephone"), str(in, "remark"));
				if (err == null && !Objects.equals(str(c, "startCity"), str(line, "startCity"))) {
					err = "车辆不在所选城市";
				}
				if (err != null) {
					return fail(err);
				}
				made.add(c);
			}
		}
		return publish(made);
	}

	/** carSourceId: a same-city car source with its city's ids and names and the vehicle's prices. */
	JsonObject querySameCarSourceDetails(Map<String, String> p) {
		JsonObject c = find(p.get("carSourceId"), "2");
		if (c == null) {
			return fail("车源不存在");
		}
		JsonObject car = s.find("cars", "id", str(c, "carId"));
		JsonObject d = Store.pick(c, "id", "telephone", "remark", "startprice", "unitprice");
		d.addProperty("carid", Store.toInt(str(c, "carId"), 0));
		d.addProperty("carnumber", car == null ? null : str(car, "carnumber"));
		d.addProperty("startprovince", str(c, "startProvince"));
		d.addProperty("startcity", str(c, "startCity"));
		String[] n = names(c, "start");
		d.addProperty("startprovincename", n[0]);
		d.addProperty("startcityname", n[1]);
		return ok("获取成功", d);
	}

	/** carssourceId (the car source), carId (the vehicle), telephone, remark. */
	JsonObject editSameCarSource(Map<String, String> p) {
		JsonObject c = find(p.get("carssourceId"), "2");
		if (c == null) {
			return fail("车源不存在");
		}
		JsonObject changed = c.deepCopy();
		String err = setSame(changed, p.get("carId"), p.get("telephone"), p.get("remark"));
		if (err != null) {
			return fail(err);
		}
		for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
			c.add(e.getKey(), e.getValue());
		}
		return ok("修改成功", null);
	}

	/** A published car source of the given identity, or null. */
	private JsonObject find(String id, String identity) {
		JsonObject c = s.find("carSources", "id", id);
		return c == null || !identity.equals(str(c, "identity")) || !"2".equals(str(c, "deleteflag")) ? null : c;
	}

	private static JsonArray carList(JsonObject line) {
		return line.has("carList") && line.get("carList").isJsonArray() ? line.getAsJsonArray("carList") : new JsonArray();
	}

	/** Keeps the car sources made from one publish, each with a new id; none is refused. */
	private JsonObject publish(List<JsonObject> made) {
		if (made.isEmpty()) {
			return fail("请选择车辆");
		}
		for (JsonObject c : made) {
			c.addProperty("id", s.newId());
			s.add("carSources", c);
		}
		return ok("发布成功", null);
	}

	private static JsonArray lines(String json) {
		try {
			JsonElement e = JsonParser.parseString(json == null ? "" : json);
			return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
		} catch (RuntimeException ex) {
			return new JsonArray();
		}
	}

	/** A new car source of the driver, published now. */
	private static JsonObject source(Map<String, String> p, String identity) {
		JsonObject c = new JsonObject();
		c.addProperty("userId", p.get("userId"));
		c.addProperty("identity", identity);
		c.addProperty("deleteflag", "2");
		c.addProperty("isedit", "1");
		c.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		c.addProperty("echolocationAddr", p.get("echolocationAddr"));
		c.addProperty("longitude", p.get("longitude"));
		c.addProperty("latitude", p.get("latitude"));
		return c;
	}

	/** Sets a long-distance car source's route, vehicle and terms; the refusal's message, or null. */
	private String setLong(JsonObject c, String startProvince, String startCity, String endProvince, String endCity,
			String carId, String price, String telephone, String remark) {
		if (longNames(startProvince, startCity)[1].isEmpty() || longNames(endProvince, endCity)[1].isEmpty()) {
			return "请选择车源的起终点地址";
		}
		if (startCity.equals(endCity)) {
			return "出发地和到达地不能一样";
		}
		String err = vehicle(c, str(c, "userId"), carId, "1", telephone);
		if (err != null) {
			return err;
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(price == null || price.isEmpty() ? "0" : price.trim());
		} catch (NumberFormatException e) {
			return "运费格式不正确";
		}
		if (amount.signum() < 0) {
			return "运费格式不正确";
		}
		c.addProperty("startProvince", startProvince);
		c.addProperty("startCity", startCity);
		c.addProperty("endProvince", endProvince);
		c.addProperty("endCity", endCity);
		c.addProperty("price", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
		c.addProperty("isface", amount.signum() == 0 ? "1" : "2");
		c.addProperty("remark", remark == null ? "" : remark);
		return null;
	}

	/** Sets a same-city car source's vehicle (and with it the city and prices) and terms. */
	private String setSame(JsonObject c, String carId, String telephone, String remark) {
		String err = vehicle(c, str(c, "userId"), carId, "2", telephone);
		if (err != null) {
			return err;
		}
		JsonObject car = s.find("cars", "id", carId);
		String[] price = price(car);
		c.addProperty("startProvince", str(car, "provinceId"));
		c.addProperty("startCity", str(car, "cityId"));
		c.addProperty("startprice", price[0]);
		c.addProperty("unitprice", price[1]);
		c.addProperty("remark", remark == null ? "" : remark);
		return null;
	}

	/** Checks and sets the vehicle (the driver's, of that identity) and the contact telephone. */
	private String vehicle(JsonObject c, String userId, String carId, String identity, String telephone) {
		JsonObject car = s.find("cars", "id", carId);
		if (car == null || !Objects.equals(userId, str(car, "userId")) || !identity.equals(str(car, "identity"))) {
			return "请选择车牌号";
		}
		if (telephone == null || !telephone.matches("1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}")) {
			return "联系方式不正确";
		}
		c.addProperty("carId", carId);
		c.addProperty("telephone", telephone);
		return null;
	}

	/** Names of a car source's start or end place. */
	private String[] names(JsonObject c, String which) {
		String province = str(c, which + "Province");
		String city = str(c, which + "City");
		return "1".equals(str(c, "identity")) ? longNames(province, city) : sameNames(province, city);
	}

	/** {province name, city name} of a same-city city ("sameCities"); "" where unknown. */
	private String[] sameNames(String provinceId, String cityId) {
		JsonObject city = s.find("sameCities", "id", cityId);
		if (city == null || !Objects.equals(provinceId, str(city, "provinceId"))) {
			return new String[] {"", ""};
		}
		return new String[] {str(city, "provinceName"), str(city, "name")};
	}

	/** {province name, city name} of the long-distance places ("provinces"); "" where unknown. */
	private String[] longNames(String provinceId, String cityId) {
		String[] out = {"", ""};
		JsonObject province = s.find("provinces", "id", provinceId);
		if (province != null && province.has("cities")) {
			out[0] = str(province, "name");
			for (JsonElement e : province.getAsJsonArray("cities")) {
				if (Objects.equals(cityId, str(e.getAsJsonObject(), "id"))) {
					out[1] = str(e.getAsJsonObject(), "name");
				}
			}
		}
		return out;
	}

	/** {start price, price per km} of a same-city vehicle: those of its sub-type, else of its type ("sameCarTypes"). */
	private String[] price(JsonObject car) {
		JsonObject type = null;
		for (JsonObject t : s.list("sameCarTypes")) {
			if (Objects.equals(str(t, "id"), str(car, "sameCarModel"))) {
				type = t;
			}
			for (JsonElement sub : t.has("subs") ? t.getAsJsonArray("subs") : new JsonArray()) {
				if (Objects.equals(str(sub.getAsJsonObject(), "id"), str(car, "sameCarModel"))) {
					type = sub.getAsJsonObject().has("startprice") ? sub.getAsJsonObject() : t;
				}
			}
		}
		return new String[] {type == null ? "0.00" : Objects.toString(str(type, "startprice"), "0.00"),
				type == null ? "0.00" : Objects.toString(str(type, "unitprice"), "0.00")};
	}
}
