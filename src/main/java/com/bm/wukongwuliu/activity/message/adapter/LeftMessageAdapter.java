/*
 * Shows goods messages in a list and acts on taps and long presses. getView recycles item_message
 * rows through ViewHolder, and setData binds each row. A tap may send a mark-read request, then
 * always asks the server whether the goods source is confirmed. A long press opens the base
 * adapter's two-button dialog, and its choice 1 sends a delete. Every response comes back to
 * onGetResult, which routes it by request code (705 delete, 10010 confirm, 101010 read); the
 * fields pos, isRead, itenData and delId hold the row of the latest tap or request, so each
 * response acts on whatever they hold when it arrives.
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
import com.bm.wukongwuliu.Response.IsConfirmResponse;
import com.bm.wukongwuliu.activity.home.local.LocalGoodsInfoActivity;
import com.bm.wukongwuliu.activity.home.longGoodsInfoActivity;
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

public class LeftMessageAdapter extends MyBaseAdapter implements OnResultListeners {

	/**
	 * Rows being shown; upData swaps the reference, and the delete response removes rows from this
	 * list in place.
	 */
	ArrayList<ViewLeftMessagData.ViewLeftMessagList> list;
	LayoutInflater inflater;
	Context context;
	/**
	 * Tags delete requests so that onGetResult can tell their responses apart from the others.
	 */
	private int getDelCode = 705; //删除请求码
	/**
	 * Id of the message in the last delete request; the delete response removes the row with
	 * this id.
	 */
	private String delId;

	/**
	 * Row index of the last tap or long press; the delete dialog acts on whatever row this holds
	 * when it is confirmed.
	 */
	private  int pos ;
	/**
	 * Row index of the last tap, read by the mark-read response to find the row to update.
	 */
	private  int isRead;
	Activity activity;

	public LeftMessageAdapter(Context context, ArrayList<ViewLeftMessagData.ViewLeftMessagList> list, LayoutInflater inflater,Activity activity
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
		// The row's position serves as its id, so ids shift when a row is deleted.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up child views only for a new row; a recycled row reuses the
		// ViewHolder stored in its tag.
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
//		已认证显示全名，否则只显示首字加***
		if("2".equals(item.getAuthenticationStatus())){
              holder.tv_message_name.setText(item.getName());
		}else {
			if(!TextUtils.isEmpty(item.getName())){
				holder.tv_message_name.setText(item.getName().substring(0,1) +"***");
			}else {
				holder.tv_message_name.setText(item.getName());
			}

		}
		holder.tv_messgae_date.setText(item.getOushtime());
		holder.tv_message_content.setText(item.getPushcontent());
		// Both branches set the icon and make it visible, so a recycled row always shows the icon
		// for its own item: news_long for islongdis "1", and news_city for anything else, null
		// included.
		if("1".equals(item.getIslongdis())){
			holder.cityOrLong.setVisibility(View.VISIBLE);
			holder.cityOrLong.setImageResource(R.drawable.news_long);
		}else {
			holder.cityOrLong.setVisibility(View.VISIBLE);
			holder.cityOrLong.setImageResource(R.drawable.news_city);
		}
		// Isread "1" gets home_text5, and "2" or any other value gets home_text6; all three texts
		// are recolored on every bind because a recycled row keeps the previous row's colors.
		if("1".equals(item.getIsread())){
			holder.tv_messgae_date.setTextColor(context.getResources().getColor(R.color.home_text5));
			holder.tv_message_content.setTextColor(context.getResources().getColor(R.color.home_text5));
			holder.tv_message_name.setTextColor(context.getResources().getColor(R.color.home_text5));
		}else {
			holder.tv_messgae_date.setTextColor(context.getResources().getColor(R.color.home_text6));
			holder.tv_message_content.setTextColor(context.getResources().getColor(R.color.home_text6));
			holder.tv_message_name.setTextColor(context.getResources().getColor(R.color.home_text6));
		}


		// Listeners are set on each bind so the anonymous classes capture this row's item and
		// position, not those of the item a recycled row showed before.
		holder.ll_message_printer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
//			司机已读跳到指定的页面
				isRead = position;
				// Only isread "1" sends the mark-read request; after a successful response the row
				// becomes "2" and later taps skip it.
				if("1".equals(item.getIsread())){
					setRead(item.getId()); //标记已读
				}
				// Saved before the confirm request because its response, handled later in
				// onGetResult, reads itenData rather than this local item.
				pos = position;
				itenData = item ;
//			是否确定这条货源
				Map<String ,String> map = new HashMap<>();
				// The user id comes from the cached userinfo entry; request code 10010 routes the
				// answer back to onGetResult.
				map.put("userid", XDCacheJsonManager.getValue(context,"userinfo","userid",0));
				map.put("goodsourceId", item.getNewsid());
				Params params = new Params(LeftMessageAdapter.this,"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/isconfirm", map, false, false, 2, 10010, context);
				System.out.println();
				NetWorkTask netWorkTask = new NetWorkTask();
				netWorkTask.executeSysAdapterProxy(context, params);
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
	/**
	 * Called by the base adapter with the chosen button; only choice 1 deletes, using the row pos
	 * holds when the choice is made, not when the dialog opened.
	 */
	protected void onDialogOne(int i) {
		super.onDialogOne(i);
		if (i == 1) {
			DelNew(list.get(pos).getId());
		}
	};
	/**
	 * Stores the id before sending so the response can find the row by id; only one id is held, so
	 * each new delete replaces the last one.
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

		// In every branch a null result is ignored; a failed delete or read response shows the
		// server's message, while a failed confirm response shows nothing.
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
		}else if (10010 == requestCode){
			if (result != null){
				String res = (String) result;
				Gson gson = new Gson();
				System.out.println(">result>>>>>>>>>>>>>>>>"+result);
				BaseResponse fromjson1 = gson.fromJson(res,BaseResponse.class);
				if (fromjson1.isSuccess()) {
					IsConfirmResponse fromjson = gson.fromJson(res,IsConfirmResponse.class);
					// Status "1" opens the goods detail; "2", "3" and any other value delete the
					// tapped message and show a matching notice.
					if("1".equals(fromjson.data.status) ){
//					货源状态是可用状态	直接调起货源详情
						String islongdis = itenData.getIslongdis();
						// With empty islongdis nothing opens; "1" picks the long-distance screen
						// and every other value the local one. The flag extra is "1" when isrob is
						// "0" and "2" otherwise, and goodId carries newsid.
						if(!TextUtils.isEmpty(islongdis)) {
							if ("1".equals(islongdis)) {
								Intent intent = new Intent(activity, longGoodsInfoActivity.class);
								if ("0".equals(itenData.getIsrob())){
									intent.putExtra("flag", "1");
								}else {
									intent.putExtra("flag", "2");
								}
								intent.putExtra("goodId", itenData.getNewsid());
								activity.startActivity(intent);
							} else {
								Intent intent = new Intent(activity, LocalGoodsInfoActivity.class);
								if ("0".equals(itenData.getIsrob())){
									intent.putExtra("flag", "1");
								}else {
									intent.putExtra("flag", "2");
								}
								intent.putExtra("goodId", itenData.getNewsid());
								activity.startActivity(intent);
							}
						}

					}else if("2".equals(fromjson.data.status)){
//					货源已失效,删除这个消息
						DelNew(itenData.getId());
						showOneDialog(context,"此货源已失效","确定","提示");
					}else if("3".equals(fromjson.data.status)){
//					货源已成交，删除这个消息
						DelNew(itenData.getId());
						showOneDialog(context,"此货源已经与别人形成订单了","确定","提示");
					}else {
//					其他状态，删除这个消息
						DelNew(itenData.getId());
						showOneDialog(context,"此货源已已失效","确定","提示");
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
	 * Sends the mark-read request with code 101010, which onGetResult routes to the isRead update.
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
	 * Item of the latest tap, read by the confirm response both to open details and to delete the
	 * message.
	 */
	ViewLeftMessagData.ViewLeftMessagList itenData ;
	/**
	 * Caches a row's child views in its tag so that rebinding skips findViewById.
	 */
	class ViewHolder {
		LinearLayout ll_message_printer;
		ImageView cityOrLong;
		TextView tv_messgae_date;
		TextView tv_message_name;
		TextView tv_message_content;

	}
}
