/*
 * The stand-in server's in-memory state, loaded from the seed JSON (see seed.json beside it):
 * drivers ("users"), shippers, their goods and orders, messages ("news") and the reference data
 * (provinces, carTypes, reportTypes, vipPrices, protocols, banners). Lists are kept as the seed's JSON
 * objects; handlers read and change them in place.
 */
package com.bm.wukongwuliu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class Store {
	private final JsonObject seed;
	/** telephone → pending SMS code. */
	final Map<String, String> codes = new HashMap<String, String>();
	/** Telephones whose SMS code was checked (checkCodeTel) and not yet used. */
	final Set<String> verified = new HashSet<String>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 1000;

	Store(JsonObject seed) {
		this.seed = seed;
	}

	/** A seed list (users, shippers, goods, orders, news, provinces, ...); made empty if absent. */
	List<JsonObject> list(String key) {
		if (!seed.has(key)) {
			seed.add(key, new JsonArray());
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : seed.getAsJsonArray(key)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	void add(String key, JsonObject o) {
		list(key);
		seed.getAsJsonArray(key).add(o);
	}

	/** A text of the seed's "protocols" object by type ("1" agreement, "3" guide), or null. */
	String protocol(String type) {
		JsonObject t = seed.getAsJsonObject("protocols");
		return t == null || type == null || !t.has(type) ? null : t.get(type).getAsString();
	}

	JsonObject find(String list, String field, String value) {
		if (value == null) {
			return null;
		}
		for (JsonObject o : list(list)) {
			if (value.equals(str(o, field))) {
				return o;
			}
		}
		return null;
	}

	JsonObject user(String id) {
		return find("users", "id", id);
	}

	JsonObject userByTel(String telephone) {
		return find("users", "telephone", telephone);
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	String newCode(String telephone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(telephone, code);
		WkwlServer.log("SMS to " + telephone + ": code " + code);
		return code;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** A field's text, "" when absent. */
	static String val(JsonObject o, String key) {
		String v = str(o, key);
		return v == null ? "" : v;
	}

	/** Copies the named fields (absent ones as ""). */
	static JsonObject pick(JsonObject o, String... keys) {
		JsonObject out = new JsonObject();
		for (String k : keys) {
			String v = str(o, k);
			out.addProperty(k, v == null ? "" : v);
		}
		return out;
	}

	/**
	 * One page of rows as {list,pageNumber,pageSize,totalPage,totalRow}, or null past the end
	 * (pageNumber from 1, pageSize default 10).
	 */
	static JsonObject page(List<JsonObject> rows, Map<String, String> p) {
		int number = toInt(p.get("pageNumber"), 1);
		int size = toInt(p.get("pageSize"), 10);
		int from = (number - 1) * size;
		if (number < 1 || size < 1 || from >= rows.size()) {
			return null;
		}
		JsonArray list = new JsonArray();
		for (JsonObject o : rows.subList(from, Math.min(rows.size(), from + size))) {
			list.add(o);
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		data.addProperty("pageNumber", number);
		data.addProperty("pageSize", size);
		data.addProperty("totalPage", (rows.size() + size - 1) / size);
		data.addProperty("totalRow", rows.size());
		return data;
	}

	static int toInt(String s, int dflt) {
		try {
			return s == null ? dflt : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** A number given as text; 0 when absent or not a number. */
	static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * Straight-line distance in km (one decimal) between two points given as text, or dflt when one is missing
	 * (0, 0 is the app's position before its first fix).
	 */
	static String km(String lat1, String lon1, String lat2, String lon2, String dflt) {
		if (toDouble(lat1) == 0 && toDouble(lon1) == 0 || toDouble(lat2) == 0 && toDouble(lon2) == 0) {
			return dflt;
		}
		try {
			double a1 = Math.toRadians(Double.parseDouble(lat1));
			double a2 = Math.toRadians(Double.parseDouble(lat2));
			double dl = Math.toRadians(Double.parseDouble(lon2) - Double.parseDouble(lon1));
			double c = Math.sin(a1) * Math.sin(a2) + Math.cos(a1) * Math.cos(a2) * Math.cos(dl);
			return String.format(Locale.ROOT, "%.1f", 6371 * Math.acos(Math.min(1, Math.max(-1, c))));
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * Whether the driver (null: a guest) can no longer grab the goods: closed by the shipper, ordered by him
	 * (an expired order aside), or any order on it under way or done.
	 */
	boolean taken(JsonObject g, JsonObject driver) {
		if ("1".equals(str(g, "isrob"))) {
			return true;
		}
		for (JsonObject o : list("orders")) {
			if (val(g, "id").equals(str(o, "goodsId"))) {
				String st = val(o, "orderstatus");
				if (driver != null && val(driver, "id").equals(str(o, "driverId")) && !"6".equals(st)
						|| "3".equals(st) || "4".equals(st) || "5".equals(st)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The follow row from one id to another, or null. */
	JsonObject follow(String fromId, String toId) {
		for (JsonObject f : list("follows")) {
			if (fromId.equals(str(f, "fromId")) && toId.equals(str(f, "toId"))) {
				return f;
			}
		}
		return null;
	}

	/** Whether the user has reported the goods (or order) with this id. */
	boolean reported(String userId, String goodId) {
		for (JsonObject r : list("reports")) {
			if (userId.equals(str(r, "reportUserId")) && goodId != null && goodId.equals(str(r, "goodId"))) {
				return true;
			}
		}
		return false;
	}

	/** A same-city goods' freight (its transportfee; 0 negotiable). */
	static double transportFee(JsonObject g) {
		return toDouble(val(g, "transportfee"));
	}

	/** A long-distance goods' price in whole yuan, as the app reads it (an int; 0 negotiable). */
	static long price(JsonObject g) {
		return Math.round(toDouble(val(g, "price")));
	}

	/** A fee without trailing zeros: the screens remove ".0" from the text they get, so "260.00" would read 2600. */
	static String plain(double x) {
		return BigDecimal.valueOf(x).stripTrailingZeros().toPlainString();
	}

	/** A same-city goods' carrying fee (its carryfee; 0 none). */
	static double carryFee(JsonObject g) {
		return toDouble(val(g, "carryfee"));
	}

	/** A same-city goods' car type ("carmodel", a sub-type id of "sameCarTypes"): its name, or "". */
	String subTypeName(String id) {
		JsonObject t = subType(id);
		return t == null ? "" : val(t, "carmodel");
	}

	/** A sub-type's car length in metres (no unit), or "". */
	String subTypeLength(String id) {
		JsonObject t = subType(id);
		return t == null ? "" : val(t, "carlength").replace("米", "");
	}

	private JsonObject subType(String id) {
		if (id == null) {
			return null;
		}
		for (JsonObject parent : list("sameCarTypes")) {
			if (parent.has("subs")) {
				for (JsonElement e : parent.getAsJsonArray("subs")) {
					if (id.equals(str(e.getAsJsonObject(), "id"))) {
						return e.getAsJsonObject();
					}
				}
			}
		}
		return null;
	}

	/** Takes a row out of a seed list. */
	void remove(String key, JsonObject o) {
		list(key);
		seed.getAsJsonArray(key).remove(o);
	}
}
