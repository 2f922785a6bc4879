/*
 * Binds a list of local orders into recycled rows and lets the driver open an order's details,
 * rate it, or delete it. getView fills each row through a ViewHolder and picks the button text and
 * click action from the order's status. Deleting goes through DelOrder, which records the order id
 * in pendingDelIds and sends a network request; onGetResult takes the oldest recorded id for each
 * reply and removes that order on success. A MyBroadcastReceiver, registered in the constructor,
 * also removes or updates rows by position when other screens send a "delete_flag" broadcast. Both
 * paths change the same list_result and then refresh the list.
 */
package com.bm.wukongwuliu.adapter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.home.CommentActivity;
import com.bm.wukongwuliu.activity.home.local.LocalOrderInfoActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.base.MyBaseAdapter;
import com.bm.wukongwuliu.bean.LocalOrder;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.RoundedCornerImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat") public class LocalHistoryOrderViewAdapter extends MyBaseAdapter implements OnResultListeners{
	private Context mContext;
	// Order ids of delete requests still waiting for a reply, in the order they were sent.
	private final LinkedList<String> pendingDelIds = new LinkedList<String>();
	public MyBroadcastReceiver br;
	private List<LocalOrder> list_result;
	/**
	 * Request code passed with every delete request, so onGetResult can tell delete replies apart
	 * from any other reply this listener gets.
	 */
	private int getcode = 605;
	/**
	 * Keeps the caller's list object itself, so removals here also change the caller's list. The
	 * receiver is registered at once and exposed as br, so broadcasts are handled even before any
	 * row is drawn.
	 */
	public LocalHistoryOrderViewAdapter(Context context,ArrayList<LocalOrder> list_result) {
		super(context);
		mContext = context;
		this.list_result=list_result;
		IntentFilter filter = new IntentFilter("delete_flag");
		br = new MyBroadcastReceiver();
		mContext.registerReceiver(br, filter);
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
		// The position is the id, so ids move when a row above is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Only a fresh inflate looks up the child views; recycled rows reuse the holder stored in
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.local_order_history_item, null);
			vh = new ViewHolder();
			vh.commendtv=(TextView) convertView.findViewById(R.id.commendtv);
			vh.commendbtn=(Button) convertView.findViewById(R.id.commendbtn);
			vh.itemdianjiLL=(LinearLayout) convertView.findViewById(R.id.itemdianjiLL);
			vh.startTv=(TextView) convertView.findViewById(R.id.startTv);
			vh.endTv=(TextView) convertView.findViewById(R.id.endTv);
			vh.nameTv=(TextView) convertView.findViewById(R.id.nameTv);
			vh.distanceTv=(TextView) convertView.findViewById(R.id.distanceTv);
			vh.iv_user_image=(RoundedCornerImageView) convertView.findViewById(R.id.iv_user_image);
			vh.vipIv=(ImageView) convertView.findViewById(R.id.vipIv);
			vh.qigeIv=(ImageView) convertView.findViewById(R.id.qigeIv);
			vh.xinyuIv=(ImageView) convertView.findViewById(R.id.xinyuIv);
			vh.renzhengIv=(ImageView) convertView.findViewById(R.id.renzhengIv);
			vh.ordertimeTv=(TextView) convertView.findViewById(R.id.ordertimeTv);
			vh.carNumTv=(TextView) convertView.findViewById(R.id.carNumTv);
			vh.carRenIv=(ImageView) convertView.findViewById(R.id.carRenIv);
			vh.isbanyunTv=(TextView) convertView.findViewById(R.id.isbanyunTv);
			vh.hejipriceTv=(TextView) convertView.findViewById(R.id.hejipriceTv);
			vh.yujiyunshiTv=(TextView) convertView.findViewById(R.id.yujiyunshiTv);
			vh.yujiyunjuTv=(TextView) convertView.findViewById(R.id.yujiyunjuTv);
			vh.xinxiTv=(TextView) convertView.findViewById(R.id.xinxiTv);
			vh.timeTv=(TextView) convertView.findViewById(R.id.timeTv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final LocalOrder result=list_result.get(position);
		
		String imagePath=result.image;
		String userType=result.usertype.trim();
		
		
		// A placeholder for a person or a company is drawn first. The tag check passes only when
		// imagePath is not null, and only then is the remote image loaded with the matching
		// display options.
		vh.iv_user_image.setTag(imagePath);
		
		if(userType.equals("1")){
			vh.iv_user_image.setImageResource(R.drawable.person_goods);
		}else{
			vh.iv_user_image.setImageResource(R.drawable.firm_goods);
		}
		if (vh.iv_user_image.getTag() != null
				&& vh.iv_user_image.getTag().equals(imagePath)) {
			if(userType.equals("1")){
				imageLoader.displayImage(imagePath, vh.iv_user_image,
						Options.GetGoodsUserGeRenFaceoption());
			}else{
				imageLoader.displayImage(imagePath, vh.iv_user_image,
						Options.GetGoodUserQiYeFaceoption());
			}
		}
		
		// Authentication status "2" shows the person or company badge; any other value hides it.
		// renzhengIv is hidden in both cases.
		if(result.authenticationstatus.equals("2")){//认证通过1排除未通过和待审核
			vh.renzhengIv.setVisibility(View.GONE);
			vh.qigeIv.setVisibility(View.VISIBLE);//1不显示身份2显示身份
			if(userType.equals("1")){
				vh.qigeIv.setImageResource(R.drawable.geren);
			}else if(userType.equals("2")){
				vh.qigeIv.setImageResource(R.drawable.qiye);
			}
		}else{
			vh.renzhengIv.setVisibility(View.GONE);
			vh.qigeIv.setVisibility(View.GONE);//1不显示身份2显示身份
		}

		//姓名
		if(result.loginauthenticationstatus.equals("2")){//1排除未登录
			vh.nameTv.setText(result.gooduser);
		}else{
			if(!TextUtils.isEmpty(result.gooduser)){
				if("1".equals(result.usertype.trim())){
					vh.nameTv.setText(result.gooduser.substring(0, 1)+"***");
				}else{
					vh.nameTv.setText(result.gooduser.substring(0, 1)+"***公司");
				}
			}else{
				vh.nameTv.setText(result.gooduser);
			}
		}
		
		//出发地
		vh.startTv.setText(""+result.startprovince.trim()+result.startcity.trim()+result.startaddr.trim());
		//目的地
		vh.endTv.setText(""+result.startprovince.trim()+result.startcity.trim()+result.endaddr.trim());
		
		// Grades "0" to "5" each pick a credit image; any other value falls back to the same image
		// as "0".
		if(result.grade.trim().equals("0")){
			vh.xinyuIv.setImageResource(R.drawable.xinyu1);
		}else if(result.grade.trim().equals("1")){
			vh.xinyuIv.setImageResource(R.drawable.xinyuone);
		}else if(result.grade.trim().equals("2")){
			vh.xinyuIv.setImageResource(R.drawable.xinyutwo);
		}else if(result.grade.trim().equals("3")){
			vh.xinyuIv.setImageResource(R.drawable.xinyuthree);
		}else if(result.grade.trim().equals("4")){
			vh.xinyuIv.setImageResource(R.drawable.xinyufour);
		}else if(result.grade.trim().equals("5")){
			vh.xinyuIv.setImageResource(R.drawable.xinyu);
		}else{
			vh.xinyuIv.setImageResource(R.drawable.xinyu1);
		}
		//vip
		if(result.vip.trim().equals("1")){
			vh.vipIv.setVisibility(View.VISIBLE);
		}else{
			vh.vipIv.setVisibility(View.GONE);
		}
		
		vh.timeTv.setText(mContext.getResources().getString(R.string.zhuangche_time)+result.loadingtime);
		
		vh.xinxiTv.setText(mContext.getResources().getString(R.string.goods_info)+result.typename.trim()+" "+result.weightvolumevalue.trim()+result.weightvolume+" "+result.models.trim());
		
		vh.yujiyunjuTv.setText(mContext.getResources().getString(R.string.yuji_yunju)+result.recdistance+"km");
		
		vh.yujiyunshiTv.setText(mContext.getResources().getString(R.string.yuji_yunshi)+result.expecttime);
		
		// TextUtils.isEmpty covers null and "". A price of "0" shows the negotiable label, and a
		// missing price shows "0.00" with the currency unit.
		if(!TextUtils.isEmpty(result.price)){
			if(result.price.trim().equals("0")){
				vh.hejipriceTv.setText(mContext.getResources().getString(R.string.heji_price)+"面议");
			}else{
				vh.hejipriceTv.setText(mContext.getResources().getString(R.string.heji_price)+result.price.trim()+mContext.getResources().getString(R.string.yuan));
			}
		}else{
			vh.hejipriceTv.setText(mContext.getResources().getString(R.string.heji_price)+"0.00"+mContext.getResources().getString(R.string.yuan));
		}
		
		
		if(result.iscarry.equals("1")){
			vh.isbanyunTv.setText(mContext.getResources().getString(R.string.xuyaobanyun));
		}else{
			vh.isbanyunTv.setText(mContext.getResources().getString(R.string.buxuyaobanyun));
		}
		
		//车牌certificatestatus=2显示
		vh.carNumTv.setText(mContext.getResources().getString(R.string.car_num)+result.carnumber);
		if(result.certificatestatus.equals("2")){
			vh.carRenIv.setVisibility(View.VISIBLE);
		}else{
			vh.carRenIv.setVisibility(View.GONE);
		}
		
		
		
		
		
		vh.ordertimeTv.setText(result.orderconfirmdate);
		
		
		// Listeners are set again on every bind, because a recycled row must not keep the previous
		// order's closure. Each closure captures this row's result and position.
		if(result.orderstatus.equals("4")){
			
			
			// An evaluation status of "2" means the order is not rated yet. The button then opens
			// CommentActivity with the order id and with the position as a string.
			if(result.driverevaluatestatus.equals("2")){
				vh.commendtv.setText("未评价");
				vh.commendbtn.setText("评价");
				vh.commendbtn.setBackgroundResource(R.drawable.btn_bg3);
				vh.commendbtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent();
						in.setClass(mContext, CommentActivity.class);
						in.putExtra("orderId", result.id);
						in.putExtra("position", position+"");
						mContext.startActivity(in);
					}
				});
			}else{
				vh.commendtv.setText("已评价");
				vh.commendbtn.setText("删除订单");
				vh.commendbtn.setBackgroundResource(R.drawable.btn_bg1);
				vh.commendbtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DelOrder(result.id);
					}
				});
			}
			
			// The detail screen gets deleteflag "2" and the position as a string, which is the
			// same form of extras that MyBroadcastReceiver reads.
			vh.itemdianjiLL.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in=new Intent();
					in.setClass(mContext, LocalOrderInfoActivity.class);
					in.putExtra("flag", result.orderstatus);
					in.putExtra("orderId", result.id);
					in.putExtra("deleteflag", "2");
					in.putExtra("position", ""+position);
					mContext.startActivity(in);
				}
			});
			
			
		}else if(result.orderstatus.equals("6")){
			
				vh.commendtv.setText("已失效");
				vh.commendbtn.setText("删除订单");
				vh.commendbtn.setBackgroundResource(R.drawable.btn_bg1);
				vh.commendbtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DelOrder(result.id);
					}
				});
			
			vh.itemdianjiLL.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in=new Intent();
					in.setClass(mContext, LocalOrderInfoActivity.class);
					in.putExtra("flag", result.orderstatus);
					in.putExtra("orderId", result.id);
					in.putExtra("deleteflag", "2");
					in.putExtra("position", ""+position);
					mContext.startActivity(in);
				}
			});
			
			
		}else if(result.orderstatus.equals("5")){
			
			
			
			vh.commendtv.setText("已评价");
			vh.commendbtn.setText("删除订单");
			vh.commendbtn.setBackgroundResource(R.drawable.btn_bg1);
			vh.commendbtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DelOrder(result.id);
					}
			});
			
			vh.itemdianjiLL.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in=new Intent();
					in.setClass(mContext, LocalOrderInfoActivity.class);
					in.putExtra("flag", result.orderstatus);
					in.putExtra("orderId", result.id);
					in.putExtra("deleteflag", "2");
					in.putExtra("position", ""+position);
					mContext.startActivity(in);
				}
			});
		}else{
			vh.commendtv.setText("状态返回不对");
		}
		
		
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		 LinearLayout itemdianjiLL;
		 TextView startTv,endTv,timeTv,xinxiTv,yujiyunjuTv,yujiyunshiTv,hejipriceTv
		 ,isbanyunTv,carNumTv,ordertimeTv,nameTv,distanceTv,commendtv;
		 Button commendbtn;
		 
		 RoundedCornerImageView iv_user_image;
		 ImageView vipIv,qigeIv,xinyuIv,renzhengIv,carRenIv;
	}
	
	public class MyBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String position=intent.getStringExtra("position");
			String deleteflag=intent.getStringExtra("deleteflag");
			if(position==null||deleteflag==null){
				return;
			}
			
			int p;
			try{
				p=Integer.parseInt(position);
			}catch(NumberFormatException e){
				return;
			}
			if(p<0||p>=list_result.size()){
				return;
			}
			
			// "2" removes the row and "8" marks the order as status "5". Any other flag leaves the
			// data alone but still refreshes the list.
			if(deleteflag.equals("2")){
				list_result.remove(p);	
			}else if(deleteflag.equals("8")){
				list_result.get(p).orderstatus="5";
			}
			notifyDataSetChanged();
			
		}
		
	}
	

	/**
	 * 删除订单
	 * 
	 * @param id
	 */
	private void DelOrder(String id) {
		// The id goes into the queue before the request is sent, so a reply cannot arrive before
		// its id is recorded. The adapter itself is the result listener, and getcode tags the
		// reply.
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", id);
		pendingDelIds.add(id);
		Params params = new Params(this, "http://203.0.113.1/WKWL/interfacte/DriverInterfacteAction/delOrder",
				map, false, false, 2,
				getcode, mContext);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeSysAdapterProxy(mContext, params);
	}
	
	
	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode == getcode) {
			// Polled for every reply with this code, even when the result is null, so the queue
			// stays in step. This pairing holds only when replies come back in the order their
			// requests were sent.
			String delId = pendingDelIds.poll();
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i("ConfirmOrderViewAdapter", "ConfirmOrderViewAdapter=======删除=======" + res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				// The row is found by order id rather than by position, because broadcasts may
				// have removed rows since the request was sent. If no row matches, the list is
				// only refreshed.
				if (fromjson1.isSuccess()) {
					// Removes the row whose order id matches the request this reply belongs to.
					for (int i = 0; delId != null && i < list_result.size(); i++) {
						if (delId.equals(list_result.get(i).id)) {
							list_result.remove(i);
							break;
						}
					}
					notifyDataSetChanged();
					// On success a dialog shows the server's message; on failure the message is
					// shown as a short toast and the list is left unchanged.
					showOneDialog(mContext, fromjson1.getMsg(), "确定", "提示");
				} else {
					Toast.makeText(mContext, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}	
}
