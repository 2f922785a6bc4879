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

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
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

	/** Takes a row out of a seed list. */
	void remove(String key, JsonObject o) {
		list(key);
		seed.getAsJsonArray(key).remove(o);
	}
}
