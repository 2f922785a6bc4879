/*
 * Collects one to five long-haul routes, each holding vehicle entries, checks them and posts them
 * to the server as one JSON payload. At start-up the screen registers a receiver for "city_select"
 * broadcasts, seeds the list with one route and binds it to the adapter, then requests the
 * province list, whose response builds the address picker page. City picks arrive through the
 * broadcast and adapter edits arrive through onNewDataChange, and both write into mCarLineList.
 * The publish button checks that list and serializes it. netRequestCode holds the code of the
 * latest request, and onGetResult handles only a response that carries that code.
 */
package com.bm.wukongwuliu.activity.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LongProvinceListResponse;
import com.bm.wukongwuliu.activity.home.bean.CarLongLineInfo;
import com.bm.wukongwuliu.activity.home.bean.LineLongInfo;
import com.bm.wukongwuliu.adapter.NewPublishCarAdapter;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnNewLongDataChangeListener;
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
 * 发布车源
 */
public class NewPublishCarActivity extends BaseActivity implements OnClickListener, OnResultListeners, OnNewLongDataChangeListener {

	/**
	 * Holds the single picker page built from the province response and handed to ViewPages.
	 */
	private List<View> viewPagerViews;
	/**
	 * Container shown while an address is being chosen. It is passed to both the adapter and the
	 * picker, and the back button hides it before it would finish the activity.
	 */
	private LinearLayout two;// 输入框选择省市区
	private TextView titleText;// 标题
	private ViewPages gamePageTwo;// 地址选择
	private RelativeLayout gameLinearLayout;
	private MyBroadcastReceiver br;
	private MyListView myListview;
	/**
	 * Routes in display order. The adapter, the broadcast receiver and onNewDataChange all change
	 * this same list, and publishing serializes the whole of it.
	 */
	private ArrayList<CarLongLineInfo> mCarLineList = new ArrayList<CarLongLineInfo>();// 最终的发布集合
	/**
	 * Index of the route whose address is being picked; the receiver writes the chosen city into
	 * this entry. It is public, and this class only reads it.
	 */
	public int position = 0;// 记录哪一项发起的
	public boolean flag = false;
	/**
	 * Last picked start and end city names, kept between broadcasts so that each pick updates only
	 * its own side.
	 */
	private String startStr = "";
	private String endStr = "";

	/**
	 * Ids taken from the broadcast as strings; a missing int extra becomes "0".
	 */
	private String startProvinceId;
	private String startCityId;
	private String endProvinceId;
	private String endCityId;
	/**
	 * Overwritten by each request, 1001 for provinces and 1002 for publish. A province response
	 * that arrives after publish has been sent no longer matches and is dropped.
	 */
	private int netRequestCode;
	public NewPublishCarAdapter newPublishCarAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_car_new);
		// The order matters: initViews creates the adapter and the containers that the initData
		// response later fills.
		initViews();
		SetLinsener();
		initData();

	}

	@Override
	protected void initViews() {
		// 广播接收
		IntentFilter filter = new IntentFilter("city_select");
		br = new MyBroadcastReceiver();
		// The three-argument registerReceiver with RECEIVER_NOT_EXPORTED exists from API 33 and
		// stops other apps from delivering "city_select" here.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(br, filter);
		}

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getResources().getString(R.string.publish_car_new));
		gameLinearLayout = (RelativeLayout) findViewById(R.id.page_linearLayout);
		two = (LinearLayout) findViewById(R.id.two);
		myListview = (MyListView) findViewById(R.id.list);
		// Seed route with empty site names and one vehicle entry that defaults to isface "1",
		// price "0.00" and the cached user telephone.
		CarLongLineInfo carLine = new CarLongLineInfo();
		carLine.name = "路线";
		carLine.startSiteName = "";
		carLine.endSiteName = "";

		LineLongInfo carInfo = new LineLongInfo();
		carInfo.price = "0.00";
		carInfo.isface = "1";
		carInfo.telephone = XDCacheJsonManager.getValue(context, "userinfo",
				"telephone", 0);
		carInfo.remark="";
		if (carLine.carList == null) {
			carLine.carList = new ArrayList<LineLongInfo>();
		}

		carLine.carList.add(carInfo);

		mCarLineList.add(carLine);
		// The activity is passed as the adapter's data-change listener, so edits come back through
		// onNewDataChange.
		newPublishCarAdapter = new NewPublishCarAdapter(this,
				mCarLineList, two, flag, this);
		myListview.setAdapter(newPublishCarAdapter);

		flag = false;
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(this);
		findViewById(R.id.addAlways).setOnClickListener(this);
		findViewById(R.id.fabuBtn).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		initLongProvinceList();
	}

	/**
	 * 获取地区列表
	 */
	private void initLongProvinceList() {
		netRequestCode = 1001;
		Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getProList", null, true,
				true, 1, netRequestCode);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getProList");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fabuBtn:// 发布
			// Assume the data is valid. Any failed check below clears the flag, shows a dialog and
			// stops the scan at the first problem found.
			isPublicFlag = true;// 初始为true
			lineLoop:
			for (int i = 0; i < mCarLineList.size(); i++) {
				CarLongLineInfo info = mCarLineList.get(i);
				ArrayList<LineLongInfo> lineInfos = info.carList;
				// Every route needs both provinces and both cities, and equal start and end city
				// ids are rejected.
				if (TextUtils.isEmpty(info.startProvince)
						|| TextUtils.isEmpty(info.startCity)
						|| TextUtils.isEmpty(info.endProvince)
						|| TextUtils.isEmpty(info.endCity)) {
					showOneDialog(this, "请选择车源的起终点地址", "确定", "提示");
					isPublicFlag = false;
					break;
				}
				if (info.startCity.equals(info.endCity)) {
					showOneDialog(this, "出发地和到达地不能一样", "确定", "提示");
					isPublicFlag = false;
					break;
				}
				// A route with no vehicle entries passes without further checks.
				if (lineInfos == null || lineInfos.size() <= 0) {
					continue;
				}
				for (int j = 0; j < lineInfos.size(); j++) {
					LineLongInfo subInfo = lineInfos.get(j);
					if (TextUtils.isEmpty(subInfo.carNum)) {
						showOneDialog(this, "请选择车牌号", "确定", "提示");
						isPublicFlag = false;
						break lineLoop;
					}
					// With isface "2" a real price is required, and empty, "0.00" and "0" all
					// fail. With isface "1" an empty price is only filled with "0.00", so "" is
					// sent as "0.00".
					if (subInfo.isface.equals("2")) {
						if (TextUtils.isEmpty(subInfo.price)) {
							showOneDialog(this, "请输入运费", "确定", "提示");
							isPublicFlag = false;
							break lineLoop;
						}
						if (subInfo.price.equals("0.00")
								|| subInfo.price.equals("0")) {
							showOneDialog(this, "请输入运费", "确定", "提示");
							isPublicFlag = false;
							break lineLoop;
						}
					} else if (subInfo.isface.equals("1")) {
						if (TextUtils.isEmpty(subInfo.price)) {
							subInfo.price = "0.00";
						}
					}
					if (TextUtils.isEmpty(subInfo.telephone)) {
						showOneDialog(this, "请输入电话号码", "确定", "提示");
						isPublicFlag = false;
						break lineLoop;
					}
					// The number passes if either the mobile check or the landline check accepts
					// it.
					if (!XDCheckUtil.isMobileNO(subInfo.telephone)
							&& !XDCheckUtil.isPlane(subInfo.telephone)) {
						showOneDialog(this, "联系方式不正确", "确定", "提示");
						isPublicFlag = false;
						break lineLoop;
					}
				}
			}
			if (isPublicFlag) {
				publishNewCarSource();// 发布
			}
			break;
		case R.id.addAlways:// 添加
			// At most five routes; a sixth tap does nothing. New routes start with an empty
			// telephone, unlike the seeded route.
			if (mCarLineList.size() < 5) {
				CarLongLineInfo carLine = new CarLongLineInfo();
				carLine.name = "路线";
				carLine.startSiteName = "";
				carLine.endSiteName = "";
				LineLongInfo carInfo = new LineLongInfo();
				if (carLine.carList == null) {
					carLine.carList = new ArrayList<LineLongInfo>();
				}
				carInfo.price = "0.00";
				carInfo.isface = "1";
				carInfo.telephone = "";
				carInfo.remark="";
				carLine.carList.add(carInfo);
				mCarLineList.add(carLine);
				newPublishCarAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.leftLayout:// 返回
			// Back first closes an open address picker and finishes the activity only on a second
			// press.
			if (two.getVisibility() == View.VISIBLE) {
				flag = false;
				two.setVisibility(View.GONE);
			} else {
				finish();
			}
			break;
		}
	}

	/**
	 * Any failed check in the publish click clears this flag, so it is still true after the checks
	 * only when every check passed.
	 */
	private boolean isPublicFlag;

	/**
	 * 发布新的整车车源
	 */
	private void publishNewCarSource() {
		// The payload is the whole route list as JSON in lineJson, plus the cached user id,
		// sign-in address and coordinates.
		netRequestCode = 1002;
		String userId = XDCacheJsonManager.getValue(context, "userinfo",
				"userid", 0);
		String address = XDCacheJsonManager.getValue(context, "userinfo",
				"Address", 0);// 签到地址
		String longitude = XDCacheJsonManager.getValue(context, "userinfo",
				"longitude", 0);// 经度
		String latitude = XDCacheJsonManager.getValue(context, "userinfo",
				"latitude", 0);// 纬度
		Map<String, String> map = new HashMap<String, String>();
		Gson gson = new Gson();
		map.put("lineJson", gson.toJson(mCarLineList));
		map.put("userId", userId);
		map.put("echolocationAddr", address);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/addCarSource", map, true, true,
				2, netRequestCode);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/addCarSource");
	}

	@Override
	public void onGetResult(Object resulte, int iError, int requestCode) {
		super.onGetResult(resulte, iError, requestCode);
		if (requestCode == netRequestCode) {
			if (resulte != null) {
				// The result is expected to be a JSON string. It is parsed once as BaseResponse
				// for the success check and again as the concrete response type.
				String result = (String) resulte;
				Gson gson = new Gson();
				BaseResponse baseResponse = gson.fromJson(result,
						BaseResponse.class);
				if (baseResponse.isSuccess()) {// 返回成功
					switch (netRequestCode) {
					case 1001:// 获取地区列表
						LongProvinceListResponse provinceResponse = gson
								.fromJson(result, LongProvinceListResponse.class);
						if (provinceResponse.isSuccess()) {// 成功
							// Builds the picker from the returned province list, passing two and
							// the mode "new", and mounts it inside gameLinearLayout.
							viewPagerViews = new ArrayList<View>();
							LayoutInflater inflater_one = LayoutInflater
									.from(this);
							viewPagerViews.add(new LongSiteSelect(this,
									inflater_one.inflate(R.layout.view_luxian,
											null), two,
									provinceResponse.data.list, "new").view);
							gamePageTwo = new ViewPages(this, gameLinearLayout,
									viewPagerViews, 0);
						} else {
							Toast.makeText(this, provinceResponse.getMsg(),
									Toast.LENGTH_SHORT).show();
						}
						break;
					// On success a dialog shows the server message, and its button closes this
					// screen.
					case 1002:// 发布新的整车车源
						if (baseResponse.isSuccess()) {// 成功
							showOneDialogFinsh(this, baseResponse.getMsg(),
									"确定", "提示");
						} else {
							Toast.makeText(this, baseResponse.getMsg(),
									Toast.LENGTH_SHORT).show();
						}
						break;
					}
				} else {
					Toast.makeText(this, baseResponse.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// 重写dialog
	protected void showOneDialogFinsh(Context mContext, String message_can,
			String button_one, String title) {
		// Back presses and touches outside cannot dismiss this dialog; only its button does, and
		// that also finishes the activity. An empty title hides the title view.
		final Dialog dialog = new Dialog(mContext, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// The window attributes are read before show and applied again after it.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		TextView text_message = (TextView) dialog
				.findViewById(R.id.text_message);
		final TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);

		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			tv_title.setText(title);
		}
		text_message.setText(message_can);
		btn_one.setText(button_one);

		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(lp);

		btn_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				finish();
			}
		});
	}

	// 广播
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts with an "over" extra are handled. "4" sets the start city, "5" sets
			// the end city, and "carNum" is ignored here.
			String over = intent.getStringExtra("over");
			if (over == null) {
				return;
			}

			String city = intent.getStringExtra("city");
			// Appending the int gives its decimal text, so cityId 110100 becomes "110100" and an
			// absent extra becomes "0".
			String provinceId = new StringBuilder().append(
					intent.getIntExtra("countryId", 0)).toString();
			String cityId = new StringBuilder().append(
					intent.getIntExtra("cityId", 0)).toString();

			if (!over.equals("carNum")) {
				if (over.equals("4")) {
					startStr = city;
					startCityId = cityId;
					startProvinceId = provinceId;
				} else if (over.equals("5")) {
					endStr = city;
					endCityId = cityId;
					endProvinceId = provinceId;
				}

				// Only the entry at position is updated, and the loop returns right after it. If
				// position is outside the list, nothing changes.
				for (int i = 0; i < mCarLineList.size(); i++) {
					if (position == i) {
						if (over.equals("5")) {
							(mCarLineList.get(i)).endSiteName = endStr;
							(mCarLineList.get(i)).endCity = endCityId;
							(mCarLineList.get(i)).endProvince = endProvinceId;
						} else {
							(mCarLineList.get(i)).startSiteName = startStr;
							(mCarLineList.get(i)).startCity = startCityId;
							(mCarLineList.get(i)).startProvince = startProvinceId;
						}
						mCarLineList.set(position,
								(mCarLineList.get(i)));
						newPublishCarAdapter.notifyDataSetChanged();
						return;
					}
				}
			}
		}

	}

	@Override
	public void onNewDataChange(int position, CarLongLineInfo item) {
		// Adapter callback that replaces the edited route at its index and redraws the list.
		mCarLineList.set(position, item);
		newPublishCarAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases both this activity's receiver and the one the adapter registered.
		unregisterReceiver(br);
		isPublicFlag = true;
		if (newPublishCarAdapter != null) {
			newPublishCarAdapter.unregisterReceiver();
		}
	}

}
