/*
 * Drives a paged, pull-to-refresh XListView inside a host View. Each request posts the cached
 * userid, flag 1, longitude, latitude, pageNumber and pageSize 10 with request code 700. This
 * instance is the network listener, and onGetResult appends each page of LongOrder to orderList,
 * then rebuilds the adapter. onRefresh resets to page 1 and onLoadMore moves to the next page,
 * each after a 1000 ms delay.
 */
package com.bm.wukongwuliu.activity.home;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LongOrderResponse;
import com.bm.wukongwuliu.adapter.ConfirmOrderViewAdapter;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LongOrder;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfirmOrderView extends View implements OnResultListeners, XListView.IXListViewListener {

	public View view;
	public Context context;
	private XListView listview;
	/**
	 * Request code sent with every page request and checked in onGetResult.
	 */
	private int getcode = 700;
	public int pageNumber = 1;
	private ArrayList<LongOrder> orderList;
	public ConfirmOrderViewAdapter mAdapter;

	public ConfirmOrderView(Context context, View view) {
		super(context);
		this.context = context;
		this.view = view;
		findId();
	}

	private void findId() {
		listview = (XListView) view.findViewById(R.id.myListview);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setHeaderDividersEnabled(false);
		listview.setFooterDividersEnabled(false);
		listview.setXListViewListener(this);

		getData();
	}

	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
		map.put("flag", "1");
		// Double.parseDouble throws if the cached value is null or not numeric; a valid value is
		// re-stringified, so a cached "113.50" is sent as "113.5".
		map.put("longitude", "" + Double.parseDouble(XDCacheJsonManager.getValue(context, "userinfo", "longitude", 0)));
		map.put("latitude", "" + Double.parseDouble(XDCacheJsonManager.getValue(context, "userinfo", "latitude", 0)));
		map.put("pageNumber", String.valueOf(pageNumber));
		map.put("pageSize", "10");
		Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getLongOrder",
				map, true, true, 2, getcode, context);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeViewProxy(params);
	}

	private void initData() {
		if (mAdapter != null) {
			// The previous adapter's br receiver is unregistered before a new adapter replaces it,
			// so only the newest adapter's receiver stays registered through this view.
			context.unregisterReceiver(mAdapter.br);
		}
		mAdapter = new ConfirmOrderViewAdapter(context, orderList);
		listview.setAdapter(mAdapter);
		if (pageNumber != 1) {
			// Scrolls to the first row of the newest page assuming 10 rows per page: pageNumber 3
			// gives (3-1)*10+1 = 21.
			listview.setSelection((pageNumber - 1) * 10 + 1);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode == getcode) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i("ConfirmOrderView", "ConfirmOrderView=======待我确认=======" + res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);

				if (fromjson1.isSuccess()) {
					LongOrderResponse fromjson = gson.fromJson(res, LongOrderResponse.class);
					if (fromjson.isSuccess()) {
						// A null or empty orderList is replaced rather than appended to, so after
						// onRefresh clears it, the first page becomes the whole list.
						if (orderList != null && orderList.size() > 0) {
							orderList.addAll(fromjson.data.list);
						} else {
							orderList = fromjson.data.list;
						}
						initData();
					}
				} else if (fromjson1.getCode().equals("0")) {
					if (mAdapter != null) {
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
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (orderList != null) {
					orderList.clear();
					// Clearing and notifying blanks the list at once, before page 1 arrives.
					mAdapter.notifyDataSetChanged();
				}
				pageNumber = 1;
				getData();
				// stopRefresh runs right after the request is sent, not when the reply arrives.
				listview.stopRefresh();
				listview.setSelection(0);
			}
		},
				1000);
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
		},
				1000);
	}

}
