/*
 * Binds each long-distance car-source entry in a list to an editable row holding the plate number,
 * a choice between a negotiable and a fixed freight price, the price itself, a phone number and a
 * remark. Edits flow back through text watchers and click listeners into the shared item field,
 * which getView points at the row it binds last. Tapping the plate area stores the row in
 * tempPosition and starts a car-list request. onGetResult parses the reply, shows a plate picker
 * and, on confirm, writes the chosen plate and car id into that row and reports it to the
 * listener. A broadcast receiver, registered in the constructor and removed only by
 * unregisterReceiver, delivers the picked plate into carNum.
 */
package com.bm.wukongwuliu.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.CarListResponse;
import com.bm.wukongwuliu.Response.CarSourceLongDetailsResponse.CarSourceLongDetailsData;
import com.bm.wukongwuliu.WKWLApplication;
import com.bm.wukongwuliu.activity.home.bean.CarInfo;
import com.bm.wukongwuliu.activity.mine.mycertification.whell.CarCardDialog;
import com.bm.wukongwuliu.activity.mine.mycertification.whell.CarCardShowPicker;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnLongDistanceDataChangeListener;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 长途编辑状态下的Adapter
 */
public class EditePublishCarAdapter extends BaseAdapter implements OnClickListener, OnResultListeners{
	
    //上下文对象
	private Context mContext;
	//报价运费的模式list
	private List<CarSourceLongDetailsData> list_result;
	
	/**
	 * The entry that the watchers and fee listeners write into; it is reassigned on every getView
	 * call and again just before a picked car is applied.
	 */
	private CarSourceLongDetailsData item;
	/**
	 * The last plate delivered by the broadcast receiver; when it is empty at confirm time,
	 * WKWLApplication.CarCrid is used instead.
	 */
	String carNum;
	private OnLongDistanceDataChangeListener listener;
	String telp;
	private MyBroadcastReceiver br;
	/**
	 * The row index captured when the plate area is tapped, so the later asynchronous reply
	 * updates that row rather than whichever entry item points to by then.
	 */
	private int tempPosition;
	
	/**
	 * The receiver is registered at once on the given context, so the owner must call
	 * unregisterReceiver before that context goes away; Android throws if an unregistered receiver
	 * is removed, so that call must happen exactly once.
	 */
	public EditePublishCarAdapter(Context mContext, List<CarSourceLongDetailsData> list_result, OnLongDistanceDataChangeListener listener) {
		this.mContext=mContext;
		this.list_result=list_result;
		this.listener=listener;
		// Only intents with the action "city_select" reach the receiver, which then filters
		// further on the "over" extra.
		IntentFilter filter = new IntentFilter("city_select");
		br = new MyBroadcastReceiver();
		mContext.registerReceiver(br, filter);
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
		// Rows are inflated only when there is no view to recycle; the holder kept as the view's
		// tag saves repeated findViewById lookups on reuse.
		if (convertView==null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.activity_publish_car_new_item_item, null);
			vh=new ViewHolder();
			//选择车辆
			vh.selCarNumRl=(RelativeLayout) convertView.findViewById(R.id.selCarNumRl);
			vh.carNumTv=(TextView) convertView.findViewById(R.id.carNumTv);
			vh.carNumIv=(ImageView) convertView.findViewById(R.id.carNumIv);
			//用户输入的电话
			vh.phoneTv=(EditText) convertView.findViewById(R.id.phoneTv);
			//用户录入的备注
			vh.remartTv=(EditText) convertView.findViewById(R.id.remartTv);
			//选择车牌号
			vh.carNumTv=(TextView) convertView.findViewById(R.id.carNumTv);
			//面议
			vh.face=(TextView) convertView.findViewById(R.id.face);
			//运费
			vh.fee=(ImageView) convertView.findViewById(R.id.fee);
			//输入准确费用
			vh.priceEdit=(EditText) convertView.findViewById(R.id.priceEdit);
			//加车辆
			convertView.findViewById(R.id.addCheLL).setOnClickListener(this);
			//减车辆
			convertView.findViewById(R.id.delCheLL).setOnClickListener(this);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		
		item=list_result.get(position);
		
		/**车牌号**/
		if(item.carnumber==null){
			//没有绑定车辆
			vh.carNumTv.setText("请选择车牌号");
			vh.carNumIv.setVisibility(View.GONE);
		}else{
			vh.carNumTv.setText(item.carnumber);
			// Certificate status 2 shows the badge image beside the plate and any other status
			// hides it; both branches show the trimmed plate.
			if(item.certificatestatus==2){
				vh.carNumIv.setVisibility(View.VISIBLE);
				vh.carNumTv.setText(item.carnumber.trim());
			}else{
				vh.carNumIv.setVisibility(View.GONE);
				vh.carNumTv.setText(item.carnumber.trim());
			}
		}
		
		/**运费**/
		if(!TextUtils.isEmpty(item.isface)){
			if(item.isface.equals("1")){
				Drawable drawable= mContext.getResources().getDrawable(R.drawable.check_on);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				//面议图标
				vh.face.setCompoundDrawables(drawable, null, null, null);
				vh.priceEdit.setFocusable(false);vh.priceEdit.setFocusableInTouchMode(false);
			}else{
				vh.fee.setImageResource(R.drawable.check_on);
				vh.priceEdit.setText(item.price);
				vh.priceEdit.setFocusable(true);vh.priceEdit.setFocusableInTouchMode(true);
			}
		}else{
			//未设置面议标志时根据价格判断
			if(item.price.equals("0.00")){
				item.isface="1";
				Drawable drawable= mContext.getResources().getDrawable(R.drawable.check_on);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				vh.face.setCompoundDrawables(drawable, null, null, null);
				vh.priceEdit.setFocusable(false);vh.priceEdit.setFocusableInTouchMode(false);
			}else{
				item.isface="2";
				vh.fee.setImageResource(R.drawable.check_on);
				vh.priceEdit.setText(item.price);
				vh.priceEdit.setFocusable(true);vh.priceEdit.setFocusableInTouchMode(true);
			}
		}
		/**电话号码**/
		if(item.telephone==null)
			vh.phoneTv.setHint("请输入电话号码");
		else
			vh.phoneTv.setText(item.telephone);
		/**备注**/
		if(item.remark==null)
			vh.remartTv.setHint("请填写你的其他要求");
		else
			vh.remartTv.setText(item.remark);
		
		// The add and remove controls are hidden when the list holds exactly one entry and shown
		// otherwise.
		if(list_result.size()==1){
			convertView.findViewById(R.id.adddelCheRL).setVisibility(View.GONE);
		
		}else{
			convertView.findViewById(R.id.adddelCheRL).setVisibility(View.VISIBLE);
		}
		
		vh.selCarNumRl.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				tempPosition=position;
				Map<String, String> map = new HashMap<String, String>();
				// The request sends the cached login telephone and carSource "2"; the reply comes
				// back to onGetResult with request code 10001.
				String loginAccount = XDCacheJsonManager.getValue(mContext, "userinfo", "telephone", 0);
				map.put("telephone", loginAccount);
				map.put("carSource", "2");
				Params params = new Params(EditePublishCarAdapter.this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/carList",
					map, true, true, 2, 10001, mContext);
				NetWorkTask netWorkTask = new NetWorkTask();
				netWorkTask.executeSysAdapterProxy(mContext, params);
			}
		});
		
		// Each watcher is tagged with the field it updates, so a single class serves all three
		// edit boxes.
		vh.remartTv.addTextChangedListener(new DataChangeTextWatcher("remark", vh));
		vh.phoneTv.addTextChangedListener(new DataChangeTextWatcher("telephone", vh));
		vh.priceEdit.addTextChangedListener(new DataChangeTextWatcher("price", vh));
		vh.face.setOnClickListener(new FeeChangeListener(vh));
		vh.fee.setOnClickListener(new FeeChangeListener(vh));
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Only the remove control has a case, and it shows a short toast; every other id falls
		// through to default.
		switch (v.getId()) {
		case R.id.delCheLL:
			Toast.makeText(mContext, "删车", 0).show();
			break;
		default:
			break;
		}
	}
	
	class ViewHolder{
		RelativeLayout selCarNumRl;
		TextView carNumTv,face;
		ImageView carNumIv,fee;
		EditText phoneTv,remartTv,priceEdit; // 电话，备注，价格
	}
	
	/**
	 * Copies edited text into the matching field of item, chosen by changeFlag ("remark",
	 * "telephone" or "price"). Any other flag, including the null flag left by the no-argument
	 * constructor, changes nothing.
	 */
	public class DataChangeTextWatcher implements TextWatcher{

		private String changeFlag;
		private ViewHolder mHolder;
		public DataChangeTextWatcher() {
			
		}
		public DataChangeTextWatcher(String string, ViewHolder vh) {
			changeFlag=string;
			mHolder = vh;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(!TextUtils.isEmpty(changeFlag)){
				if(changeFlag.equals("remark")){
					item.remark=s.toString();
				}else if(changeFlag.equals("telephone")){
					item.telephone=s.toString();
				}else if(changeFlag.equals("price")){
					// The price is stored as a non-negative number, e.g. "-12.7" is stored as
					// "12.7"; text that is not yet a number, such as ".", is kept as typed.
					if(!TextUtils.isEmpty(s.toString())){
						try{
							item.price=new java.math.BigDecimal(s.toString()).abs().toPlainString();
						}catch(NumberFormatException e){
							item.price=s.toString();
						}
					}else{
						item.price=s.toString();
					}
				}
			}
		}
	}
	
	/**
	 * Switches a row between negotiable and fixed price, depending on which view's id was clicked.
	 */
	public class FeeChangeListener implements OnClickListener{

		private ViewHolder vh;
		public FeeChangeListener(){
			
		}
		
		public FeeChangeListener(ViewHolder vh) {
			this.vh=vh;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.face:
				// Price is set to "0.00" and then the box is cleared; clearing fires the price
				// watcher attached in getView, which writes the empty text into item.price. The
				// box then loses focusability so nothing can be typed.
				item.isface="1";
				item.price="0.00";
				vh.priceEdit.setText("");
				vh.priceEdit.setFocusable(false);vh.priceEdit.setFocusableInTouchMode(false);
				Drawable drawable= mContext.getResources().getDrawable(R.drawable.check_on);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				vh.face.setCompoundDrawables(drawable, null, null, null);
				vh.fee.setImageResource(R.drawable.check);
				break;
			case R.id.fee:
				// The stored price is kept and the box becomes editable again; the icons swap so
				// that only fee appears checked.
				item.isface="2";
				vh.priceEdit.setFocusable(true);vh.priceEdit.setFocusableInTouchMode(true);
				vh.fee.setImageResource(R.drawable.check_on);
				Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.check);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
				vh.face.setCompoundDrawables(drawable1, null, null, null);
				break;
			default:
				break;
			}
		}
		
	}
	
	public class MyBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// carNum is updated from the "city" extra only when the "over" extra equals "carNum";
			// all other intents leave it unchanged.
			String over=intent.getStringExtra("over");
			
			if(!TextUtils.isEmpty(over)){
				if(over.equals("carNum")){
					carNum=intent.getStringExtra("city");
				}
			}
		}
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode)
	{
		// Only request code 10001 is handled, and a null result does nothing.
		if(requestCode==10001){
			if(result!=null){
				String res=(String) result;
				Gson gson = new Gson();
				
				// The reply is parsed twice: first as BaseResponse to check success and show its
				// message on failure, then as CarListResponse to read the car list.
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				if(fromjson1.isSuccess()){
					CarListResponse fromjson=gson.fromJson(res, CarListResponse.class);
					if(fromjson.isSuccess()){
						final ArrayList<String>carNumList=new ArrayList<String>();
						final ArrayList<CarInfo>carInfoList=fromjson.data.list;
						// Plates are collected in reply order and handed to the picker through
						// CarCardShowPicker's static list before the dialog is built.
						for (int i = 0; i < carInfoList.size(); i++)
						{
							carNumList.add(carInfoList.get(i).carnumber);
						}
						CarCardShowPicker.setList_year(carNumList);
						final CarCardDialog choiceDialog = new CarCardDialog(mContext);
						choiceDialog.CloseDialog().setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								choiceDialog.Close();
							}
						});
						choiceDialog.SureDialog().setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// 选车针对的是点击时记录的那一行
								item = list_result.get(tempPosition);
								// The car id is taken from the last car in the reply whose plate
								// equals carNum, and it stays unchanged if none matches.
								if(TextUtils.isEmpty(carNum)){
									carNum=WKWLApplication.CarCrid;
								}
								item.carnumber = carNum;
								for (int i = 0; i < carInfoList.size(); i++)
								{
									if(carNum.equals(carInfoList.get(i).carnumber))
									{
										item.carid = carInfoList.get(i).id;
									}
								}
								// The listener gets the row index together with the updated entry
								// before the dialog closes.
								listener.onDataChange(tempPosition, item);
								choiceDialog.Close();
							}
						});
						choiceDialog.Show();
						
					}else{
						Toast.makeText(mContext, fromjson.getMsg(), 0).show();
					}
				}else{
					Toast.makeText(mContext, fromjson1.getMsg(), 0).show();
				}
			}
		}
	}
}
