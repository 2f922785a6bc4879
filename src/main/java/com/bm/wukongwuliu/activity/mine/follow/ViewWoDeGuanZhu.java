/*
 * Fills the other follow page and lets an entry be unfollowed. The constructor sends the type "1"
 * MyAttention request for page 1, then sets up the XListView and a WoDeGuanzhuAdapter that reports
 * unfollow taps through cancelAttention. onGetResult splits replies by request code. Code 303
 * appends a page to the shared list, while 302 confirms an unfollow and then clears the list and
 * reloads from page 1. Refresh and load-more adjust page and load before reissuing the list
 * request, and load decides how a failed list reply is shown.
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
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.WoDeGuanZhuResponse;
import com.bm.wukongwuliu.activity.mine.follow.adapter.WoDeGuanzhuAdapter;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.WoDeGuanZhuData;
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

/**
 * 我的关注
 */
public class ViewWoDeGuanZhu extends View implements XListView.IXListViewListener,
		WoDeGuanzhuAdapter.CancelAttentionListener, OnResultListeners {
	public Context context;
	public View view;
	private LayoutInflater inflater;
	private XListView wodeguanzhulist_view;

	private WoDeGuanzhuAdapter adapter;
	// 请求标识
	private int getCode = 303;
	/**
	 * Request code for the unfollow call, distinct from 303 so onGetResult can tell the two
	 * replies apart.
	 */
	private int getCode1 = 302;
	/**
	 * page is the next page to request. load, declared below, is 0 until a user action, 100 after
	 * load-more and 101 after a successful unfollow; refresh leaves it unchanged.
	 */
	protected int page = 1;
	private int size = 10;

	// 记录加载的方式
	private int load;

	Dialog dialog;

	ArrayList<WoDeGuanZhuData.WoDeGuanZhuList> list;

	Activity activity;

	public final View getView() {
		return view;
	}

	public final LayoutInflater getInflater() {
		return inflater;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	public final void setView(View view) {
		this.view = view;
	}

	public final void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public ViewWoDeGuanZhu(Context context, View view,
			LayoutInflater inflater, Activity activitys) {
		super(context);
		this.context = context;
		this.view = view;
		this.inflater = inflater;
		this.activity = activitys;
		initData();
		initViews();
	}

	/**
	 * 初始化控件
	 */
	protected void initViews() {
		list = new ArrayList<WoDeGuanZhuData.WoDeGuanZhuList>();
		wodeguanzhulist_view = (XListView) view.findViewById(R.id.myListview);
		wodeguanzhulist_view.setPullLoadEnable(true);
		wodeguanzhulist_view.setPullRefreshEnable(true);
		wodeguanzhulist_view.setHeaderDividersEnabled(false);
		wodeguanzhulist_view.setFooterDividersEnabled(false);
		wodeguanzhulist_view.setXListViewListener(this);
		adapter = new WoDeGuanzhuAdapter(context, list, inflater,null);
		// Registers this view so the adapter's unfollow action reaches cancelAttention and then
		// cancelAttentionData.
		adapter.setListener(this);
		wodeguanzhulist_view.setAdapter(adapter);
	}

	protected void SetLinsener() {
	}

	/**
	 * 根据id取消关注
	 */
	private void cancelAttentionData(String id) {
		Map<String, String> map = new HashMap<String, String>();
		// The id given by the adapter is sent as followId to the delAttention endpoint, tagged
		// with request code 302.
		map.put("followId", id);
		Params params = new Params(this,
				"http://203.0.113.10/WKWL/interfacte/HzInterfacteAction/delAttention", map, false, false,
				2, getCode1, context);
		NetWorkTask workTask = new NetWorkTask();
		workTask.executeViewProxy(params);
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId",
				XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
		map.put("type", "1");
		map.put("pageNumber", page + "");
		map.put("pageSize", size + "");
		Params params = new Params(this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/MyAttention", map, true, true,
				2, getCode, context);
		NetWorkTask workTask = new NetWorkTask();
		workTask.executeViewProxy(params);
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode == getCode) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.v("ViewWodegyan", res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) {
					WoDeGuanZhuResponse fromjson = gson.fromJson(res,
							WoDeGuanZhuResponse.class);
					list.addAll(fromjson.getData().getList());
					adapter.upData(list);
				} else {
					// A failed load-more shows the server message in a dialog; in any other mode
					// the current list is redrawn unchanged, so after an unfollow the cleared list
					// stays empty.
					if (load == 100) {
						showOneDialog(context, fromjson1.getMsg(), "确定", "提示");
					} else {
						adapter.upData(list);
					}

				}
			}
		} else if (requestCode == getCode1) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				BaseResponse fromjson = gson.fromJson(res, BaseResponse.class);
				if (fromjson.isSuccess()) {
					// Setting load to 101 keeps a failure of the following reload silent; the
					// unfollow's own server message then shows as a short toast.
					list.clear();
					load = 101;
					// 列表已清空，从第一页重新加载
					page = 1;
					initData();
					Toast.makeText(context, fromjson.getMsg(), 0).show();
				} else {
					showOneDialog(context, fromjson.getMsg(), "确定", "提示");
				}
			}
		}
	}

	/**
	 * 根据id取消关注
	 */
	@Override
	public void cancelAttention(String id) {
		cancelAttentionData(id);
	}

	@Override
	public void onRefresh() {
		// Refresh empties and redraws the list before refetching page 1; since load is left as it
		// was, a refresh after a load-more still reports failure by dialog.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// 刷新
				list.clear();
				adapter.upData(list);
				page = 1;
				initData();
				wodeguanzhulist_view.stopRefresh();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// page is incremented before the request, so from page 1 one load-more fetches
		// pageNumber=2 with pageSize 10 and appends it.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// 分页加载
				page++;
				load = 100;
				initData();
				wodeguanzhulist_view.stopLoadMore();
			}
		}, 1000);
	}

	protected void showOneDialog(Context content, String message,
			String firstBtName, String title) {
		// Same one-button dialog as in ViewGuanZhuWoDe: an empty or null title hides the title
		// view, window attributes read before show() are written back after it, and the button
		// only dismisses.
		dialog = new Dialog(content, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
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
