/*
 * Backs the list of vehicle rows on the same-city publishing screen, where each row shows a
 * LineInfo's plate, remark, phone and prices. getView binds the rows, and remark and phone edits
 * are copied into NewLocalPublishCarActivity.carlist, but only for the row last touched. Tapping a
 * row's plate selector sends a car-list request (code 10001). The reply opens a picker, and
 * confirming it builds a LineInfo, sends a price request (code 10002) and reports to the listener.
 * tempPosition, itemin and carNum are single shared fields, so only one plate selection can be in
 * progress at a time.
 */
package com.bm.wukongwuliu.adapter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.CarListResponse;
import com.bm.wukongwuliu.Response.CarPriceResponse;
import com.bm.wukongwuliu.WKWLApplication;
import com.bm.wukongwuliu.activity.home.bean.CarInfo;
import com.bm.wukongwuliu.activity.home.bean.LineInfo;
import com.bm.wukongwuliu.activity.home.local.NewLocalPublishCarActivity;
import com.bm.wukongwuliu.activity.mine.mycertification.whell.CarCardDialog;
import com.bm.wukongwuliu.activity.mine.mycertification.whell.CarCardShowPicker;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnAddNewCarLineListener;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewLocalPublishCarAdapter extends BaseAdapter implements OnResultListeners{
	private ArrayList<LineInfo> list_result = new ArrayList<>();
	private Context mContext;
	private LineInfo item;
	/**
	 * LineInfo built on the latest picker confirm; the price reply fills in this same object, so
	 * it always lands on the most recent selection.
	 */
	private LineInfo itemin;
	
	/**
	 * Plate text delivered by the broadcast receiver; when empty at confirm time it falls back to
	 * WKWLApplication.CarCrid.
	 */
	String carNum;
	/**
	 * Row whose plate selector was tapped last; both listener callbacks report this position.
	 */
	private int tempPosition;
	private MyBroadcastReceiver br ;
	private OnAddNewCarLineListener listener;
	private String phone = "";
	private String remart  = "";
	public Map<String, String> remarkValue = new HashMap<String,String>();
	public Map<String,String> phoneValue = new HashMap<String,String>();
	/**
	 * Position of the remark or phone field last released by touch. Starting at -1 keeps watchers
	 * from writing to carlist when binding calls setText before the user has touched any field.
	 */
	private Integer index = -1;
	/**
	 * 初始化
	 * @param activity
	 * @param listener
	 * @param list_result
	 */
	public NewLocalPublishCarAdapter(Context activity,ArrayList<LineInfo> list_result,OnAddNewCarLineListener listener) {
		this.mContext = activity;
		this.list_result = list_result;
		this.listener = listener;
		// The receiver stays registered until unregisterReceiver is called, so the owning screen
		// must call it before its context goes away.
		IntentFilter filter = new IntentFilter("city_select");
		br = new MyBroadcastReceiver();
		activity.registerReceiver(br, filter);
	}
	
	public void unregisterReceiver(){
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
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder vh;
		// Listeners are wired only when a row is inflated; recycled rows are just retagged below,
		// because the watchers read the position from the tag when they fire rather than capturing
		// it.
		if (null == convertView) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_local_publish_car_new_item_item, null);
			
			vh.delCheLL = (LinearLayout) convertView.findViewById(R.id.delCheLL);
			vh.adddelCheRL = (RelativeLayout) convertView.findViewById(R.id.adddelCheRL);
			vh.selCarNumRL = (RelativeLayout) convertView.findViewById(R.id.selCarNumRL);
			vh.carNumTv = (TextView) convertView.findViewById(R.id.carNumTv);
			vh.remartTv = (EditText) convertView.findViewById(R.id.remartTv);
			vh.phoneTv = (EditText) convertView.findViewById(R.id.phoneTv);
			vh.startPrice = (TextView) convertView.findViewById(R.id.startPrice);
			vh.perKmPrice = (TextView) convertView.findViewById(R.id.perKmPrice);
			
			vh.remartTv.setTag(position);
			vh.phoneTv.setTag(position);
			vh.startPrice.setTag(position);
			vh.perKmPrice.setTag(position);
			
			//记录当前正在编辑的行
			vh.remartTv.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					 if(event.getAction()==MotionEvent.ACTION_UP){
						 // Marks this row as the one being edited. Returning false lets the
						 // EditText still handle the touch and take focus.
						 index = (Integer)v.getTag();
					 }
					 return false;
				}
			});
			vh.phoneTv.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					 if(event.getAction()==MotionEvent.ACTION_UP){
						 index = (Integer)v.getTag();
					 }
					 return false;
				}
			});
			// Holds the ViewHolder rather than a position, so after recycling it reads whatever
			// position the view is currently tagged with.
			class DataChangeTextWatcher implements TextWatcher {
				private String changeFlag;
				private ViewHolder mHolder;
				public DataChangeTextWatcher(String changeFlag,ViewHolder vh) {
					this.changeFlag = changeFlag;
					mHolder = vh;
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
				@Override
				public void afterTextChanged(Editable s) {
					if(TextUtils.isEmpty(changeFlag))return;
					if(changeFlag.equals("remark")){
						if(s != null){
							int position = (Integer)mHolder.remartTv.getTag();
							// For example, after the user touches row 2 (index = 2), binding row 0
							// into a recycled view fires this watcher with tag 0; since 0 is not
							// 2, nothing is written.
							if(position == index){
								NewLocalPublishCarActivity.carlist.get(position).remark=s.toString();
							}
						}
					}else{
						if(s != null){
							int position = (Integer)mHolder.phoneTv.getTag();
							if(position == index){
								NewLocalPublishCarActivity.carlist.get(position).telephone=s.toString();
							}
						}
					}
				}
				
			}
			
			vh.remartTv.addTextChangedListener(new DataChangeTextWatcher("remark",vh));
			vh.phoneTv.addTextChangedListener(new DataChangeTextWatcher("telephone",vh));
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
			vh.remartTv.setTag(position);
			vh.phoneTv.setTag(position);
			vh.startPrice.setTag(position);
			vh.perKmPrice.setTag(position);
		}
		
		item = list_result.get(position);
		// A row without a plate shows a prompt instead.
		if(item.carnumber==null){
			vh.carNumTv.setText("请选择车牌号");
		}else{
			
			vh.carNumTv.setText(item.carnumber);
		}
		
		vh.remartTv.setText(item.remark);
		vh.phoneTv.setText(item.telephone);
		phone = item.telephone;
		
		//设置起步价格
		vh.startPrice.setText("");
		vh.perKmPrice.setText("");
		if(vh.startPrice.getTag()!=null&&vh.startPrice.getTag().equals(position)){
			// Prices are shown only when present and not "0" or "0.00". The start price drops
			// ".00", so "15.00" shows as 15元, while the unit price keeps its text, so "2.50" shows
			// as 2.50元.
			if(!TextUtils.isEmpty(item.startprice)&&!("0".equals(item.startprice)||"0.00".equals(item.startprice))){
				vh.startPrice.setText(item.startprice.replace(".00","")+"元");
			}
		}
		if(vh.perKmPrice.getTag()!=null&&vh.perKmPrice.getTag().equals(position)){
			if(!TextUtils.isEmpty(item.unitprice)&&!("0".equals(item.unitprice)||"0.00".equals(item.unitprice))){
				vh.perKmPrice.setText(item.unitprice+"元");
			}
		}
		
		
		// Captures this row's object, so delete removes that object from list_result rather than
		// whatever sits at the position later.
		final LineInfo rowItem = item;
		vh.delCheLL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				list_result.remove(rowItem);
				notifyDataSetChanged();
				Toast.makeText(mContext, "删除车辆成功！", Toast.LENGTH_SHORT).show();
			}
		});
		
		//选择车牌号
		vh.selCarNumRL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saved so the reply handler knows which row the chosen plate belongs to.
				tempPosition = position;
				String localProvince = NewLocalPublishCarActivity.startProvinceId;
				String localCity = NewLocalPublishCarActivity.startCityId;
				// The car list is requested only after a start city has been chosen; otherwise the
				// user gets a prompt to pick a city.
				if(!TextUtils.isEmpty(localCity)){
					Map<String, String> map = new HashMap<String, String>();
		    		String userId = XDCacheJsonManager.getValue(mContext, "userinfo", "userid", 0);
		    		map.put("sameProvince", localProvince);
		    		map.put("sameCity", localCity);
		    		map.put("userId", userId);
		    		// Request code 10001 sends the reply into the car-list branch of onGetResult.
		    		Params params = new Params(NewLocalPublishCarAdapter.this,
		    				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/sameCityCarList", map, true,true, 2, 10001,mContext);
		    		NetWorkTask netWorkTask = new NetWorkTask();
		    		netWorkTask.executeSysAdapterProxy(mContext, params);
				}else{
					showOneDialog(mContext,"请先选择城市","确定", "提示");
				}
				
			}
		});
		// Row 0 always hides adddelCheRL, and every later row shows it.
		if(position == 0){
			vh.adddelCheRL.setVisibility(View.GONE);
		}else {
			vh.adddelCheRL.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout delCheLL;
		public TextView carNumTv;
		EditText remartTv,phoneTv;
		RelativeLayout adddelCheRL;
		RelativeLayout selCarNumRL;
		public TextView startPrice;
		public TextView perKmPrice;
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if(requestCode == 10001){
			if(result == null)return;
			String res = (String) result;
			Gson gson = new Gson();
			BaseResponse baseResponse = gson.fromJson(res, BaseResponse.class);
			if (baseResponse.isSuccess()) {
				CarListResponse carListResponse = gson.fromJson(res, CarListResponse.class);
	    		if(carListResponse.isSuccess()){
	    			// carNumList is filled in the same order as carInfoList, so index i in one
	    			// matches index i in the other; the lookup on confirm relies on this.
	    			final ArrayList<String> carNumList = new ArrayList<String>();
	    			final ArrayList<CarInfo> carInfoList = carListResponse.data.list;
					for(int i = 0 ; i < carInfoList.size();i++){
						carNumList.add(carInfoList.get(i).carnumber);
					}
					// The picker receives its items through a static setter before the dialog is
					// built.
					CarCardShowPicker.setList_year(carNumList);
					final CarCardDialog choiceDialog = new CarCardDialog(mContext);
					choiceDialog.CloseDialog().setOnClickListener(new OnClickListener() {//关闭
						@Override
						public void onClick(View v) {
							choiceDialog.Close();
						}
					});
					choiceDialog.SureDialog().setOnClickListener(new OnClickListener() {//确定
						@Override
						public void onClick(View v) {
							if(TextUtils.isEmpty(carNum)){
								carNum = WKWLApplication.CarCrid;
							}
							// A fresh LineInfo per confirm; only carnumber is set here, and carId
							// is set if the plate matches a car.
							itemin = new LineInfo();
							itemin.carnumber = carNum;
							notifyDataSetChanged();
							// Finds the first car whose plate equals carNum. It copies that car's
							// id and start province and city into the activity, then asks for its
							// price with code 10002. If no car matches, no price request is made
							// and itemin has no carId.
							for(int i= 0 ; i < carNumList.size();i++){
								if(carNum.equals(carNumList.get(i))){
									CarInfo car = carInfoList.get(i);
									itemin.carId  = String.valueOf(car.id);
									NewLocalPublishCarActivity.selectCityTv.setText(car.startprovincename+"-"+car.startcityname);
									NewLocalPublishCarActivity.startCityId = car.samecity;
									NewLocalPublishCarActivity.startProvinceId = car.sameprovince;
									//查询车辆价格
									Map<String, String> map = new HashMap<String, String>();
						    		map.put("carId", String.valueOf(itemin.carId));
						    		Params params2 = new Params(NewLocalPublishCarAdapter.this,
						    				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getPrice", map, true,true, 2, 10002,mContext);
						    		NetWorkTask netWorkTask2 = new NetWorkTask();
						    		netWorkTask2.executeSysAdapterProxy(mContext, params2);
									break;
								}
							}
							// The listener hears about the plate right away, and again with prices
							// when the 10002 reply arrives.
							listener.onAddDataChange(tempPosition, itemin);
							choiceDialog.Close();
						}
					});
					choiceDialog.Show();
	    		}else {
	    			// The server's no-data message is replaced with a prompt to create a vehicle
	    			// first.
	    			if(carListResponse.getMsg().equals("查询无数据!")){
	    				showOneDialog(mContext,"暂无车辆，请先新建车辆","确定", "提示");
	    			}else{
	    				showOneDialog(mContext,baseResponse.getMsg(),"确定", "提示");
	    			}
				}
			}else {
				if(baseResponse.getMsg().equals("查询无数据!")){
					showOneDialog(mContext,"暂无车辆，请先新建车辆","确定", "提示");
				}else{
					showOneDialog(mContext,baseResponse.getMsg(),"确定", "提示");
				}
			}
		}else{
			if(result == null)return;
			String res = (String) result;
			Gson gson = new Gson();
			BaseResponse baseResponse = gson.fromJson(res, BaseResponse.class);
			if (baseResponse.isSuccess()) {
				CarPriceResponse carPriceResponse = gson.fromJson(res, CarPriceResponse.class);
	    		if(carPriceResponse.isSuccess()){
	    			// Prices are written into the shared itemin and reported again for
	    			// tempPosition.
	    			itemin.startprice = carPriceResponse.data.startprice;
	    			itemin.unitprice =  carPriceResponse.data.unitprice;
	    			listener.onAddDataChange(tempPosition, itemin);
	    		}else {
	    			Toast.makeText(mContext, carPriceResponse.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	/**
	 * Shows a modal with a single dismiss button; an empty title hides the title view.
	 */
	protected void showOneDialog(Context context,String msg,String btn1,String title) {
		final Dialog dialog = new Dialog(context, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		TextView textView = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		if(TextUtils.isEmpty(title))
			tv_title.setVisibility(View.GONE);
		else
			tv_title.setText(title);
		textView.setText(msg);
		btn_one.setText(btn1);
		
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(params);
		btn_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}
	public class MyBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String over = intent.getStringExtra("over");
			if(!TextUtils.isEmpty(over)){
				// Only broadcasts whose over extra equals carNum update the plate, which is taken
				// from the city extra; all others are ignored.
				if(over.equals("carNum")){
					carNum = intent.getStringExtra("city");
				}
			}
		}
	}
}
