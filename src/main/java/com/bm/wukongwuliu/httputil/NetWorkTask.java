/*
 * Runs one HTTP GET or POST on a background thread through HttpClientUtil and hands the result to
 * an OnResultListeners callback. Callers start it through the execute...Proxy method that matches
 * what the listener is. Each proxy resolves a Context, checks the network with NetUtil, optionally
 * shows PromptManager's progress dialog, then calls execute. doInBackground picks the request from
 * Params.requestMethod. onPostExecute closes the dialog when asked and reports either the result
 * or a null-flagged failure. An AsyncTask runs only once, so each request needs a new instance.
 */
package com.bm.wukongwuliu.httputil;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.util.PromptManager;

import java.util.Map;
import java.util.Set;

/**
 * 这是访问网络的异步类,该类自动监测访问的网络方法 自动的接收或者post参数方式进行访问
 * 
 * 
 */
public class NetWorkTask extends AsyncTask<Params, Integer, Object> {

	/**
	 * Set by whichever proxy method starts the task and read back in onPostExecute on the UI
	 * thread.
	 */
	private OnResultListeners onResultListener;
	/**
	 * Copied from Params.isCloseProgress only after the network check passes; decides whether
	 * onPostExecute dismisses the progress dialog.
	 */
	private boolean isClose;
	private Context mContext;
	private int requestCode;

	@Override
	protected void onPostExecute(Object result) {
		if (isClose) {
			Log.v("loding", "isClose");
			PromptManager.closeProgressDialog();
		}

		// A null result means the request returned nothing or requestMethod was neither 1 nor 2.
		// In that case a short "server not responding" toast is shown and the listener gets null
		// with flag 1; otherwise it gets the result with flag 0, always with the stored
		// requestCode.
		if (onResultListener != null) {
			int flag = 0;
			if (result == null) {
				flag = 1;
				Toast.makeText(mContext, "服务器无响应,请稍后再试", 0).show();
			}
			onResultListener.onGetResult(flag == 1 ? null : result, flag,
					requestCode);
		}
	}

	@Override
	protected Object doInBackground(Params... params) {
		// Only params[0] is read; any further Params passed to execute are ignored.
		HttpClientUtil util = new HttpClientUtil();
		Object result = null;
		String temp = "";
		// 1 = GET, 2 = POST
		if (params[0].requestMethod == 1) {

			Log.v("result", "请求url：" + params[0].url);

			result = util.sendGet(params[0].url);
		} else if (params[0].requestMethod == 2) {

			Map<String, String> map = params[0].params;

			// Builds a string for the log only. For example, {a=1, b=2} becomes "a=1,b=2," and the
			// trailing comma is then cut to give "a=1,b=2", in the map's key-set order.
			Set<String> key = map.keySet();

			for (String k : key) {
				temp = temp + k + "=" + map.get(k) + ",";
			}

			// Guard keeps substring from being called with -1 when the map is empty.
			if (temp.length() > 0) {
				temp = temp.substring(0, temp.length() - 1);
			}

			Log.v("result", "请求url：" + params[0].url + "【post参数：" + temp + "】");

			// The request body is built from the map itself, not from temp.
			result = util.sendPost(params[0].url, params[0].params);
		}

		return result;
	}

	/**
	 * Used when the listener is a support Fragment, whose host activity becomes the Context.
	 * Returns the running task, or null if the listener is not a Fragment or there is no network,
	 * in which case the no-network prompt is shown instead.
	 */
	public final AsyncTask<Params, Integer, Object> executeFragmentProxy(
			Params... params) {

		// 确定是否显示加载对话框
		if (params[0].listener instanceof Fragment) {

			requestCode = params[0].requestCode;

			onResultListener = (OnResultListeners) params[0].listener;

			mContext = (Context) ((Fragment) params[0].listener).getActivity();

			// mContext is assigned before this check, so the no-network prompt uses the same
			// context.
			if (NetUtil.checkNetType(mContext)) {
				isClose = params[0].isCloseProgress;
				boolean isShow = params[0].isShowProgress;

				if (isShow)
					PromptManager.showProgressDialog(mContext);
				return super.execute(params);
			} else {
				PromptManager.showNoNetWork(mContext);
			}
		}
		return null;
	}

	/**
	 * Same flow for a BaseActivity listener, which also serves as the Context.
	 */
	public final AsyncTask<Params, Integer, Object> executeActivityProxy(
			Params... params) {

		// 确定是否显示加载对话框
		if (params[0].listener instanceof BaseActivity) {

			requestCode = params[0].requestCode;

			onResultListener = (OnResultListeners) params[0].listener;

			mContext = (Context) params[0].listener;

			if (NetUtil.checkNetType(mContext)) {
				isClose = params[0].isCloseProgress;
				boolean isShow = params[0].isShowProgress;

				if (isShow)
					PromptManager.showProgressDialog(mContext);
				return super.execute(params);
			} else {
				PromptManager.showNoNetWork(mContext);
			}
		}
		return null;
	}

	/**
	 * Same flow for a FragmentActivity listener, used directly as the Context.
	 */
	public final AsyncTask<Params, Integer, Object> executeFragmentActivityProxy(
			Params... params) {

		// 确定是否显示加载对话框
		if (params[0].listener instanceof FragmentActivity) {

			requestCode = params[0].requestCode;
			Log.v("result", "执行进入是FragmentActivity");
			onResultListener = (OnResultListeners) params[0].listener;

			mContext = (Context) params[0].listener;

			if (NetUtil.checkNetType(mContext)) {
				isClose = params[0].isCloseProgress;
				boolean isShow = params[0].isShowProgress;

				if (isShow)
					PromptManager.showProgressDialog(mContext);
				return super.execute(params);
			} else {
				PromptManager.showNoNetWork(mContext);
			}
		}
		return null;
	}

	/**
	 * For a View listener the Context comes from Params.context, which only the eight-argument
	 * Params constructor fills in.
	 */
	public final AsyncTask<Params, Integer, Object> executeViewProxy(
			Params... params) {

		// 确定是否显示加载对话框
		if (params[0].listener instanceof View) {

			requestCode = params[0].requestCode;
			Log.v("result", "执行进入是View");
			onResultListener = (OnResultListeners) params[0].listener;

			mContext = (Context) params[0].context;

			if (NetUtil.checkNetType(mContext)) {
				isClose = params[0].isCloseProgress;
				boolean isShow = params[0].isShowProgress;

				if (isShow)
					PromptManager.showProgressDialog(mContext);
				return super.execute(params);
			} else {
				PromptManager.showNoNetWork(mContext);
			}
		}
		return null;
	}

	/**
	 * A BaseAdapter is not a Context, so the caller passes one separately.
	 */
	public final AsyncTask<Params, Integer, Object> executeSysAdapterProxy(
			Context context, Params... params) {

		// 确定是否显示加载对话框
		if (params[0].listener instanceof BaseAdapter) {

			requestCode = params[0].requestCode;

			onResultListener = (OnResultListeners) params[0].listener;

			mContext = (Context) context;

			if (NetUtil.checkNetType(mContext)) {
				isClose = params[0].isCloseProgress;
				boolean isShow = params[0].isShowProgress;

				if (isShow)
					PromptManager.showProgressDialog(mContext);
				return super.execute(params);
			} else {
				PromptManager.showNoNetWork(mContext);
			}
		}
		return null;
	}

	/**
	 * For an Application listener, the application itself is the Context.
	 */
	public final AsyncTask<Params, Integer, Object> executeApplicationProxy(
			Params... params) {

		// 确定是否显示加载对话框
		if (params[0].listener instanceof Application) {

			requestCode = params[0].requestCode;

			onResultListener = (OnResultListeners) params[0].listener;

			mContext = (Context) params[0].listener;

			if (NetUtil.checkNetType(mContext)) {
				isClose = params[0].isCloseProgress;
				boolean isShow = params[0].isShowProgress;

				if (isShow)
					PromptManager.showProgressDialog(mContext);
				return super.execute(params);
			} else {
				PromptManager.showNoNetWork(mContext);
			}
		}
		return null;
	}

}
