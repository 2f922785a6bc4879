/*
 * Lists the user's vehicles, loaded page by page from a remote list service keyed by the cached
 * login phone number. Results are appended to carlist and pushed to MyCarVehicleAdapter.
 * Pull-to-refresh and returning to the screen clear the list and start again at page 1, while
 * load-more asks for the next page. A long press confirms and sends a delete request for the
 * pressed car. A tap or the add button opens AddCarActiviyt. Both request types come back through
 * onGetResult and are told apart by the request codes getcode and getdelcar.
 */
package com.bm.wukongwuliu.activity.mine.mycar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.adapter.MyCarVehicleAdapter;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.CarVehicle;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.view.MyButton;
import com.bm.wukongwuliu.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyVehicleActivity extends BaseActivity implements XListView.IXListViewListener {
	private TextView title;
	private XListView myvehicle_listview;
	private ArrayList<CarVehicle.CarVehicleData.CarVehicleList> carlist;
	private MyCarVehicleAdapter adapter;
	private MyButton bt_myvehicle_add_car;
	private String carId;
	private int postion;
	private String userId;
	/**
	 * Request codes passed to Params; onGetResult matches on them, so the two values must stay
	 * distinct.
	 */
	private int getcode = 303;
	private int getdelcar = 302;
	/**
	 * One-based page counter. It is raised by load-more, reset to 1 by refresh and restart, and
	 * stepped back when a page comes back empty.
	 */
	protected int page = 1;
	private int size = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myvehicle);
		initData();
		initViews();
		SetLinsener();
	}

	@Override
	protected void initViews() {
		carlist = new ArrayList<CarVehicle.CarVehicleData.CarVehicleList>();
		title = (TextView) findViewById(R.id.titleText);
		title.setText("车辆信息");
		myvehicle_listview = (XListView) findViewById(R.id.myListview);
		bt_myvehicle_add_car = (MyButton) findViewById(R.id.bt_myvehicle_add_car);
		myvehicle_listview.setPullLoadEnable(true);
		myvehicle_listview.setPullRefreshEnable(true);
		myvehicle_listview.setHeaderDividersEnabled(false);
		myvehicle_listview.setFooterDividersEnabled(false);
		myvehicle_listview.setXListViewListener(this);
		adapter = new MyCarVehicleAdapter(this, activity.getLayoutInflater(),
				carlist);
		myvehicle_listview.setAdapter(adapter);
		
		bt_myvehicle_add_car.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,AddCarActiviyt.class);
				activity.startActivity(intent);
				
			}
		});

	}

	@Override
	protected void SetLinsener() {

		findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		
		// 列表带有下拉头部，位置需减一
		myvehicle_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The list's header row takes position 0, so position 1 maps to carlist index 0.
				postion = position - 1;
				AlertDialog log = showDialog();
				log.show();
				// Kept in a field because the dialog's confirm button sends it, and the delete
				// result later uses it to find the row to drop.
				carId = carlist.get(position - 1).getId();
				
				return true;
			}
		});
		
		myvehicle_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyVehicleActivity.this,
						AddCarActiviyt.class);
				// The tapped car's id travels under the extra "falsedata"; the add button starts
				// the same activity without it.
				intent.putExtra("falsedata", carlist.get(position - 1).getId());
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onRestart() {

		super.onRestart();
		// Results are appended, so the list must be emptied and the page reset before reloading,
		// or rows would repeat.
		carlist.clear();
		page = 1;
		initData();
	}

	@Override
	public void onRefresh() {
		// After a one-second delay the list is cleared and page 1 is re-requested. stopRefresh
		// runs as soon as the request is started, not when the answer arrives.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				carlist.clear();
				adapter.upData(carlist);
				page = 1;
				initData();
				myvehicle_listview.stopRefresh();
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// If this page turns out empty, onGetResult decrements page again, so the next
				// load-more asks for the same page number.
				page +=1;
				initData();
				myvehicle_listview.stopLoadMore();
			}
		}, 1000);

	}

	@Override
	protected void initData() {
		Map<String, String> map = new HashMap<String, String>();
		// The phone number comes from the cached "userinfo" entry "loginname", and the page size
		// is fixed at 15.
		map.put("telephone", XDCacheJsonManager.getValue(context, "userinfo", "loginname", 0));
		map.put("pageNumber", page+"");
		map.put("pageSize", size+"");
		map.put("carSource", "1");
		Params params = new Params(this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getCarList",
				map, true, true, 2, getcode);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
	}
	
	private AlertDialog showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示").setIcon(R.drawable.ic_launcher)
				.setCancelable(false).setMessage("是否删除该条信息")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								 Map<String, String> map = new HashMap<String,String>();
								 map.put("carId", carId);
								
								Params params = new Params(MyVehicleActivity.this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/delCar", map , true ,true ,2 , getdelcar);
								NetWorkTask netWorkTask = new NetWorkTask();
								netWorkTask.executeActivityProxy(params);
								dialog.dismiss();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();								
							}
							
						});
		AlertDialog dlg = builder.create();
		return dlg;
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode == getcode) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				BaseResponse baseResponse = gson.fromJson(res,BaseResponse.class);
				// The body is parsed twice: once as BaseResponse to read the success flag and
				// message, then as CarVehicle only on success.
				if (baseResponse.isSuccess()) {
					CarVehicle carVehicle = gson.fromJson(res, CarVehicle.class);
					// Appends, so after pages 1 and 2 the adapter shows rows 1 to 30 in request
					// order.
					carlist.addAll(carVehicle.data.getList());
					adapter.upData(carlist);
				} else {
					if(adapter != null && carlist != null){
						adapter.upData(carlist);
					}
					// Only this exact message triggers paging logic. Example: page 3 empty, so
					// page drops back to 2. Page 1 empty means the user has no cars, so a dialog
					// offers to create one.
					if (baseResponse.getMsg().equals("查询无数据!")) {
						if (page > 1) {
							page--;
						} else {
							showTwoDialogJump(MyVehicleActivity.this, "暂无车辆，是否新建车辆？", "取消", "新建", "", false);
						}
					}
				}
			}
		} else if (requestCode == getdelcar) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				BaseResponse baseResponse = gson.fromJson(res,
						BaseResponse.class);
				if (baseResponse.isSuccess()) {
					// Removes only the first row whose id equals carId, then stops scanning.
					for (int i = 0; i < carlist.size(); i++) {
						if (carlist.get(i).getId().equals(carId)) {
							carlist.remove(carlist.get(i));
							break;
						}
					}
					adapter.upData(carlist);
					// The server message is shown whether the delete succeeded or failed; only
					// success changes the list.
					showOneDialog(MyVehicleActivity.this, baseResponse.getMsg(), "确定", "提示");
				} else {
					showOneDialog(MyVehicleActivity.this, baseResponse.getMsg(), "确定", "提示");
				}
			}
		}
		// The base class sees every result after the codes above have been handled.
		super.onGetResult(result, iError, requestCode);
	}
	
	/**
	 * Two-button dialog whose left-hand text goes on btn_one, which opens AddCarActiviyt. The
	 * right-hand text goes on btn_two, which only closes the dialog. An empty title hides the
	 * title view, and flag only toggles the middle image, since both branches set the same
	 * background.
	 */
	protected void showTwoDialogJump(final Context context, String msg,
			String rightBtn, String liftBtn,String title,boolean flag) {
		
		final Dialog dialog = new Dialog(context,R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_two_bt);
		// The window attributes are read before show and written back after it.
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		TextView textView = (TextView) dialog
				.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog
				.findViewById(R.id.tv_title);
		LinearLayout middleLL = (LinearLayout) dialog.findViewById(R.id.middleLL);
		ImageView middleIv=(ImageView)dialog.findViewById(R.id.middleIv);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			tv_title.setText(title);
		}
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
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(MyVehicleActivity.this.activity,AddCarActiviyt.class);
				// NEW_TASK with CLEAR_TOP reuses an AddCarActiviyt already in the stack and clears
				// anything above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MyVehicleActivity.this.activity.startActivity(intent);
			}
		});
		btn_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}


}
