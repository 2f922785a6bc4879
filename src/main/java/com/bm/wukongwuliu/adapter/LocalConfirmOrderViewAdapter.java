/*
 * Renders the driver's list of local orders waiting for confirmation and lets the driver ignore or
 * accept each one through a network request. getView binds one LocalOrder per row and wires the
 * buttons. Each button press queues its row and sends a request tagged with a request code.
 * onGetResult pops the oldest queued row for that code and removes it from the list when the
 * server reports success. A broadcast with action "delete_flag" can also remove a row by position,
 * so list_result is changed from three places and every change is followed by
 * notifyDataSetChanged.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地确认订单列表的适配器，可忽略或同意订单
 */

@SuppressLint("SimpleDateFormat")
public class LocalConfirmOrderViewAdapter extends MyBaseAdapter implements
		OnResultListeners {
	
	/**
	 * Backing list shared by getView, the broadcast receiver and onGetResult; it is the caller's
	 * ArrayList itself, so removals here also show in the caller's reference.
	 */
	private List<LocalOrder>list_result;
	private String orderId;
	/**
	 * Request codes passed with each request so onGetResult can tell an ignore reply (getcodeOne)
	 * from a confirm reply (getcodeTwo).
	 */
	private int getcodeOne=603;
	private int getcodeTwo=604;
	/**
	 * Used for inflating, resources, starting the detail screen, toasts and dialogs.
	 */
	private Context mContext;

	public LocalConfirmOrderViewAdapter(Context context,ArrayList<LocalOrder>list_result) {
		super(context);
		this.mContext = context;
		this.list_result=list_result;
		// The receiver is registered on the context passed in, so it listens as long as that
		// registration lasts.
		IntentFilter filter = new IntentFilter();
		filter.addAction("delete_flag");
		br = new MyBroadcastReceiver();
		context.registerReceiver(br, filter);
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
		// The id is just the row index, so it changes whenever an earlier row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Standard view recycling: views are found once per inflated row and cached in the tag,
		// and recycled rows reuse the holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.local_order_comfirm_item, null);
			vh = new ViewHolder();
			vh.daiduifangtongyiTV = (TextView) convertView
					.findViewById(R.id.daiduifangtongyiTV);
			vh.daiwotongyiLL = (LinearLayout) convertView
					.findViewById(R.id.daiwotongyiLL);
			vh.itemdianji = (LinearLayout) convertView
					.findViewById(R.id.itemdianji);

			vh.startTv = (TextView) convertView.findViewById(R.id.startTv);
			vh.endTv = (TextView) convertView.findViewById(R.id.endTv);
			vh.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			vh.distanceTv = (TextView) convertView.findViewById(R.id.distanceTv);
			vh.iv_user_image = (RoundedCornerImageView) convertView
					.findViewById(R.id.iv_user_image);
			vh.vipIv = (ImageView) convertView.findViewById(R.id.vipIv);
			vh.qigeIv = (ImageView) convertView.findViewById(R.id.qigeIv);
			vh.xinyuIv = (ImageView) convertView.findViewById(R.id.xinyuIv);
			vh.renzhengIv = (ImageView) convertView.findViewById(R.id.renzhengIv);

			vh.ordertimeTv = (TextView) convertView
					.findViewById(R.id.ordertimeTv);
			vh.carNumTv = (TextView) convertView.findViewById(R.id.carNumTv);
			vh.carRenIv = (ImageView) convertView.findViewById(R.id.carRenIv);
			vh.isbanyunTv = (TextView) convertView.findViewById(R.id.isbanyunTv);
			vh.hejipriceTv = (TextView) convertView
					.findViewById(R.id.hejipriceTv);
			vh.yujiyunshiTv = (TextView) convertView
					.findViewById(R.id.yujiyunshiTv);
			vh.yujiyunjuTv = (TextView) convertView
					.findViewById(R.id.yujiyunjuTv);
			vh.xinxiTv = (TextView) convertView.findViewById(R.id.xinxiTv);
			vh.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
			vh.huluoBtn = (Button) convertView.findViewById(R.id.huluoBtn);
			vh.tongyiBtn = (Button) convertView.findViewById(R.id.tongyiBtn);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final LocalOrder result = list_result.get(position);

		String imagePath = result.image;
		vh.iv_user_image.setTag(imagePath);

		String userType = result.usertype.trim();
		if (userType.equals("1")) {
			// A default drawable is set first so a recycled row never keeps the previous order's
			// photo while the new one loads.
			vh.iv_user_image.setImageResource(R.drawable.person_goods);
		} else {
			vh.iv_user_image.setImageResource(R.drawable.firm_goods);
		}

		// The tag was just set to imagePath, so this test passes whenever imagePath is non-null; a
		// null image leaves only the default drawable.
		if (vh.iv_user_image.getTag() != null
				&& vh.iv_user_image.getTag().equals(imagePath)) {
			if (userType.equals("1")) {
				imageLoader.displayImage(imagePath, vh.iv_user_image,
						Options.GetGoodsUserGeRenFaceoption());
			} else {
				imageLoader.displayImage(imagePath, vh.iv_user_image,
						Options.GetGoodUserQiYeFaceoption());

			}

		}
		// Status "2" shows the personal or company badge for user type "1" or "2"; otherwise both
		// badges are hidden.
		if(result.authenticationstatus.equals("2")){
			vh.renzhengIv.setVisibility(View.GONE);
			vh.qigeIv.setVisibility(View.VISIBLE);
			if (userType.equals("1")) {
				vh.qigeIv.setImageResource(R.drawable.geren);
			} else if (userType.equals("2")) {
				vh.qigeIv.setImageResource(R.drawable.qiye);
			}
		}else{
			vh.renzhengIv.setVisibility(View.GONE);
			vh.qigeIv.setVisibility(View.GONE);
		}
		
		
		// Unless login status is "2", the name is masked to its first character, e.g. "张三" with
		// user type "1" becomes "张***", and a company user gets "张***公司"; an empty name is shown
		// as it is.
		if(result.loginauthenticationstatus.equals("2")){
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
		
		vh.startTv.setText(result.startprovince.trim() + result.startcity.trim()
				+ result.startaddr.trim());
		vh.endTv.setText(result.startprovince.trim() + result.startcity.trim()
				+ result.endaddr.trim());

		// Grades "0" to "5" pick a credit icon after trimming; any other value, e.g. "7", falls
		// back to xinyu1 like "0".
		if (result.grade.trim().equals("0")) {
			vh.xinyuIv.setImageResource(R.drawable.xinyu1);
		} else if (result.grade.trim().equals("1")) {
			vh.xinyuIv.setImageResource(R.drawable.xinyuone);
		} else if (result.grade.trim().equals("2")) {
			vh.xinyuIv.setImageResource(R.drawable.xinyutwo);
		} else if (result.grade.trim().equals("3")) {
			vh.xinyuIv.setImageResource(R.drawable.xinyuthree);
		} else if (result.grade.trim().equals("4")) {
			vh.xinyuIv.setImageResource(R.drawable.xinyufour);
		} else if (result.grade.trim().equals("5")) {
			vh.xinyuIv.setImageResource(R.drawable.xinyu);
		} else {
			vh.xinyuIv.setImageResource(R.drawable.xinyu1);
		}
		if (result.vip.trim().equals("1")) {
			vh.vipIv.setVisibility(View.VISIBLE);
		} else {
			vh.vipIv.setVisibility(View.GONE);
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		
		vh.timeTv.setText(mContext.getResources().getString(
				R.string.zhuangche_time)
				+ result.loadingtime);
		
		if (result.weightvolume.equals("1")) {
			vh.xinxiTv.setText(mContext.getResources().getString(
					R.string.goods_info)
					+ result.typename.trim()
					+ " "
					+ result.weightvolumevalue.trim()
					+ result.weightvolume + " " + result.models.trim());
		} else {
			vh.xinxiTv.setText(mContext.getResources().getString(
					R.string.goods_info)
					+ result.typename.trim()
					+ " "
					+ result.weightvolumevalue.trim()
					+ result.weightvolume
					+ " "
					+ result.models.trim());
		}

		vh.yujiyunjuTv.setText(mContext.getResources().getString(
				R.string.yuji_yunju)
				+ result.recdistance
				+ "km");
		vh.yujiyunshiTv.setText(mContext.getResources().getString(
				R.string.yuji_yunshi)
				+ result.expecttime);

		// Price "0" shows the negotiable text, "150" shows the label plus "150" plus the yuan
		// suffix, and an empty or null price shows "0.00".
		if (!TextUtils.isEmpty(result.price)) {
			if (result.price.trim().equals("0")) {
				vh.hejipriceTv.setText(mContext.getResources().getString(
						R.string.heji_price)
						+ "面议");
			} else {
				vh.hejipriceTv.setText(mContext.getResources().getString(
						R.string.heji_price)
						+ result.price.trim()
						+ mContext.getResources().getString(R.string.yuan));
			}
		} else {
			vh.hejipriceTv
					.setText(mContext.getResources()
							.getString(R.string.heji_price)
							+ "0.00"
							+ mContext.getResources().getString(R.string.yuan));
		}
		if (result.iscarry.equals("1")) {
			vh.isbanyunTv.setText(mContext.getResources().getString(
					R.string.xuyaobanyun));
		} else {
			vh.isbanyunTv.setText(mContext.getResources().getString(
					R.string.buxuyaobanyun));
		}
		vh.carNumTv.setText(mContext.getResources()
				.getString(R.string.car_num) + result.carnumber);

		if (result.certificatestatus.equals("2")) {
			vh.carRenIv.setVisibility(View.VISIBLE);
		} else {
			vh.carRenIv.setVisibility(View.GONE);
		}
		vh.ordertimeTv.setText(result.orderconfirmdate);

		// Status "2" shows the waiting-for-the-other-side label; any other status shows the
		// driver's own ignore and accept buttons.
		if (result.orderstatus.equals("2")) {
			vh.daiduifangtongyiTV.setVisibility(View.VISIBLE);
			vh.daiwotongyiLL.setVisibility(View.GONE);
			vh.itemdianji.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent in = new Intent();
					in.setClass(mContext, LocalOrderInfoActivity.class);
					// Every extra is a String, including position, which is turned into text here
					// and parsed back by parsePosition when a "delete_flag" broadcast carries it.
					in.putExtra("flag", result.orderstatus);
					in.putExtra("orderId", result.id);
					in.putExtra("deleteflag", "0");
					in.putExtra("position", position + "");
					mContext.startActivity(in);
				}
			});
		} else { // 待我选择
			vh.daiduifangtongyiTV.setVisibility(View.GONE);
			vh.daiwotongyiLL.setVisibility(View.VISIBLE);
			vh.itemdianji.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent in = new Intent();
					in.setClass(mContext, LocalOrderInfoActivity.class);
					in.putExtra("flag", result.orderstatus);
					in.putExtra("orderId", result.id);
					in.putExtra("deleteflag", "0");
					in.putExtra("position", position + "");
					mContext.startActivity(in);
				}
			});
		}

		// Listeners are reattached on every bind so a recycled row's buttons act on the current
		// order, not on the one it showed before.
		vh.huluoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The row itself is queued so the reply removes the row that was handled.
				ignoring.add(result);
				IgnoreOrder(result.id);

			}
		});

		vh.tongyiBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the order id and row are remembered here; the confirm request is sent later
				// from onDialogOne, and a second accept press before that overwrites both.
				showTwoDialog(mContext, "您确定同意此用户吗?", "确定", "取消", "温馨提示", false);
				orderId = result.id;
				toConfirm = result;

			}
		});

		return convertView;
	}

	@Override
	protected void onDialogOne(int type) {
		super.onDialogOne(type);
		// Only dialog type 2 sends the confirm request; other types get only the base class
		// handling.
		if (type == 2) {
			// The row is queued before sending so the matching reply can find it even if the list
			// has shifted meanwhile.
			confirming.add(toConfirm);
			ConfirmOrder(orderId);
		}
	}

	class ViewHolder {

		TextView startTv;
		TextView endTv;
		TextView nameTv;
		TextView distanceTv;
		RoundedCornerImageView iv_user_image;
		ImageView vipIv;
		ImageView qigeIv;
		ImageView xinyuIv;
		ImageView renzhengIv;
		TextView ordertimeTv;
		TextView carNumTv;
		ImageView carRenIv;
		TextView isbanyunTv;
		TextView hejipriceTv;
		TextView yujiyunshiTv;
		TextView yujiyunjuTv;
		TextView xinxiTv;
		TextView timeTv;
		Button huluoBtn;
		Button tongyiBtn;

		TextView daiduifangtongyiTV;
		LinearLayout daiwotongyiLL;
		LinearLayout itemdianji;

	}
	
	
	/**
	 * FIFO queues of rows with requests in flight; each reply takes the oldest entry for its code,
	 * so replies are paired with presses in the order the requests were sent.
	 */
	private List<LocalOrder> ignoring = new ArrayList<LocalOrder>();
	private List<LocalOrder> confirming = new ArrayList<LocalOrder>();
	/**
	 * Set by the accept button and read by onDialogOne.
	 */
	private LocalOrder toConfirm;

	/**
	 * 
	 * 忽略订单
	 * 
	 */

	private void IgnoreOrder(String orderId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", orderId);
		// This adapter is passed in as the result listener, with getcodeOne so the reply reaches
		// the ignore branch of onGetResult.
		Params params = new Params(this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/ignoreOrder",
				map, false, false, 2, getcodeOne, mContext);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeSysAdapterProxy(mContext, params);

	}

	/**
	 * 
	 * 同意订单
	 * 
	 */

	private void ConfirmOrder(String orderId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", orderId);
		// Same request shape as IgnoreOrder, differing only in the endpoint and getcodeTwo.
		Params params = new Params(this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/confirmOrder",
				map, false, false, 2, getcodeTwo, mContext);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeSysAdapterProxy(mContext, params);

	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The extras read here, "position" and "deleteflag", match those this adapter puts on
			// the detail Intent.
			String position = intent.getStringExtra("position");

			if ("0".equals(intent.getStringExtra("deleteflag"))) {
				int index = parsePosition(position);
				// Bounds are checked because the position may be stale or unparsable; an
				// out-of-range index removes nothing but the list is still refreshed.
				if (index >= 0 && index < list_result.size()) {
					list_result.remove(index);
				}
			}

			notifyDataSetChanged();

		}

	}

	/**
	 * Converts a position extra to an index, e.g. " 3 " gives 3, while null or "abc" gives -1,
	 * which the caller treats as out of range.
	 */
	private static int parsePosition(String position) {
		if (position == null) {
			return -1;
		}
		try {
			return Integer.parseInt(position.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Public so its owner can reach the registered receiver instance.
	 */
	public MyBroadcastReceiver br;

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode == getcodeOne) {
			// The queue head is taken before the null check so a failed or empty reply still uses
			// up its entry and later replies stay paired with the correct rows.
			LocalOrder done = ignoring.isEmpty() ? null : ignoring.remove(0);
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i("ConfirmOrderViewAdapter", "ConfirmOrderViewAdapter=======忽略=======" + res);

				Gson gson = new Gson();
				BaseResponse response = gson.fromJson(res, BaseResponse.class);

				// Removal is by object rather than index, so it still hits the right row after
				// other removals; if the queue was empty, done is null and nothing is removed
				// unless the list holds a null.
				if (response.isSuccess()) {
					list_result.remove(done);
					this.notifyDataSetChanged();
					
					// Ignoring shows the server message in a dialog on success, whereas a confirm
					// success below only refreshes the list.
					showOneDialog(mContext, response.getMsg(), "确定", "提示");
				} else {
					// A failure keeps the row in the list and shows the server message briefly.
					Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == getcodeTwo) {
			// Mirrors the ignore branch: the oldest confirm entry is popped whether or not the
			// reply is usable.
			LocalOrder done = confirming.isEmpty() ? null : confirming.remove(0);
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i("ConfirmOrderViewAdapter", "ConfirmOrderViewAdapter=======同意=======" + res);

				Gson gson = new Gson();
				BaseResponse response = gson.fromJson(res, BaseResponse.class);

				if (response.isSuccess()) {
					list_result.remove(done);
					this.notifyDataSetChanged();
				} else {
					Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

}
