/*
 * Stand-in server, goods area: shippers' long-distance and same-city goods (list, map, detail), the
 * driver's vehicles to grab with, grabbing (an order waiting for the shipper), report types and reports
 * (paths of the platform's server).
 * A goods (seed "goods") has: id, shipperId, islongdis ("1" long-distance, "2" same city), startprovince,
 * startcity, startaddr, endprovince, endcity, endaddr (names), latitude/longitude (start),
 * endlatitude/endlongitude, loadingtime, createtime, remark, price (number, 0 negotiable; sent in whole yuan), isrob ("1" when
 * the shipper has closed it). Long-distance goods add longgoodtype, weightvolume ("1" tonnes, "2" cubic
 * metres), weightvolumevalue (the amount), models (car type name), longcarlength (metres). Same-city goods
 * add samecityid (id of "sameCities"), carmodel (a sub-type id of "sameCarTypes"), iscarry,
 * carryfee, transportfee, expecttime, goodtype.
 * A goods is taken for a driver when he has an order on it, or when any order on it is under way or done
 * (orderstatus "3" to "5").
 */
package com.bm.wukongwuliu.server;

import static com.bm.wukongwuliu.server.Store.km;
import static com.bm.wukongwuliu.server.Store.str;
import static com.bm.wukongwuliu.server.Store.toDouble;
import static com.bm.wukongwuliu.server.Store.val;
import static com.bm.wukongwuliu.server.WkwlServer.DRIVER;
import static com.bm.wukongwuliu.server.WkwlServer.HZ;
import static com.bm.wukongwuliu.server.WkwlServer.fail;
import static com.bm.wukongwuliu.server.WkwlServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class GoodsRoutes {
	private final Store s;

	GoodsRoutes(Store s) {
		this.s = s;
	}

	void register(WkwlServer w) {
		w.route(DRIVER, "getLongGoods", this::getLongGoods);
		w.route(DRIVER, "getGoodById", this::getGoodById);
		w.route(HZ, "getMapModAction", this::getMapModAction);
		w.route(DRIVER, "getCarListWhenRobOrder", this::getCarListWhenRobOrder);
		w.route(DRIVER, "robOrder", this::robOrder);
		w.route(DRIVER, "getSameGoods", this::getSameGoods);
		w.route(DRIVER, "getSameGoodsDetails", this::getSameGoodsDetails);
		w.route(DRIVER, "getReportType", this::getReportType);
		w.route(DRIVER, "reportUser", this::reportUser);
	}

	/**
	 * userId ("0" guest), longitude, latitude, startPro, startCity, endPro, endCity (ids of "provinces"),
	 * carType (type name), carLength (metres, ">24" above), carWeight (tonnes the car loads, ">70" above),
	 * price ("" seed order, "1" low to high, "2" high to low), pageNumber, pageSize.
	 */
	JsonObject getLongGoods(Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject g : longGoods(p.get("startPro"), p.get("startCity"), p.get("endPro"), p.get("endCity"),
				p.get("carType"), p.get("carLength"), p.get("carWeight"))) {
			rows.add(longRow(g, s.user(p.get("userId")), p.get("longitude"), p.get("latitude")));
		}
		return listed(rows, p);
	}

	/** goodId, userId ("0" guest): the goods, its shipper and what this driver did with it; top-level flag "0" grabbable. */
	JsonObject getGoodById(Map<String, String> p) {
		JsonObject g = s.find("goods", "id", p.get("goodId"));
		if (g == null || !"1".equals(str(g, "islongdis"))) {
			return fail("该货源已经失效");
		}
		JsonObject u = s.user(p.get("userId"));
		JsonObject d = detail(g, u);
		d.addProperty("models", val(g, "models"));
		d.addProperty("longcarlength", val(g, "longcarlength"));
		d.addProperty("longgoodtype", val(g, "longgoodtype"));
		d.addProperty("price", Store.price(g));
		JsonObject reply = ok("获取成功", d);
		reply.addProperty("flag", s.taken(g, u) ? "1" : "0");
		return reply;
	}

	/**
	 * userId ("0" guest), longitude, latitude, city (id of "sameCities"), carType (sub-type id), carLength
	 * (metres), price ("" seed order, "1" low to high, "2" high to low, by the total), pageNumber, pageSize.
	 */
	JsonObject getSameGoods(Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject g : sameGoods(p.get("city"), p.get("carType"), p.get("carLength"))) {
			rows.add(sameRow(g, s.user(p.get("userId")), p.get("longitude"), p.get("latitude")));
		}
		return listed(rows, p);
	}

	/** goodId, userId ("0" guest), longitude, latitude: the same-city goods with its fees, shipper and this driver's state. */
	JsonObject getSameGoodsDetails(Map<String, String> p) {
		JsonObject g = s.find("goods", "id", p.get("goodId"));
		if (g == null || !"2".equals(str(g, "islongdis"))) {
			return fail("该货源已经失效");
		}
		JsonObject d = detail(g, s.user(p.get("userId")));
		JsonObject row = sameRow(g, null, null, null);
		for (String k : new String[] { "usertype", "goodtype", "weightvolume", "carmodel", "carlength", "price", "carryfee" }) {
			d.add(k, row.get(k));
		}
		d.addProperty("iscarry", "1".equals(str(g, "iscarry")) ? "需要搬运" : "无需搬运");
		for (String k : new String[] { "startprice", "unitprice", "moneyexplain", "expecttime" }) {
			d.addProperty(k, val(g, k));
		}
		d.addProperty("transportfee", Store.plain(Store.transportFee(g)));
		d.addProperty("echolocationtime", val(g, "createtime"));
		JsonObject city = s.find("sameCities", "id", str(g, "samecityid"));
		d.addProperty("samecid", val(g, "samecityid"));
		d.addProperty("samepid", city == null ? "" : val(city, "provinceId"));
		return ok("获取成功", d);
	}

	/**
	 * sameCity ("2" same-city goods, other values long-distance goods, as the two map screens send it),
	 * userIdentity, longitude, latitude, startProvince, startCity, endProvince, endCity, models, carsLength,
	 * loads, driverId. Every answer, failures too, carries userLoa {userLatitude, userLongitude}: the
	 * position sent, else the driver's last reported one.
	 */
	JsonObject getMapModAction(Map<String, String> p) {
		JsonObject u = s.user(p.get("driverId"));
		String lat = p.get("latitude");
		String lon = p.get("longitude");
		if (isEmpty(lat) || isEmpty(lon)) {
			lat = u == null ? "" : val(u, "latitude");
			lon = u == null ? "" : val(u, "longitude");
		}
		List<JsonObject> goods = "2".equals(p.get("sameCity"))
				? sameGoods(p.get("startCity"), p.get("models"), p.get("carsLength"))
				: longGoods(p.get("startProvince"), p.get("startCity"), p.get("endProvince"), p.get("endCity"),
						p.get("models"), p.get("carsLength"), p.get("loads"));
		JsonArray data = new JsonArray();
		for (JsonObject g : goods) {
			JsonObject shipper = s.find("shippers", "id", str(g, "shipperId"));
			JsonObject m = new JsonObject();
			m.addProperty("id", val(g, "id"));
			m.addProperty("userType", shipper == null ? "" : val(shipper, "usertype"));
			m.addProperty("image", shipper == null ? "" : val(shipper, "image"));
			m.addProperty("startAddr", val(g, "startprovince") + val(g, "startcity") + val(g, "startaddr"));
			m.addProperty("endAddr", val(g, "endprovince") + val(g, "endcity") + val(g, "endaddr"));
			m.addProperty("latitude", val(g, "latitude"));
			m.addProperty("longitude", val(g, "longitude"));
			m.addProperty("models", val(g, "models"));
			m.addProperty("carModel", s.subTypeName(str(g, "carmodel")));
			m.addProperty("carLength", s.subTypeLength(str(g, "carmodel")));
			m.addProperty("weightVolume", unit(g));
			m.addProperty("weightVolumeValue", val(g, "weightvolumevalue"));
			m.addProperty("longGoodType", val(g, "longgoodtype"));
			m.addProperty("loadingTime", val(g, "loadingtime"));
			m.addProperty("createTime", val(g, "createtime"));
			data.add(m);
		}
		JsonObject reply = data.size() == 0 ? fail("查询无数据") : ok("获取成功", data);
		JsonObject loa = new JsonObject();
		loa.addProperty("userLatitude", lat == null ? "" : lat);
		loa.addProperty("userLongitude", lon == null ? "" : lon);
		reply.add("userLoa", loa);
		return reply;
	}

	/**
	 * userId, type ("2" the long-distance screen: the driver's long-distance vehicles; "1" the same-city
	 * screen: his same-city vehicles), samePid, sameCid (same city: the goods' city; his vehicles there).
	 */
	JsonObject getCarListWhenRobOrder(Map<String, String> p) {
		String identity = "1".equals(p.get("type")) ? "2" : "1";
		JsonArray data = new JsonArray();
		for (JsonObject c : s.list("cars")) {
			if (val(c, "userId").equals(p.get("userId")) && identity.equals(str(c, "identity"))
					&& ("1".equals(identity) || isEmpty(p.get("sameCid")) || p.get("sameCid").equals(str(c, "cityId")))) {
				data.add(Store.pick(c, "id", "carnumber", "certificatestatus"));
			}
		}
		if (data.size() == 0) {
			return fail("暂无车辆");
		}
		return ok("获取成功", data);
	}

	/** userId, goodId, carId, type ("1" negotiable, "0" priced), price ("0" when negotiable). */
	JsonObject robOrder(Map<String, String> p) {
		JsonObject u = s.user(p.get("userId"));
		if (u == null) {
			return fail("请先登录");
		}
		if (!"1".equals(str(u, "isperfectinfo"))) {
			return fail("请先完善资料");
		}
		JsonObject g = s.find("goods", "id", p.get("goodId"));
		if (g == null) {
			return fail("该货源已经失效");
		}
		JsonObject car = s.find("cars", "id", p.get("carId"));
		if (car == null || !val(car, "userId").equals(val(u, "id"))) {
			return fail("请选择您的车辆");
		}
		if (s.taken(g, u)) {
			return fail("该货源已被抢过");
		}
		boolean negotiable = !"0".equals(p.get("type"));
		double price = 0;
		try {
			price = negotiable ? 0 : Double.parseDouble(p.get("price"));
		} catch (RuntimeException e) {
			return fail("请输入正确的运费");
		}
		if (!negotiable && price <= 0) {
			return fail("请输入正确的运费");
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", s.newId());
		o.addProperty("goodsId", val(g, "id"));
		o.addProperty("driverId", val(u, "id"));
		o.addProperty("carId", val(car, "id"));
		o.addProperty("orderstatus", "2");
		o.addProperty("type", negotiable ? "1" : "0");
		o.addProperty("price", negotiable ? "0" : p.get("price").trim());
		o.addProperty("createtime", Store.now());
		s.add("orders", o);
		return ok("抢单成功，请等待货主确认", null);
	}

	/** (none): the seed's report types [{id, reportname}]. */
	JsonObject getReportType(Map<String, String> p) {
		JsonArray data = new JsonArray();
		for (JsonObject t : s.list("reportTypes")) {
			data.add(Store.pick(t, "id", "reportname"));
		}
		if (data.size() == 0) {
			return fail("暂无举报类型");
		}
		return ok("获取成功", data);
	}

	/** reportUserId, beReportUserId, reportTypeId, goodId (goods or order id), details, beReportInfoType ("1" goods, "3" order). */
	JsonObject reportUser(Map<String, String> p) {
		JsonObject u = s.user(p.get("reportUserId"));
		if (u == null) {
			return fail("请先登录");
		}
		if (s.find("reportTypes", "id", p.get("reportTypeId")) == null) {
			return fail("请选择举报类型");
		}
		if (isEmpty(p.get("details"))) {
			return fail("请输入举报内容");
		}
		if (s.reported(val(u, "id"), p.get("goodId"))) {
			return fail("您已举报过");
		}
		JsonObject r = new JsonObject();
		r.addProperty("id", s.newId());
		for (String k : new String[] { "reportUserId", "beReportUserId", "reportTypeId", "goodId", "details",
				"beReportInfoType" }) {
			r.addProperty(k, p.get(k));
		}
		r.addProperty("createtime", Store.now());
		s.add("reports", r);
		return ok("举报成功，我们会尽快处理", null);
	}

	// ---- goods reading ----

	/** Open and closed long-distance goods matching the filters (empty filters match all). */
	private List<JsonObject> longGoods(String startPro, String startCity, String endPro, String endCity,
			String carType, String carLength, String carWeight) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : s.list("goods")) {
			if ("1".equals(str(g, "islongdis")) && place(g, "startprovince", startPro, "startcity", startCity)
					&& place(g, "endprovince", endPro, "endcity", endCity)
					&& (isEmpty(carType) || carType.equals(str(g, "models")))
					&& (isEmpty(carLength) || fits(val(g, "longcarlength"), carLength, true))
					&& (isEmpty(carWeight) || "1".equals(str(g, "weightvolume"))
							&& fits(val(g, "weightvolumevalue"), carWeight, false))) {
				out.add(g);
			}
		}
		return out;
	}

	/** Same-city goods of a city, of a sub-type, of a car length. */
	private List<JsonObject> sameGoods(String city, String carType, String carLength) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : s.list("goods")) {
			if ("2".equals(str(g, "islongdis"))
					&& (isEmpty(city) || city.equals(str(g, "samecityid")))
					&& (isEmpty(carType) || carType.equals(str(g, "carmodel")))
					&& (isEmpty(carLength) || fits(s.subTypeLength(str(g, "carmodel")), carLength, true))) {
				out.add(g);
			}
		}
		return out;
	}

	/** A province id (and city id) of "provinces" naming the goods' place; empty ids match any. */
	private boolean place(JsonObject g, String proKey, String proId, String cityKey, String cityId) {
		for (JsonObject pro : s.list("provinces")) {
			if (!isEmpty(proId) && proId.equals(str(pro, "id")) && !val(g, proKey).equals(str(pro, "name"))) {
				return false;
			}
			if (!isEmpty(cityId) && pro.has("cities")) {
				for (JsonElement c : pro.getAsJsonArray("cities")) {
					if (cityId.equals(str(c.getAsJsonObject(), "id"))
							&& !val(g, cityKey).equals(str(c.getAsJsonObject(), "name"))) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/** value (metres or tonnes, "米"/"吨" allowed) against a filter: ">24" above it; else equal (length) or at most (load). */
	private static boolean fits(String value, String filter, boolean equal) {
		double v;
		try {
			v = Double.parseDouble(value.replace("米", "").replace("吨", "").trim());
		} catch (NumberFormatException e) {
			return false;
		}
		String f = filter.trim();
		if (f.startsWith(">")) {
			return v > Double.parseDouble(f.substring(1));
		}
		if (f.startsWith("<")) {
			return v < Double.parseDouble(f.substring(1));
		}
		double x = Double.parseDouble(f);
		return equal ? v == x : v <= x;
	}

	/** A row of the long-distance list (LongGoods): usertype as text, distance from the driver. */
	private JsonObject longRow(JsonObject g, JsonObject u, String lon, String lat) {
		JsonObject shipper = shipper(g);
		JsonObject r = Store.pick(g, "id", "startprovince", "startcity", "startaddr", "endprovince", "endcity",
				"endaddr", "longgoodtype", "weightvolume", "weightvolumevalue", "models", "longcarlength",
				"loadingtime", "latitude", "longitude");
		r.addProperty("price", Store.price(g));
		r.addProperty("usertype", "2".equals(str(shipper, "usertype")) ? "企业" : "个人");
		r.addProperty("gooduser", val(shipper, "name"));
		r.addProperty("authenticationstatus", val(shipper, "authenticationstatus"));
		r.addProperty("vip", val(shipper, "vip"));
		r.addProperty("grade", val(shipper, "grade"));
		r.addProperty("image", val(shipper, "image"));
		r.addProperty("loginauthenticationstatus", u == null ? "0" : val(u, "authenticationstatus"));
		r.addProperty("isrob", s.taken(g, u) ? "1" : "0");
		r.addProperty("distance", km(lat, lon, str(g, "latitude"), str(g, "longitude"), "--"));
		return r;
	}

	/** A row of the same-city list (LocalGoods): usertype as text, the weight's unit, the sub-type's name and length, the total. */
	private JsonObject sameRow(JsonObject g, JsonObject u, String lon, String lat) {
		JsonObject r = longRow(g, u, lon, lat);
		r.addProperty("goodtype", val(g, "longgoodtype"));
		r.addProperty("weightvolume", unit(g));
		r.addProperty("carmodel", s.subTypeName(str(g, "carmodel")));
		r.addProperty("carlength", s.subTypeLength(str(g, "carmodel")));
		r.addProperty("createuser", val(shipper(g), "id"));
		r.addProperty("expecttime", val(g, "expecttime"));
		r.addProperty("iscarry", "1".equals(str(g, "iscarry")) ? "1" : "0");
		r.addProperty("recdistance", km(str(g, "latitude"), str(g, "longitude"), str(g, "endlatitude"),
				str(g, "endlongitude"), "0"));
		double carry = Store.carryFee(g);
		r.addProperty("carryfee", carry > 0 ? val(g, "carryfee") : "--");
		r.addProperty("price", String.format("%.2f", Store.transportFee(g) + carry));
		return r;
	}

	/** What both goods details show: the goods, its shipper, and this driver's follow, report and profile. */
	private JsonObject detail(JsonObject g, JsonObject u) {
		JsonObject shipper = shipper(g);
		JsonObject d = Store.pick(g, "id", "startprovince", "startcity", "startaddr", "endprovince", "endcity",
				"endaddr", "weightvolume", "weightvolumevalue", "loadingtime", "createtime", "remark", "latitude",
				"longitude", "endlatitude", "endlongitude");
		d.addProperty("startlatitude", val(g, "latitude"));
		d.addProperty("startlongitude", val(g, "longitude"));
		d.addProperty("recdistance", km(str(g, "latitude"), str(g, "longitude"), str(g, "endlatitude"),
				str(g, "endlongitude"), ""));
		d.addProperty("userid", val(shipper, "id"));
		d.addProperty("createuser", val(shipper, "id"));
		d.addProperty("gooduser", val(shipper, "name"));
		d.addProperty("username", val(shipper, "name"));
		d.addProperty("usertype", val(shipper, "usertype"));
		d.addProperty("telephone", val(shipper, "telephone"));
		d.addProperty("vip", val(shipper, "vip"));
		d.addProperty("authenticationstatus", val(shipper, "authenticationstatus"));
		d.addProperty("grade", val(shipper, "grade"));
		d.addProperty("image", val(shipper, "image"));
		d.addProperty("loginauthenticationstatus", u == null ? "0" : val(u, "authenticationstatus"));
		d.addProperty("isperfectinfo", u == null ? "0" : val(u, "isperfectinfo"));
		d.addProperty("isrob", s.taken(g, u) ? "1" : "0");
		JsonObject follow = u == null ? null : s.follow(val(u, "id"), val(shipper, "id"));
		d.addProperty("isfollow", follow == null ? "0" : "1");
		d.addProperty("followid", follow == null ? "" : val(follow, "id"));
		d.addProperty("isalreadyreport", u != null && s.reported(val(u, "id"), val(g, "id")) ? "1" : "0");
		return d;
	}

	private JsonObject shipper(JsonObject g) {
		JsonObject sh = s.find("shippers", "id", str(g, "shipperId"));
		return sh == null ? new JsonObject() : sh;
	}

	private static String unit(JsonObject g) {
		String w = val(g, "weightvolume");
		return w.isEmpty() ? "" : "1".equals(w) ? "吨" : "方";
	}

	/** One page of the goods rows, in the price order asked for. */
	private static JsonObject listed(List<JsonObject> rows, Map<String, String> p) {
		sortByPrice(rows, p.get("price"));
		JsonObject page = Store.page(rows, p);
		if (page == null) {
			return fail(Store.toInt(p.get("pageNumber"), 1) > 1 ? "没有更多货源了" : "暂无符合条件的货源");
		}
		return ok("获取成功", page);
	}

	/** Rows ordered by their price: "1" low to high, "2" high to low, else as they are. */
	private static void sortByPrice(List<JsonObject> rows, String order) {
		Comparator<JsonObject> byPrice = Comparator.comparingDouble(r -> toDouble(val(r, "price")));
		if ("1".equals(order)) {
			rows.sort(byPrice);
		} else if ("2".equals(order)) {
			rows.sort(byPrice.reversed());
		}
	}

	private static boolean isEmpty(String v) {
		return v == null || v.trim().isEmpty();
	}
}
