/*
 * Reads one keyed list of server.store while holding the lock on it.
 */
package com.bm.wukongwuliu.server;

import com.google.gson.JsonObject;

import java.util.List;

/** Lets the goods tests read what the stub server then holds (orders, reports, users). */
public class GoodsPeek {

	public static List<JsonObject> rows(WkwlServer server, String key) {
		synchronized (server.store) {
			return server.store.list(key);
		}
	}
}
