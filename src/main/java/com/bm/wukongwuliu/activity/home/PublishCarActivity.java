/*
 * Lists the current user's published long-haul car sources ten per page and opens either the new
 * publish screen or the user's own list. Every onResume clears the list and reloads page 1, so
 * entries added in NewPublishCarActivity show up on return. Pull-to-refresh and load-more post a
 * reload through a Handler with a one-second delay. Each response is appended to list and the
 * adapter is notified. Publishing needs the cached isPerfectInfo value to be "1"; otherwise a
 * dialog offers the profile screen.
 */
package com.bm.wukongwuliu.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LongPublishCarResponse;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.JiBenXinXiActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.QiYeXinXiActivity;
import com.bm.wukongwuliu.adapter.PublishCarAdapter;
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

/**
 * 长途发布车源
 */
public class PublishCarActivity extends BaseActivity implements
		OnClickListener, XListView.IXListViewListener {
	private TextView titleText;// 标题
	private XListView myListview;
	private PublishCarAdapter publishCarAdapter;
	/**
	 * Page that initData requests next. It is reset to 1 on resume and on refresh, and load-more
	 * raises it by one.
	 */
	public int pageNumber = 1;
	private TextView textRight;
	/**
	 * Fixed request code; onGetResult handles only responses that carry it.
	 */
	private int getcode = 1001;
	/**
	 * Shared with the adapter. Clearing it and then notifying empties the view before the reload
	 * arrives.
	 */
	public ArrayList<LongPublishCar> list = new ArrayList<LongPublishCar>();
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_car);
		initViews();
		SetLinsener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from scratch each time the screen returns to the front, so pages are never
		// appended twice.
		list.clear();
		publishCarAdapter.notifyDataSetChanged();
		pageNumber = 1;
		initData();
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getResources().getString(R.string.home_publishcar));
		textRight = (TextView) findViewById(R.id.textRight);
		textRight
				.setText(getResources().getString(R.string.publish_car_own)); // 我的发布
		findViewById(R.id.rightLayout1).setVisibility(View.VISIBLE);

		myListview = (XListView) findViewById(R.id.myListview);
		publishCarAdapter = new PublishCarAdapter(this, list);
		myListview.setAdapter(publishCarAdapter);

		// Both gestures are enabled, and their callbacks go to onRefresh and onLoadMore below.
		myListview.setPullLoadEnable(true);
		myListview.setPullRefreshEnable(true);
		myListview.setHeaderDividersEnabled(false);
		myListview.setFooterDividersEnabled(false);
		myListview.setXListViewListener(this);
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(this);
		findViewById(R.id.rightLayout1).setOnClickListener(this);
		findViewById(R.id.qiangBtn).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		String userId = XDCacheJsonManager.getValue(context, "userinfo",
				"userid", 0);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("type", "1");
		// For example, pageNumber 3 with pageSize "10" asks for the third page of ten items.
		map.put("pageNumber", pageNumber + "");
		map.put("pageSize", "10");
		Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/carsSourceList", map, true,
				true, 2, getcode);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/carsSourceList");

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.qiangBtn:
			// Only a cached isPerfectInfo of "1" opens the publish form; any other value shows the
			// completion prompt.
			if (XDCacheJsonManager.getValue(context, "userinfo", "isPerfectInfo", 0).equals("1")) {
				startActivity(new Intent(context, NewPublishCarActivity.class));
			} else {
				showOneDialog();
			}
			break;
		case R.id.leftLayout:// 返回
			finish();
			break;
		case R.id.rightLayout1:// 我的发布
			startActivity(new Intent(context, MyPublishActivity.class));
			break;
		}
	}

	/**
	 * 弹窗
	 */
	public void showOneDialog() {
		dialog = new Dialog(this, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_two_bt);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		TextView text_message = (TextView) dialog
				.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		LinearLayout middleLL = (LinearLayout) dialog
				.findViewById(R.id.middleLL);
		ImageView middleIv = (ImageView) dialog.findViewById(R.id.middleIv);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		Button btn_two = (Button) dialog.findViewById(R.id.btn_two);

		tv_title.setText("提示");
		middleLL.setBackgroundResource(R.color.White);
		middleIv.setVisibility(View.GONE);
		text_message.setText("您还没有完善资料，完善资料后可以发布车源，快去完善吧！");
		btn_two.setText("确认");
		btn_two.setTextColor(getResources().getColor(R.color.app_zhuti));
		btn_one.setText("取消");
		btn_one.setTextColor(getResources().getColor(R.color.home_text));

		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(lp);

		btn_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		btn_two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent intent = new Intent();
				// Picks the profile screen by the cached usertype: "1" opens personal basic info
				// and "2" opens company info.
				if (XDCacheJsonManager.getValue(context, "userinfo", "usertype", 0).equals("1")) {
					intent.setClass(context, JiBenXinXiActivity.class);
				} else if (XDCacheJsonManager.getValue(context, "userinfo", "usertype", 0).equals("2")) {
					intent.setClass(context, QiYeXinXiActivity.class);
				}
				startActivity(intent);
			}
		});

	}

	@Override
	public void onGetResult(Object resulte, int iError, int requestCode) {
		super.onGetResult(resulte, iError, requestCode);
		if (requestCode == getcode) {
			if (resulte != null) {
				String result = (String) resulte;
				XDLogUtil.i(TAG, "LongPublishCarResponse=======car======="
						+ result);
				Gson gson = new Gson();
				BaseResponse baseResponse = gson.fromJson(result,
						BaseResponse.class);

				// A failed or empty response leaves the list unchanged and shows no message. On
				// success the page's items are appended in order.
				if (baseResponse.isSuccess()) {// 没有异常
					LongPublishCarResponse carResponse = gson
							.fromJson(result, LongPublishCarResponse.class);
					if (carResponse.isSuccess()) {// 成功
						list.addAll(carResponse.data.list);
						publishCarAdapter.notifyDataSetChanged();
					}
				}
			}
		}

	}

	@Override
	public void onRefresh() {
		// The reload runs one second later on the main thread. stopRefresh is called as soon as
		// the request is sent, not when it returns.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				list.clear();
				publishCarAdapter.notifyDataSetChanged();
				pageNumber = 1;
				initData();
				myListview.stopRefresh();

			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Moves to the next page and appends its items to those already loaded.
				pageNumber = pageNumber + 1;
				initData();
				myListview.stopLoadMore();
			}

		}, 1000);
	}

}
