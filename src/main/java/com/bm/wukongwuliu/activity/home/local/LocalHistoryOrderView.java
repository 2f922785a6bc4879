/*
 * Shows a paged list of the current user's orders, requested with flag "3", ten per page, through
 * a pull-to-refresh XListView. It works on the layout passed in, not on itself as a View. findId
 * sets up the list and requests page 1. Each successful reply extends or replaces orderList, after
 * which initData swaps in a new adapter and scrolls to the new page. Pull-down refresh resets to
 * page 1 and pull-up loads the next page, each one second later.
 */
package com.bm.wukongwuliu.activity.home.local;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LocalOrderResponse;
import com.bm.wukongwuliu.adapter.LocalHistoryOrderViewAdapter;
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

public class LocalHistoryOrderView extends View implements OnResultListeners, IXListViewListener {
	private XListView listview;
	public LocalHistoryOrderViewAdapter mAdapter;
	/**
	 * Request code 602; replies carrying any other code are skipped in onGetResult.
	 */
	private int getcode = 602;
	/**
	 * One-based page sent with each request; onLoadMore increments it and onRefresh sets it back
	 * to 1.
	 */
	public int pageNumber = 1;
	public Context context;
	public View view;
	/**
	 * Null until the first successful reply; it then holds page 1's list, with later pages
	 * appended.
	 */
	private ArrayList<LocalOrder> orderList;

	public LocalHistoryOrderView(Context context, View view) {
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
		// Flag "3" selects this view's orders; the confirm view sends "1" to the same address.
		map.put("flag", "3");
		map.put("pageNumber", new StringBuilder(String.valueOf(pageNumber)).toString());
		// Ten rows per page; the scroll offset in initData assumes this size.
		map.put("pageSize", "10");
		Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameOrder",
				map, false, false, 2, getcode,context);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeViewProxy(params);
	}

	private void initData() {
		// A new adapter is made per reply, so the old adapter's br receiver is unregistered before
		// it is dropped.
		if (mAdapter != null) {
			context.unregisterReceiver(mAdapter.br);
		}
		mAdapter = new LocalHistoryOrderViewAdapter(context,
				orderList);
		listview.setAdapter(mAdapter);
		if (pageNumber != 1) {
			// Jumps to the new page's first row plus one; for example, pageNumber 2 gives
			// (2-1)*10+1 = 11.
			listview.setSelection(((pageNumber - 1) * 10) + 1);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode == getcode && result != null) {
			String res = (String) result;
			XDLogUtil.i("LocalHistoryOrderView", "LocalHistoryOrderView=======历史订单=======" + res);
			Gson gson = new Gson();
			BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
			if (fromjson1.isSuccess()) {
				LocalOrderResponse fromjson = gson.fromJson(res,
						LocalOrderResponse.class);
				if (fromjson.isSuccess()) {
					// An existing non-empty list is extended, and a null or empty one is replaced
					// by the reply's list, which is what happens after a refresh clears it.
					if(orderList != null && orderList.size() > 0){
						orderList.addAll(fromjson.data.list);
					}else{
						orderList = fromjson.data.list;
					}
					initData();
				}
			} else {
				// On failure, only code "0" with an adapter present refreshes the list and stops
				// the load and refresh indicators.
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
		// The handler is tied to the looper of the thread calling onRefresh, which runs the reset
		// one second later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (null != orderList) {
					// Emptied before the request so the page 1 reply takes the replace path in
					// onGetResult.
					orderList.clear();
					mAdapter.notifyDataSetChanged();
				}
				pageNumber = 1;
				getData();
				// The refresh indicator stops as soon as the request is sent, before any reply.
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
				// Incremented before requesting, so a failed load still leaves the page advanced,
				// for example from 1 to 2.
				pageNumber = pageNumber + 1;
				getData();
				listview.stopLoadMore();;
			}
		}, 1000);
	}
}
