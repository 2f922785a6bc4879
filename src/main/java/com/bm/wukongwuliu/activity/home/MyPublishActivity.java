/*
 * Lists the car sources published by the logged-in user, ten per page, in a pull-to-refresh list.
 * initData sends a request for the current pageNumber. onGetResult adds the reply to the list that
 * backs the adapter, clearing it first when pageNumber is 1. A pull-down resets pageNumber to 1
 * and a pull-up increments it, both after a one-second delay. pageNumber is the shared state that
 * ties each request to how its reply is merged.
 */
package com.bm.wukongwuliu.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LongPublishCarResponse;
import com.bm.wukongwuliu.adapter.MyPublishCarAdapter;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LongPublishCar;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyPublishActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {

	private TextView titleText;
	private XListView myListview;
	private MyPublishCarAdapter myPublishCarAdapter;

	/**
	 * A 1-based page counter read by both the request and the reply handler; after two load-mores
	 * it is 3, which asks for the third page of 10.
	 */
	public int pageNumber = 1;
	/**
	 * The request code handed to Params and checked in onGetResult, so only this screen's list
	 * replies are handled here.
	 */
	private int getcode = 1002;

	/**
	 * Backs the adapter directly, so changes made here show once notifyDataSetChanged is called.
	 */
	public ArrayList<LongPublishCar> list = new ArrayList<LongPublishCar>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_car_my);
		initViews();
		initData();
		SetLinsener();

	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getResources().getString(R.string.publish_car_own));
		findViewById(R.id.qiangBtn).setVisibility(View.GONE);

		myListview = (XListView) findViewById(R.id.myListview);
		myPublishCarAdapter = new MyPublishCarAdapter(this, list);
		myListview.setAdapter(myPublishCarAdapter);
		// Both pull directions are enabled; they reach onRefresh and onLoadMore through the
		// listener set below.
		myListview.setPullLoadEnable(true);
		myListview.setPullRefreshEnable(true);
		myListview.setHeaderDividersEnabled(false);
		myListview.setFooterDividersEnabled(false);
		myListview.setXListViewListener(this);

	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(this);

	}

	/**
	 * 自己发布原车源
	 */
	@Override
	protected void initData() {
		Map<String, String> map = new HashMap<String, String>();
		// 获得本地用户id
		map.put("userId", XDCacheJsonManager.getValue(context, "userinfo",
				"userid", 0));
		map.put("type", "2");// 我自己发布的原车源
		map.put("pageNumber", pageNumber + "");
		map.put("pageSize", "10");
		// The reply is delivered to this activity's onGetResult under getcode.
		Params params = new Params(MyPublishActivity.this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/carsSourceList",
				map, true, true, 2, getcode);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);

		XDLogUtil.i(TAG,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/carsSourceList");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLayout:

			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		// The base class sees every result first; this screen then handles only its own request
		// code.
		super.onGetResult(result, iError, requestCode);
		if (requestCode == getcode) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "MyLongPublishCarResponse=======car======="
						+ res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) {
					LongPublishCarResponse fromjson = gson.fromJson(res,
							LongPublishCarResponse.class);
					if (fromjson.isSuccess()) {
						// A reply that arrives while pageNumber is 1 replaces the list, and any
						// other page is appended; a failed reply leaves the list as it was.
						if (pageNumber == 1) {
							list.clear();
						}
						list.addAll(fromjson.data.list);
						myPublishCarAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// The old rows are replaced when the reply for page 1 arrives, so they never mix.
				pageNumber = 1;
				initData();
				// The refresh header stops right after the request is sent, not when its reply
				// arrives.
				myListview.stopRefresh();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Incremented before the request so that initData asks for the next page; with
				// page 1 shown, this asks for page 2.
				pageNumber = pageNumber + 1;
				initData();
				myListview.stopLoadMore();
			}
		}, 1000);
	}
}
