/*
 * Keeps the context, view and activity from its constructor, then runs initViews, initData and
 * setListener in that order. It can be registered as a load, refresh and result listener, but
 * every setup step and callback body is empty.
 */
package com.bm.wukongwuliu.activity.mine.mycertification;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.view.RefreshListView;

public class ViewRenZhengQiYe implements RefreshListView.OnLoadListener, RefreshListView.OnRefreshListener, OnResultListeners {

	public Context context;
	public View view;
	private Button bt_woderenzheng_zhaopian;
	private Activity activity;

	public ViewRenZhengQiYe(Context context, Activity activity, View view) {
		this.context = context;
		this.view = view;
		this.activity = activity;
		initViews();
		initData();
		setListener();
	}

	private void initViews() {
	}

	private void initData() {

	}

	private void setListener() {
	}

	public void onGetResult(Object result, int iError, int requestCode) {

	}

	@Override
	public void onLoad() {

	}

	@Override
	public void toRefresh() {

	}

}
