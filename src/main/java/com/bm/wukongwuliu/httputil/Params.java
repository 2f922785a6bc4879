/*
 * Bundles one request for NetWorkTask: the callback listener, URL, POST field map, progress-dialog
 * switches, method (1 GET, 2 POST) and a requestCode echoed back to the listener. The three
 * constructors differ only in whether they also set context or nameValuePairs.
 */
package com.bm.wukongwuliu.httputil;

import android.content.Context;

import com.bm.wukongwuliu.listeners.OnResultListeners;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class Params {

	/**
	 * Must match the NetWorkTask proxy method used; otherwise that method returns null without
	 * running.
	 */
	public OnResultListeners listener;
	public String url;
	/**
	 * Read only for POST, where NetWorkTask iterates its key set, so a POST needs a non-null map.
	 */
	public Map<String, String> params;
	/**
	 * Every constructor overwrites these defaults with its arguments.
	 */
	public boolean isShowProgress = true;
	public boolean isCloseProgress = true;
	// 1 = GET, 2 = POST
	public int requestMethod = 1;
	public int requestCode;
	/**
	 * executeViewProxy reads this; the other two constructors leave it null.
	 */
	public Context context;
	public List<NameValuePair> nameValuePairs;

	public Params(OnResultListeners listener, String url,
			Map<String, String> params, boolean isShowProgress,
			boolean isCloseProgress, int requestMethod, int requestCode,
			Context context) {
		super();

		this.listener = listener;
		this.url = url;
		this.params = params;
		this.isShowProgress = isShowProgress;
		this.isCloseProgress = isCloseProgress;
		this.requestMethod = requestMethod;
		this.requestCode = requestCode;
		this.context = context;

	}

	public Params(OnResultListeners listener, String url,
			Map<String, String> params, boolean isShowProgress,
			boolean isCloseProgress, int requestMethod, int requestCode) {
		super();

		this.listener = listener;
		this.url = url;
		this.params = params;
		this.isShowProgress = isShowProgress;
		this.isCloseProgress = isCloseProgress;
		this.requestMethod = requestMethod;
		this.requestCode = requestCode;

	}

	public Params(OnResultListeners listener, String url,
			Map<String, String> params, boolean isShowProgress,
			boolean isCloseProgress, int requestMethod, int requestCode,
			List<NameValuePair> nameValuePairs) {
		super();

		this.listener = listener;
		this.url = url;
		this.params = params;
		this.isShowProgress = isShowProgress;
		this.isCloseProgress = isCloseProgress;
		this.requestMethod = requestMethod;
		this.requestCode = requestCode;
		this.nameValuePairs = nameValuePairs;

	}
}
