/*
 * Shows a paged list of the current user's orders, requested with flag "1", ten per page, through
 * a pull-to-refresh XListView. It works on the layout passed in, not on itself as a View. findId
 * sets up the list and requests page 1. Each successful reply appends to or replaces orderList,
 * then initData rebuilds the adapter and scrolls to the new page. onRefresh resets to page 1 and
 * onLoadMore moves on a page, each after a one-second delay.
 */
package com.bm.wukongwuliu.activity.home.local;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LocalOrderResponse;
import com.bm.wukongwuliu.adapter.LocalConfirmOrderViewAdapter;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LocalOrder;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.XListView;
import com.bm.wukongwuliu.view.XListView.IXListViewListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocalConfirmOrderView extends View implements
		OnResultListeners, IXListViewListener {
	private XListView listview;
	public LocalConfirmOrderViewAdapter mAdapter;
	/**
	 * Request code 600; onGetResult ignores replies with any other code.
	 */
	private int getcode = 600;
	/**
	 * One-based page number sent to the server; onLoadMore raises it and onRefresh resets it.
	 */
	public int pageNumber = 1;
	public Context context;
	public View view;
	/**
	 * Null until the first successful reply; after that it holds the first page's list, with later
	 * pages appended.
	 */
	private ArrayList<LocalOrder> orderList;

	public LocalConfirmOrderView(Context context, View view) {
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
		// The history view sends flag "3" to the same address; "1" selects this view's orders.
		map.put("flag", "1");
		map.put("pageNumber", new StringBuilder(String.valueOf(pageNumber)).toString());
		// The page size of 10 must stay in step with the scroll offset in initData.
		map.put("pageSize", "10");
		Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameOrder",
				map, true, true, 2, getcode,context);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeViewProxy(params);
	}

	private void initData() {
		// Every reply builds a new adapter, so the previous adapter's br receiver is unregistered
		// before it is replaced.
		if (mAdapter != null) {
			context.unregisterReceiver(mAdapter.br);
		}
		mAdapter = new LocalConfirmOrderViewAdapter(context,
				orderList);
		listview.setAdapter(mAdapter);
		if (pageNumber != 1) {
			// Scrolls to the first row of the new page plus one; for example, pageNumber 3 gives
			// (3-1)*10+1 = 21.
			listview.setSelection(((pageNumber - 1) * 10) + 1);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode == getcode && result != null) {
			String res = (String) result;
			XDLogUtil.i("LocalConfirmOrderView", "LocalConfirmOrderView=======待我确认=======" + res);
			Gson gson = new Gson();
			BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
			if (fromjson1.isSuccess()) {
				LocalOrderResponse fromjson = gson.fromJson(res,
						LocalOrderResponse.class);
				if (fromjson.isSuccess()) {
					// A null or empty list is replaced by the reply's list, and a non-empty one is
					// extended; after onRefresh clears it, page 1 takes the replace path.
					if(orderList != null && orderList.size() > 0){
						orderList.addAll(fromjson.data.list);
					}else{
						orderList = fromjson.data.list;
					}
					initData();
				}
			} else {
				// A failed reply acts only when its code is "0" and an adapter exists: it
				// refreshes the list and stops both pull indicators.
				if (fromjson1.getCode().equals("0") && null != mAdapter) {
					mAdapter.notifyDataSetChanged();
					if (null != listview) {
						listview.stopLoadMore();
						listview.stopRefresh();
					}
				}
			}
		}
	}
	
	@Override
	public void onRefresh() {
		// new Handler() binds to the looper of the thread that calls onRefresh; the body runs
		// there one second later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (null != orderList) {
					// Cleared before the request so the page 1 reply replaces the list instead of
					// appending to it.
					orderList.clear();
					mAdapter.notifyDataSetChanged();
				}
				pageNumber = 1;
				getData();
				// The indicators stop right after sending, not when the reply arrives.
				listview.stopRefresh();
				listview.setSelection(0);;
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page is advanced before the request, so a failed request still leaves it
				// advanced, for example from 2 to 3.
				pageNumber = pageNumber + 1;
				getData();
				listview.stopLoadMore();;
			}
		}, 1000);
	}
}
