/*
 * Loads one long-distance car source by id, lets the user change its route, price, phone and
 * remark, and then saves or deletes it on the server. Every request goes through NetWorkTask and
 * returns to onGetResult, where the request code chooses how the JSON is parsed. The details
 * response fills carList. The adapter, the city broadcast receiver and the save path all read and
 * write that list at index 0. City choices arrive as "city_select" broadcasts: the receiver is
 * registered in initViews and unregistered in onDestroy.
 */
package com.bm.wukongwuliu.activity.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.CarSourceLongDetailsResponse;
import com.bm.wukongwuliu.Response.CarSourceLongDetailsResponse.CarSourceLongDetailsData;
import com.bm.wukongwuliu.Response.LongProvinceListResponse;
import com.bm.wukongwuliu.adapter.EditePublishCarAdapter;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnLongDistanceDataChangeListener;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDCheckUtil;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.MyListView;
import com.bm.wukongwuliu.view.ViewPages;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑长途车源Activity
 */
@SuppressLint("InflateParams") 
public class EditePublishCarActivity extends BaseActivity implements OnClickListener,
		OnResultListeners ,OnLongDistanceDataChangeListener{
 
	/**
	 * Static, so every instance shares it and so does any class that calls getStartEnd. It is set
	 * to "start" or "end" just before the province list is requested, so the picker knows which
	 * end of the route it fills.
	 */
	public static String startEnd;
	/**
	 * Code of the most recent request: 1001 province list, 1002 details, 1003 save, 1004 delete.
	 * Each sender overwrites it, so it only ever remembers the last one.
	 */
	private int netRequestCode;
	private RelativeLayout gameLinearLayout;
	private List<View> viewPagerViews;
	private String carSourceId;
	private TextView titleText, start, end;
	private LinearLayout two,delLuxianLL;

	private MyBroadcastReceiver br;
	private Dialog dialog;
	private EditePublishCarAdapter editePublishCarAdapter;
	private MyListView myListview;
	
	/**
	 * Filled by the 1002 response with the single record being edited, and empty until then; every
	 * reader uses index 0.
	 */
	List<CarSourceLongDetailsData> carList = new ArrayList<CarSourceLongDetailsData>();
	
	/**
	 * True while the province panel "two" is open. The start and end rows toggle it, and the back
	 * row clears it.
	 */
	public boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_car_edite);
		initViews();
		SetLinsener();
		// initData sends carSourceId, which initViews reads from the intent, so initViews must run
		// first.
		initData();
	}

	@Override
	protected void initViews() {
		// Only "city_select" broadcasts reach MyBroadcastReceiver; the matching unregisterReceiver
		// is in onDestroy.
		IntentFilter filter = new IntentFilter("city_select");
		br = new MyBroadcastReceiver();
		registerReceiver(br, filter);
		carSourceId = getIntent().getStringExtra("carSourceId");
		titleText = (TextView) findViewById(R.id.titleText);
		start = (TextView) findViewById(R.id.start);
		end = (TextView) findViewById(R.id.end);
		gameLinearLayout = (RelativeLayout)findViewById(R.id.page_linearLayout);
		two = (LinearLayout) findViewById(R.id.two);
		titleText.setText(getResources().getString(R.string.publish_car_edite_car));
		myListview = (MyListView) findViewById(R.id.list);
		
		flag = false;
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(this);
		findViewById(R.id.delLuxianLL).setOnClickListener(this);
		findViewById(R.id.startRl).setOnClickListener(this);
		findViewById(R.id.endRl).setOnClickListener(this);
		findViewById(R.id.baocunBtn).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Set before sending, so onGetResult can match the details response by this code.
		netRequestCode = 1002;
		Map<String, String> map = new HashMap<String, String>();
		map.put("carSourceId", carSourceId);
		Params params = new Params(
				this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/queryCarSourceDetails",
				map,
				true, true,
				2, netRequestCode);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/queryCarSourceDetails");
	}
	/**
	 * Requests the provinces with no parameters; the 1001 response builds the picker inside
	 * gameLinearLayout, and every opening of the panel fetches the list again.
	 */
	private void initLongDistanceProList() {
		netRequestCode = 1001;
		Params params = new Params(
				this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getProList", null,
				true, true,
				1, netRequestCode);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameCityList");
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baocunBtn://提交保存长途车源修改结果
			modifyCarSourceInfo();
			break;
		case R.id.delLuxianLL: // 删除常跑线路
			showTwoDialog();
			break;
		case R.id.startRl: // 出发地
			// Recorded before the province list is fetched, so the picker built from the response
			// knows whether it fills the start or the end.
			setStartEnd("start");
			// One shared flag serves both rows: tapping start and then end closes the panel
			// instead of switching it, and the second tap sends no request.
			if (flag == false) {
				initLongDistanceProList();
				flag = true;
				two.setVisibility(View.VISIBLE);

			} else {
				flag = false;
				two.setVisibility(View.GONE);
			}
			break;
		case R.id.endRl: // 到达地
			setStartEnd("end");
			if (flag == false) {
				initLongDistanceProList();
				flag = true;
				two.setVisibility(View.VISIBLE);

			} else {
				flag = false;
				two.setVisibility(View.GONE);
			}
			break;
		case R.id.leftLayout:
			// Back first closes an open panel and only finishes the activity when the panel is
			// already hidden.
			if (two.getVisibility() == View.VISIBLE) {
				flag = false;
				two.setVisibility(View.GONE);
				return;
			}
			finish();
			break;
		}
	}

	private void modifyCarSourceInfo() {
		// Does nothing until the details have loaded. After that, the order of checks is phone,
		// then distinct cities, then price, and the first failure shows a dialog and stops.
		if( carList!= null && carList.size() > 0){
			netRequestCode = 1003;
			CarSourceLongDetailsData item = carList.get(0);
			// An empty phone passes; a non-empty one is rejected only if it fits neither the
			// mobile check nor the landline check.
			if ((!TextUtils.isEmpty(item.telephone)
					&& !XDCheckUtil.isMobileNO(item.telephone)
					&& !XDCheckUtil.isPlane(item.telephone))) {
				showOneDialog(this, "请输入正确的手机号", "确定", "提示");
			} else if (item.startcity == item.endcity) {
				showOneDialog(this, "出发地和到达地不能一样", "确定", "提示");
			} else {
				
				// When isface is "2" a price is required: empty, "0" and "0.00" are all refused.
				if(item.isface.equals("2")){
					if( TextUtils.isEmpty(item.price)){
						showOneDialog(this, "请输入运费", "确定", "提示");
						return;
					}
					if(!TextUtils.isEmpty(item.price)){
						if( item.price.equals("0") || item.price.equals("0.00")){
							showOneDialog(this, "请输入运费", "确定", "提示");
							return;
						}
					}
				}
				
				// The user id comes from the cached "userinfo" store, not from the loaded record.
				String userId = XDCacheJsonManager.getValue(context, "userinfo",
						"userid", Context.MODE_PRIVATE);
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("userId", userId);
				// The + "" turns the numeric ids into strings for the form map.
				maps.put("startProvince", item.startprovince+ "");
				maps.put("startCity", item.startcity + "");
				maps.put("endProvince", item.endprovince + "");
				maps.put("endCity", item.endcity + "");
				maps.put("carId", item.id + ""); // 车源id
				maps.put("carNoId", item.carid + ""); // 车辆id
				// When isface is "1", "0.00" is sent whatever item.price holds.
				if(item.isface.equals("1")){
					maps.put("price","0.00");
				}else{
					maps.put("price", item.price);
				}
				maps.put("telephone", item.telephone);
				maps.put("remark", item.remark); // 备注
				Params params = new Params(
						this,
						"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/editCarSource",
						maps,
						true, true,
						2, netRequestCode);
				NetWorkTask netWorkTask = new NetWorkTask();
				netWorkTask.executeActivityProxy(params);
				XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/editCarSource");
			}
		
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both this activity's receiver and the adapter's own receiver are released here. The
		// adapter exists only if the details loaded.
		unregisterReceiver(br);
		if (editePublishCarAdapter != null)
			editePublishCarAdapter.unregisterReceiver();
	}

	/**
	 * Updates the loaded record from a city choice. An "over" extra of "4" sets the start, "5"
	 * sets the end, and "carNum" is ignored. The "countryId" extra is stored as the province id,
	 * and both ids default to 0 when absent.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String over = intent.getStringExtra("over");
			String city = intent.getStringExtra("city");
			int provinceId = intent.getIntExtra("countryId", 0);
			int cityId = intent.getIntExtra("cityId", 0);
			// A broadcast that arrives before the details load is dropped. Once carList has an
			// item the adapter exists too, because both are set in the 1002 branch.
			if (!over.equals("carNum") && !carList.isEmpty()) {
				if (over.equals("4")) {
					carList.get(0).startcity = cityId;
					carList.get(0).startprovince = provinceId;
					// The label shows only the broadcast city text, while the loaded label shows
					// "province city".
					start.setText(city);
				} else if (over.equals("5")) {
					carList.get(0).endcity = cityId;
					carList.get(0).endprovince = provinceId;
					end.setText(city);
				}
				editePublishCarAdapter.notifyDataSetChanged();
			}
		}
	}

	
	public static String getStartEnd() {
		return startEnd;
	}

	public static void setStartEnd(String startEnd) {
		EditePublishCarActivity.startEnd = startEnd;
	}

	/**
	 * Confirmation dialog for deleting the route: "取消" only dismisses it, and "确定" sends the
	 * delete for carSourceId. The dialog is kept in a field so both button listeners can dismiss
	 * it.
	 */
	protected void showTwoDialog() {
		dialog = new Dialog(this, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_two_bt);
		LayoutParams params = dialog.getWindow().getAttributes();
		TextView textView = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		LinearLayout middleLL = (LinearLayout) dialog
				.findViewById(R.id.middleLL);
		ImageView middleIv = (ImageView) dialog.findViewById(R.id.middleIv);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
		tv_title.setText("提示");
		middleLL.setBackgroundResource(R.color.White);
		middleIv.setVisibility(View.GONE);
		textView.setText("删除后，帮别人将看不到这辆车的常跑路线，您确定要删除吗？");
		btn_one.setText("取消");
		btn_one.setTextColor(getResources().getColor(R.color.home_text));
		btn_two.setText("确定");
		btn_two.setTextColor(getResources().getColor(R.color.app_zhuti));
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		// The window attributes read before show() are applied again after it.
		dialog.getWindow().setAttributes(params);
		btn_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delCarSource(carSourceId);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Sends request 1004 with the car source id as "carId", using the Params constructor that
	 * takes a trailing listener.
	 */
	protected void delCarSource(String id) {
		netRequestCode = 1004 ; 
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("carId", id);
		Params params = new Params(
				this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/delCarSource", maps,
				false, false,
				2, netRequestCode, this);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		 
	}
	

	/**
	 * Callback from the adapter after a field is edited. It replaces the record, so position must
	 * be a valid index, in practice 0.
	 */
	@Override
	public void onDataChange(int position, CarSourceLongDetailsData item) {
		carList.set(position, item);
		editePublishCarAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		super.onGetResult(result, iError, requestCode);
		// A response is taken only if its code is the latest one sent, or 1002. For example,
		// tapping save while the province list is loading sets 1003, and the later 1001 response
		// is then dropped.
		if (requestCode == netRequestCode || requestCode == 1002) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				// The reply is parsed first as BaseResponse only to check success and read the
				// message; each branch then parses it again into its own type.
				BaseResponse baseResponse = gson.fromJson(res,
						BaseResponse.class);
				if (baseResponse.isSuccess()) {
					switch (requestCode) {
					case 1001://长途经过维护的省
						LongProvinceListResponse longProvinceResponse = gson.fromJson(res,LongProvinceListResponse.class);
						if(longProvinceResponse.isSuccess()){
							viewPagerViews = new ArrayList<View>();
							LayoutInflater inflater = LayoutInflater.from(this);
							// Builds one LongSiteSelect page in "edit" mode from the panel and the
							// province list, and shows it through ViewPages in gameLinearLayout.
							viewPagerViews.add(new LongSiteSelect(this,inflater.inflate(R.layout.view_luxian, null), two, longProvinceResponse.data.list,"edit").view);
							new ViewPages(this, gameLinearLayout, viewPagerViews,0);
						}else{
							Toast.makeText(this, longProvinceResponse.getMsg(), Toast.LENGTH_SHORT).show();
						}
						
						break;
					case 1002:
						CarSourceLongDetailsResponse carSourceResponse = gson.fromJson(res, CarSourceLongDetailsResponse.class);
						if(carSourceResponse.isSuccess()){
							// The adapter gets this activity as its change listener, which is how
							// onDataChange is reached. The labels show the province name and city
							// name joined by a space.
							carList.add(carSourceResponse.data);
							editePublishCarAdapter = new EditePublishCarAdapter(this, carList,this);
							myListview.setAdapter(editePublishCarAdapter);
							myListview.setAdapter(editePublishCarAdapter);
							editePublishCarAdapter.notifyDataSetChanged();
							CarSourceLongDetailsData data = carList.get(0);
							start.setText(data.startprovincename + " " + data.startcityname);
							end.setText(data.endprovincename + " " + data.endcityname);
						}else{
							Toast.makeText(this, carSourceResponse.getMsg(), Toast.LENGTH_SHORT).show();
						}
						break;
					case 1003:
						// The save result is shown in a dialog that finishes the activity when
						// confirmed.
						showOneDialogFinsh(this, baseResponse.getMsg(), "确定", "提示");
						break;
					case 1004:
						// The record is removed before finishing, with the empty check guarding a
						// repeated response.
						if (!carList.isEmpty()) {
							carList.remove(0);
							editePublishCarAdapter.notifyDataSetChanged();
						}
						Toast.makeText(this, "删除线路成功!", Toast.LENGTH_SHORT).show();
						finish();
						break;
					default:
						break;
					}
				} else {
					Toast.makeText(this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	
	/**
	 * Like showOneDialog but it cannot be cancelled, so the only way out is the button, which
	 * dismisses the dialog and finishes the activity. An empty title hides the title view.
	 */
	protected void showOneDialogFinsh(Context context, String msg, String btn1, String title) {
		final Dialog dialog = new Dialog(context, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		LayoutParams params = dialog.getWindow().getAttributes();
		TextView textView = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			tv_title.setText(title);
		}
		textView.setText(msg);
		btn_one.setText(btn1);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(params);
		btn_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
	}

}
