/*
 * Both reads hold the lock on server.store while they read it. One returns the user row found by
 * telephone; the other returns the feedback list rendered as a string.
 */
package com.bm.wukongwuliu.server;

import com.google.gson.JsonObject;

/** What the account tests read of the stub server's state that no app request shows. */
public class AccountRows {

	/** The driver with this telephone, or null. */
	public static JsonObject user(WkwlServer server, String telephone) {
		synchronized (server.store) {
			return server.store.userByTel(telephone);
		}
	}

	/** The feedback texts kept so far. */
	public static String feedback(WkwlServer server) {
		synchronized (server.store) {
			return server.store.list("feedback").toString();
		}
	}
}
