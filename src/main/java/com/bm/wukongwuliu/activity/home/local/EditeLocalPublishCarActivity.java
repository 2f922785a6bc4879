/*
 * Loads one car source by the id passed in the intent, shows it through an adapter list, and sends
 * the edited telephone and remark back on save. The netRequestCode field switches between 1002 for
 * the detail load and 1003 for the save, and onGetResult dispatches on it. The
 * OnDataChangeListener callbacks onDataChange and onDeleteData replace or remove the entry. The
 * public statics startProvince, startCity and selectCityTv are visible to other classes: they are
 * filled from the loaded detail and emptied in onDestroy. After a successful save, a dialog that
 * cannot be cancelled closes the screen when its button is pressed.
 */
package com.bm.wukongwuliu.activity.home.local;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.CarSourceDetailsResponse;
import com.bm.wukongwuliu.Response.CarSourceDetailsResponse.CarSourceDetailsData;
import com.bm.wukongwuliu.adapter.EditeLocalPublishCarAdapter;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnDataChangeListener;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.util.XDCheckUtil;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.MyListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditeLocalPublishCarActivity extends BaseActivity implements
		OnClickListener, OnResultListeners, OnDataChangeListener {
	private TextView titleText;
	private MyListView myListview;
	private EditeLocalPublishCarAdapter editePublishCarAdapter;
	/**
	 * Code of the latest request sent; onGetResult drops any reply whose requestCode differs from
	 * it.
	 */
	private int netRequestCode;
	private String carSourceId;
	/**
	 * Filled by the 1002 reply; modifyCarSourceInfo reads only element 0.
	 */
	private ArrayList<CarSourceDetailsData> carList = new ArrayList<CarSourceDetailsData>();
	/**
	 * Set from the loaded detail's startprovince and startcity, and reset to empty strings in
	 * onDestroy.
	 */
	public static String startProvince, startCity;
	/**
	 * Static reference to this screen's city label, reassigned on each onCreate.
	 */
	public static TextView selectCityTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_publish_car_edite);
		initViews();
		SetLinsener();
		initData();
	}

	@Override
	protected void initViews() {
		initUIViews();
	}

	private void initUIViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		selectCityTv = (TextView) findViewById(R.id.selectCityTv);
		titleText.setText(getResources().getString(R.string.publish_car_edite_car));
		myListview = (MyListView) findViewById(R.id.list);
		// If the extra is absent, this stays null and is put into the load request map as null.
		carSourceId = getIntent().getStringExtra("carSourceId");
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(this);
		findViewById(R.id.baocunBtn).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Set before sending so that the matching reply passes the code check in onGetResult.
		netRequestCode = 1002;
		Map<String, String> map = new HashMap<String, String>();
		map.put("carSourceId", carSourceId);
		Params params = new Params(this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/querySameCarSourceDetails",
				map, true, true, 2, netRequestCode);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/querySameCarSourceDetails");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLayout:
			finish();
			break;
		case R.id.baocunBtn:
			modifyCarSourceInfo();
			break;
		}
	}

	/**
	 * 修改车源信息
	 */
	private void modifyCarSourceInfo() {
		// Does nothing until the detail has loaded, since the edited data lives only in element 0.
		if (null != carList && carList.size() > 0) {
			// Set before the phone check, so from here on only a save reply is handled, even when
			// the check stops the request.
			netRequestCode = 1003;
			CarSourceDetailsData carSourceDetailsData = carList.get(0);

			// The phone passes if either XDCheckUtil check accepts it; only when both reject it is
			// the dialog shown, and nothing is sent.
			if (!XDCheckUtil.isMobileNO(carSourceDetailsData.telephone)
					&& !XDCheckUtil.isPlane(carSourceDetailsData.telephone)) {
				showOneDialog(EditeLocalPublishCarActivity.this, "请输入正确的手机号", "确定", "提示");
			} else {
				Map<String, String> map = new HashMap<String, String>();
				// carid goes through String.valueOf because the map holds only strings.
				map.put("carId", new StringBuilder(String.valueOf(carSourceDetailsData.carid)).toString());
				map.put("carssourceId", carSourceId);
				map.put("telephone", carSourceDetailsData.telephone);
				map.put("remark", carSourceDetailsData.remark);
				Params params = new Params(this,
						"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/editSameCarSource", map, true, true,
						2, netRequestCode);
				NetWorkTask netWorkTask = new NetWorkTask();
				netWorkTask.executeActivityProxy(params);
				XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/editSameCarSource");
			}
		}
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		super.onGetResult(result, iError, requestCode);
		// super.onGetResult always runs first; null results and replies with another code are then
		// ignored.
		if (requestCode == netRequestCode && result != null) {
			String res = (String) result;
			Gson gson = new Gson();
			// A first parse as BaseResponse reads the shared success flag and message before the
			// typed parse.
			BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
			if (fromjson1.isSuccess()) {
				// Switches on the field rather than the argument; the check above makes them
				// equal.
				switch (netRequestCode) {
				case 1002:
					CarSourceDetailsResponse fromjson = gson
							.fromJson(res, CarSourceDetailsResponse.class);
					if (fromjson.isSuccess()) {
						// Appends rather than replaces; the load runs once per onCreate, so the
						// list holds one item.
						carList.add(fromjson.data);
						editePublishCarAdapter = new EditeLocalPublishCarAdapter(
								this, carList, this);
						myListview.setAdapter(editePublishCarAdapter);
						editePublishCarAdapter.notifyDataSetChanged();
						CarSourceDetailsData carSourceDetailsData = carList
								.get(0);
						// The label shows the province and city names separated by a space, while
						// the statics keep the startprovince and startcity values from the same
						// data.
						selectCityTv.setText(carSourceDetailsData.startprovincename + " " + carSourceDetailsData.startcityname);
						startProvince = fromjson.data.startprovince;
						startCity = fromjson.data.startcity;
					} else {
						Toast.makeText(this, fromjson.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1003:
					if (fromjson1.isSuccess()) {
						// A successful save shows the dialog whose button also closes this screen.
						showOneDialogFinsh(this, fromjson1.getMsg(), "确定",
								"提示");
					} else {
						Toast.makeText(this, fromjson1.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			} else {
				// Any reply with the success flag off just shows its message, for both the load
				// and the save.
				Toast.makeText(this, fromjson1.getMsg(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * One-button dialog that ignores back presses and outside touches, so its button, which
	 * dismisses it and finishes the activity, is the only way out.
	 */
	protected void showOneDialogFinsh(Context context, String msg,
			String btn1, String title) {
		final Dialog dialog = new Dialog(context, R.style.Dialog_image);
		final WindowManager.LayoutParams params;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		params = dialog.getWindow().getAttributes();

		TextView textView = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		// An empty or null title hides the title view instead of showing blank text.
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
			public void onClick(View view) {
				dialog.dismiss();
				// Dismisses first so the dialog window is not left attached to the finishing
				// activity.
				finish();
			}
		});
	}

	@Override
	public void onDataChange(int position, CarSourceDetailsData object) {
		// position must lie within carList, or set throws IndexOutOfBoundsException; the list is
		// then rewrapped in a new adapter.
		carList.set(position, object);
		editePublishCarAdapter = new EditeLocalPublishCarAdapter(this, carList,
				this);
		myListview.setAdapter(editePublishCarAdapter);
		editePublishCarAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDeleteData(int position, CarSourceDetailsData object) {
		// Removes by object rather than by position, then closes the screen.
		carList.remove(object);
		editePublishCarAdapter.notifyDataSetChanged();
		Toast.makeText(this, "删除线路成功!", Toast.LENGTH_SHORT).show();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared statics so another screen does not keep this source's start place
		// after this one closes.
		startProvince = "";
		startCity = "";
		// The adapter exists only after a successful load, so a screen closed before then skips
		// unregisterReceiver.
		if (null != editePublishCarAdapter) {
			editePublishCarAdapter.unregisterReceiver();
		}
	}

}
