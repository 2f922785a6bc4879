/*
 * A View that draws nothing; it drives an XListView inside a given inflated layout to show paged
 * history orders (flag "3"). The constructor finds the list and requests page 1. Each successful
 * response appends to orderList and rebuilds the adapter. Pull-to-refresh clears the list and
 * returns to page 1, and load-more moves to the next page, so pageNumber and orderList are shared
 * by all these callbacks.
 */
package com.bm.wukongwuliu.activity.home;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LongOrderResponse;
import com.bm.wukongwuliu.adapter.HistoryOrderViewAdapter;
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

public class HistoryOrderView extends View implements OnResultListeners, XListView.IXListViewListener{
	private XListView listview;
	public HistoryOrderViewAdapter mAdapter;
	/**
	 * Request code used to send and to recognise this view's responses.
	 */
	private int getcode = 702;
	private ArrayList<LongOrder> orderList;
	public Context context;
	public View view;
	/**
	 * Page counter starting at 1, sent with a fixed page size of 10.
	 */
	public int pageNumber = 1;

	public HistoryOrderView(Context context, View view) {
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
		Map<String, String> maps = new HashMap<String, String>();
		maps.put(
				"userId",
				XDCacheJsonManager.getValue(context, "userinfo", "userid",
						Context.MODE_PRIVATE));
		maps.put("flag", "3");
		
		// Double.parseDouble throws if the cached longitude or latitude is missing or not numeric,
		// so both must be stored before the view is built.
		maps.put(
				"longitude",
				Double.parseDouble(XDCacheJsonManager.getValue(context, "userinfo",
						"longitude", Context.MODE_PRIVATE)) + "");

		maps.put(
				"latitude",
				Double.parseDouble(XDCacheJsonManager.getValue(context, "userinfo",
						"latitude", Context.MODE_PRIVATE)) + "");
        maps.put("pageNumber",pageNumber+"");
        maps.put("pageSize", "10");
		Params params = new Params(
				this, 
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getLongOrder", 
				maps, 
				false, true, 
				2, getcode,context);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeViewProxy(params);
	}

	/**
	 * A new adapter is built on every response, so the previous adapter's receiver is unregistered
	 * first. For a later page the list jumps past earlier rows: for page 3, (3 - 1) * 10 + 1 = 21.
	 */
	private void initData() {
		if (mAdapter != null) {
			context.unregisterReceiver(mAdapter.br);
		}
		mAdapter = new HistoryOrderViewAdapter(context, orderList);
		listview.setAdapter(mAdapter);
		if(pageNumber!=1){
			listview.setSelection((pageNumber -1 )*10+1);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode == getcode) {
			if (result != null) {
				String res = (String) result;
				Log.i("HistoryOrderView", "HistoryOrderView=======历史订单======="+res);
				Gson gson = new Gson();
				BaseResponse baseResponse = gson.fromJson(res,BaseResponse.class);
				if (baseResponse.isSuccess()) {
					LongOrderResponse longOrderResponse = gson.fromJson(res,
							LongOrderResponse.class);
					if (longOrderResponse.isSuccess()) {
						// Later pages append to the existing list. When the list is null or empty,
						// as after a refresh, the response list is taken as it is.
						if(orderList!=null && orderList.size()>0){
							orderList.addAll(longOrderResponse.data.list);
						}else{
							orderList = longOrderResponse.data.list;
						}
						initData();
					}
				}else{
					// On a failure with code "0" nothing is added; only the pull indicators are
					// stopped.
					if(baseResponse.getCode().equals("0")){
						if(mAdapter != null){
							mAdapter.notifyDataSetChanged();
							if(listview != null){
								listview.stopLoadMore();
								listview.stopRefresh();
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onRefresh() {
		// After a one-second delay the list is cleared in place, so the adapter shows nothing
		// until page 1 returns and replaces it.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if(orderList!=null){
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
		// pageNumber is raised before the request and has no upper bound.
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
