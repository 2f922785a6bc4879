/*
 * Shows a user's published car listings, one row per LongPublishCar, and lets rows marked editable
 * be edited or deleted. getView fills a reused row through its ViewHolder. The edit button starts
 * EditePublishCarActivity with the listing id, and the delete area opens a confirm dialog through
 * showOneDialog. Confirming calls DelCarSource, which queues the id in pendingDelIds and sends a
 * request tagged with getcode. onGetResult takes the oldest queued id and, on a successful reply,
 * removes the matching item and redraws. The adapter keeps the caller's list object, so removals
 * change that list too.
 */
package com.bm.wukongwuliu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.bm.wukongwuliu.activity.home.EditePublishCarActivity;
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

public class PublishCarAdapter extends BaseAdapter implements OnResultListeners{

	private List<LongPublishCar> list_result;
	private Context mContext;
	/**
	 * Request code sent with every delete request; onGetResult ignores replies that carry any
	 * other code.
	 */
	private int getcode =3001;
	/**
	 * Holds the most recently opened confirm dialog; the button listeners read this field at click
	 * time.
	 */
	Dialog dialog;
	// Ids of delete requests still waiting for a reply, in the order they were sent.
	private final LinkedList<String> pendingDelIds = new LinkedList<String>();
	class ViewHolder {
		TextView startTv;
		TextView endTv;
		TextView distanceTv;
		TextView priceTv;
		TextView telphoneTv;
		TextView remartTv;
		TextView carnoTv;
		TextView dateTv;
		ImageView renzheng_img;
		Button editeBtn;	
		LinearLayout delLL;
	}
	
	/**
	 * The list is kept by reference, not copied, so an item removed after a delete is also gone
	 * from the caller's list.
	 */
	public PublishCarAdapter(Context mContext, ArrayList<LongPublishCar> list_result){
		this.mContext = mContext;
		this.list_result = list_result;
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
		// Ids are positions, so they shift when a row is deleted.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A row is inflated only when no view is offered for reuse; the ViewHolder kept in the tag
		// saves repeating findViewById on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.edite_publishcar_item, null);
			vh = new ViewHolder();
			vh.editeBtn = (Button) convertView.findViewById(R.id.editeBtn);
			vh.delLL = (LinearLayout) convertView.findViewById(R.id.delLL);
			vh.dateTv = (TextView) convertView.findViewById(R.id.dateTv);
			vh.carnoTv = (TextView) convertView.findViewById(R.id.carnoTv);
			vh.remartTv = (TextView) convertView.findViewById(R.id.remartTv);
			vh.renzheng_img = (ImageView) convertView.findViewById(R.id.renzheng_img);
			vh.telphoneTv = (TextView) convertView.findViewById(R.id.telphoneTv);
			vh.priceTv = (TextView) convertView.findViewById(R.id.priceTv);
			vh.endTv = (TextView) convertView.findViewById(R.id.endTv);
			vh.startTv = (TextView) convertView.findViewById(R.id.startTv);
			vh.distanceTv = (TextView) convertView.findViewById(R.id.distanceTv);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}

		// result is final so the click listeners below can capture this row's item.
		final LongPublishCar result=list_result.get(position);
		vh.startTv.setText(result.startprovince.trim()+result.startcity.trim());
		vh.endTv.setText(result.endprovince.trim()+result.endcity.trim());
		// price must be empty or parse as a number. Both empty and zero show the freight title
		// plus 面议, for example "0" or "0.00". "150" shows the title, 150 and the yuan string.
		if(!TextUtils.isEmpty(result.price)){
			if(Double.parseDouble(result.price)==0){
				vh.priceTv.setText(mContext.getResources().getString(R.string.title_yunfei)+"面议");
			}else{
				vh.priceTv.setText(mContext.getResources().getString(R.string.title_yunfei)+result.price+mContext.getResources().getString(R.string.yuan));
			}
		}else{
			vh.priceTv.setText(mContext.getResources().getString(R.string.title_yunfei)+"面议");
		}
		// telephone, remark and the other trimmed fields must be non-null, because trim is called
		// on them directly.
		vh.telphoneTv.setText(mContext.getResources().getString(R.string.title_telphone)+result.telephone.trim());
		vh.remartTv.setText(mContext.getResources().getString(R.string.title_remart)+result.remark.trim());
		// Status "2" shows the certified badge; any other value hides it.
		if(result.certificatestatus.equals("2")){
			vh.renzheng_img.setVisibility(View.VISIBLE);
		}else{
			vh.renzheng_img.setVisibility(View.GONE);
		}
		// A plate that is blank after trimming hides the plate view. The text is still set below
		// with the car_num prefix in both branches.
		if(!TextUtils.isEmpty(result.carno.trim())){
			vh.carnoTv.setVisibility(View.VISIBLE);
			vh.carnoTv.setText(result.carno.trim());
		}else{
			vh.carnoTv.setVisibility(View.GONE);
		}
		if(result.certificatestatus.equals("2")){
			vh.carnoTv.setText(mContext.getResources().getString(R.string.car_num)+" "+result.carno.trim());
		}else{
			vh.carnoTv.setText(mContext.getResources().getString(R.string.car_num)+" "+result.carno.trim());
		}
		vh.dateTv.setText(result.createtime);
		// Only isedit "1" makes the row editable: the delete area shows and the edit button gets a
		// click handler. Otherwise the delete area is hidden and the button is greyed and made
		// unclickable.
		if(result.isedit.equals("1")){
			vh.delLL.setVisibility(View.VISIBLE);
			vh.editeBtn.setBackgroundResource(R.drawable.btn_bg1);
			vh.editeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent =new Intent();
					intent.putExtra("carSourceId", result.id);
					intent.setClass(mContext, EditePublishCarActivity.class);
					mContext.startActivity(intent);
				}
			});
		}else{
			vh.delLL.setVisibility(View.GONE);
			vh.editeBtn.setBackgroundResource(R.drawable.btn_bg_hui);
			vh.editeBtn.setClickable(false);
		}
		// The listener is set on every row but can only be reached where delLL is visible.
		vh.delLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOneDialog(result.id);
			}
		});
		return convertView;
	}
	//删除请求
	protected void DelCarSource(String id) {
		Map<String, String> map =new HashMap<>();
		map.put("carSourceId", id);
		// The id is queued before the request is sent, so the reply that arrives later in
		// onGetResult can be paired with it.
		pendingDelIds.add(id);
		// This adapter is passed as the listener, so the reply returns to onGetResult with getcode
		// as its request code.
		Params params =new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/removeCarSource", map, false, false, 2, getcode, mContext);
		NetWorkTask netWorkTask=new NetWorkTask();
		netWorkTask.executeSysAdapterProxy(mContext, params);
	}
	
	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if(requestCode==getcode){
			// The id is taken before result is checked. A null reply therefore still uses up its
			// id, and later replies stay paired with their own requests. Pairing relies on replies
			// arriving in send order: deleting 7 and then 9 pairs the first reply with 7.
			String delId = pendingDelIds.poll();
			if(result!=null){
				String fromjson=(String)result;
				XDLogUtil.i("PublishCarAdapter", "PublishCarAdapter=======删除======="+fromjson);
				Gson gson=new Gson();
				BaseResponse fromjson1=gson.fromJson(fromjson, BaseResponse.class);
				// On failure the server message is shown as a short toast (duration 0 is
				// Toast.LENGTH_SHORT), and the list stays unchanged.
				if(fromjson1.isSuccess()){
					// Removes the row whose id matches the request this reply belongs to.
					for (int i = 0; delId != null && i < list_result.size(); i++) {
						if (delId.equals(list_result.get(i).id)) {
							list_result.remove(i);
							break;
						}
					}
					// Runs after the loop even when no row matched, so the list redraws on every
					// successful reply.
					notifyDataSetChanged();
				}else {
					Toast.makeText(mContext, fromjson1.getMsg(), 0).show();
				}
			}
		}
	}
	//提示dialog
		public void showOneDialog(final String id) {
			// Builds a title-less confirm dialog from xdg_two_bt. btn_one only closes it; btn_two
			// closes it and sends the delete for id.
			dialog = new Dialog(mContext, R.style.Dialog_image);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.xdg_two_bt);
			// The window attributes are read before show and written back after show, once the
			// dialog window is displayed.
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			TextView textView = (TextView) dialog
					.findViewById(R.id.text_message);
			TextView tv_title = (TextView) dialog
					.findViewById(R.id.tv_title);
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
			
			// Closes first, then sends; the row disappears only after a successful reply reaches
			// onGetResult.
			btn_two.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.dismiss();
					DelCarSource(id);
				}
			});
		}
}
