/*
 * Keeps the context and root view it is built with and runs initViews, initData, then setListener
 * from the constructor. Those steps and the load, refresh and result callbacks all have empty
 * bodies, and the activity argument is not kept.
 */
package com.bm.wukongwuliu.activity.mine.mycertification;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.view.RefreshListView;

public class ViewRenZhengGeRen implements RefreshListView.OnLoadListener, RefreshListView.OnRefreshListener, OnResultListeners {

	public Context context;
	public View view;

	public ViewRenZhengGeRen(Context context, Activity activity, View view) {
		this.context = context;
		this.view = view;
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
