/*
 * Stand-in server, vehicles area: a driver's vehicles, long-distance and same city, and their
 * certification (paths of the platform's server). A vehicle (seed "cars") has: id (numeric), userId,
 * identity ("1" long-distance, "2" same city), carnumber (plate), certificatestatus ("1" waiting for
 * certification, "2" certified, "3" refused, "4" not certified; only "3" and "4" may be edited),
 * models (type name), carslength (metres, no unit), loads (tonnes, no unit; long-distance),
 * provinceId, cityId and sameCarModel (a "sameCarTypes" type or sub-type id; same city),
 * drivinglicense and carheadimage (photo URLs), createtime. A new or edited vehicle waits for
 * certification. The apps' carSource "1" means the same-city vehicles, "2" the long-distance ones.
 */
package com.bm.wukongwuliu.server;

import static com.bm.wukongwuliu.server.Store.str;
import static com.bm.wukongwuliu.server.WkwlServer.DRIVER;
import static com.bm.wukongwuliu.server.WkwlServer.fail;
import static com.bm.wukongwuliu.server.WkwlServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class VehicleRoutes {
	private final Store s;

	VehicleRoutes(Store s) {
		this.s = s;
	}

	void register(WkwlServer w) {
		w.route(DRIVER, "getCarList", this::getCarList);
		w.route(DRIVER, "addOrEditSameCityCar", this::addOrEditSameCityCar);
		w.route(DRIVER, "carSameDetails", this::carSameDetails);
		w.route(DRIVER, "addOrEditCar", this::addOrEditCar);
		w.route(DRIVER, "carDetails", this::carDetails);
		w.route(DRIVER, "delCar", this::delCar);
		w.route(DRIVER, "carCertificationDetails", this::carCertificationDetails);
	}

	/** telephone, pageNumber, pageSize, carSource ("1" same city, "2" long-distance): {list:[{id,carnumber,certificatestatus}]}. */
	JsonObject getCarList(Map<String, String> p) {
		JsonObject u = s.userByTel(p.get("telephone"));
		if (u == null) {
			return fail("用户不存在");
		}
		String identity = "1".equals(p.get("carSource")) ? "2" : "1";
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : s.list("cars")) {
			if (Objects.equals(str(c, "userId"), str(u, "id")) && identity.equals(str(c, "identity"))) {
				rows.add(Store.pick(c, "id", "carnumber", "certificatestatus"));
			}
		}
		if (rows.isEmpty()) {
			return fail("查询无数据!");
		}
		JsonObject data = Store.page(rows, p);
		if (data == null) {
			data = new JsonObject();
			data.add("list", new JsonArray());
		}
		return ok("查询成功", data);
	}

	/** The car to add (carId empty) or to edit (the driver's, of that identity, in an editable state), or an error text. */
	private Object target(String carId, String userId, String identity, String carNumber) {
		if (s.user(userId) == null) {
			return "用户不存在";
		}
		if (carNumber == null || !carNumber.matches("\\p{IsHan}[A-Z][0-9A-Za-z]{5,6}")) {
			return "请输入正确的车牌号";
		}
		JsonObject car = null;
		if (carId != null && !carId.isEmpty()) {
			car = s.find("cars", "id", carId);
			if (car == null || !userId.equals(str(car, "userId")) || !identity.equals(str(car, "identity"))) {
				return "车辆不存在";
			}
			if (!"3".equals(str(car, "certificatestatus")) && !"4".equals(str(car, "certificatestatus"))) {
				return "车辆审核中或已认证，不能修改";
			}
		}
		for (JsonObject c : s.list("cars")) {
			if (c != car && carNumber.equalsIgnoreCase(str(c, "carnumber"))) {
				return "该车牌号已存在";
			}
		}
		return car;
	}

	/** Saves a new car or an edit; the car then waits for certification. */
	private JsonObject save(JsonObject car, String userId, String identity) {
		car.addProperty("certificatestatus", "1");
		if (!car.has("id")) {
			car.addProperty("id", s.newId());
			car.addProperty("userId", userId);
			car.addProperty("identity", identity);
			car.addProperty("createtime", Store.now());
			s.add("cars", car);
			return ok("添加成功，请等待审核", null);
		}
		return ok("修改成功，请等待审核", null);
	}

	/** sameProvince, sameCity, carId (empty: a new car), userId, carNumber, sameCarModel (type or sub-type id). */
	JsonObject addOrEditSameCityCar(Map<String, String> p) {
		Object t = target(p.get("carId"), p.get("userId"), "2", p.get("carNumber"));
		if (t instanceof String) {
			return fail((String) t);
		}
		JsonObject city = s.find("sameCities", "id", p.get("sameCity"));
		if (city == null || !Objects.equals(p.get("sameProvince"), str(city, "provinceId"))) {
			return fail("请选择城市");
		}
		JsonObject[] model = sameModel(p.get("sameCarModel"), str(city, "id"));
		if (model == null) {
			return fail("请选择车型");
		}
		JsonObject car = t == null ? new JsonObject() : (JsonObject) t;
		car.addProperty("carnumber", p.get("carNumber"));
		car.addProperty("provinceId", str(city, "provinceId"));
		car.addProperty("cityId", str(city, "id"));
		car.addProperty("sameCarModel", p.get("sameCarModel"));
		car.addProperty("models", str(model[0], "carmodel") + (model[1] == null ? "" : str(model[1], "carmodel")));
		car.addProperty("carslength", str(model[model[1] == null ? 0 : 1], "carlength"));
		return save(car, p.get("userId"), "2");
	}

	/** {type, sub-type or null} of a same-city type or sub-type id offered in that city, or null. */
	private JsonObject[] sameModel(String id, String cityId) {
		for (JsonObject t : s.list("sameCarTypes")) {
			boolean here = !t.has("cityIds");
			if (!here) {
				for (JsonElement c : t.getAsJsonArray("cityIds")) {
					here |= c.getAsString().equals(cityId);
				}
			}
			if (!here || id == null) {
				continue;
			}
			if (id.equals(str(t, "id"))) {
				return new JsonObject[] {t, null};
			}
			if (t.has("subs")) {
				for (JsonElement sub : t.getAsJsonArray("subs")) {
					if (id.equals(str(sub.getAsJsonObject(), "id"))) {
						return new JsonObject[] {t, sub.getAsJsonObject()};
					}
				}
			}
		}
		return null;
	}

	/** carId, userId, carNumber, models, carsLength, loads (numbers without unit; ">" for "more than"). */
	JsonObject addOrEditCar(Map<String, String> p) {
		Object t = target(p.get("carId"), p.get("userId"), "1", p.get("carNumber"));
		if (t instanceof String) {
			return fail((String) t);
		}
		String models = p.get("models");
		if (models == null || models.trim().isEmpty()) {
			return fail("请选择车型");
		}
		String number = ">?\\d+(\\.\\d+)?";
		if (p.get("carsLength") == null || !p.get("carsLength").matches(number)) {
			return fail("请选择车长");
		}
		if (p.get("loads") == null || !p.get("loads").matches(number)) {
			return fail("请选择载重");
		}
		JsonObject car = t == null ? new JsonObject() : (JsonObject) t;
		car.addProperty("carnumber", p.get("carNumber"));
		car.addProperty("models", models.trim());
		car.addProperty("carslength", p.get("carsLength"));
		car.addProperty("loads", p.get("loads"));
		return save(car, p.get("userId"), "1");
	}

	private JsonObject car(String carId, String identity) {
		JsonObject car = s.find("cars", "id", carId);
		return car != null && identity.equals(str(car, "identity")) ? car : null;
	}

	/** carId: a long-distance car, {carnumber,models,carslength,loads,certificatestatus}. */
	JsonObject carDetails(Map<String, String> p) {
		JsonObject car = car(p.get("carId"), "1");
		if (car == null) {
			return fail("车辆不存在");
		}
		return ok("查询成功", Store.pick(car, "id", "carnumber", "models", "carslength", "loads", "certificatestatus"));
	}

	/** carId: a same-city car, with its city's ids and names and its type or sub-type id. */
	JsonObject carSameDetails(Map<String, String> p) {
		JsonObject car = car(p.get("carId"), "2");
		if (car == null) {
			return fail("车辆不存在");
		}
		JsonObject d = Store.pick(car, "id", "carnumber", "models", "carslength", "certificatestatus");
		JsonObject city = s.find("sameCities", "id", str(car, "cityId"));
		d.addProperty("sameprovince", str(car, "provinceId"));
		d.addProperty("samecity", str(car, "cityId"));
		d.addProperty("samecarmodel", str(car, "sameCarModel"));
		d.addProperty("startprovincename", city == null ? "" : str(city, "provinceName"));
		d.addProperty("startcityname", city == null ? "" : str(city, "name"));
		return ok("查询成功", d);
	}

	/** carId: removes the car. */
	JsonObject delCar(Map<String, String> p) {
		JsonObject car = s.find("cars", "id", p.get("carId"));
		if (car == null) {
			return fail("车辆不存在");
		}
		s.remove("cars", car);
		return ok("删除成功", null);
	}

	/** carId: the car's certification, {id,carnumber,carheadimage,carsource,drivinglicense,certificatestatus}. */
	JsonObject carCertificationDetails(Map<String, String> p) {
		JsonObject car = s.find("cars", "id", p.get("carId"));
		if (car == null) {
			return fail("车辆不存在");
		}
		JsonObject d = Store.pick(car, "id", "carnumber", "carheadimage", "drivinglicense", "certificatestatus");
		d.addProperty("carsource", "2".equals(str(car, "identity")) ? "1" : "2");
		return ok("查询成功", d);
	}
}
