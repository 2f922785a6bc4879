/*
 * Lets a driver publish one or more vehicle lines for a chosen city. On creation it registers a
 * receiver for "city_select" broadcasts, seeds the static carlist with one line carrying the
 * cached telephone, and requests the province list (request 1001); that list fills data, from
 * which the picker is rebuilt on each tap of the city row. The receiver stores the chosen province
 * and city ids in static fields and resets carlist, while the adapter reports edits back through
 * onAddDataChange. The publish button validates every line and then sends them all as JSON
 * (request 1002), and a success dialog closes the activity.
 */
package com.bm.wukongwuliu.activity.home.local;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.SameCityListResponse;
import com.bm.wukongwuliu.activity.home.bean.CarLineInfo;
import com.bm.wukongwuliu.activity.home.bean.LineInfo;
import com.bm.wukongwuliu.adapter.NewLocalPublishCarAdapter;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnAddNewCarLineListener;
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
 * 城市找车--发布车源
 */
public class NewLocalPublishCarActivity extends BaseActivity implements View.OnClickListener ,OnResultListeners, OnAddNewCarLineListener{

	private ViewPages gamePageTwo;
	private RelativeLayout gameLinearLayout;
	public ArrayList<SameCityListResponse.ProvinceInfo> data;
	/**
	 * Static so the receiver can write the chosen city name through the class name; after
	 * initViews it points at this instance's view.
	 */
	public static TextView selectCityTv;
	private LinearLayout two;
	private MyBroadcastReceiver br;
	private MyListView myListview;
	/**
	 * Static and handed to the adapter, so both work on the same list; each entry is one vehicle
	 * line to publish.
	 */
	public static ArrayList<LineInfo> carlist = new ArrayList<LineInfo>();
	private boolean isPublicFlag;
	/**
	 * Set only by the city broadcast, from the received int ids turned into strings, and reset to
	 * "" in onDestroy; an empty startCityId blocks publishing.
	 */
	public static String startProvinceId;
	public static String startProvince;
	public static String startCity;
	public static String startCityId;
	private TextView titleText;
	private NewLocalPublishCarAdapter newPublishCarAdapter;
	private RelativeLayout selectCityRL;
	/**
	 * Holds the code of the most recent request, and onGetResult ignores results whose code
	 * differs. If a publish starts before the province list returns, that list is dropped.
	 */
	private int netRequestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_local_publish_car_new);
		registerRecevier();
		initViews();
		SetLinsener();
		initData();

	}

	private void registerRecevier() {
		IntentFilter filter = new IntentFilter("city_select");
		br = new MyBroadcastReceiver();
		registerReceiver(br, filter);

	}

	@Override
	protected void initViews() {
		data = new ArrayList<SameCityListResponse.ProvinceInfo>();
		// carlist is static and may still hold lines from an earlier instance, so it is cleared
		// before one blank line is seeded.
		if(carlist!=null) carlist.clear();
		titleText = (TextView) findViewById(R.id.titleText);
		selectCityTv = (TextView) findViewById(R.id.selectCityTv);
		titleText.setText(getResources().getString(R.string.publish_car_new));
		myListview = (MyListView) findViewById(R.id.list);
		LineInfo line = new LineInfo();
		String phone = XDCacheJsonManager.getValue(context, "userinfo", "telephone", 0);
		line.telephone = phone;
		carlist.add(line);
		newPublishCarAdapter = new NewLocalPublishCarAdapter(NewLocalPublishCarActivity.this,carlist,NewLocalPublishCarActivity.this);
		myListview.setAdapter(newPublishCarAdapter);
		gameLinearLayout = (RelativeLayout) findViewById(R.id.page_linearLayout);
		two = (LinearLayout) findViewById(R.id.two);
		selectCityRL = (RelativeLayout) findViewById(R.id.selectCityRL);
	}

	private List<View> viewPagerViews;

	/**
	 * Rebuilds the single picker page from data on every call, so provinces that arrived after the
	 * previous tap appear.
	 */
	private void ViewPager(){
		viewPagerViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view2 = inflater.inflate(R.layout.view_luxian, null);
		LocalCityTypeView localCityTypeView = new LocalCityTypeView(NewLocalPublishCarActivity.this, view2, two, data);
		viewPagerViews.add(localCityTypeView.view);
		gamePageTwo = new ViewPages(this, gameLinearLayout,
				viewPagerViews, 0);

	}
	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(this);
		findViewById(R.id.fabuBtn).setOnClickListener(this);
		findViewById(R.id.addCar).setOnClickListener(this);
		selectCityRL.setOnClickListener(this);
	}


	@Override
	protected void initData() {
		netRequestCode = 1001;
		Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameCityList", null, true, true, 1, netRequestCode);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameCityList");
	}

	/**
	 * lineJson is a JSON array holding one CarLineInfo, which bundles the start province id, the
	 * start city id and every line in carlist. The user id, address and coordinates come from the
	 * cached user info.
	 */
	private void publishNewCarSource(){
		netRequestCode = 1002;
		String userId = XDCacheJsonManager.getValue(context, "userinfo", "userid", 0);
		String Address = XDCacheJsonManager.getValue(context, "userinfo", "Address", 0);
		String longitude = XDCacheJsonManager.getValue(context, "userinfo", "longitude", 0);
		String latitude = XDCacheJsonManager.getValue(context, "userinfo", "latitude", 0);
		Map<String,String> map = new HashMap<String,String>();
		Gson gson = new Gson();
		ArrayList<CarLineInfo> gsonList = new ArrayList<CarLineInfo>();
		CarLineInfo gsonInfo = new CarLineInfo(startProvinceId,startCityId,carlist);
		gsonList.add(gsonInfo);
		map.put("lineJson", gson.toJson(gsonList));
		map.put("userId", userId);
		map.put("echolocationAddr", Address);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/addSameCarSource", map, true, true, 2, netRequestCode);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/addSameCarSource");

	}

	/**
	 * Tracks whether the picker panel two is shown; both the back area and the city row toggle it.
	 */
	public boolean flag = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLayout:{
			// While the picker is open, the back area only closes it; a second press finishes the
			// activity.
			if (two.getVisibility() == View.VISIBLE) {
				flag = false;
				two.setVisibility(View.GONE);
			} else {
				finish();
			}
		}
		break;	
		case R.id.selectCityRL:	
			ViewPager();
			if (!flag) {
				flag = true;
				two.setVisibility(View.VISIBLE);
			} else {
				flag = false;
				two.setVisibility(View.GONE);
			}
			break;
		case R.id.addCar:{
			LineInfo line = new LineInfo();
			// Added lines take the cached loginname as their phone, whereas the seeded first line
			// uses the cached telephone value.
			String phone = XDCacheJsonManager.getValue(context, "userinfo", "loginname", 0);
			line.telephone=phone;
			carlist.add(line);
			newPublishCarAdapter.notifyDataSetChanged();
			
		}
		break;
		case R.id.fabuBtn:
			//发布车源
			isPublicFlag = true;
			// Checks stop at the first failure, which shows a dialog and sends nothing. For
			// example, with two lines where the second lacks a car number, the first passes and
			// the loop returns at the second.
			if(TextUtils.isEmpty(startCityId)){
				showOneDialog(this, "请选择城市", "确定", "提示");
				isPublicFlag = false;
				break;
			}
			for (int i = 0; i < carlist.size(); i++) {
				LineInfo info = carlist.get(i);
				if(TextUtils.isEmpty(info.carnumber)){
					showOneDialog(this, "请选择车牌号", "确定", "提示");
					isPublicFlag = false;
					return;
				}
				if(TextUtils.isEmpty(info.telephone)){
					showOneDialog(this, "请输入电话号码", "确定", "提示");
					isPublicFlag = false;
					return;
				}else{
					// A number is accepted if either the mobile check or the landline check
					// passes.
					if(!XDCheckUtil.isMobileNO(info.telephone)&&!XDCheckUtil.isPlane(info.telephone)){
						showOneDialog(this, "联系方式不正确", "确定", "提示");
						isPublicFlag = false;
						return;
					}
				}
			}
			
			if(isPublicFlag){
				publishNewCarSource();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		super.onGetResult(result, iError, requestCode);
		if (requestCode == netRequestCode && result != null) {
			String res = (String) result;
			Gson gson = new Gson();
 		// The body is first read as BaseResponse to check success, then read again as
 		// SameCityListResponse when the province data is needed.
 		BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
			if (fromjson1.isSuccess()) {
				switch (netRequestCode) {
				case 1001:
					SameCityListResponse fromjson = gson.fromJson(res, SameCityListResponse.class);
					if (fromjson.isSuccess()) {
						// Provinces are appended, not replaced, and reach the picker the next time
						// the city row is tapped.
						data.addAll(fromjson.data);
					} else {
						Toast.makeText(this, fromjson.getMsg(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1002:
					if (fromjson1.isSuccess()) {
						// On success, the dialog's button also closes this activity.
						showOneDialogFinsh(this, fromjson1.getMsg(), "确定", "提示");
					} else {
						Toast.makeText(this, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
					}
					break;
				}

			}else{
				Toast.makeText(this,fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	/**
	 * Neither a touch outside nor the back key cancels the dialog, so the user must press its
	 * button, which dismisses it and finishes the activity. The title view is hidden when title is
	 * empty.
	 */
	protected void showOneDialogFinsh(Context context, String msg,
			String btn1, String title) {
		final Dialog dialog = new Dialog(context, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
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
		btn_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				finish();
			}
		});
	}
	
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String over = intent.getStringExtra("over");
			String country = intent.getStringExtra("city");
			// Only broadcasts whose over extra is "4" are handled. A missing id defaults to 0 and
			// becomes "0", which is not empty and so passes the publish check.
			if ("4".equals(over)) {				
				NewLocalPublishCarActivity.selectCityTv.setText(country);
				startProvinceId = intent.getIntExtra("countryId", 0)+"";
				startCityId = intent.getIntExtra("cityId", 0)+"";
				LineInfo line = new LineInfo();
				String phone = XDCacheJsonManager.getValue(context, "userinfo", "telephone", 0);
				line.telephone = phone;
				// Changing the city discards all entered lines and starts again with one line
				// carrying the cached telephone.
				carlist.clear();
				carlist.add(line);
				NewLocalPublishCarActivity.this.myListview.setFocusable(false);
				NewLocalPublishCarActivity.this.newPublishCarAdapter.notifyDataSetChanged();
				
			}
		}
	}
	@Override
	public void onAddDataChange(int position,LineInfo item){
		// A non-empty phone that fails the mobile check is rejected with a toast, and no field is
		// copied. Otherwise only car number, start price, unit price and car id are copied, and
		// the stored telephone is left as it is.
		if(!TextUtils.isEmpty(item.telephone)&&!XDCheckUtil.isMobileNO(item.telephone)){
			Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}else{
			carlist.get(position).carnumber = item.carnumber;
			carlist.get(position).startprice = item.startprice;
			carlist.get(position).unitprice = item.unitprice;
			carlist.get(position).carId = item.carId;
			// A new adapter is built over the same carlist and set on the list, rather than only
			// notifying the existing one.
			newPublishCarAdapter = new NewLocalPublishCarAdapter(NewLocalPublishCarActivity.this,carlist,NewLocalPublishCarActivity.this);	
			myListview.setAdapter(newPublishCarAdapter);
			newPublishCarAdapter.notifyDataSetChanged();
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(br);
		// Clearing the static ids makes a later instance ask for a city again instead of reusing
		// this one's choice.
		startProvinceId = "";
		startCityId = "";
		if(newPublishCarAdapter!=null) newPublishCarAdapter.unregisterReceiver();
	}

}
