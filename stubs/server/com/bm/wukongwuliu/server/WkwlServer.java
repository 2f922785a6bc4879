/*
 * Stands in for the platform's server (the /WKWL/interfacte/DriverInterfacteAction/... and
 * /WKWL/interfacte/HzInterfacteAction/... interface), which cannot be had here. A small in-memory
 * HTTP server on loopback: its state comes from a seed JSON file, every answer is computed from
 * that state, SMS codes are made here and written to the log (stdout).
 * Command line: java com.bm.wukongwuliu.server.WkwlServer <port> <seed.json>
 */
package com.bm.wukongwuliu.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class WkwlServer {
	public static final String DRIVER = "/WKWL/interfacte/DriverInterfacteAction/";
	public static final String HZ = "/WKWL/interfacte/HzInterfacteAction/";

	/** One path's handler: request parameters in, reply {code,msg,data} out. */
	public interface Route {
		JsonObject handle(Map<String, String> p);
	}

	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final HttpServer http;
	final Store store;

	private WkwlServer(int port, String seedJson) throws IOException {
		store = new Store(JsonParser.parseString(seedJson).getAsJsonObject());
		new AccountRoutes(store).register(this);
		new HomeRoutes(store).register(this);
		new MessageRoutes(store).register(this);
		new OrderRoutes(store).register(this);
		new GoodsRoutes(store).register(this);
		new ReferenceRoutes(store).register(this);
		new VehicleRoutes(store).register(this);
		new CarSourceRoutes(store).register(this);
		new FollowRoutes(store).register(this);
		new VipRoutes(store).register(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.start();
		log("listening on " + baseUrl());
	}

	/** Starts on loopback; port 0 takes a free port. */
	public static WkwlServer start(int port, Path seedFile) throws IOException {
		return new WkwlServer(port, new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
	}

	/** Starts on loopback with the seed given as JSON text; port 0 takes a free port. */
	public static WkwlServer start(int port, String seedJson) throws IOException {
		return new WkwlServer(port, seedJson);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		log("stopped");
	}

	/** The last SMS code sent to a telephone (null if none is pending). */
	public String smsCode(String telephone) {
		synchronized (store) {
			return store.codes.get(telephone);
		}
	}

	/** Adds a path; area is DRIVER or HZ. */
	public void route(String area, String name, Route r) {
		routes.put(area + name, r);
	}

	public static JsonObject ok(String msg, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("code", "1");
		o.addProperty("msg", msg);
		o.add("data", data == null ? JsonNull.INSTANCE : data);
		return o;
	}

	public static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", "0");
		o.addProperty("msg", msg);
		o.add("data", JsonNull.INSTANCE);
		return o;
	}

	static void log(String s) {
		System.out.println("[wkwl-server] " + s);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = new HashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		if ("POST".equals(ex.getRequestMethod())) {
			try (InputStream in = ex.getRequestBody()) {
				parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
			}
		}
		JsonObject reply;
		Route r = routes.get(path);
		if (r == null) {
			reply = fail("接口不存在: " + path);
		} else {
			try {
				synchronized (store) {
					reply = r.handle(p);
				}
			} catch (RuntimeException e) {
				e.printStackTrace(System.out);
				reply = fail("服务器错误");
			}
		}
		log(ex.getRequestMethod() + " " + path + " " + p.keySet() + " -> " + reply.get("code").getAsString()
				+ " " + reply.get("msg"));
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parseForm(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: WkwlServer <port> <seed.json>");
			System.exit(2);
		}
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
	}
}
