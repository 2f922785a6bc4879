/*
 * Shows system and order messages in a list and sends each tap to the screen its message points
 * to. getView recycles item_message rows through ViewHolder, and setData binds each row; it hides
 * the name and shows the distance icon only for messages with an order id. A tap may send a
 * mark-read request. When isjump is "1", the tap either opens a screen chosen by messageflag or,
 * with no messageflag, asks for the order's status. A long press opens the base adapter's
 * two-button dialog, whose choice 1 sends a delete; onGetResult routes all responses by request
 * code (705, 10001, 101010) and acts on the rows held in pos, isRead, data and delId.
 */
package com.bm.wukongwuliu.activity.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.OrderStatusResponse;
import com.bm.wukongwuliu.activity.home.LongOrderInfoActivity;
import com.bm.wukongwuliu.activity.home.MyPublishActivity;
import com.bm.wukongwuliu.activity.home.local.LocalOrderInfoActivity;
import com.bm.wukongwuliu.activity.home.local.MyLocalPublishActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.JiBenXinXiActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.QiYeXinXiActivity;
import com.bm.wukongwuliu.activity.mine.mycertification.CarCertificationActivity;
import com.bm.wukongwuliu.activity.mine.mycertification.MyCertificationActivity;
import com.bm.wukongwuliu.activity.mine.mycertification.QiYeCertificationActivity;
import com.bm.wukongwuliu.activity.mine.vip.IsVipActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.base.MyBaseAdapter;
import com.bm.wukongwuliu.bean.ViewLeftMessagData;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RightMessageAdapter extends MyBaseAdapter implements OnResultListeners {

	/**
	 * Rows being shown; the delete response removes rows from this list in place, and upData swaps
	 * the reference.
	 */
	ArrayList<ViewLeftMessagData.ViewLeftMessagList> list;
	LayoutInflater inflater;
	Context context;
	/**
	 * Tags delete requests so that onGetResult can tell their responses apart.
	 */
	private int getDelCode = 705; //删除请求码
	/**
	 * Id of the message in the last delete request; the delete response removes the row with
	 * this id.
	 */
	private String delId;
	Activity activity;

	/**
	 * Index of the last row tapped for an order check or long-pressed; the delete dialog acts on
	 * this row when it is confirmed.
	 */
	private  int pos ;
	/**
	 * Row index of the last tap, used by the mark-read response to update that row.
	 */
	private  int isRead;

	public RightMessageAdapter(Context context, ArrayList<ViewLeftMessagData.ViewLeftMessagList> list, LayoutInflater inflater,Activity activity
	) {
		super(context);
		this.context = context;
		this.list = list;
		this.inflater = inflater;
		this.activity = activity;
	}
	/**
	 * Replaces the list reference, not its contents, and redraws.
	 */
	public void upData(ArrayList<ViewLeftMessagData.ViewLeftMessagList> list){
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the item id, so ids shift when a row is deleted.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only for a new row; a recycled row takes its ViewHolder from
		// the tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_message, null);

			holder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
			holder.tv_message_name = (TextView) convertView.findViewById(R.id.tv_message_name);
			holder.tv_messgae_date = (TextView) convertView.findViewById(R.id.tv_messgae_date);
			holder.ll_message_printer = (LinearLayout) convertView.findViewById(R.id.ll_message_printer);
			holder.cityOrLong = (ImageView) convertView.findViewById(R.id.cityOrLong);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		setData(holder, position);
		return convertView;
	}
	private void setData(ViewHolder holder, final int position) {
		final ViewLeftMessagData.ViewLeftMessagList item = (ViewLeftMessagData.ViewLeftMessagList) getItem(position);
		holder.tv_messgae_date.setText(item.getOushtime());
		holder.tv_message_content.setText(item.getPushcontent());
		// Isread "1" uses home_text5 and any other value home_text6; both are set on every bind
		// because recycled rows keep old colors. Only date and content are recolored because the
		// name is hidden.
		if("1".equals(item.getIsread())){
			holder.tv_messgae_date.setTextColor(context.getResources().getColor(R.color.home_text5));
			holder.tv_message_content.setTextColor(context.getResources().getColor(R.color.home_text5));
		}else {
			holder.tv_messgae_date.setTextColor(context.getResources().getColor(R.color.home_text6));
			holder.tv_message_content.setTextColor(context.getResources().getColor(R.color.home_text6));
		}
		// The icon appears only for order messages: a non-empty orderid with islongdis "1" gives
		// news_long, and any other islongdis gives news_city. With no orderid the icon is GONE, so
		// it takes no space.
		if(!TextUtils.isEmpty(item.getOrderid())) {
			if ("1".equals(item.getIslongdis())) {
				holder.cityOrLong.setVisibility(View.VISIBLE);
				holder.cityOrLong.setImageResource(R.drawable.news_long);
			} else {
				holder.cityOrLong.setVisibility(View.VISIBLE);
				holder.cityOrLong.setImageResource(R.drawable.news_city);
			}
		}else {
			holder.cityOrLong.setVisibility(View.GONE);
		}
		// INVISIBLE hides the name but keeps its space in the row layout.
		holder.tv_message_name.setVisibility(View.INVISIBLE);


		// Set on each bind so the listener captures this row's own item and position.
		holder.ll_message_printer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
//			已读并跳到指定的页面
				isRead = position;
				// Only isread "1" sends the mark-read request; success turns the row into "2".
				if("1".equals(item.getIsread())){
					setRead(item.getId()); //标记已读
				}
				String isJump = item.getIsjump();
				String messageflag = item.getMessageflag();
				// With isjump other than "1" the tap only marks the row read. Messageflag values 1
				// to 5 each open one screen; any other non-empty value opens nothing.
				if("1".equals(isJump)) {
					if (!TextUtils.isEmpty(messageflag)) {
//						会员
						if ("1".equals(messageflag)){
							Intent jushIntent = new Intent();
							jushIntent.setClass(context, IsVipActivity.class);
							context.startActivity(jushIntent);
						}else  if("2".equals(messageflag)){
//							我发布的货源
							if (item.getIslongdis().equals("1")){
								Intent jushIntent = new Intent();
								jushIntent.setClass(context, MyPublishActivity.class);
								context.startActivity(jushIntent);
							}else {
								Intent jushIntent = new Intent();
								jushIntent.setClass(context, MyLocalPublishActivity.class);
								context.startActivity(jushIntent);
							}

						}else  if("3".equals(messageflag)){
							// Usertype "1" from the cached userinfo opens MyCertificationActivity,
							// and any other value opens QiYeCertificationActivity. Messageflag "5"
							// below splits the same way between the two info screens.
							String userType = XDCacheJsonManager.getValue(context, "userinfo", "usertype", 0);
							if (userType.equals("1")) {
								Intent personIntent = new Intent(context, MyCertificationActivity.class);
								context.startActivity(personIntent);
							} else {
								Intent CompanyIntent = new Intent(context, QiYeCertificationActivity.class);
								context.startActivity(CompanyIntent);
							}

						}else  if("4".equals(messageflag)){
							//车辆认证业务
							String carId = item.getCarid();
							Intent jushIntent = new Intent();
							// The message's carid is passed on as the carId extra.
							jushIntent.putExtra("carId",carId);
							jushIntent.setClass(context, CarCertificationActivity.class);
							context.startActivity(jushIntent);
						}else  if("5".equals(messageflag)){
							if(XDCacheJsonManager.getValue(context,"userinfo","usertype",0).equals("1")){
						    	Intent intent = new Intent(context, JiBenXinXiActivity.class);
    							context.startActivity(intent);
						    }else {
						    	Intent intent = new Intent(context, QiYeXinXiActivity.class);
    							context.startActivity(intent);
						    }
						}

					}else {
//					订单消息
						data = item ;
						pos = position;
        // 		订单状态判断
						Map<String, String> map = new HashMap<>();
						map.put("orderId", item.getOrderid());
						// Request code 10001 routes the status answer back to onGetResult.
						Params params = new Params(RightMessageAdapter.this, "http://203.0.113.10/WKWL/interfacte/HzInterfacteAction/getOrderStat", map, true, true, 2, 10001, context);
						NetWorkTask netWorkTask = new NetWorkTask();
						netWorkTask.executeSysAdapterProxy(context, params);
					}

				}
			}
		});
		holder.ll_message_printer.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Records the row for onDialogOne, since the dialog carries no row of its own.
				pos = position;
				showTwoDialog(context, "是否删除该条信息？", "取消", "确定", "提示", false);
				return true;
			}
		});
	}

	@Override
	protected void onDialogOne(int i) {
		super.onDialogOne(i);
		if (i == 1) {
			DelNew(list.get(pos).getId());
		}
	};

	/**
	 * Keeps the id so the response can remove the row by id even if rows shift; each new delete
	 * replaces the stored id.
	 */
	private void DelNew(String id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("newId", id);
		delId = id;
		Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/HzInterfacteAction/delNewsById", map, false, false , 2 , getDelCode, context);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeSysAdapterProxy(context, params);
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {

		// A null result is ignored in every branch; failed delete and read responses show the
		// server's message, and a failed status response shows nothing.
		if (requestCode == getDelCode){
			if (result != null){
				String res = (String) result;
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson( res,BaseResponse.class);
				if (fromjson1.isSuccess()){
					// Removes by id, so the row may have moved since the request was sent.
					for (int k = 0; k < list.size(); k++) {
						if (TextUtils.equals(list.get(k).getId(), delId)) {
							list.remove(k);
							break;
						}
					}
					notifyDataSetChanged();
				}else {

					showOneDialog(context,  fromjson1.getMsg(),"确定","提示");

				}
			}
		}else if (requestCode == 10001){
			if (result != null){
				String res = (String) result;
				Gson gson2 = new Gson();
				BaseResponse fromjson12 = gson2.fromJson( res,BaseResponse.class);
				if (fromjson12.isSuccess()){
					OrderStatusResponse status = gson2.fromJson(res,OrderStatusResponse.class);
					// Appdriverdelflag "2" opens the order detail; any other value deletes the
					// message and tells the user the order was deleted.
					if ("2".equals(status.data.appdriverdelflag)){
						String orderid = data.getOrderid();
						String isLong = data.getIslongdis();
						// Needs both orderid and islongdis to be non-empty; "1" picks
						// LongOrderInfoActivity, "2" picks LocalOrderInfoActivity, and the orderId
						// extra carries the order id.
						if(!TextUtils.isEmpty(orderid) && !TextUtils.isEmpty(isLong)){
//						打开订单详情
							Intent jushIntent = new Intent();
							if (isLong.equals("1")) {
								jushIntent.setClass(context, LongOrderInfoActivity.class);
							}else if (isLong.equals("2")){
								jushIntent.setClass(context, LocalOrderInfoActivity.class);
							}
							jushIntent.putExtra("orderId", orderid);
							context.startActivity(jushIntent);
						}
					}else {
//					该订单已删除
						DelNew(data.getId());
						showOneDialog(context,  "该订单已被您删除","确定","提示");

					}
				}
			}
		}else if (101010 == requestCode) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res,BaseResponse.class);
				if (fromjson1.isSuccess()) {
//					刷新页面
					list.get(isRead).setIsread("2");
					notifyDataSetChanged();
					
				}else {
					showOneDialog(context,  fromjson1.getMsg(),"确定","提示");
				}
			}
		}
	}

	/**
	 * Sends the mark-read request under code 101010, handled by the isRead branch of onGetResult.
	 */
	private void setRead(String nesId){
		Map<String ,String > map = new HashMap<String, String>();
		map.put("newsId", nesId);
		Params params = new Params(this,"http://203.0.113.10/WKWL/interfacte/HzInterfacteAction/updateNewsRead",
				map, false, false, 2, 101010, context);
		NetWorkTask networkTask = new NetWorkTask();
		networkTask.executeSysAdapterProxy(context, params);
	}


	/**
	 * Holds a row's child views in its tag so that rebinding skips findViewById.
	 */
	class ViewHolder {
		LinearLayout ll_message_printer;
		ImageView cityOrLong;
		TextView tv_messgae_date;
		TextView tv_message_name;
		TextView tv_message_content;

	}
	/**
	 * Item of the latest order-status tap, read by the 10001 response to open details or delete
	 * the message.
	 */
	ViewLeftMessagData.ViewLeftMessagList data;
}
