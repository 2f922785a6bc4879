/*
 * Backs a list of editable car-source rows: each row shows a plate, remark, phone and prices, and
 * lets the user delete the car or pick another plate. Picking a plate runs a chain of calls:
 * getCarList asks for the user's same-city cars (code 10001), onGetResult shows a plate dialog,
 * and confirming it requests that car's price (code 10002). Deleting sends code 10003, and the
 * result goes to the OnDataChangeListener. The fields item and tempPosition carry the row being
 * worked on from the click to the callback. A "city_select" broadcast fills carNum, which the
 * confirm button reads.
 */
package com.bm.wukongwuliu.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.CarListResponse;
import com.bm.wukongwuliu.Response.CarPriceResponse;
import com.bm.wukongwuliu.Response.CarSourceDetailsResponse.CarSourceDetailsData;
import com.bm.wukongwuliu.WKWLApplication;
import com.bm.wukongwuliu.activity.home.bean.CarInfo;
import com.bm.wukongwuliu.activity.home.local.EditeLocalPublishCarActivity;
import com.bm.wukongwuliu.activity.mine.mycertification.whell.CarCardDialog;
import com.bm.wukongwuliu.activity.mine.mycertification.whell.CarCardShowPicker;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnDataChangeListener;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditeLocalPublishCarAdapter extends BaseAdapter implements
		OnResultListeners {

	/**
	 * This context both inflates rows and holds the broadcast registration made in the
	 * constructor.
	 */
	private Context mContext;
	private List<CarSourceDetailsData> list_result;
	private OnDataChangeListener listener;
	private String sameProvince;
	private String sameCity;
	private int tempPosition;
	/**
	 * The row last bound in getView; text watchers, the plate dialog and the price result all
	 * write into this object.
	 */
	private CarSourceDetailsData item;
	/**
	 * Registered for the "city_select" action as soon as the adapter is built.
	 */
	private MyBroadcastReceiver br;
	/**
	 * The plate chosen through the broadcast; it stays null until a "carNum" broadcast arrives.
	 */
	String carNum;
	String telp;

	public EditeLocalPublishCarAdapter(Context mContext,
			List<CarSourceDetailsData> list_result, OnDataChangeListener listener) {
		this.mContext = mContext;
		this.list_result = list_result;
		this.listener = listener;
		// Registering here means the owner must call unregisterReceiver once, before the context
		// goes away; Android throws IllegalArgumentException if the receiver is unregistered
		// twice.
		IntentFilter filter = new IntentFilter("city_select");
		br = new MyBroadcastReceiver();
		mContext.registerReceiver(br, filter);

	}

	/**
	 * Pairs with the registration in the constructor.
	 */
	public void unregisterReceiver() {
		mContext.unregisterReceiver(br);
	}

	@Override
	public int getCount() {
		return list_result.size();
	}

	@Override
	public Object getItem(int position) {

		return list_result.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position is used as the id, so ids move when rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Rows are inflated only when no recycled view is given; a recycled view gets its
		// ViewHolder back from its tag, so the findViewById lookups run once per view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ctivity_local_publish_car_edit_item_item, null);
			vh = new ViewHolder();
			vh.delCheLL = (LinearLayout) convertView
					.findViewById(R.id.delCheLL);
			vh.adddelCheRL = (RelativeLayout) convertView
					.findViewById(R.id.adddelCheRL);
			vh.delCheL = (LinearLayout) convertView.findViewById(R.id.delCheL);
			vh.selCarNumRl = (RelativeLayout) convertView
					.findViewById(R.id.selCarNumRl);
			vh.carNumTv = (TextView) convertView.findViewById(R.id.carNumTv);
			vh.remartTv = (EditText) convertView.findViewById(R.id.remartTv);
			vh.phoneTv = (EditText) convertView.findViewById(R.id.phoneTv);
			vh.startPrice = (TextView) convertView
					.findViewById(R.id.startPrice);
			vh.perKmPrice = (TextView) convertView
					.findViewById(R.id.perKmPrice);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		item = list_result.get(position);
		// The first row never shows adddelCheRL; every other row does.
		if (position == 0) {
			vh.adddelCheRL.setVisibility(View.GONE);
		} else {
			vh.adddelCheRL.setVisibility(View.VISIBLE);
		}
		if (item.carnumber == null) {
			vh.carNumTv.setText("请选择车牌号");
		} else {

			vh.carNumTv.setText(item.carnumber);
		}
		sameProvince = item.startprovince;
		sameCity = item.startcity;
		vh.remartTv.setText(item.remark);
		vh.phoneTv.setText(item.telephone);
		// Strips ".00" before adding the currency sign, so "15.00" shows as "15元" and "15.50"
		// stays "15.50元".
		vh.startPrice.setText(item.startprice.replace(".00", "") + "元");
		vh.perKmPrice.setText(item.unitprice.replace(".00", "") + "元");

		vh.delCheLL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "删除车", Toast.LENGTH_SHORT).show();
			}
		});
		vh.delCheL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// tempPosition is saved before the request goes out, so that the 10003 branch of
				// onGetResult can tell the listener which row went.
				tempPosition = position;
				delCarSource(list_result.get(position).id + "");
				Toast.makeText(mContext, "删除车辆 成功！", Toast.LENGTH_SHORT).show();
			}
		});
		vh.selCarNumRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row's position is kept in tempPosition by getCarList, for the later price
				// callback.
				getCarList(position);
			}
		});

		vh.remartTv.addTextChangedListener(new DataChangeTextWatcher("remark"));
		vh.phoneTv.addTextChangedListener(new DataChangeTextWatcher(
				"telephone"));

		return convertView;
	}

	/*
	 * 获取车牌号
	 */

	private void getCarList(int position) {
		// This position is what listener.onDataChange receives once the price comes back.
		tempPosition = position;
		Map<String, String> map = new HashMap<String, String>();
		String userId = XDCacheJsonManager.getValue(mContext,
				"userinfo", "userid", 0);
		// The search uses the activity's shared start province and city, not the row's own values.
		String localProvince = EditeLocalPublishCarActivity.startProvince;
		String localCity = EditeLocalPublishCarActivity.startCity;
		map.put("sameProvince", localProvince);
		map.put("sameCity", localCity);
		map.put("userId", userId);

		// Request code 10001 sends the reply to the car-list branch of onGetResult.
		Params params = new Params(this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/sameCityCarList", map, true,
				true, 2, 10001,
				mContext);

		NetWorkTask netWorkTask = new NetWorkTask();

		netWorkTask.executeSysAdapterProxy(mContext, params);

	}

	/**
	 * Sent with request code 10003; the row is removed only through listener.onDeleteData when the
	 * reply succeeds.
	 */
	protected void delCarSource(String id) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("carId", id);

		Params params = new Params(this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/delCarSource",
				map, false, false, 2,
				10003, mContext);
		NetWorkTask task = new NetWorkTask();
		task.executeSysAdapterProxy(mContext, params);
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {

		// A null result is ignored without any message; a reply whose base success flag is false
		// only shows its message.
		if (result != null) {
			String res = (String) result;
			Gson gson = new Gson();
			// Every reply is first read as BaseResponse for the shared success flag, and then read
			// again as the type that matches the request code.
			BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);

			if (fromjson1.isSuccess()) {

				switch (requestCode) {

				case 10001:
					CarListResponse fromjson = gson.fromJson(res,
							CarListResponse.class);
					if (fromjson.isSuccess()) {
						// carNumList is built in the same order as carInfoList, so index i in one
						// stands for the same car in the other.
						final ArrayList<String> carNumList = new ArrayList<String>();

						final ArrayList<CarInfo> carInfoList = fromjson.data.list;
						for (int i = 0; i < carInfoList.size(); i++) {
							carNumList.add(carInfoList.get(i).carnumber);// 添加车牌号码

						}
						// The plate strings are handed to CarCardShowPicker before the dialog is
						// created.
						CarCardShowPicker.setList_year(carNumList);
						final CarCardDialog choiceDialog = new CarCardDialog(
								mContext);
						choiceDialog.CloseDialog().setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										choiceDialog.Close();
									}
								});
						choiceDialog.SureDialog().setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										// If no plate came through the broadcast,
										// WKWLApplication.CarCrid is used.
										if (TextUtils.isEmpty(carNum)) {
											carNum = WKWLApplication.CarCrid;
										}
										item.carnumber = carNum;
										// Looks up the chosen plate to find its CarInfo. The first
										// match wins, so with duplicate plates the earlier car is
										// used. If nothing matches, the plate is still stored but
										// no price is asked for.
										for (int i = 0; i < carNumList.size(); i++) {
											if (item.carnumber
													.equals(carNumList.get(i))) {
												CarInfo carInfo = carInfoList
														.get(i);

												item.carid = carInfo.id;// 车辆id

												// Besides the row, the match also sets the
												// activity's shown start place and the shared
												// startCity/startProvince that the next getCarList
												// sends.
												EditeLocalPublishCarActivity.selectCityTv
														.setText(carInfo.startprovincename
																+ " "
																+ carInfo.startcityname);
												EditeLocalPublishCarActivity.startCity = carInfo.samecity;
												EditeLocalPublishCarActivity.startProvince = carInfo.sameprovince;

												// 请求价格
												Map<String, String> map = new HashMap<String, String>();
												map.put("carId", item.carid
														+ "");
												// Request code 10002 sends the reply to the price
												// branch.
												Params params = new Params(
														EditeLocalPublishCarAdapter.this,
														"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getPrice",
														map, true,
														true,
														2,
														10002,
														mContext);

												NetWorkTask netWorkTask = new NetWorkTask();
												netWorkTask
														.executeSysAdapterProxy(
																mContext,
																params);

												break;
											}
										}
										choiceDialog.Close();
									}
								});
						choiceDialog.Show();
					} else {
						Toast.makeText(mContext, fromjson.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
					break;

				case 10002:

					CarPriceResponse carPricefromjson = gson.fromJson(res,
							CarPriceResponse.class);
					if (carPricefromjson.isSuccess()) {
						item.startprice = carPricefromjson.data.startprice;
						item.unitprice = carPricefromjson.data.unitprice;
					} else {
						Toast.makeText(mContext, carPricefromjson.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
					// The listener is called even when the price call fails; in that case it gets
					// the row with its old prices.
					listener.onDataChange(tempPosition, item);
					break;
				// delCarSource
				case 10003:
					// Uses the position saved by the delete click, with item as last bound.
					listener.onDeleteData(tempPosition, item);
					break;
				}

			} else {
				Toast.makeText(mContext, fromjson1.getMsg(), Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

	class ViewHolder {

		LinearLayout delCheLL;
		RelativeLayout adddelCheRL;
		LinearLayout delCheL;
		RelativeLayout selCarNumRl;
		public TextView carNumTv;
		EditText remartTv;
		public TextView startPrice;
		public TextView perKmPrice;
		EditText phoneTv;
	}

	public class DataChangeTextWatcher implements TextWatcher {
		private String changeFlag;

		/**
		 * With no flag, onTextChanged changes nothing.
		 */
		public DataChangeTextWatcher() {
			super();
		}

		public DataChangeTextWatcher(String changeFlag) {
			super();
			this.changeFlag = changeFlag;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// "remark" writes the remark, and any other non-empty flag writes the telephone.
			if (!TextUtils.isEmpty(changeFlag)) {
				if (changeFlag.equals("remark")) {
					item.remark = s.toString();
				} else {
					item.telephone = s.toString();
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/***
	 * 监听回调的广播接口
	 * 
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a broadcast whose "over" extra is "carNum" is handled; its "city" extra is
			// taken as the plate number.
			String over = intent.getStringExtra("over");
			if (!TextUtils.isEmpty(over)) {
				if (over.equals("carNum")) {
					carNum = intent.getStringExtra("city");
				}
			}
		}
	}

}
