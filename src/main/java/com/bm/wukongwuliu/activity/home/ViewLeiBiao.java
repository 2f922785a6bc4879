/*
 * Binds a pull-to-refresh XListView to a LongGoodsAdapter over goodList, and serves as that list's
 * refresh and load-more listener. Tapping a row opens longGoodsInfoActivity with the goods id.
 * Refreshing resets the LongDistanceGoodsActivity's pageNumber to 1 and loading more increments
 * it; each then calls that activity's initData after a one-second delay.
 */
package com.bm.wukongwuliu.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.adapter.LongGoodsAdapter;
import com.bm.wukongwuliu.bean.LongGoods;
import com.bm.wukongwuliu.view.XListView;

import java.util.ArrayList;

/**
 * 列表显示
 * 
 */
public class ViewLeiBiao implements XListView.IXListViewListener{
	public Context context;
	public View view;
	private ArrayList<LongGoods> goodList;
	private XListView myListview;
	
	public ViewLeiBiao(Context context,View view,ArrayList<LongGoods> goodList) {
		this.context = context;
		this.view = view;
		this.goodList = goodList;
		findId();
	}

	private void findId() {    
		myListview = (XListView) view.findViewById(R.id.myListview);
		initData();
		setListener();
	}
	private void initData(){
			LongGoodsAdapter longGoodsAdapter = new LongGoodsAdapter(context, goodList); 
			myListview.setAdapter(longGoodsAdapter);
			myListview.setPullLoadEnable(true);  
			myListview.setPullRefreshEnable(true);
			myListview.setHeaderDividersEnabled(false);
			myListview.setFooterDividersEnabled(false);
			myListview.setXListViewListener(this);
	}

	private void setListener() {
		myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(context,longGoodsInfoActivity.class);
				intent.putExtra("flag", "1");
				// The click position is reduced by one before indexing goodList, so row 1 maps to
				// goodList.get(0). The same index is also sent as a string extra.
				intent.putExtra("goodId", goodList.get(arg2 - 1).id);
				intent.putExtra("position", (arg2 - 1) + "");
				context.startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
		// The no-argument Handler runs the reload on the calling thread's looper after 1000 ms,
		// and stopRefresh is called only after initData returns.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				((LongDistanceGoodsActivity)context).pageNumber = 1;
				((LongDistanceGoodsActivity)context).initData();
				myListview.stopRefresh();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				((LongDistanceGoodsActivity)context).pageNumber++;
				((LongDistanceGoodsActivity)context).initData();
				myListview.stopLoadMore();
			}
		}, 1000);
	}

}
