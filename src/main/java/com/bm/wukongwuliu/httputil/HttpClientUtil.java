/*
 * Turns a URL and optional form fields into a GET or POST over HttpURLConnection and returns the
 * body as UTF-8 text. Each request goes open, then method and body, then read, and read always
 * disconnects. Every IOException and every status other than 200 ends as null, so callers can't
 * tell a network failure from a server error. address is the one point where the target is
 * rewritten before connecting.
 */
package com.bm.wukongwuliu.httputil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends the requests of NetWorkTask and returns the body as text, or null when there is no answer.
 * The Java system property wkwl.server (e.g. http://127.0.0.1:8080) takes the place of the scheme
 * and host of the platform's fixed addresses.
 */
public class HttpClientUtil {

	private static final String[] HOSTS = { "http://203.0.113.10/", "http://203.0.113.1/" };
	private static final String CHARSET = "UTF-8";

	/**
	 * Null on any IOException or non-200 status.
	 */
	public String sendGet(String url) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("GET");
			return read(conn);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Fields are sent as a UTF-8 form body; a null map sends an empty body.
	 */
	public String sendPost(String url, Map<String, String> params) {
		try {
			StringBuilder body = new StringBuilder();
			// Builds key=value pairs joined by '&'; a null value is sent as an empty string, so
			// {a=null, b=x} becomes "a=&b=x".
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), CHARSET));
				}
			}
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The header names the same charset used to encode the body bytes below.
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(CHARSET));
			out.close();
			return read(conn);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Package-private so it can be checked without a connection; the url is returned unchanged
	 * when the property is unset or empty, or when no listed host prefixes it.
	 */
	static String address(String url) {
		String server = System.getProperty("wkwl.server");
		if (server != null && server.length() > 0) {
			for (String host : HOSTS) {
				if (url.startsWith(host)) {
					// Trailing slashes of the property are stripped and one '/' added, so a server
					// value ending in "//" still gives a single slash before the rest of the url.
					return server.replaceAll("/+$", "") + "/" + url.substring(host.length());
				}
			}
		}
		return url;
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(address(url)).openConnection();
		// Connect gives up after 10 s, reading after 30 s; either timeout surfaces as an
		// IOException and so as null.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		return conn;
	}

	private String read(HttpURLConnection conn) throws IOException {
		try {
			// Any status other than 200, redirects included, gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString(CHARSET);
		} finally {
			// Runs on every path, including the early null return and read failures.
			conn.disconnect();
		}
	}
}
