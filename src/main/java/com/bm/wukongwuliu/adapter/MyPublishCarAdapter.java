/*
 * Binds a list of LongPublishCar records to rows that show a reformatted date, start and end
 * place, plate, price or a negotiable label, phone, remark and publish state, and lets the user
 * delete a row after confirming. getView fills the rows. The delete control calls showOneDialog,
 * whose confirm button calls DelCarSource, which sends a network request with this adapter as
 * listener. onGetResult then removes the matching record from the shared list and refreshes.
 * pendingDelIds holds the ids of requests in flight, in order, so each reply can find the record
 * it concerns.
 */
package com.bm.wukongwuliu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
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
import com.bm.wukongwuliu.util.ThreadLocalDateUtil;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyPublishCarAdapter extends BaseAdapter implements OnResultListeners {

	private Context mContext;
	/**
	 * Holds the list reference passed to the constructor, so rows removed after a successful
	 * delete also disappear from the caller's list.
	 */
	private List<LongPublishCar> list_result;
	
	/**
	 * Request code handed to Params and compared in onGetResult to pick out delete replies.
	 */
	private int getcode = 1001;
	// Ids of delete requests still waiting for a reply, in the order they were sent.
	private final LinkedList<String> pendingDelIds = new LinkedList<String>();
	
	public MyPublishCarAdapter(Context mContext,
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
		// The position serves as the id, so later rows' ids shift after a removal.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Recycled rows reuse the holder stored in the tag, so each field below must be set on
		// every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_publishcar_item, null);
			vh = new ViewHolder();
			vh.publish_state = (TextView) convertView.findViewById(R.id.publish_state);
			vh.delLL = (LinearLayout) convertView.findViewById(R.id.delLL);
			vh.remartTv = (TextView) convertView.findViewById(R.id.remartTv);
			vh.telphoneTv = (TextView) convertView.findViewById(R.id.telphoneTv);
			vh.priceTv = (TextView) convertView.findViewById(R.id.priceTv);
			vh.carnoTv = (TextView) convertView.findViewById(R.id.carnoTv);
			vh.endTv = (TextView) convertView.findViewById(R.id.endTv);
			vh.startTv = (TextView) convertView.findViewById(R.id.startTv);
			vh.dateTv = (TextView) convertView.findViewById(R.id.dateTv);
			vh.carImageView = (ImageView) convertView.findViewById(R.id.carImageView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Final so the delete listener captures this record and its id.
		final LongPublishCar result = list_result.get(position);
		
		if (!TextUtils.isEmpty(result.createtime)) {
			// The stored time must match "yyyy-MM-dd HH:mm", for example "2020-01-05 08:30",
			// before ThreadLocalDateUtil formats it. On a ParseException the stack trace is
			// printed and dateTv keeps whatever text the recycled row had.
			SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
			Date date = null;
			try {
				date = df1.parse(result.createtime);
				String tempDate = ThreadLocalDateUtil.formatDate(date);
				vh.dateTv.setText(tempDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else {
			// An empty or null createtime clears the text so a recycled row shows no stale date.
			vh.dateTv.setText("");
		}
		
		// Drops the province and city suffix characters from both ends, so "广东省","广州市" shows as
		// "广东 广州".
		vh.startTv.setText(result.startprovince.replace("省", "")+" " + result.startcity.replace("市", ""));
		vh.endTv.setText(result.endprovince.replace("省", "") + " " +result.endcity.replace("市", ""));
		//判断车辆是否认证
		if (result.certificatestatus.equals("2")) { 
			//已认证
			vh.carImageView.setVisibility(View.VISIBLE);
			// Both branches show the same plate text; only the certified icon's visibility
			// differs.
			vh.carnoTv.setText(result.carno);
		}else {  
			//未认证
			vh.carImageView.setVisibility(View.GONE);
			vh.carnoTv.setText( result.carno );
		}
		//货车的价格
		if (Double.parseDouble(result.price) == 0) {
			vh.priceTv.setText("面议");
		}else {
			vh.priceTv.setText(result.price.replace(".00", "") + mContext.getResources().getString(R.string.yuan));
		}
		vh.telphoneTv.setText(result.telephone);
		vh.remartTv.setText(result.remark);
		// Flag "2" hides the delete control and flag "1" shows it. Other values change neither the
		// state text nor the visibility, so a recycled row keeps its earlier values.
		if (result.deleteflag.equals("2")) { //发布中
			vh.publish_state.setText("发布中");
			vh.publish_state.setTextColor(mContext.getResources().getColor(R.color.app_zhuti));
			vh.delLL.setVisibility(View.GONE);
		}else if(result.deleteflag.equals("1")) { //已删除
			vh.publish_state.setText("已删除");
			vh.publish_state.setTextColor(mContext.getResources().getColor(R.color.home_text));
			vh.delLL.setVisibility(View.VISIBLE);
		}
		// The listener is reset on every bind so a recycled row deletes the id of its current
		// record.
		vh.delLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showOneDialog(result.id);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		TextView dateTv,startTv,endTv,carnoTv,priceTv,telphoneTv,remartTv,publish_state;
		LinearLayout delLL;
		ImageView carImageView;//车辆是否认证
	}
	Dialog dialog;
    public void showOneDialog(final String id) {
		// A new dialog is built on each call and stored in the field that both button handlers
		// dismiss.
		dialog = new Dialog(mContext, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_two_bt);
		// The window attributes read here are written back after show at the later setAttributes
		// call.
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
				// Dismisses first, then sends the delete; the row is only removed once a
				// successful reply arrives.
				DelCarSource(id);
			}
		});
	}
	
	//删除
	protected void DelCarSource(String id) {
		String url = "http://203.0.113.1/WKWL/interfacte/DriverInterfacteAction/delCarSource";
		Map<String, String> map = new HashMap<String, String>();
		// The record's id goes to the server under the key "carId".
		map.put("carId", id);
		// Queued before the request starts so it is already present when onGetResult polls.
		pendingDelIds.add(id);
		// Passes this adapter as the listener and getcode as the request code, which routes the
		// reply to onGetResult.
		Params params = new Params(MyPublishCarAdapter.this,url,map, false,false,2,getcode,mContext);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeSysAdapterProxy(mContext, params);
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		// Each getcode reply polls the oldest pending id, even when result is null, so failed
		// requests still take their entry. This assumes replies come back in send order; an empty
		// queue yields null.
		String delId = requestCode == getcode ? pendingDelIds.poll() : null;
		if (requestCode == getcode && result != null) {
			String res = (String) result;
			XDLogUtil.i("PublishCarAdapter","PublishCarAdapter=======删除=======" + res);
			Gson gson = new Gson();
			// The reply is parsed as JSON into BaseResponse, whose success flag selects between
			// removing the row and showing a message.
			BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
			if (fromjson1.isSuccess()) {
				// Removes the row whose id matches the request this reply belongs to.
				for (int i = 0; delId != null && i < list_result.size(); i++) {
					// Only the first record with a matching id is removed; the break stops the
					// loop.
					if (delId.equals(list_result.get(i).id)) {
						list_result.remove(i);
						break;
					}
				}
				// Runs even when no record matched, which just redraws the same list.
				MyPublishCarAdapter.this.notifyDataSetChanged();
			}else {
				// On failure the list stays as it is and the server's message appears as a short
				// toast.
				Toast.makeText(mContext, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
