/*
 * Binds a list of long-haul line entries into list rows, each with a start site, an end site and a
 * nested list of car rows that are inflated by hand into a container. Touch listeners record the
 * touched line and car in indexOut and index, and the text watchers and radio handlers write edits
 * back to the model only for that pair. Tapping a plate field stores the target line and car, then
 * sends a car-list request. The reply, handled in onGetResult, opens a plate picker whose chosen
 * plate arrives through the broadcast registered in the constructor. Start and end taps set the
 * static startAddress and show or hide the external layout two.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.CarListResponse;
import com.bm.wukongwuliu.WKWLApplication;
import com.bm.wukongwuliu.activity.home.NewPublishCarActivity;
import com.bm.wukongwuliu.activity.home.bean.CarInfo;
import com.bm.wukongwuliu.activity.home.bean.CarLongLineInfo;
import com.bm.wukongwuliu.activity.home.bean.LineLongInfo;
import com.bm.wukongwuliu.activity.mine.mycarlong.AddCarLongActiviyt;
import com.bm.wukongwuliu.activity.mine.mycertification.whell.CarCardDialog;
import com.bm.wukongwuliu.activity.mine.mycertification.whell.CarCardShowPicker;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnNewLongDataChangeListener;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布干线Adapter
 *
 */
public class NewPublishCarAdapter extends BaseAdapter implements OnResultListeners
{
	private Context mContext;
	/**
	 * Backing model shared with the caller; rows and cars are added and removed in place, so the
	 * caller's list changes too.
	 */
	private List<CarLongLineInfo> list_result;
	/**
	 * Layout owned by the hosting screen, shown or hidden by the start and end taps according to
	 * flag.
	 */
	private LinearLayout two;
	private OnNewLongDataChangeListener listener;
	
	/**
	 * Counts add-car taps, starting at 1.
	 */
	private int i = 1;
	/**
	 * Car index inside a line, taken from the tag of the last view touched; -1 until a touch
	 * arrives, so no watcher matches and none writes to the model.
	 */
	private Integer index = -1;
	/**
	 * Line index taken from the row view tag on the same touch as index; the two together pick one
	 * car in list_result.
	 */
	private Integer indexOut = -1;
	/**
	 * carLineitem, subLineItem, tempSubItem and tempItemPosition are captured on a plate tap and
	 * read later in onGetResult, when the picker is confirmed.
	 */
	private CarLongLineInfo carLineitem;
	private LineLongInfo subLineItem;
	/**
	 * Plate text delivered by MyBroadcastReceiver; it is cleared after each confirm in the picker.
	 */
	private String carNum;
	private int tempSubItem;
	private int tempItemPosition;
	private MyBroadcastReceiver br;

	/**
	 * Current visibility state of two: true means shown. Each start or end tap flips it.
	 */
	boolean flag;
	
	public NewPublishCarAdapter(Context mContext, List<CarLongLineInfo> list_result, LinearLayout two, boolean flag, OnNewLongDataChangeListener listener)
	{
		super();
		this.mContext = mContext;
		this.list_result = list_result;
		this.two=two;
		this.flag=flag;
		this.listener=listener;
		
		// The receiver stays registered on mContext until unregisterReceiver is called.
		IntentFilter filter = new IntentFilter("city_select");    //实例化意图过滤器
		br = new MyBroadcastReceiver();
		mContext.registerReceiver(br, filter);
	}

	public void unregisterReceiver() {
		mContext.unregisterReceiver(br);
	}

	@Override
	public int getCount() 
	{
		return list_result.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return list_result.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) 
	{
		final ViewHolder vh;
		if (convertView == null) 
		{
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in the tag is reused.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_publish_car_new_item, null);
			vh=new ViewHolder();
			vh.addCar = (RelativeLayout) convertView.findViewById(R.id.addCar);
			vh.startRl = (RelativeLayout) convertView.findViewById(R.id.startRl);
			vh.delLL=(LinearLayout) convertView.findViewById(R.id.delLL);
			vh.endRl = (RelativeLayout) convertView.findViewById(R.id.endRl);
			vh.carsLL=(LinearLayout) convertView.findViewById(R.id.carsLL);
			vh.luxianLL= (LinearLayout) convertView.findViewById(R.id.luxianLL);
			vh.luxiantv= (TextView) convertView.findViewById(R.id.luxiantv);
			vh.startTv = (TextView) convertView.findViewById(R.id.startTv);
			vh.endTv = (TextView) convertView.findViewById(R.id.endTv);
			convertView.setTag(vh);
		}else {
			vh=(ViewHolder) convertView.getTag();
		}
		final CarLongLineInfo item = list_result.get(pos);
		vh.luxiantv.setText(item.name);


		// TextUtils.isEmpty already returns true for null, so both sites fall back to a prompt
		// when null or empty.
		if (!TextUtils.isEmpty(item.startSiteName) && item.startSiteName!=null)
			vh.startTv.setText(item.startSiteName);
		else
			vh.startTv.setText("请选择出发地");

		if (!TextUtils.isEmpty(item.endSiteName) && item.endSiteName!=null)
		{
			vh.endTv.setText(item.endSiteName);
		}
		else {
			vh.endTv.setText("请选择到达地");
		}


		// The line header is shown only when there are two or more lines.
		if (list_result.size() > 1)
		{
			vh.luxianLL.setVisibility(View.VISIBLE);
		}
		else
		{
			vh.luxianLL.setVisibility(View.GONE);
		}

		vh.delLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the bound item by identity and not by position, then redraws every row.
				list_result.remove(item);
				NewPublishCarAdapter.this.notifyDataSetChanged();
				Toast.makeText(mContext, "删除路线成功！", Toast.LENGTH_SHORT).show();
			}
		});
		
		vh.addCar.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// Each new car starts with isface "1", price "0.00" and the cached user telephone.
				// setCarList shows a "0.00" price as empty text.
				i = i + 1;
				LineLongInfo carInfo = new LineLongInfo();
				carInfo.price = "0.00";
				carInfo.isface = "1";
				carInfo.telephone = XDCacheJsonManager.getValue(mContext, "userinfo", "telephone", 0);
				carInfo.remark = "";
				item.carList.add(carInfo);
				NewPublishCarAdapter.this.notifyDataSetChanged();
			}
		});
		
		// setCarList leaves the car container as it is when the line has no cars.
		if(item!=null)
			setCarList(vh, item, pos);
		
		vh.startRl.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				// Records in the shared static field which end of the line is being picked. The
				// clicked row position is then stored on the hosting activity, so mContext must be
				// a NewPublishCarActivity.
				startAddress = "start";
				setStartAddress(startAddress);
				if (!flag) 
				{
					flag = true;
					two.setVisibility(View.VISIBLE);
				}
				else
				{
					flag = false;
					two.setVisibility(View.GONE);
				}
				((NewPublishCarActivity)mContext).position = pos;
			}
		});
		
		vh.endRl.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				// Same as the start tap, but marks the end site as the one being picked.
				startAddress = "end";
				setStartAddress(startAddress);
				if (!flag) 
				{
					flag = true;
					two.setVisibility(View.VISIBLE);
				}
				else
				{
					flag = false;
					two.setVisibility(View.GONE);
				}
				((NewPublishCarActivity)mContext).position = pos;
			}
		});
		return convertView;
	}
	
	/**
	 * 动态添加车辆信息
	 */
	private void setCarList(final ViewHolder vh, final CarLongLineInfo info, final int position) 
	{
		// Every car of the line gets its own inflated view, added in list order to carsLL. The
		// row's earlier children are removed first.
		final ArrayList<LineLongInfo> lineInos = info.carList;
		if (lineInos == null || lineInos.size() == 0)
			return;
		
		vh.carsLL.removeAllViews();
		final int size = lineInos.size();
		for (int i = 0; i < size; i++) 
		{
			final LineLongInfo lineItem = lineInos.get(i);
			vh.cv = LayoutInflater.from(mContext).inflate(R.layout.activity_publish_car_new_item_item1, null);
			vh.RG=(RadioGroup) vh.cv.findViewById(R.id.RG);
			vh.b1=(RadioButton) vh.cv.findViewById(R.id.b1);
			vh.b2=(RadioButton) vh.cv.findViewById(R.id.b2);
			vh.carNumLL = (LinearLayout) vh.cv.findViewById(R.id.carNumLL);
			// With only one car, the add/delete bar is hidden, so the last car of a line cannot be
			// deleted from here.
			if (size == 1)
				vh.cv.findViewById(R.id.adddelCheRL).setVisibility(View.GONE);
			else
				vh.cv.findViewById(R.id.adddelCheRL).setVisibility(View.VISIBLE);
			vh.cv.findViewById(R.id.addCheLL).setVisibility(View.GONE);
			vh.carNumTv = (TextView) vh.cv.findViewById(R.id.carNumTv);
			vh.priceEdit=(EditText) vh.cv.findViewById(R.id.priceEdit);
			vh.phoneTv = (EditText) vh.cv.findViewById(R.id.phoneTv);
			vh.remartTv = (EditText) vh.cv.findViewById(R.id.remartTv);
			vh.phoneTv.setText(XDCacheJsonManager.getValue(mContext, "userinfo", "telephone", 0));
			// Price stays read-only until the car is switched to isface "2".
			vh.priceEdit.setFocusable(false);// 一开始价格输入框默认是不能输入的
			vh.priceEdit.setFocusableInTouchMode(false);
			
			// Each input carries its car index i as tag, and the car view carries the line
			// position. For example, the third car of the second line tags its inputs 2 and its
			// view 1.
			vh.remartTv.setTag(i);
			vh.phoneTv.setTag(i);
			vh.priceEdit.setTag(i);
			vh.RG.setTag(i);
			vh.b1.setTag(i);
			vh.b2.setTag(i);
			// Every car view of this line gets the same tag, so vh.cv read later in a listener
			// still gives this line's position, even though vh.cv ends up pointing at the last
			// inflated car.
			vh.cv.setTag(position);
			
			vh.RG.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Only the finger lift records the target. Returning false lets the view go on
					// handling the touch normally.
					if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						index = (Integer) v.getTag();
						indexOut = (Integer)vh.cv.getTag();
					}
					return false;
				}
			});
			
			vh.b1.setOnTouchListener(new View.OnTouchListener() 
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						index = (Integer) v.getTag();
						indexOut = (Integer)vh.cv.getTag();
					}
					return false;
				}
			});
			vh.b2.setOnTouchListener(new View.OnTouchListener() 
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						index = (Integer) v.getTag();
						indexOut = (Integer)vh.cv.getTag();
					}
					return false;
				}
			});
			vh.priceEdit.setOnTouchListener(new View.OnTouchListener() 
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						index = (Integer) v.getTag();
						indexOut = (Integer)vh.cv.getTag();
						// Focus is granted on touch only when the touched car has isface "2". For
						// example, a car with isface "1" keeps the keyboard closed on its price
						// field.
						String isface = list_result.get((Integer)vh.cv.getTag()).carList.get((Integer) v.getTag()).isface;
						if (isface.equals("2")) 
						{
							v.setFocusable(true);
							v.setFocusableInTouchMode(true);
						}
						else
						{
							v.setFocusable(false);
							v.setFocusableInTouchMode(false);
						}
					}
					return false;
				}
			});
			
			vh.remartTv.setOnTouchListener(new View.OnTouchListener() 
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						index = (Integer) v.getTag();
						indexOut = (Integer)vh.cv.getTag();
					}
					return false;
				}
			});
			
			vh.phoneTv.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						index = (Integer) v.getTag();
						indexOut = (Integer)vh.cv.getTag();
					}
					return false;
				}
			});
			
			vh.b1.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Choosing b1 resets the targeted car to isface "1" with an empty price, then
					// redraws through the activity's adapter reference.
					list_result.get(indexOut).carList.get(index).isface="1";
					list_result.get(indexOut).carList.get(index).price="";
					
					vh.priceEdit.setFocusable(false);
					vh.priceEdit.setFocusableInTouchMode(false);
					
					((NewPublishCarActivity)mContext).newPublishCarAdapter.notifyDataSetChanged();
					((RadioButton)v).setChecked(true);
				}
			});
			vh.b2.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Choosing b2 marks the car as isface "2" and makes its price editable. A
					// price watcher bound to the current index pair is attached.
					list_result.get(indexOut).carList.get(index).isface="2";
					((RadioButton)v).setChecked(true);
					
					vh.priceEdit.setFocusable(true);
					vh.priceEdit.setFocusableInTouchMode(true);
					vh.priceEdit.addTextChangedListener(new DataChangeTextWatcher("price", vh, index, indexOut));
					
				}
			});
			
			// Watchers carry their own car and line indexes and write only when these equal index
			// and indexOut. The setText calls just below therefore leave other cars' data
			// untouched.
			vh.remartTv.addTextChangedListener(new DataChangeTextWatcher("remark", vh, i, position));
			vh.phoneTv.addTextChangedListener(new DataChangeTextWatcher("telephone",vh, i, position));
			
			if (!TextUtils.isEmpty(lineItem.carNum) && lineItem.carNum!=null)
				vh.carNumTv.setText(lineItem.carNum);
			else
				vh.carNumTv.setText("请选择车牌号");

			vh.remartTv.setText(lineItem.remark);
			vh.phoneTv.setText(lineItem.telephone);

			// Radio and price are reset on every bind before the model is applied, because car
			// views are rebuilt each time.
			vh.b1.setChecked(true);
			vh.b2.setChecked(false);
			vh.priceEdit.setText("");

			LineLongInfo longInfo=list_result.get(position).carList.get(i);
			if (longInfo.isface.equals("2")) 
			{
				vh.b1.setChecked(false);
				vh.b2.setChecked(true);
				// An empty price or "0.00" leaves the field blank; any other stored price is
				// shown.
				if(TextUtils.isEmpty(list_result.get(position).carList.get(i).price))
					;
				else 
				{
					if (list_result.get(position).carList.get(i).price.equals("0.00")) 
					{
						vh.priceEdit.setText("");
					}
					else
						vh.priceEdit.setText(lineItem.price);
				}
			}
			
			// Added after the initial setText, so filling the field while binding does not trigger
			// this watcher.
			vh.priceEdit.addTextChangedListener(new DataChangeTextWatcher("price", vh, i, position));

			vh.cv.findViewById(R.id.delCheLL).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// Removes this car by identity from the line's list, then redraws.
					lineInos.remove(lineItem);
					NewPublishCarAdapter.this.notifyDataSetChanged();
					Toast.makeText(mContext, "删除车辆成功！", Toast.LENGTH_SHORT).show();
				}
			});

			vh.carNumLL.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					tempItemPosition = position;
					carLineitem = info;
					// The car index is looked up again at tap time, so it reflects the list as it
					// is then.
					tempSubItem = lineInos.indexOf(lineItem);
					subLineItem = lineInos.get(tempSubItem);
					
					Map<String, String> map = new HashMap<String, String>();
					String loginAccount = XDCacheJsonManager.getValue(mContext, "userinfo", "telephone", 0);
					map.put("telephone", loginAccount);
					// The reply comes back to onGetResult on this adapter with request code 10001.
					map.put("carSource", "2");
					Params params = new Params(NewPublishCarAdapter.this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/carList", map, true, true, 2, 10001, mContext);
					NetWorkTask netWorkTask = new NetWorkTask();
					netWorkTask.executeSysAdapterProxy(mContext, params);
				}
			});
			vh.carsLL.addView(vh.cv);
		}
	}
	
	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		// Only the car-list request is handled. A null result does nothing.
		if (requestCode == 10001) 
		{
			if (null != result) {
				String res = (String) result;
				Gson gson = new Gson();
				// The reply is first parsed as a BaseResponse to check success, then parsed again
				// as CarListResponse to read the cars.
				final BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) 
				{
					final CarListResponse fromjson = gson.fromJson(res, CarListResponse.class);
					if (fromjson.isSuccess()) {
						final ArrayList<String> list = new ArrayList<String>();
						final ArrayList<CarInfo> CarMobles = fromjson.data.list; 
						// Picker entries are the plate numbers in the same order as CarMobles, so
						// index i in list matches car i.
						for (int i = 0; i < CarMobles.size(); i++)
							list.add(CarMobles.get(i).carnumber);
						CarCardShowPicker.setList_year(list);
						final CarCardDialog choiceDialog=new CarCardDialog(mContext);
						choiceDialog.CloseDialog().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								choiceDialog.Close();
							}
						});
						choiceDialog.SureDialog().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// carNum comes from the "city_select" broadcast. When no broadcast
								// has set it, WKWLApplication.CarCrid is used instead. carNum is
								// reset after use, so the next pick starts from the plate shown.
								if (TextUtils.isEmpty(carNum)) 
									carNum = WKWLApplication.CarCrid;
								subLineItem.carNum = carNum;
								
								for (int i = 0; i < list.size(); i++) 
								{
									// The first car whose plate equals carNum supplies carNoId.
									// The updated line is then passed to the listener with its
									// list position. With no match, carNum is still written to the
									// car, but the listener is not called.
									if(carNum.equals(list.get(i)))
									{
										subLineItem.carNoId = CarMobles.get(i).id+"";
										carLineitem.carList.set(tempSubItem, subLineItem);
										listener.onNewDataChange(tempItemPosition, carLineitem);
										break;
									}
								}
								carNum = null;
								choiceDialog.Close();
							}
						});
						choiceDialog.Show();
					}
					else
					{
						// A reply carrying the no-data message offers to open the add-car screen.
						// Any other failure message is shown in a one-button dialog.
						if (fromjson.getMsg().equals("查询无数据!"))
							showTwoDialogJump(mContext, "暂无车辆，是否新建车辆？", "取消", "新建", "", false);
						else
							showOneDialog(mContext, fromjson1.getMsg(), "确定", "提示");
					}
				}
				else
				{
					if (fromjson1.getMsg().equals("查询无数据!")) 
					{
						showTwoDialogJump(mContext, "暂无车辆，是否新建车辆？", "取消", "新建", "", false);
					}
					else
						showOneDialog(mContext, fromjson1.getMsg(), "确定", "提示");
				}
			}
		}
	}

	/**
	 * Static, so one value is shared by every adapter instance and can be read by any code through
	 * getStartAddress.
	 */
	public static String startAddress = "start";

	public static String getStartAddress() {
		return startAddress;
	}

	public static void setStartAddress(String startAddress) {
		NewPublishCarAdapter.startAddress = startAddress;
	}


	/**
	 * Shows a centered one-button dialog whose button only dismisses it. An empty title hides the
	 * title view.
	 */
	protected void showOneDialog(Context context, String msg,String btn1,String title) {
		final Dialog dialog = new Dialog(context, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		// The window attributes are read before show and applied again after it.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		TextView textView = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		if(TextUtils.isEmpty(title))
		{
			tv_title.setVisibility(View.GONE);
		}else
		{
			tv_title.setText(title);
		}
		textView.setText(msg);
		btn_one.setText(btn1);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(params);
		btn_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * The left text goes on btn_one, which opens AddCarLongActiviyt. The right text goes on
	 * btn_two, which only dismisses. With "取消" and "新建" as passed here, btn_one reads "新建".
	 */
	protected void showTwoDialogJump(Context context, String msg, String rightBtn, String liftBtn, String title, boolean flag) {
		final Dialog dialog = new Dialog(context, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_two_bt);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		TextView textView = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		LinearLayout middleLL = (LinearLayout) dialog.findViewById(R.id.middleLL);
		ImageView middleIv = (ImageView) dialog.findViewById(R.id.middleIv);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			tv_title.setText(title);
		}
		// Both branches use the same background; flag only decides whether middleIv is visible.
		if (flag) {
			middleLL.setBackgroundResource(R.drawable.xdg_shape_bg_white);
			middleIv.setVisibility(View.VISIBLE);
		} else {
			middleLL.setBackgroundResource(R.drawable.xdg_shape_bg_white);
			middleIv.setVisibility(View.GONE);
		}
		textView.setText(msg);
		btn_one.setText(liftBtn);
		btn_two.setText(rightBtn);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(params);
		btn_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				Intent intent = new Intent(mContext, AddCarLongActiviyt.class);
				// FLAG_ACTIVITY_NEW_TASK allows starting the screen even when mContext is not an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
		});
		btn_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Holds the row views, plus the car-level views of the car inflated most recently in
	 * setCarList.
	 */
	class ViewHolder
	{
		RelativeLayout addCar, startRl, endRl;
		LinearLayout delLL, carsLL, carNumLL, luxianLL;
		TextView startTv, endTv, carNumTv,luxiantv;
		EditText priceEdit;
		EditText phoneTv, remartTv;
		
		View cv;
		RadioGroup RG;
		RadioButton b1, b2;
	}
	
	/**
	 * Writes one field of one car back into list_result after each edit. The field is chosen by
	 * changeFlag: "remark", "telephone" or "price".
	 */
	class DataChangeTextWatcher implements TextWatcher
	{
		private String changeFlag;
		private ViewHolder mHolder;
		private int i;
		private int pos;
		
		/**
		 * The i and pos given here are fixed for the watcher's life, while index and indexOut
		 * follow the latest touch.
		 */
		public DataChangeTextWatcher(String changeFlag, ViewHolder vh,  int i, int pos) 
		{
			super();
			this.changeFlag = changeFlag;
			this.mHolder = vh;
			this.i = i;
			this.pos = pos;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) 
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
		}

		@Override
		public void afterTextChanged(Editable s) 
		{
			if (!TextUtils.isEmpty(changeFlag)) 
			{
				if (changeFlag.equals("remark")) 
				{
					if (s != null) 
					{
						if (i == index && pos == indexOut) 
							list_result.get(pos).carList.get(i).remark = s.toString();
					}
				} 
				else if (changeFlag.equals("telephone")) 
				{
					if (s != null) 
					{
						if (i == index && pos == indexOut) 
							list_result.get(pos).carList.get(i).telephone = s.toString();
					}
				} 
				else if (changeFlag.equals("price")) 
				{
					// Writes happen only while this watcher's car is the touched one.
					if(i==index && pos==indexOut)
					{
						// Non-empty text is parsed as an integer and stored without sign; for
						// example, "-120" is stored as "120". Empty text is stored as the empty
						// string.
						if (!TextUtils.isEmpty(s.toString())) 
							list_result.get(pos).carList.get(i).price = Math.abs(Integer.parseInt(s.toString()))+"";
						else 
							list_result.get(pos).carList.get(i).price = s.toString();
					}
				}
			}
		}
	}

	/**
	 * 广播接收者
	 *
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver
	{
		/**
		 * Receives the "city_select" broadcast. Only when the extra "over" is "carNum" is the
		 * "city" extra kept as the plate to use on the next picker confirm.
		 */
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String over = intent.getStringExtra("over");
			if (!TextUtils.isEmpty(over)) 
			{
				if (over.equals("carNum"))
				{
					carNum=intent.getStringExtra("city");	
				}
			}
		}
	}
}
