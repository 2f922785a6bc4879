/*
 * Lets a driver add a new same-city vehicle or edit an existing one, collecting a plate number,
 * city and vehicle model, then posting them to the server. When the "falsedata" extra holds a car
 * id, the car's details are loaded first, which fills the form and then requests that city's
 * vehicle types. Every network reply returns through onGetResult, routed by request code. A type
 * reply fires one length request per type, and the picker opens only once every type has a row of
 * lengths. A "city_select" broadcast sets the city ids and reloads the types.
 */
package com.bm.wukongwuliu.activity.mine.mycar;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.CarDetailsResponse;
import com.bm.wukongwuliu.Response.GetTypeResponse;
import com.bm.wukongwuliu.Response.GetTypeResponse.GetTypeData;
import com.bm.wukongwuliu.Response.SameCityListResponse;
import com.bm.wukongwuliu.WKWLApplication;
import com.bm.wukongwuliu.activity.home.local.LocalCityTypeView;
import com.bm.wukongwuliu.activity.mine.mycar.carwheel.CarChoiceDialog;
import com.bm.wukongwuliu.activity.mine.mycar.carwheel.CarShowPicker;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.SignUtils;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.MyButton;
import com.bm.wukongwuliu.view.ViewPages;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCarActiviyt extends BaseActivity {
	private TextView title, textRight;
	private LinearLayout ll_addcar_chepaiguishu, ll_addcar_chepaiqianzhui;
	private LinearLayout ll_addcar_chexing, ll_addcar_chechang, ll_select_city;
	private MyButton btlift_shimingrenzheng_submit;
	private TextView tv_addcar_chepaiguishu, tv_addcar_chepaiqianzhui;
	private TextView tv_car_name, tv_car_changdu;
	private EditText et_car_cardnm;
	PopupWindow windowAZ, windowcar;
	/**
	 * Request codes for the network calls (303 details, 302 submit, 301 types, 304 lengths);
	 * onGetResult uses them to tell the replies apart, so each must stay unique, including against
	 * the 10001 used for the city list.
	 */
	private int getcode = 303 ;
	private int getsubmit = 302 ;
	private int gettype = 301;
	/**
	 * Vehicle types from the last type reply; the picker's confirm handler looks up the chosen
	 * first-column name here to get its length and id.
	 */
	private ArrayList<GetTypeResponse.GetTypeData> getTypeList = new ArrayList<GetTypeData>();
	/**
	 * Every length entry from all length replies, merged into one list; it is cleared only when a
	 * new type reply arrives.
	 */
	private ArrayList<GetTypeResponse.GetTypeData> getTypeLengthList = new ArrayList<GetTypeData>();
	private Handler handler;
	private int getCarLength = 304;
	private ArrayList<String> listone;
	private ArrayList<ArrayList<String>> listtwo;
	/**
	 * Parallel picker data: listType holds one type name per entry of getTypeList, and listSub
	 * gets one row of length names per length reply, so the two sizes match only when every reply
	 * has come in.
	 */
	private ArrayList<String> listType = new ArrayList<String>();
	private ArrayList<ArrayList<String>> listSub = new ArrayList<ArrayList<String>>();
	private TextView tv_city;
	private RelativeLayout gameLinearLayout;
	private LinearLayout two;
	private List<View> viewPagerViews;
	/**
	 * City ids that scope the type request and are sent on submit; they are set only by the
	 * details reply or the city broadcast.
	 */
	private String startProvinceId,startCityId;
	
	/**
	 * Id of the chosen model or length entry, sent as "sameCarModel" on submit.
	 */
	private String sameCarModel;
	
	/**
	 * Id of the car being edited, from the launching intent; when it is empty the screen adds a
	 * new car, and it is still sent as "carId".
	 */
	String falsedata;
	private MyBroadcastReceiver br;
	/**
	 * True while the city-selection panel is shown.
	 */
	public boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcar);
		// The only message handled is arg1 1000, posted from onGetResult once the last length
		// reply fills listSub, so the picker opens on the main thread after all lengths are known.
		handler = new Handler() {
	        public void handleMessage(android.os.Message msg) {
	        	switch (msg.arg1) {
				case 1000:
					showCatTypeSelectWindows();
					break;
				}
	        };
	    };
		// The receiver is registered before any request starts, so a city broadcast can update the
		// ids whatever the screen's mode.
		falsedata = getIntent().getStringExtra("falsedata");
		registerRecevier();
		initViews();
		SetLinsener();
		if(!TextUtils.isEmpty(falsedata)){
			initData();
		}else{
			// The city ids are still unset at this point, so on a fresh add the type list is
			// fetched only after a city broadcast arrives.
			if(!TextUtils.isEmpty(startProvinceId) && !TextUtils.isEmpty(startCityId)){
				getType(startProvinceId, startCityId);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in onCreate; without it the receiver would stay registered
		// after this activity is gone.
		unregisterReceiver(br);
	}
	
	private void registerRecevier(){
		IntentFilter filter = new IntentFilter("city_select");
		br = new MyBroadcastReceiver();
		registerReceiver(br, filter);
	}
	
	/**
	 * Opens the two-column model picker from listType and listSub, which are handed to
	 * CarShowPicker through static setters before the dialog is built.
	 */
	private void showCatTypeSelectWindows() {
		if(listType == null || listType.size() == 0){
			Toast.makeText(this, "暂无车型数据", Toast.LENGTH_SHORT).show();
			return;
		}
		CarShowPicker.setList_one(listType);
		CarShowPicker.setList_two(listSub);
		final CarChoiceDialog choiceDialog = new CarChoiceDialog(this);
		choiceDialog.CloseDialog().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choiceDialog.Close();
			}
		});
		choiceDialog.SureDialog().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceDialog.Close();
				// A single row that is empty or holds only "" means the types have no lengths (the
				// code-"0" branch of the length reply adds such a row). In that case the type name
				// alone is the model, and its length and id come from getTypeList.
				if (listSub.size() == 1 && (listSub.get(0).isEmpty() || listSub.get(0).get(0).equals(""))) {
					tv_car_name.setText(WKWLApplication.mCarxinghaoone);
					for (int i = 0; i < getTypeList.size(); i++) {
						if(WKWLApplication.mCarxinghaoone.equals(getTypeList.get(i).getCarmodel())){
							tv_car_changdu.setText(getTypeList.get(i).getCarlength()+ "米");
							sameCarModel = getTypeList.get(i).getId();
						}
					}
				} else {
					// Otherwise the shown name joins type and length, and the length and id come
					// from the length entry whose model name equals the chosen second-column
					// value; if no entry matches, the length text and sameCarModel stay unchanged.
					tv_car_name.setText(WKWLApplication.mCarxinghaoone+ WKWLApplication.mCarchangdu);
					for (int i = 0; i < getTypeLengthList.size(); i++) {
						if(WKWLApplication.mCarchangdu.equals(getTypeLengthList.get(i).getCarmodel())){
							tv_car_changdu.setText(getTypeLengthList.get(i).getCarlength()+ "米");
							sameCarModel = getTypeLengthList.get(i).getId();
						}
					}
				}
			}
		});
		// Guards against opening the dialog twice if this is reached again while it is already
		// visible.
		if (!choiceDialog.isShowing()) {
			choiceDialog.Show();
		}
	}
	

	@Override
	protected void initViews() {
		title = (TextView) findViewById(R.id.titleText);
		title.setText("车辆信息");
		textRight = (TextView) findViewById(R.id.textRight);
		textRight.setText("保存");
		// Hides the second right-hand title slot, leaving the "save" text as the only visible
		// action there.
		findViewById(R.id.rightLayout1).setVisibility(View.INVISIBLE);
		ll_addcar_chepaiguishu = (LinearLayout) findViewById(R.id.ll_addcar_chepaiguishu);
		ll_addcar_chepaiqianzhui = (LinearLayout) findViewById(R.id.ll_addcar_chepaiqianzhui);
		et_car_cardnm = (EditText) findViewById(R.id.et_car_cardnm);
		ll_addcar_chexing = (LinearLayout) findViewById(R.id.ll_addcar_chexing);
		ll_addcar_chechang = (LinearLayout) findViewById(R.id.ll_addcar_chechang);
		ll_select_city = (LinearLayout) findViewById(R.id.ll_select_city);
		tv_addcar_chepaiguishu = (TextView) findViewById(R.id.tv_addcar_chepaiguishu);
		tv_addcar_chepaiqianzhui = (TextView) findViewById(R.id.tv_addcar_chepaiqianzhui);
		tv_car_name = (TextView) findViewById(R.id.tv_car_name);
		tv_car_changdu = (TextView) findViewById(R.id.tv_car_changdu);
		btlift_shimingrenzheng_submit = (MyButton) findViewById(R.id.btlift_shimingrenzheng_submit);
		tv_city = (TextView) findViewById(R.id.tv_city);
		gameLinearLayout = (RelativeLayout) findViewById(R.id.page_linearLayout);
		two = (LinearLayout) findViewById(R.id.two);
		
		// Starts with the city panel treated as hidden.
		flag = false;
	}

	private void initSameCityList(){
		// Asks for the same-city list with request code 10001. The reply builds the city page
		// inside the panel opened by the city row's click handler.
		Params mParams = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameCityList", null, true, true, 1, 10001);
		NetWorkTask task = new NetWorkTask();
		task.executeActivityProxy(mParams);
		XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameCityList");
	}
	
	/**
	 * Requests the lengths under one vehicle type id; each reply arrives as getCarLength and adds
	 * one row to listSub.
	 */
	private void getProCarLength(String Pid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", Pid);
		Params mParams = new Params(this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameCarTypeList", map, false, true, 2,
				getCarLength);
		NetWorkTask task = new NetWorkTask();
		task.executeActivityProxy(mParams);
	}

	/**
	 * Builds the letter popup once; the A to Z list is fixed, and a tap writes the letter into the
	 * plate prefix field and closes the popup.
	 */
	private void intipopAZ() {
		View view = activity.getLayoutInflater().inflate(R.layout.pop_list,null);
		ListView listview = (ListView) view.findViewById(R.id.addcar_pop_list);
		final ArrayList<String> Strinlist = new ArrayList<String>();
		Strinlist.add("A");
		Strinlist.add("B");
		Strinlist.add("C");
		Strinlist.add("D");
		Strinlist.add("E");
		Strinlist.add("F");
		Strinlist.add("G");
		Strinlist.add("H");
		Strinlist.add("I");
		Strinlist.add("J");
		Strinlist.add("K");
		Strinlist.add("L");
		Strinlist.add("M");
		Strinlist.add("N");
		Strinlist.add("O");
		Strinlist.add("P");
		Strinlist.add("Q");
		Strinlist.add("R");
		Strinlist.add("S");
		Strinlist.add("T");
		Strinlist.add("U");
		Strinlist.add("V");
		Strinlist.add("W");
		Strinlist.add("X");
		Strinlist.add("Y");
		Strinlist.add("Z");
		cardpopadapter popadapter = new cardpopadapter(context,
				activity.getLayoutInflater(), Strinlist);
		listview.setAdapter(popadapter);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_addcar_chepaiqianzhui.setText(Strinlist.get(position));
				windowAZ.dismiss();
			}
		});
		windowAZ = new PopupWindow(view);
		// Sizing uses the province row's measured size, so this must run after layout; here it
		// runs on the first tap. The height shows about six rows.
		windowAZ.setWidth(ll_addcar_chepaiguishu.getWidth());
		windowAZ.setHeight(ll_addcar_chepaiguishu.getHeight() * 6);
		windowAZ.setOutsideTouchable(true);
	}

	/**
	 * Builds the province-abbreviation popup once; a tap writes the character into the plate
	 * province field and closes it.
	 */
	private void inttpopcar() {
		View view = activity.getLayoutInflater().inflate(R.layout.pop_list,null);
		ListView listview = (ListView) view.findViewById(R.id.addcar_pop_list);
		final ArrayList<String> Strinlist = new ArrayList<String>();
		Strinlist.add("京");
		Strinlist.add("津");
		Strinlist.add("沪");
		Strinlist.add("渝");
		Strinlist.add("冀");
		Strinlist.add("豫");
		Strinlist.add("云");
		Strinlist.add("辽");
		Strinlist.add("黑");
		Strinlist.add("湘");
		Strinlist.add("皖");
		Strinlist.add("闽");
		Strinlist.add("鲁");
		Strinlist.add("新");
		Strinlist.add("苏");
		Strinlist.add("浙");
		Strinlist.add("赣");
		Strinlist.add("鄂");
		Strinlist.add("桂");
		Strinlist.add("甘");
		Strinlist.add("晋");
		Strinlist.add("蒙");
		Strinlist.add("陕");
		Strinlist.add("吉");
		Strinlist.add("贵");
		Strinlist.add("粤");
		Strinlist.add("青");
		Strinlist.add("藏");
		Strinlist.add("川");
		Strinlist.add("宁");
		Strinlist.add("琼");
		cardpopadapter popadapter = new cardpopadapter(context,
				activity.getLayoutInflater(), Strinlist);
		listview.setAdapter(popadapter);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_addcar_chepaiguishu.setText(Strinlist.get(position));
				windowcar.dismiss();
			}
		});
		windowcar = new PopupWindow(view);
		windowcar.setWidth(ll_addcar_chepaiguishu.getWidth());
		windowcar.setHeight(ll_addcar_chepaiguishu.getHeight() * 6);
		windowcar.setOutsideTouchable(true);
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back closes the city panel first if it is open and only finishes the activity
				// when it is already closed.
				if(two.getVisibility() == View.VISIBLE){
					flag = false;
					two.setVisibility(View.GONE);
				}else{
					finish();
				}
			}
		});
		btlift_shimingrenzheng_submit
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The plate is built as province character plus letter plus the uppercased
						// typed part; for example "京", "A" and "ab123" give "京AAB123".
						String carNumber = tv_addcar_chepaiguishu.getText().toString().trim()+ tv_addcar_chepaiqianzhui.getText().toString().trim()+ SignUtils.toUpperCase(et_car_cardnm.getText().toString().trim());
						String models = tv_car_name.getText().toString().trim();
						String carsLength = tv_car_changdu.getText().toString().trim();
						// Only the typed part is checked: it must be non-empty and at least 5
						// characters after trimming, so "1234" is rejected while "12345" passes.
						if (TextUtils.isEmpty(et_car_cardnm.getText().toString().trim())) {
							Toast.makeText(AddCarActiviyt.this, "请输入车牌号",Toast.LENGTH_SHORT).show();
							return;
						} else if (et_car_cardnm.getText().toString().trim().length() < 5) {
							Toast.makeText(AddCarActiviyt.this, "请输入正确的车牌号",Toast.LENGTH_SHORT).show();
							return;
						}
						// The model check treats the placeholder text as no choice; the length
						// check only rejects an empty field.
						if (TextUtils.isEmpty(models) || models.equals("请选择车型")) {
							Toast.makeText(AddCarActiviyt.this, "请选择车型",Toast.LENGTH_SHORT).show();
							return;
						} else if (TextUtils.isEmpty(carsLength)) {
							Toast.makeText(AddCarActiviyt.this, "请选择车长",Toast.LENGTH_SHORT).show();
							return;
						}
						Map<String, String> map = new HashMap<String, String>();
						map.put("sameProvince", startProvinceId);
						map.put("sameCity", startCityId);
						map.put("carId", falsedata);
						map.put("userId", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
						map.put("carNumber", carNumber);
						map.put("sameCarModel", sameCarModel);
						// The reply comes back as getsubmit; on success a dialog shows the message
						// and closes the screen when dismissed.
						Params mParams = new Params(AddCarActiviyt.this,
								"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/addOrEditSameCityCar",
								map, true, true, 2, getsubmit);
						NetWorkTask task = new NetWorkTask();
						task.executeActivityProxy(mParams);
					}
				});
		// 选择车牌归属弹窗
		ll_addcar_chepaiguishu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initPopuWindow1(ll_addcar_chepaiguishu);
			}
		});
		ll_addcar_chepaiqianzhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initPopuWindow2(ll_addcar_chepaiqianzhui);
			}
		});
		ll_addcar_chexing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker needs types for a city, so without both city ids a prompt is shown
				// instead.
				if(!TextUtils.isEmpty(startProvinceId) && !TextUtils.isEmpty(startCityId))
					showCatTypeSelectWindows();
				else
				showOneDialog(AddCarActiviyt.this, "请先选择城市", "确定", "提示");
			}
		});
		findViewById(R.id.ll_select_city).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opening the city panel also resets the model text, because models depend on the
				// city and a new city broadcast will reload them.
				initSameCityList();
				flag = true;
				two.setVisibility(View.VISIBLE);
				if(!"请选择车型".equals(tv_car_name.getText()))
					tv_car_name.setText("请选择车型");
				if(!"请选择车型".equals(tv_car_changdu.getText()))
					tv_car_changdu.setText("请选择车长");
			}
		});
	}
	@Override
	protected void initData() {
		
		Map<String, String> data = new HashMap<String, String>();
		data.put("carId", falsedata);
		Params mParams = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/carSameDetails",
				data, true, true, 2, getcode);
		NetWorkTask task = new NetWorkTask();
		task.executeActivityProxy(mParams);
		
	}
	/**
	 * Replies arrive as gettype; a successful reply replaces all picker data and starts one length
	 * request per type.
	 */
	private void getType(String provinceId,String cityId) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("provinceId", provinceId);
		data.put("cityId", cityId);
		Params mParams = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameCarList",
				data, true, true, 2, gettype);
		NetWorkTask task = new NetWorkTask();
		task.executeActivityProxy(mParams);

	}

	/**
	 * Shows the letter popup over its row. The negative y offset equal to the row height puts it
	 * at the row's top edge instead of below it. The window is dimmed to 0.4 alpha while open and
	 * restored to 1 on dismiss.
	 */
	private void initPopuWindow2(View parent) {
		if (windowAZ == null) {
			intipopAZ();
		}
		ColorDrawable cd = new ColorDrawable(0x000000);
		windowAZ.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		windowAZ.setOutsideTouchable(true);
		windowAZ.setFocusable(true);
		// The offset uses the province row's height, which is the same height as the prefix row in
		// this layout.
		windowAZ.showAsDropDown(parent, 0, -ll_addcar_chepaiguishu.getHeight());
		windowAZ.update();
		windowAZ.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		});
	}

	/**
	 * Same flow as initPopuWindow2, for the province popup, which is built on first use and reused
	 * after that.
	 */
	private void initPopuWindow1(View parent) {
		if (windowcar == null) {
			inttpopcar();
		}
		ColorDrawable cd = new ColorDrawable(0x000000);
		windowcar.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		windowcar.setOutsideTouchable(true);
		windowcar.setFocusable(true);
		windowcar.showAsDropDown(parent, 0, -ll_addcar_chepaiguishu.getHeight());
		windowcar.update();
		windowcar.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		// Every branch parses the raw JSON twice: first as BaseResponse to check success, then as
		// the specific response type.
		if (requestCode == getcode) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) {
					CarDetailsResponse fromjson = gson.fromJson(res,
							CarDetailsResponse.class);
					String license = fromjson.data.getCarnumber();
					// 切割车牌
					if(!TextUtils.isEmpty(license)){
						tv_addcar_chepaiguishu.setText(license.substring(0, 1));
						tv_addcar_chepaiqianzhui.setText(license.substring(1, 2));
						et_car_cardnm.setText(license.substring(2, license.length()));
					}
					tv_car_name.setText(fromjson.data.getModels());
					tv_car_changdu.setText(fromjson.data.getCarslength() + "米");
					this.tv_city.setText(fromjson.data.getStartprovincename() + fromjson.data.getStartcityname());
					sameCarModel = fromjson.data.getSamecarmodel();
					startProvinceId = fromjson.data.getSameprovince();
					startCityId = fromjson.data.getSamecity();
					// Certificate status "3" or "4" leaves the form editable and shows submit; any
					// other value locks the fields and hides submit.
					if("3".equals(fromjson.data.getCertificatestatus()) || "4".equals(fromjson.data.getCertificatestatus()))
						setTrue();
					else
						setFalse();
				} else {
					showOneDialog(this, fromjson1.getMsg(), "确定", "提示");
				}
				
			}
			// Runs even when the result is null or unsuccessful, in which case it uses whatever
			// city ids are already set.
			getType(startProvinceId,startCityId);
			
		} else if (requestCode == getsubmit){
			 if (result!=null) {
				String res = (String) result;
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) {
					showOneDialogFinsh(this, fromjson1.getMsg(), "确定", "提示");
				}else {
					showOneDialog(this, fromjson1.getMsg(), "确定", "提示");
				}
			 }
		} else if(requestCode == gettype) {//获取车型
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "gettype=======gettype=======" + res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) {
					GetTypeResponse fromjson = gson.fromJson(res,GetTypeResponse.class);
					if(fromjson.isSuccess()){
						// Clearing all four lists before refilling keeps listType and listSub
						// parallel; the matching rows are appended as the length replies come
						// back.
						getTypeList.clear();
						listType.clear();
						getTypeList.addAll(fromjson.data);
						listSub.clear();
						getTypeLengthList.clear();
						for (int i = 0; i < getTypeList.size(); i++) {
							listType.add(getTypeList.get(i).getCarmodel());
							// One length request per type, sent in a burst.
							getProCarLength(getTypeList.get(i).getId());//子车型列数据
						}
					}else{
						showOneDialog(this, "该城市车型"+fromjson1.getMsg(), "确定", "提示");
					}
				} else {
					showOneDialog(this, "该城市车型"+fromjson1.getMsg(), "确定", "提示");
				}

			}
		}  else if(requestCode == 10001){//查询同城城市列表
			if(result != null){
				String res = (String) result;
				Gson gson = new Gson();
				// Builds a single-page pager holding a LocalCityTypeView over the returned cities,
				// with the city panel passed in; each reply builds a new pager.
				SameCityListResponse fromjson2 = gson.fromJson(res, SameCityListResponse.class);
				if(fromjson2.isSuccess()){
					viewPagerViews = new ArrayList<View>();
					LayoutInflater inflater = LayoutInflater.from(this);
					viewPagerViews.add(new LocalCityTypeView(this, inflater.inflate(R.layout.view_luxian, null), two, fromjson2.data).view);
					new ViewPages(this, gameLinearLayout, viewPagerViews, 0);
				}else{
					Toast.makeText(this, fromjson2.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == getCarLength) {// 获取车长
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "getCarLengtheponse=======getCarLength=======" + res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) {
					GetTypeResponse fromjson = gson.fromJson(res,GetTypeResponse.class);
					ArrayList<String> listItem = new ArrayList<String>();
					if(fromjson.isSuccess()){
						// Length entries from every reply are merged into getTypeLengthList, so
						// the picker's lookup by model name searches all types at once.
						getTypeLengthList.addAll(fromjson.data);
						if(fromjson.data != null){
							for (int i = 0; i < fromjson.data.size(); i++) {
								listItem.add(fromjson.data.get(i).getCarmodel());
							}
							listSub.add(listItem);
						}
						// The picker opens automatically only when every type has produced a row;
						// for example, with three types the third length reply posts message 1000.
						// A failed reply that adds no row means the picker never opens by itself.
						if(this.listType.size() != 0 && this.listType.size() == listSub.size()){
							Message msg = new Message();
							msg.arg1 = 1000;
							handler.sendMessage(msg);
						}
					}
				}else if(fromjson1.getCode().equals("0")){
					ArrayList<String> listItem = new ArrayList<String>();
					listItem.add("");
					listSub.add(listItem);
				}
			}
		}
		// The base class still sees every result after the branches here have handled it.
		super.onGetResult(result, iError, requestCode);
	}

	/**
	 * Unlocks every input row and shows submit; setFalse is its exact reverse.
	 */
	private void setTrue() {
		ll_addcar_chepaiguishu.setClickable(true);
		ll_addcar_chepaiqianzhui.setClickable(true);
		et_car_cardnm.setFocusable(true);
		et_car_cardnm.setFocusableInTouchMode(true);
		ll_select_city.setClickable(true);
		ll_addcar_chexing.setClickable(true);
		ll_addcar_chechang.setClickable(true);
		btlift_shimingrenzheng_submit.setVisibility(View.VISIBLE);
	}

	private void setFalse() {
		ll_addcar_chepaiguishu.setClickable(false);
		ll_addcar_chepaiqianzhui.setClickable(false);
		et_car_cardnm.setFocusable(false);
		et_car_cardnm.setFocusableInTouchMode(false);
		ll_select_city.setClickable(false);
		ll_addcar_chexing.setClickable(false);
		ll_addcar_chechang.setClickable(false);
		btlift_shimingrenzheng_submit.setVisibility(View.INVISIBLE);
	}

	/**
	 * Adapter for both popups: it inflates a new row for every call and marks only position 0 with
	 * the selected arrow drawable.
	 */
	class cardpopadapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		ArrayList<String> list;

		public cardpopadapter(Context context, LayoutInflater inflater,
				ArrayList<String> list) {
			this.context = context;
			this.inflater = inflater;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are never recycled, so the arrow drawn at position 0 cannot carry over to
			// another row.
			View view = inflater.inflate(R.layout.item_pop, null);
			TextView pop_tv = (TextView) view.findViewById(R.id.pop_tv);
			TextView tv_pop_arr = (TextView) view.findViewById(R.id.tv_pop_arr);
			// 判断位置号
			if (position == 0) {
				tv_pop_arr.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.addcar_xuanze_arror_seled));
			}
			pop_tv.setText(list.get(position));
			return view;
		}
	}

	/**
	 * 
	 * 描述：单按钮提示框，点击按钮后关闭页面
	 * 
	 * @param context
	 * @param msg
	 * @param btn1
	 * @param title
	 */
	protected void showOneDialogFinsh(Context context, String msg,
			String btn1,String title) {
		// Not cancelable by back or by touching outside, so the button is the only way out, and it
		// always finishes the activity.
		final Dialog dialog = new Dialog(context, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// Window attributes are read before show and applied again after, so the centered
		// placement holds once the window exists.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		TextView textView = (TextView) dialog
				.findViewById(R.id.text_message);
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

	/**
	 * Handles the "city_select" broadcast. Only an "over" value of "4" is acted on: it updates the
	 * city text and ids and reloads the types.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String over = intent.getStringExtra("over");
			String city = intent.getStringExtra("city");
			try {
				// A missing "over" extra makes this throw inside the try, and the empty catch then
				// ignores the broadcast.
				if (over.equals("4")) {
					if (!TextUtils.isEmpty(city)) {
						if (city.equals("-")) {
							tv_city.setText("");
						} else {
							// Dashes are removed from the city text, so "A-B" shows as "AB"; a
							// lone "-" clears the text, and an empty city leaves it unchanged.
							tv_city.setText(city.replace("-", ""));
						}
					}
					// The ids arrive as int extras; a missing extra gives 0, which becomes the
					// string "0".
					startProvinceId = intent.getIntExtra("countryId", 0) + "";
					startCityId = intent.getIntExtra("cityId", 0) + "";
					
					getType(startProvinceId, startCityId);
				}
			} catch (Exception e) {
			}
		}
	}
	
}
