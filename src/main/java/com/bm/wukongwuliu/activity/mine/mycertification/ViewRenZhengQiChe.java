/*
 * Keeps the context, activity and view it is built with, then runs findId, which calls initData,
 * and then setListener. All of these steps have empty bodies.
 */
package com.bm.wukongwuliu.activity.mine.mycertification;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ViewRenZhengQiChe {

	public Context context;
	public View view;
	public Activity activity;

	public ViewRenZhengQiChe(Context context, Activity activity, View view) {
		this.context = context;
		this.view = view;
		this.activity = activity;
		findId();
		setListener();
	}

	private void findId() {
		initData();
	}

	private void initData() {
	}

	private void setListener() {
	}
}
