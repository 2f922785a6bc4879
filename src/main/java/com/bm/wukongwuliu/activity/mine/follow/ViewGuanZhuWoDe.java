/*
 * Fills one follow page from an inflated layout. It sets up its XListView and GuanZhuWoDeAdapter,
 * then in the constructor requests page 1 with type "2" from the MyAttention endpoint. Replies
 * come back through onGetResult, which appends each page's list to the shared list and redraws the
 * adapter. Refresh and load-more change page and load before reissuing the same request, and load
 * decides whether a failed reply shows a one-button dialog.
 */
package com.bm.wukongwuliu.activity.mine.follow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.WoDeGuanZhuResponse;
import com.bm.wukongwuliu.activity.mine.follow.adapter.GuanZhuWoDeAdapter;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.WoDeGuanZhuData;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 关注我的
 */
public class ViewGuanZhuWoDe extends View implements XListView.IXListViewListener,
		OnResultListeners {
	public Context context;
	/**
	 * Inflated root layout passed in by the host; the list view is looked up inside it, and the
	 * host takes this field as the page.
	 */
	public View view;

	private LayoutInflater inflater;
	private XListView guanzhuwodelistview;

	GuanZhuWoDeAdapter adapter;

	// 请求标识
	private int getCode = 303;
	protected int page = 1;
	private int size = 10;
	/**
	 * Load mode: 110 for the first load and refresh, 120 for load-more; only 120 lets a failed
	 * reply show the dialog.
	 */
	private int load = 110;

	ArrayList<WoDeGuanZhuData.WoDeGuanZhuList> list;

	Dialog dialog;

	Activity activity;

	public ViewGuanZhuWoDe(Context context, View view,
			LayoutInflater inflater, Activity activitys) {
		super(context);
		this.context = context;
		this.view = view;
		this.inflater = inflater;
		this.activity = activitys;
		// initViews runs first so the list and adapter exist before the request in initData is
		// sent.
		initViews();
		initData();
	}

	protected void initViews() {
		list = new ArrayList<WoDeGuanZhuData.WoDeGuanZhuList>();
		guanzhuwodelistview = (XListView) view.findViewById(R.id.myListview);
		guanzhuwodelistview.setPullLoadEnable(true);
		guanzhuwodelistview.setPullRefreshEnable(true);
		guanzhuwodelistview.setHeaderDividersEnabled(false);
		guanzhuwodelistview.setFooterDividersEnabled(false);
		guanzhuwodelistview.setXListViewListener(this);
		adapter = new GuanZhuWoDeAdapter(context, list, inflater,null);
		guanzhuwodelistview.setAdapter(adapter);
	}

	protected void SetLinsener() {

	}

	protected void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId",
				XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
		// type "2" selects this page's list on the shared MyAttention endpoint; ViewWoDeGuanZhu
		// sends "1".
		map.put("type", "2");
		map.put("pageNumber", page + "");
		map.put("pageSize", size + "");
		Params params = new Params(this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/MyAttention", map, false, false,
				2, getCode, context);
		NetWorkTask workTask = new NetWorkTask();
		workTask.executeViewProxy(params);
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode == getCode) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) {
					WoDeGuanZhuResponse fromjson = gson.fromJson(res,
							WoDeGuanZhuResponse.class);
					list.addAll(fromjson.getData().getList());
					adapter.upData(list);
				} else {
					// Failures on the first load or a refresh stay silent; only a failed load-more
					// reports the server message.
					if (load == 120) {
						showOneDialog(context, fromjson1.getMsg(), "确定", "提示");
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
				// Resetting load to 110 keeps a failed refresh silent even after an earlier
				// load-more set it to 120.
				load = 110;
				list.clear();
				adapter.upData(list);
				page = 1;
				initData();
				guanzhuwodelistview.stopRefresh();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				load = 120;
				// page is incremented before the request, so after two load-mores page is 3 and
				// that reply is appended after the first two pages.
				page++;
				initData();
				guanzhuwodelistview.stopLoadMore();
			}
		}, 1000);
	}

	protected void showOneDialog(Context content, String message,
			String firstBtName, String title) {
		// Builds a one-button dialog from the xdg_one_bt layout; an empty or null title hides the
		// title view, and the button only dismisses the dialog.
		dialog = new Dialog(content, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		// Window attributes are read before show() and written back after it.
		WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();

		TextView text_message = (TextView) dialog
				.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			tv_title.setText(title);
		}
		text_message.setText(message);
		btn_one.setText(firstBtName);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(lp);
		btn_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
