/*
 * Drives a paged, pull-to-refresh list of in-progress orders inside a layout it is handed. The
 * constructor wires the XListView and requests page 1. Each reply is appended to orderList, and a
 * fresh adapter is bound. Refresh resets to page 1 and load-more advances the page, both after a
 * one-second delay. pageNumber is the shared state: getData sends it, and initData uses it to
 * restore the scroll position.
 */
package com.bm.wukongwuliu.activity.home;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LongOrderResponse;
import com.bm.wukongwuliu.adapter.UnderwayOrderViewAdapter;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LongOrder;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UnderwayOrderView extends View implements OnResultListeners,
		XListView.IXListViewListener {

	/**
	 * 1-based page index sent with every request; onRefresh resets it to 1 and onLoadMore
	 * increments it.
	 */
	public int pageNumber = 1;
	public Context context;
	public View view;
	private ArrayList<LongOrder> orderList;
	private XListView listview;
	private int getcode = 701;
	public UnderwayOrderViewAdapter mAdapter;

	public UnderwayOrderView(Context context, View view) {
		super(context);
		this.context = context;
		this.view = view;
		findId();
		getData();
	}

	private void findId() {
		listview = (XListView) view.findViewById(R.id.myListview);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setHeaderDividersEnabled(false);
		listview.setFooterDividersEnabled(false);
		listview.setXListViewListener(this);
	}

	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId",
				XDCacheJsonManager.getValue(context, "userinfo",
						"userid", 0));
		map.put("flag", "2");
		// Longitude and latitude are read from the cache and parsed as doubles, so a cached value
		// that is not a number throws NumberFormatException here.
		map.put("longitude",
				String.valueOf(Double.parseDouble(XDCacheJsonManager
						.getValue(context, "userinfo", "longitude", 0))));
		map.put("latitude",
				String.valueOf(Double.parseDouble(XDCacheJsonManager
						.getValue(context, "userinfo", "latitude", 0))));
		map.put("pageNumber", String.valueOf(pageNumber));
		// The page size of 10 matches the 10 used in initData's scroll offset.
		map.put("pageSize", "10");
		Params params = new Params(UnderwayOrderView.this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getLongOrder", map,
				false, true, 2, getcode, context);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeViewProxy(params);
	}

	private void initData() {
		// A new adapter is bound on every reply, which resets the scroll position. For later
		// pages, the list then jumps to position (pageNumber - 1) * 10 + 1, for example 21 for
		// page 3.
		mAdapter = new UnderwayOrderViewAdapter(context, orderList);
		listview.setAdapter(mAdapter);
		if (pageNumber != 1) {
			listview.setSelection((pageNumber - 1) * 10 + 1);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode == getcode) {
			if (result != null) {
				String res = (String) result;
				Log.i("UnderwayOrderView", "UnderwayOrderView=======进行中======="
						+ res);
				Gson gson = new Gson();
				// Parsed first as BaseResponse to check success before the full order payload is
				// parsed.
				BaseResponse fromjson1 = gson.fromJson(res,
						BaseResponse.class);
				if (fromjson1.isSuccess()) {
					LongOrderResponse fromjson = gson.fromJson(res,
							LongOrderResponse.class);
					if (fromjson.isSuccess()) {
						// A null or empty list is replaced by the page's list; otherwise the page
						// is appended. After a refresh clears orderList, this takes the replace
						// branch.
						if (orderList != null && orderList.size() > 0) {
							orderList.addAll(fromjson.data.list);
						} else {
							orderList = fromjson.data.list;
						}
						initData();
					}
				} else {
					// On failure with code 0, the list is only redrawn and both the refresh and
					// load-more indicators are stopped.
					if (fromjson1.getCode().equals("0") && mAdapter != null) {
						mAdapter.notifyDataSetChanged();
						if (listview != null) {
							listview.stopLoadMore();
							listview.stopRefresh();
						}
					}
				}

			}
		}
	}

	@Override
	public void onRefresh() {
		// Handler() binds to the calling thread's looper, so the reset runs on that thread one
		// second later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (orderList != null) {
					orderList.clear();
					mAdapter.notifyDataSetChanged();
				}
				pageNumber = 1;
				getData();
				listview.stopRefresh();
				listview.setSelection(0);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNumber++;
				getData();
				listview.stopLoadMore();
			}
		}, 1000);
	}

}
