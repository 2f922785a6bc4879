/*
 * Binds a list of LongPublishCar records to rows that show the date, start province and city,
 * plate, start price, unit price, phone and publish state, and lets the user delete a row through
 * a confirm dialog. getView fills the rows. The delete control opens showOneDialog, whose confirm
 * button calls DelCarSource. DelCarSource sends the request through NetWorkTask with this adapter
 * as the listener, and onGetResult removes the matching row when the server reports success. The
 * adapter works on the caller's own list, and pendingDelIds pairs each reply with the id it was
 * sent for.
 */
package com.bm.wukongwuliu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LongPublishCar;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyLocalPublishCarAdapter extends BaseAdapter implements OnResultListeners {

	private Context mContext;
	/**
	 * Holds the list reference passed to the constructor, so rows removed in onGetResult also
	 * disappear from the caller's list.
	 */
	private List<LongPublishCar> list_result;
	
	/**
	 * Request code given to Params and checked in onGetResult to recognise replies to delete
	 * requests.
	 */
	private int getcode = 1001;
	// Ids of delete requests still waiting for a reply, in the order they were sent.
	private final LinkedList<String> pendingDelIds = new LinkedList<String>();
	
	public MyLocalPublishCarAdapter(Context mContext,
			ArrayList<LongPublishCar> list) {
		super();
		this.mContext = mContext;
		this.list_result = list;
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
		// The position serves as the id, so the ids of later rows shift down by one after a
		// removal.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A recycled row reuses the holder stored in its tag, so every field below must be set on
		// each bind or it keeps the previous row's value.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_local_publishcar_item, null);
			vh = new ViewHolder();
			vh.publish_state = (TextView) convertView.findViewById(R.id.publish_state);
			vh.delLL = (LinearLayout) convertView.findViewById(R.id.delLL);
			vh.dateTv = (TextView) convertView.findViewById(R.id.dateTv);
			vh.cityTv = (TextView) convertView.findViewById(R.id.cityTv);
			vh.carnoTv = (TextView) convertView.findViewById(R.id.carnoTv);
			vh.qibujiaTv = (TextView) convertView.findViewById(R.id.qibujiaTv);
			vh.shigongliTv = (TextView) convertView.findViewById(R.id.shigongliTv);
			vh.telphoneTv = (TextView) convertView.findViewById(R.id.telphoneTv);
			vh.carImageView = (ImageView) convertView.findViewById(R.id.carImageView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below captures this row's record rather than reading a
		// position that may point elsewhere after a removal.
		final LongPublishCar result = list_result.get(position);
		
		vh.dateTv.setText( result.createtime);
		// Removes the province and city suffix characters, so "广东省" and "广州市" display as "广东 广州".
		vh.cityTv.setText(mContext.getResources().getString(R.string.title_city) 
				+ " " + result.startprovince.trim().replace("省", "") + " " 
				+result.startcity.trim().replace("市", ""));
		//判断车辆是否认证
		if (result.certificatestatus.equals("2")) { 
			//已认证
			vh.carImageView.setVisibility(View.VISIBLE);
			// Both branches set the same plate text; only the certified icon's visibility differs.
			vh.carnoTv.setText(mContext.getResources().getString(R.string.car_num) + " " +result.carno.trim());
		}else {  
			//未认证
			vh.carImageView.setVisibility(View.GONE);
			vh.carnoTv.setText(mContext.getResources().getString(R.string.car_num)+ " " +result.carno.trim());
		}
		// replace drops every ".00", so "150.00" shows as "150 元", while "150.50" stays as it is.
		vh.qibujiaTv.setText(mContext.getResources().getString(R.string.title_price) + " " 
					+result.startprice.replace(".00", "")+ " " + "元");
			vh.shigongliTv.setText(mContext.getResources().getString(R.string.title_tenprice) + " " 
					+result.unitprice.replace(".00", "")+ " " + "元");
		vh.telphoneTv.setText(mContext.getResources().getString(R.string.title_telphone)+ " " +result.telephone.trim());
		// Flag "2" hides the delete control and flag "1" shows it. Any other value runs neither
		// branch, so a recycled row keeps its earlier state text and visibility.
		if (result.deleteflag.equals("2")) { //发布中
			vh.publish_state.setText("发布中");
			vh.publish_state.setTextColor(mContext.getResources().getColor(R.color.light_green));
			vh.delLL.setVisibility(View.GONE);
		}else if(result.deleteflag.equals("1")) { //已删除
			vh.publish_state.setText("已删除");
			vh.publish_state.setTextColor(mContext.getResources().getColor(R.color.home_text));
			vh.delLL.setVisibility(View.VISIBLE);
		}
		// The listener is set again on every bind so that a recycled row deletes the id of the
		// record it now shows.
		vh.delLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showOneDialog(result.id);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		TextView dateTv,cityTv,carnoTv,qibujiaTv,shigongliTv,telphoneTv,publish_state;
		LinearLayout delLL;
		ImageView carImageView;//车辆是否认证
	}
	Dialog dialog;
    public void showOneDialog(final String id) {
		// Each call builds a new dialog and stores it in the field, which both button handlers
		// dismiss when clicked.
		dialog = new Dialog(mContext, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_two_bt);
		// The window attributes are read before show and written back after it at the later
		// setAttributes call.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

		TextView textView = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		LinearLayout middleLL = (LinearLayout) dialog.findViewById(R.id.middleLL);
		ImageView middleIv = (ImageView) dialog.findViewById(R.id.middleIv);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
		tv_title.setText("提示");
		middleLL.setBackgroundResource(R.color.White);
		middleIv.setVisibility(View.GONE);
		textView.setText("确定删除？");
		btn_two.setText("确认");
		btn_two.setTextColor(mContext.getResources().getColor(R.color.app_zhuti));
		btn_one.setText("取消");
		btn_one.setTextColor(mContext.getResources().getColor(R.color.home_text));
		
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(params);
		btn_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();

			}
		});
		btn_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// Dismisses first, then starts the network delete; the row stays visible until a
				// successful reply arrives.
				DelCarSource(id);
			}
		});
	}
	
	//删除
	protected void DelCarSource(String id) {
		String url = "http://203.0.113.1/WKWL/interfacte/DriverInterfacteAction/delCarSource";
		Map<String, String> map = new HashMap<String, String>();
		// The server receives the record's id under the key "carId".
		map.put("carId", id);
		// Enqueued before the request starts so the id is already waiting when onGetResult runs.
		pendingDelIds.add(id);
		// Passes this adapter as the listener and getcode as the request code, so the reply comes
		// back to onGetResult.
		Params params = new Params(MyLocalPublishCarAdapter.this,url,map, false,false,2,getcode,mContext);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeSysAdapterProxy(mContext, params);
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		// Every reply carrying getcode takes the oldest pending id, even when result is null, so a
		// failed request still uses up its entry. This relies on replies arriving in the order the
		// requests were sent; an empty queue gives null.
		String delId = requestCode == getcode ? pendingDelIds.poll() : null;
		if (requestCode == getcode && result != null) {
			String res = (String) result;
			XDLogUtil.i("PublishCarAdapter","PublishCarAdapter=======删除=======" + res);
			Gson gson = new Gson();
			// The reply must be JSON that maps onto BaseResponse; fromJson parses it before the
			// success check.
			BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
			if (fromjson1.isSuccess()) {
				// Removes the row whose id matches the request this reply belongs to.
				for (int i = 0; delId != null && i < list_result.size(); i++) {
					// Only the first record with a matching id is removed, because the loop stops
					// at the break.
					if (delId.equals(list_result.get(i).id)) {
						list_result.remove(i);
						break;
					}
				}
				// Called even when no row matched, which simply redraws the unchanged list.
				MyLocalPublishCarAdapter.this.notifyDataSetChanged();
			}else {
				// On failure the list is left untouched and the server's message is shown.
				Toast.makeText(mContext, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
