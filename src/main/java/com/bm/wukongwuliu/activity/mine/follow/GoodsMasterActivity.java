/*
 * Shows a paged detail list for the id passed in the "userId" intent extra. initData posts the
 * page request with request code 303. onGetResult parses the reply with Gson and appends its car
 * list to falsedata, the list the adapter shows. Refresh clears that list and restarts at page 1,
 * while load-more advances the page, so both share page and falsedata with initData. onCreate
 * calls initData before initViews because initData is where falsedata is first created for the
 * adapter.
 */
package com.bm.wukongwuliu.activity.mine.follow;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.DriverDetailResponse;
import com.bm.wukongwuliu.activity.mine.follow.adapter.GoodsMasterDetailAdapter;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.DriverDetailData;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsMasterActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private TextView title;
	private XListView goods_master_detailistview;
	private GoodsMasterDetailAdapter adapter;
	/**
	 * Backing list for the adapter; it is cleared only on refresh, so each successful page is
	 * appended after the ones before it.
	 */
	ArrayList<DriverDetailData.DriverDetailList> falsedata;
	/**
	 * Request code that onGetResult matches to recognise replies to the detail request.
	 */
	private int getcode = 303;
	protected int page = 1;
	private int size = 10;
	// 用户id
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsmaster_detail);
		userId = getIntent().getStringExtra("userId");
		initData();
		initViews();
		SetLinsener();
	}

	@Override
	protected void initViews() {
		title = (TextView) findViewById(R.id.titleText);
		title.setText("详情");
		goods_master_detailistview = (XListView) findViewById(R.id.myListview);
		goods_master_detailistview.setPullLoadEnable(true);
		goods_master_detailistview.setPullRefreshEnable(true);
		goods_master_detailistview.setHeaderDividersEnabled(false);
		goods_master_detailistview.setFooterDividersEnabled(false);
		goods_master_detailistview.setXListViewListener(this);
		adapter = new GoodsMasterDetailAdapter(this, activity,
				activity.getLayoutInflater(), falsedata);
		goods_master_detailistview.setAdapter(adapter);
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.finish();
					}
				});
	}

	@Override
	protected void initData() {
		// 分页加载时保留已加载的数据
		if (falsedata == null) {
			falsedata = new ArrayList<DriverDetailData.DriverDetailList>();
		}
		Map<String, String> map = new HashMap<String, String>();
		// The cached user id from the "userinfo" store is sent as driverId, while the intent's
		// userId is sent separately below.
		map.put("driverId",
				XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
		// Page number and size are sent as strings; with size 10, the third page goes out as
		// pageNumber=3, pageSize=10.
		map.put("pageNumber", page + "");
		map.put("pageSize", size + "");
		map.put("longitude", XDCacheJsonManager.getValue(context, "userinfo",
				"longitude", 0));
		map.put("latitude", XDCacheJsonManager.getValue(context, "userinfo",
				"latitude", 0));
		map.put("userId", userId);
		Params params = new Params(
				this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/attentionGoodDetails", map,
				true, true, 2, getcode);
		XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/attentionGoodDetails");
		NetWorkTask workTask = new NetWorkTask();
		workTask.executeActivityProxy(params);
	}

	@Override
	public void onRefresh() {
		// Runs one second later; stopRefresh is called right after the request is sent, not when
		// its reply arrives.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				falsedata.clear();
				adapter.upData(falsedata);
				page = 1;
				initData();
				goods_master_detailistview.stopRefresh();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Advancing page before initData makes the request fetch the next page, whose
				// items are then appended to falsedata.
				page++;
				initData();
				goods_master_detailistview.stopLoadMore();
			}
		}, 1000);
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode == getcode) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				// BaseResponse is parsed first only to check success. The full
				// DriverDetailResponse is parsed from the same string only on success; otherwise
				// the server message shows in a short toast.
				if (fromjson1.isSuccess()) {
					DriverDetailResponse fromjson = gson.fromJson(res,
							DriverDetailResponse.class);
					falsedata.addAll(fromjson.getData().getCarList());
					adapter.upData(falsedata);
				} else {
					Toast.makeText(this, fromjson1.getMsg(), 0).show();
				}
			}
		}
		// Passed on to the base class whatever the request code or outcome.
		super.onGetResult(result, iError, requestCode);
	}
}
