/*
 * Shows one long-haul order's details and lets the driver act on it. On every resume it posts the
 * order id and the cached user id to the server. onGetResult parses the reply, and initInfo fills
 * the views, picks the bottom buttons and comment rows from the order status strings, and binds
 * the follow, report, phone and comment handlers. Ignore, confirm, follow, unfollow and delete
 * each send their own request tagged with a distinct request code, and onGetResult routes every
 * reply by that code. Successful ignore, confirm and delete tell the list screen through a
 * broadcast, while follow changes trigger a reload.
 */
package com.bm.wukongwuliu.activity.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LongOrderInfoResponse;
import com.bm.wukongwuliu.adapter.OrderInfoCommentAdapter;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.Comments;
import com.bm.wukongwuliu.bean.LongOrderInfoData;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.NoScrollListView;
import com.bm.wukongwuliu.view.RoundedCornerImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 */
@SuppressLint("SimpleDateFormat")
public class LongOrderInfoActivity extends BaseActivity implements OnClickListener{
	private TextView titleText;
	private TextView orderState,startCityTv,startAdrTv,endCityTv,endAdrTv,juliTv,
	dateTv,kindTv,weightTv,cartypeTv,lenghtTv,priceTv,remartTv,nameTv,orderDateTv;
	private ImageView vipIv,geqiIv,xinyuIv,renzhengIv;
	private RoundedCornerImageView iv_user_image;
	private LinearLayout bottom,listLl;
	private Button bottomBtn;
	private NoScrollListView mylist;
	/**
	 * orderId comes from the launching Intent and is sent with every request. position and
	 * deleteflag are optional extras, passed on only in the deletion broadcast and to the comment
	 * screen. number holds the phone number picked for dialing. startCity and endCity stay null
	 * until the first details reply, and the route button checks them.
	 */
	private String orderId,number,position,startCity,endCity,deleteflag;
	/**
	 * Request codes that tag each request so onGetResult can tell the replies apart: 708 details,
	 * 709 ignore, 710 confirm, 711 follow, 712 unfollow and 713 delete. They must stay distinct
	 * from one another.
	 */
	private int getcode=708,getcodeOne=709,getcodeTwo=710,getcodeThree=711,getcodeFour=712,getcodeFive=713;
	/**
	 * One Intent is reused by the report and comment click handlers. setClass and putExtra only
	 * overwrite the keys they touch, so extras from an earlier launch remain on it.
	 */
	private Intent intent=new Intent();
	/**
	 * Backing list for the comment adapter. initInfo clears and refills it in place and then
	 * notifies the adapter, so the list object itself must not be replaced.
	 */
	private ArrayList<Comments> listComment=new ArrayList<>();
	private OrderInfoCommentAdapter orderInfoCommentAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_long_orderinfo);
		
		// position and deleteflag are read as optional extras. getStringExtra yields null when
		// they are missing, and that later makes the broadcast step skip.
		try {
		position=getIntent().getStringExtra("position");
		deleteflag=getIntent().getStringExtra("deleteflag");
		} catch (Exception e) {
		}
		// orderId is not checked here; every request sends whatever this returns.
		orderId=getIntent().getStringExtra("orderId");
		// Views must be found and the adapter attached before SetLinsener runs and before the
		// first reply reaches initInfo.
		initViews();
		SetLinsener();
	}
	
	@Override
	protected void onResume() {
		// Reloading on every resume refreshes the screen after returning from the comment or
		// report screens, and it also covers the first display after onCreate.
		initData();
		super.onResume();
	}
	
	@Override
	protected void initViews() {
		titleText=(TextView) findViewById(R.id.titleText);
		titleText.setText(getResources().getString(R.string.longorder_info));
		orderState=(TextView)findViewById(R.id.orderState);
		startCityTv=(TextView)findViewById(R.id.startCityTv);
		startAdrTv=(TextView)findViewById(R.id.startAdrTv);
		endCityTv=(TextView)findViewById(R.id.endCityTv);
		endAdrTv=(TextView)findViewById(R.id.endAdrTv);
		juliTv=(TextView)findViewById(R.id.juliTv);
		dateTv=(TextView)findViewById(R.id.dateTv);
		kindTv=(TextView)findViewById(R.id.kindTv);
		weightTv=(TextView)findViewById(R.id.weightTv);
		cartypeTv=(TextView)findViewById(R.id.cartypeTv);
		lenghtTv=(TextView)findViewById(R.id.lenghtTv);
		priceTv=(TextView)findViewById(R.id.priceTv);
		remartTv=(TextView)findViewById(R.id.remartTv);
		iv_user_image=(RoundedCornerImageView)findViewById(R.id.iv_user_image);
		vipIv=(ImageView)findViewById(R.id.vipIv);
		nameTv=(TextView)findViewById(R.id.nameTv);
		geqiIv=(ImageView)findViewById(R.id.geqiIv);
		xinyuIv=(ImageView)findViewById(R.id.xinyuIv);
		renzhengIv=(ImageView)findViewById(R.id.renzhengIv);
		orderDateTv=(TextView)findViewById(R.id.orderDateTv);
		bottom=(LinearLayout)findViewById(R.id.bottom);
		listLl=(LinearLayout)findViewById(R.id.listLl);
		mylist=(NoScrollListView) findViewById(R.id.mylist);
		bottomBtn=(Button)findViewById(R.id.bottomBtn);
		orderInfoCommentAdapter=new OrderInfoCommentAdapter(context, listComment);
		mylist.setAdapter(orderInfoCommentAdapter);
		
	}
	
	@Override
	protected void SetLinsener() {
		// Only the fixed buttons are bound here. Follow, report, phone and the bottom button get
		// their handlers in initInfo, because their action depends on the loaded order.
		findViewById(R.id.leftLayout).setOnClickListener(this);
		findViewById(R.id.lookLuxian).setOnClickListener(this);
		findViewById(R.id.huhuoBtn).setOnClickListener(this);
		findViewById(R.id.tongyiBtn).setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		XDLogUtil.i(TAG, "startPro=====");
		Map<String, String> map=new HashMap<>();
		map.put("orderId", orderId);
		// The user id is read from the cached userinfo record.
		map.put("userId", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
		// Unlike the action requests below, this one passes true for both flags to Params; their
		// effect is defined by Params and NetWorkTask. The reply arrives in onGetResult with
		// request code getcode.
		Params params=new Params(LongOrderInfoActivity.this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getOrderDetails", map, true, true, 2, getcode);
		NetWorkTask netWorkTask=new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getOrderDetails");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 查看路线
		case R.id.lookLuxian:
			// startCity and endCity are only set by initInfo. Before a successful details reply,
			// this branch shows the location-failure dialog instead of opening the route screen.
			if (!TextUtils.isEmpty(startCity)&&!TextUtils.isEmpty(endCity))
			{
			Intent intent=new Intent();
			intent.putExtra("startCity", startCity);
			intent.putExtra("endCity", endCity);
			intent.setClass(context, LookLuXianCityActivity.class);
			startActivity(intent);
			}else {
				showOneDialog(this, "服务器获取位置失败", "确定", "提示");
			}
			break;
			// 忽略订单
		case R.id.huhuoBtn:
			// Ignore sends its request at once, with no confirmation dialog, unlike agree.
			IgnoreOrder(orderId);
			break;
			// 同意订单
		case R.id.tongyiBtn:
			// Confirmation is asynchronous: the request is only sent from onDialogOne when the
			// base dialog reports button 2.
			showTwoDialog(LongOrderInfoActivity.this, "您确定同意此用户吗?", "确定", "取消", "温馨提示", false);
			break;
		case R.id.leftLayout:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDialogOne(int i) {
		super.onDialogOne(i);
		// Only the value 2 sends the confirm request; any other value does nothing beyond the base
		// handling.
		if (i==2) {
			ConfirmOrder(orderId);
		}
	}
	
	/**
	 * 忽略订单接口
	 */
	private void IgnoreOrder(String id) {
		Map<String, String> map=new HashMap<>();
		map.put("orderId", id);
	    Params params=new Params(LongOrderInfoActivity.this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/ignoreOrder", map, false, false, 2, getcodeOne);
		NetWorkTask netWorkTask=new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
	}
	/**
	 * 确定订单接口
	 */
	private void ConfirmOrder(String id) {
		Map<String, String> map=new HashMap<>();
		map.put("orderId", id);
	    Params params=new Params(LongOrderInfoActivity.this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/confirmOrder", map, false, false, 2, getcodeTwo);
		NetWorkTask netWorkTask=new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
	}
	
	/**
	 * 关注接口
	 */
	private void Follow(String gooduser) {
		Map<String, String> map=new HashMap<>();
		// The driver id sent is the current user's cached id. goodUserId is the order owner's id,
		// passed in from the follow handler in initInfo.
		String driverId=XDCacheJsonManager.getValue(context, "userinfo", "userid", 0);
		map.put("driverId", driverId);
		map.put("goodUserId", gooduser);
	    Params params=new Params(LongOrderInfoActivity.this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/follow", map, false, false, 2, getcodeThree);
		NetWorkTask netWorkTask=new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
	}
	/**
	 * 取消关注接口
	 */
	private void delFollow(String id) {
		Map<String, String> map=new HashMap<>();
		// followId is the id of the existing follow record taken from the details reply, not a
		// user id.
		map.put("followId", id);
	    Params params=new Params(LongOrderInfoActivity.this, "http://203.0.113.10/WKWL/interfacte/HzInterfacteAction/delAttention", map, false, false, 2, getcodeFour);
		NetWorkTask netWorkTask=new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
	}
	/**
	 * 删除订单接口
	 */
	private void DelOrder(String id) {
		Map<String, String> map=new HashMap<>();
		map.put("orderId", id);
	    Params params=new Params(LongOrderInfoActivity.this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/delOrder", map, false, false, 2, getcodeFive);
		NetWorkTask netWorkTask=new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
	}
	
	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		// Each branch handles one request code. A null result is skipped without any message, and
		// iError is not inspected here, so a null result only reaches the base class call at the
		// end.
		if (requestCode == getcode) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "LongOrderInfoActivity=======Goods=======" + res);
				Gson gson = new Gson();
				// The reply is parsed twice: first as BaseResponse to read the success flag and
				// message, then as LongOrderInfoResponse to reach the order data.
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) {
					LongOrderInfoResponse fromjson = gson.fromJson(res, LongOrderInfoResponse.class);
					if (fromjson.isSuccess()) {
						initInfo(fromjson.data);
					} else {
						Toast.makeText(this, fromjson.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}else if (requestCode == getcodeOne) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "LongOrderInfoActivity=======忽略=======" + res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) {
					// The broadcast is only sent when a list position was passed in. A screen
					// opened without one closes without notifying any list.
					if (!TextUtils.isEmpty(position)) {//删除广播
						setSendBroadcast();
					}
					// On success, ignore shows a dialog that can't be cancelled, and its button
					// closes this screen.
					showOneDialogFinsh(LongOrderInfoActivity.this, fromjson1.getMsg(), "确定", "提示");
				} else {
					Toast.makeText(this, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}else if (requestCode == getcodeTwo) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "LongOrderInfoActivity=======同意=======" + res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) {
					if (!TextUtils.isEmpty(position)) {//删除广播
						setSendBroadcast();
					}
					// On success, confirm closes the screen at once without showing the server
					// message.
					finish();
				} else {
					Toast.makeText(this, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}else if (requestCode == getcodeThree) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "LongOrderInfoActivity=======关注=======" + res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) {
					// After a follow, the details are fetched again. This refreshes isfollow and
					// followid and rebinds the follow button to unfollow.
					initData();
					showOneDialog(LongOrderInfoActivity.this, fromjson1.getMsg(), "确定", "提示");
				} else {
					Toast.makeText(this, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}else if (requestCode == getcodeFour) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "LongOrderInfoActivity=======取消关注=======" + res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) {
					// The reload rebinds the follow button back to follow once the server clears
					// isfollow.
					initData();
					showOneDialog(LongOrderInfoActivity.this, fromjson1.getMsg(), "确定", "提示");
				} else {
					Toast.makeText(this, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}else if (requestCode == getcodeFive) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "LongOrderInfoActivity=======删除=======" + res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) {
					if (!TextUtils.isEmpty(position)) {//删除广播
						setSendBroadcast();
					}
					// Same finish path as ignore: broadcast if a position is known, then a dialog
					// that closes the screen.
					showOneDialogFinsh(LongOrderInfoActivity.this, fromjson1.getMsg(), "确定", "提示");
				} else {
					Toast.makeText(this, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		// The base handler runs after the branch for every request code, including codes not
		// handled above.
		super.onGetResult(result, iError, requestCode);
	}
	
	private void setSendBroadcast() {
		// The action string delete_flag and both extras are what a receiver gets. position may be
		// non-empty while deleteflag is null.
		Intent intent=new Intent("delete_flag");
		intent.putExtra("position", position);
		intent.putExtra("deleteflag", deleteflag);
		sendBroadcast(intent);
	}
	
	@SuppressLint("NewApi")
	private void initInfo(LongOrderInfoData data) {
		 
		// orderstatus selects the layout. flag is reused at the end to pick the comment handling,
		// where only 4 gets its own branching. A status outside 1 to 6 leaves the visibility and
		// status text from the previous bind unchanged.
		String flag=data.orderstatus;
		if (flag.equals("2")) {
			orderState.setText(getResources().getString(R.string.longorder_other));
			bottom.setVisibility(View.GONE);
			bottomBtn.setVisibility(View.GONE);
			listLl.setVisibility(View.GONE);
		} else if (flag.equals("1")){
			orderState.setText(getResources().getString(R.string.longorder_own));
			bottom.setVisibility(View.VISIBLE);
			bottomBtn.setVisibility(View.GONE);
			listLl.setVisibility(View.GONE);
		} else if (flag.equals("3")){
			orderState.setText(getResources().getString(R.string.longorder_ing));
			bottom.setVisibility(View.GONE);
			bottomBtn.setVisibility(View.GONE);
			listLl.setVisibility(View.GONE);
		} else if (flag.equals("5")){
			orderState.setText(getResources().getString(R.string.longorder_yipinglun));
			bottom.setVisibility(View.GONE);
			bottomBtn.setVisibility(View.VISIBLE);
			listLl.setVisibility(View.VISIBLE);
			bottomBtn.setText(getResources().getString(R.string.longorder_shanorder));
		} else if (flag.equals("4")){
			
			// Status 4 sets no status text here; the comment section below always fills it in for
			// this status.
			bottom.setVisibility(View.GONE);
			bottomBtn.setVisibility(View.VISIBLE);
			listLl.setVisibility(View.GONE);
			bottomBtn.setText(getResources().getString(R.string.longorder_comment));
		} else if (flag.equals("6")){
			orderState.setText(getResources().getString(R.string.longorder_yishixiao));
			bottom.setVisibility(View.GONE);
			bottomBtn.setVisibility(View.VISIBLE);
			listLl.setVisibility(View.GONE);
			bottomBtn.setText(getResources().getString(R.string.longorder_shanorder));
		}
		// For display, province and city are trimmed and joined with a space. startCity and
		// endCity at the end are joined untrimmed and with no space.
		startCityTv.setText(data.startprovince.trim()+" "+data.startcity.trim());
		startAdrTv.setText(getResources().getString(R.string.title_addr)+data.startaddr.trim());
		endCityTv.setText(data.endprovince.trim()+" "+data.endcity.trim());
		endAdrTv.setText(getResources().getString(R.string.title_addr)+data.endaddr.trim());
		// An empty distance shows 0.0km. Otherwise the raw value gets km appended, so 12.5 shows
		// as the label followed by 12.5km.
		if (!TextUtils.isEmpty(data.recdistance)) {
			juliTv.setText(getResources().getString(R.string.title_juli)+data.recdistance+"km");
		}else {
			juliTv.setText(getResources().getString(R.string.title_juli)+"0.0km");
		}
		dateTv.setText(getResources().getString(R.string.zhuangche_date)+data.loadingtime);
		kindTv.setText(getResources().getString(R.string.title_kinds)+data.longgoodtype);
		
		String weightVolume=data.weightvolume;
		// The weight line shows the value and then the unit only when the unit text is present. If
		// only the value is present, it is dropped and the bare label shows.
		if (!TextUtils.isEmpty(weightVolume)) {
			weightTv.setText(getResources().getString(R.string.title_weight)+data.weightvolumevalue+" "+data.weightvolume);
		}else {
			weightTv.setText(getResources().getString(R.string.title_weight));
		}
		cartypeTv.setText(getResources().getString(R.string.title_cartype)+data.models);
		lenghtTv.setText(getResources().getString(R.string.title_length)+data.longcarlength+getResources().getString(R.string.mi));
		// An empty price shows 0.0 plus the yuan suffix. A trimmed 0 shows 面议. Anything else is
		// trimmed and given the suffix, so " 300 " shows as 300 followed by the yuan resource.
		if (!TextUtils.isEmpty(data.price)) {
			if (data.price.trim().equals("0")) {
				priceTv.setText(getResources().getString(R.string.yunshu_price)+"面议");
			} else {
				priceTv.setText(getResources().getString(R.string.yunshu_price)+data.price.trim()+getResources().getString(R.string.yuan));
			}
		}else {
			priceTv.setText(getResources().getString(R.string.yunshu_price)+"0.0"+getResources().getString(R.string.yuan));
		}
		String remarkContent=data.remark;
		// An empty remark shows 无 after the label.
		if (!TextUtils.isEmpty(remarkContent)) {
			remartTv.setText(getResources().getString(R.string.title_remart)+remarkContent);
		}else {
			remartTv.setText(getResources().getString(R.string.title_remart)+"无");
		}
		
		String image=data.gooduserimage;
		// usertype 1 chooses the personal image options or placeholder. Every other value,
		// including 2, uses the company ones.
		String userType=data.usertype.trim();
		if (!TextUtils.isEmpty(image)) {
			if (userType.equals("1")) {
				ImageLoader.getInstance().displayImage(image, iv_user_image, Options.GetGoodsUserGeRenFaceoption());
			}else {
				ImageLoader.getInstance().displayImage(image, iv_user_image, Options.GetGoodUserQiYeFaceoption());
			}
		}else {
			if (userType.equals("1")) {
				iv_user_image.setImageResource(R.drawable.person_goods);
			}else {
				iv_user_image.setImageResource(R.drawable.firm_goods);
			}
		}
		
		// Only a trimmed vip value of 1 shows the VIP badge.
		if (data.vip.trim().equals("1")) {
			vipIv.setVisibility(View.VISIBLE);
		}else{
			vipIv.setVisibility(View.GONE);
		}
		
		// renzhengIv is hidden in both branches. When authenticationstatus is 2, the type badge
		// shows for usertype 1 or 2 and is hidden for anything else.
		if (data.authenticationstatus.equals("2")) {
			renzhengIv.setVisibility(View.GONE);
			geqiIv.setVisibility(View.VISIBLE);
			
			if (data.usertype.trim().equals("1")) {
				geqiIv.setImageResource(R.drawable.geren);
			}else if (data.usertype.trim().equals("2")) {
				geqiIv.setImageResource(R.drawable.qiye);
			}else {
				geqiIv.setVisibility(View.GONE);
			}
		}else {
			renzhengIv.setVisibility(View.GONE);
			geqiIv.setVisibility(View.GONE);
		}
		
		// loginauthenticationstatus decides whether the full name shows, not the owner's
		// authenticationstatus. The same value gates dialing and is copied into each comment row.
		if (data.loginauthenticationstatus.equals("2")) {
			nameTv.setText(data.gooduser);		
		}else {
			// Otherwise only the first character is kept, so ABC becomes A*** for usertype 1 and
			// A***公司 for the rest. An empty name throws, the catch swallows it, and nameTv keeps
			// its previous text.
			try {
				if ("1".equals(data.usertype.trim())) {
					nameTv.setText(data.gooduser.substring(0, 1)+"***");
				}else {
					nameTv.setText(data.gooduser.substring(0, 1)+"***公司");
				}
			} catch (Exception e) {
			}
			
		}
		
		// grade values 0 to 5 map to badge images; 0 and any unknown value share the same image.
		if (data.grade.trim().equals("0")) {
			xinyuIv.setImageResource(R.drawable.xinyu1);
		}else if (data.grade.trim().equals("1")) {
			xinyuIv.setImageResource(R.drawable.xinyuone);
		}else if (data.grade.trim().equals("2")) {
			xinyuIv.setImageResource(R.drawable.xinyutwo);
		}else if (data.grade.trim().equals("3")) {
			xinyuIv.setImageResource(R.drawable.xinyuthree);
		}else if (data.grade.trim().equals("4")) {
			xinyuIv.setImageResource(R.drawable.xinyufour);
		}else if (data.grade.trim().equals("5")) {
			xinyuIv.setImageResource(R.drawable.xinyu);
		}else {
			xinyuIv.setImageResource(R.drawable.xinyu1);
		}
		// ordermode 1 uses a literal 下单时间 label. Other modes put the title_ordertime resource
		// before the same time field.
		if (data.ordermode.equals("1")) {
			orderDateTv.setText("下单时间："+data.rodsingletime);
		} else {
			orderDateTv.setText(getResources().getString(R.string.title_ordertime)+data.rodsingletime);
		}
		
		// These views are looked up on every bind and their click handlers replaced, so a reload
		// after follow or unfollow switches the action.
		LinearLayout attentionLy = (LinearLayout) findViewById(R.id.guanzhuLL);
		TextView addAttention= (TextView) findViewById(R.id.addAttention);
		// Followed orders bind unfollow with followid; the rest bind follow with the owner's
		// gooduserid. Both replies trigger a reload.
		if (data.isfollow.equals("1")) {
			attentionLy.setBackgroundResource(R.drawable.btn_info_bg3);
			addAttention.setText("已关注");
			addAttention.setTextColor(getResources().getColor(R.color.home_text3));
			attentionLy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					delFollow(data.followid);
				}
			});
		} else {
			attentionLy.setBackgroundResource(R.drawable.btn_bg1);
			addAttention.setText("加关注");
			addAttention.setTextColor(getResources().getColor(R.color.White));
			attentionLy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Follow(data.gooduserid);
				}
			});
		}
		Button jubaoBtn = (Button) findViewById(R.id.jubao);
		// If a report was already filed, the button only shows a dialog. Otherwise it opens the
		// report screen with the owner id, this order id and info type 3.
		if (data.isalreadyreport.equals("1")) {
			jubaoBtn.setBackgroundResource(R.drawable.btn_info_bg3);
			jubaoBtn.setText("已举报");
			jubaoBtn.setTextColor(getResources().getColor(R.color.home_text3));
			jubaoBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showOneDialog(LongOrderInfoActivity.this, "您已经举报过了", "确认", "提示");
				}
			});
		} else {
			jubaoBtn.setBackgroundResource(R.drawable.btn_info_bg2);
			jubaoBtn.setText("举报");
			jubaoBtn.setTextColor(getResources().getColor(R.color.White));
			jubaoBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.setClass(context, ReportActivity.class);
					intent.putExtra("beReportUserId", data.gooduserid);
					intent.putExtra("goodId", orderId);
					intent.putExtra("beReportInfoType", "3");
					startActivity(intent);
				}
			});
		}
		
		// Dialing is only enabled when loginauthenticationstatus is 2. The number is copied into
		// the number field at click time because onDialogOnePhone reads it later.
		if (data.loginauthenticationstatus.equals("2")) {
			((Button) findViewById(R.id.dianhua)).setBackgroundResource(R.drawable.btn_bg1);
			((Button) findViewById(R.id.dianhua)).setTextColor(getResources().getColor(R.color.White));
			findViewById(R.id.dianhua).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					number=data.telephone;
					showTwoDialogPhone(LongOrderInfoActivity.this, number, "拨打", "取消", "", false);
				}
			});
		} else {
			((Button) findViewById(R.id.dianhua)).setBackgroundResource(R.drawable.btn_info_bg3);
			((Button) findViewById(R.id.dianhua)).setTextColor(getResources().getColor(R.color.home_text3));
			findViewById(R.id.dianhua).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showOneDialog(LongOrderInfoActivity.this, "你还没有认证，认证后获取更多权限！", "确认", "提示");
				}
			});
		}
		
		// The list is cleared first because this method runs on every reload, and appending would
		// duplicate the rows.
		listComment.clear();
		// For status 4, the two evaluation statuses decide which comments show and what the bottom
		// button does. A row's userFlag is 2 for the goods owner and 1 for the driver. The
		// driver's userType comes from the cached user record, not the reply.
		if (flag.equals("4")) {
			// Driver status 1 with owner status 2 shows only the driver's comment and turns the
			// button into delete.
			if (data.driverevaluatestatus.equals("1")&&data.goodevaluatestatus.equals("2")) {
				Comments c=new Comments();
				c.name=data.drivername;
				c.img=data.driverimage;
				c.grade=data.driverevagrade;
				c.content=data.driverevaluatecontent;
				c.time=data.driverevatime;
				c.userType=XDCacheJsonManager.getValue(context, "userinfo", "usertype", 0);
				c.userFlag="1";
				c.loginauthenticationstatus=data.loginauthenticationstatus;
				listComment.add(c);
				listLl.setVisibility(View.VISIBLE);
				orderState.setText(getResources().getString(R.string.to_other_comment));
				bottomBtn.setText(getResources().getString(R.string.longorder_shanorder));
				bottomBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						DelOrder(orderId);
					}
				});
			}else if (data.goodevaluatestatus.equals("1")&&data.driverevaluatestatus.equals("2")) {
				// Owner status 1 with driver status 2 shows only the owner's comment and keeps the
				// comment button.
				Comments c=new Comments();
				c.name=data.gooduser;
				c.img=data.gooduserimage;
				c.userType=data.usertype;
				c.grade=data.goodevagrade;
				c.content=data.goodevaluatecontent;
				c.time=data.goodevatime;
				c.userFlag="2";
				c.loginauthenticationstatus=data.loginauthenticationstatus;
				listComment.add(c);
				listLl.setVisibility(View.VISIBLE);
				orderState.setText(getResources().getString(R.string.longorder_weipinglun));
				bottomBtn.setText(getResources().getString(R.string.longorder_comment));
				bottomBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						intent.setClass(context, CommentActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("position", position+"");
						startActivity(intent);
					}
				});
			}else if (data.goodevaluatestatus.equals("1")&&data.driverevaluatestatus.equals("1")) {
				// When both statuses are 1, both comments show with the owner first, and the
				// comment button is still bound.
				Comments c=new Comments();
				c.name=data.gooduser;
				c.img=data.gooduserimage;
				c.grade=data.goodevagrade;
				c.content=data.goodevaluatecontent;
				c.time=data.goodevatime;
				c.loginauthenticationstatus=data.loginauthenticationstatus;
				c.userType=data.usertype;
				c.userFlag="2";
				Comments c1=new Comments();
				c1.name=data.drivername;
				c1.img=data.driverimage;
				c1.grade=data.driverevagrade;
				c1.content=data.driverevaluatecontent;
				c1.time=data.driverevatime;
				c1.userFlag="1";
				c1.loginauthenticationstatus=data.loginauthenticationstatus;
				c1.userType=XDCacheJsonManager.getValue(context, "userinfo", "usertype", 0);
				listComment.add(c);
				listComment.add(c1);
				listLl.setVisibility(View.VISIBLE);
				orderState.setText(getResources().getString(R.string.longorder_weipinglun));
				bottomBtn.setText(getResources().getString(R.string.longorder_comment));
				bottomBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						intent.setClass(context, CommentActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("position", position+"");
						startActivity(intent);
					}
				});
			}else {
				// Any other combination hides the list and offers commenting. position is passed
				// as text, so a null becomes the string null.
				listLl.setVisibility(View.GONE);
				orderState.setText(getResources().getString(R.string.longorder_weipinglun));
				bottomBtn.setText(getResources().getString(R.string.longorder_comment));
				bottomBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						intent.setClass(context, CommentActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("position", position+"");
						startActivity(intent);
					}
				});
			}
		} else {
			// Every other status adds both rows whatever their content. Whether they show depends
			// on listLl from the status switch, which is visible only for status 5. The bottom
			// button always deletes here, though it is hidden for statuses 1, 2 and 3.
			Comments c=new Comments();
			Comments c1=new Comments();
			c.name=data.gooduser;
			c.img=data.gooduserimage;
			c.grade=data.goodevagrade;
			c.content=data.goodevaluatecontent;
			c.time=data.goodevatime;
			c.userType=data.usertype;
			c.userFlag="2";
			c.loginauthenticationstatus=data.loginauthenticationstatus;
			c1.name=data.drivername;
			c1.img=data.driverimage;
			c1.grade=data.driverevagrade;
			c1.content=data.driverevaluatecontent;
			c1.time=data.driverevatime;
			c1.userFlag="1";
			c1.userType=XDCacheJsonManager.getValue(context, "userinfo", "usertype", 0);
			c1.loginauthenticationstatus=data.loginauthenticationstatus;
			listComment.add(c);
			listComment.add(c1);
			bottomBtn.setText(getResources().getString(R.string.longorder_shanorder));
			bottomBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DelOrder(orderId);
				}
			});
			
		}
		// The adapter holds this same listComment instance, so this call is what redraws the rows.
		orderInfoCommentAdapter.notifyDataSetChanged();
		
		// These are set last, after every view is bound; the route button reads the joined
		// province-and-city strings.
		startCity=data.startprovince+data.startcity;
		endCity=data.endprovince+data.endcity;
		
	}
	
	@Override
	protected void onDialogOnePhone(int i) {
		super.onDialogOnePhone(i);
		// Only 2 places the call. ACTION_CALL dials directly and needs the CALL_PHONE permission.
		if (i==2) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + number));
			startActivity(intent);
		}
	};
	
	
	
	/**
	 * Works like the one-button dialog, but its button also finishes this activity. Back and
	 * outside touches can't dismiss it, so the button is the only exit. An empty title hides the
	 * title view.
	 */
	public void showOneDialogFinsh(Context context, String msg, String btn1,
			String title) {
		final Dialog dialog = new Dialog(context, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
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
		// The attributes read before show are written back after show.
		dialog.getWindow().setAttributes(params);
		btn_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// Finishing right after dismiss returns to the previous screen. For ignore and
				// delete, that screen has already been sent the delete_flag broadcast when a
				// position was known.
				finish();
			}
		});
	}
}
