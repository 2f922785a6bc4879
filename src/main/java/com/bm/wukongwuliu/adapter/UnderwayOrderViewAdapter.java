/*
 * Renders in-progress LongOrder rows with long_order_underway_item. Each order's string fields
 * become the avatar, badges, a masked shipper name, the route, cargo, price, plate and credit
 * icons. Tapping a row's itemdianjiLL opens LongOrderInfoActivity. The constructor registers a
 * receiver for the "delete_flag" broadcast that only calls notifyDataSetChanged, so rows redraw
 * from the same list after it has been changed elsewhere.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.home.LongOrderInfoActivity;
import com.bm.wukongwuliu.base.MyBaseAdapter;
import com.bm.wukongwuliu.bean.LongOrder;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.view.RoundedCornerImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 进行中订单
 */
@SuppressLint("SimpleDateFormat")
public class UnderwayOrderViewAdapter extends MyBaseAdapter {

	private List<LongOrder> list_result;
	private Context mContext;
	/**
	 * Public field holding the registered receiver. Unregistering needs this exact instance and
	 * the Context that was passed to the constructor.
	 */
	public MyBroadcastReceiver br;

	// 订单详情返回后刷新
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			notifyDataSetChanged();
		}
	}

	public UnderwayOrderViewAdapter(Context context, ArrayList<LongOrder> list) {
		super(context);
		this.mContext = context;
		// The list is stored by reference, not copied, so the caller's changes appear after
		// notifyDataSetChanged.
		list_result = list;
		//注册广播
		IntentFilter filter = new IntentFilter("delete_flag");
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.long_order_underway_item, null);
			vh = new ViewHolder();
			vh.itemdianjiLL = (LinearLayout) convertView.findViewById(R.id.itemdianjiLL);
			vh.startTv = (TextView) convertView.findViewById(R.id.startTv);
			vh.endTv = (TextView) convertView.findViewById(R.id.endTv);
			vh.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			vh.distanceTv = (TextView) convertView.findViewById(R.id.distanceTv);
			vh.iv_user_image = (RoundedCornerImageView) convertView.findViewById(R.id.iv_user_image);
			vh.vipIv = (ImageView) convertView.findViewById(R.id.vipIv);
			vh.qigeIv = (ImageView) convertView.findViewById(R.id.qigeIv);
			vh.xinyuIv = (ImageView) convertView.findViewById(R.id.xinyuIv);
			vh.renzhengIv = (ImageView) convertView.findViewById(R.id.renzhengIv);
			vh.priceTv = (TextView) convertView.findViewById(R.id.priceTv);
			vh.xinxiTv = (TextView) convertView.findViewById(R.id.xinxiTv);
			vh.dateTv = (TextView) convertView.findViewById(R.id.dateTv);
			vh.carNumTv = (TextView) convertView.findViewById(R.id.carNumTv);
			vh.carRenIv = (ImageView) convertView.findViewById(R.id.carRenIv);
			vh.orderTimeTv = (TextView) convertView.findViewById(R.id.orderTimeTv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Every string field used below except loadingtime, orderconfirmdate, weightvolume, price
		// and a null or empty gooduser must be non-null, because the code calls trim or equals on
		// them.
		final LongOrder result = list_result.get(position);
		final String imagePath = result.image;
		String userType = result.usertype.trim();

		//先显示默认头像
		vh.iv_user_image.setTag(imagePath);
		// The path was just stored as the view's tag. With a non-null path the tag test below
		// passes, and the network image is requested over the default picture chosen here. With a
		// null path only the default picture stays. A usertype of "1" picks the personal images;
		// any other value picks the company ones.
		if (userType.equals("1")) {
			vh.iv_user_image.setImageResource(R.drawable.person_goods);
		} else {
			vh.iv_user_image.setImageResource(R.drawable.firm_goods);
		}
		//后加载网络图片
		if (vh.iv_user_image.getTag() != null && vh.iv_user_image.getTag().equals(imagePath)) {
			if (userType.equals("1")) {
				imageLoader.displayImage(imagePath, vh.iv_user_image, Options.GetGoodsUserGeRenFaceoption());
			} else {
				imageLoader.displayImage(imagePath, vh.iv_user_image, Options.GetGoodUserQiYeFaceoption());
			}
		}

		//认证状态
		vh.renzhengIv.setVisibility(View.GONE);
		// renzhengIv is always hidden. Status "2" shows qigeIv with the personal or company badge
		// chosen by usertype, and any other status hides it.
		if (result.authenticationstatus.equals("2")) {
			vh.qigeIv.setVisibility(View.VISIBLE);
			if (userType.equals("1")) {
				vh.qigeIv.setImageResource(R.drawable.geren);
			} else {
				vh.qigeIv.setImageResource(R.drawable.qiye);
			}
		} else {
			vh.qigeIv.setVisibility(View.GONE);
		}
		//用户隐私保护
		if (result.loginauthenticationstatus.equals("2") || TextUtils.isEmpty(result.gooduser)) {
			// The full name is shown when loginauthenticationstatus is "2" or the name is null or
			// empty; the empty case also keeps substring(0, 1) below from running on "". Otherwise
			// only the first character stays: "ABC" becomes "A***" for usertype "1" and "A***公司"
			// for any other type.
			vh.nameTv.setText(result.gooduser);
		} else if ("1".equals(userType)) {//个人
			vh.nameTv.setText(result.gooduser.substring(0, 1) + "***");
		} else {//公司
			vh.nameTv.setText(result.gooduser.substring(0, 1) + "***公司");
		}
		//vip会员
		if (result.vip.trim().equals("1")) {
			// Only a trimmed vip of "1" shows the badge.
			vh.vipIv.setVisibility(View.VISIBLE);
		} else {
			vh.vipIv.setVisibility(View.GONE);
		}
		//距离
		vh.distanceTv.setText(result.distance.trim() + "km");
		//起始地 终点
		vh.startTv.setText(result.startprovince.trim() + result.startcity.trim() + result.startaddr.trim());
		// Distance is shown as the trimmed string plus "km", so "12.5" becomes "12.5km", with no
		// number formatting. Start and end are each province, city and address trimmed and joined
		// with no separator.
		vh.endTv.setText(result.endprovince.trim() + result.endcity.trim() + result.endaddr.trim());
		//装车时间
		vh.dateTv.setText(mContext.getResources().getString(R.string.zhuangche_date) + result.loadingtime);
		//货物信息
		vh.xinxiTv.setText(mContext.getResources().getString(R.string.goods_info) + result.longgoodtype.trim() + " "
				+ result.weightvolumevalue.trim() + result.weightvolume + " " + result.models.trim());
		//运输价格 0 面议
		String price = result.price == null ? "" : result.price.trim();
		// A null or blank price shows "0.00" plus the yuan string, "0" shows 面议, and anything else
		// is shown trimmed as sent. For example, " 350 " becomes "350" followed by the yuan
		// string.
		if (TextUtils.isEmpty(price)) {
			vh.priceTv.setText(mContext.getResources().getString(R.string.yunshu_price) + "0.00" + mContext.getResources().getString(R.string.yuan));
		} else if (price.equals("0")) {
			vh.priceTv.setText(mContext.getResources().getString(R.string.yunshu_price) + "面议");
		} else {
			vh.priceTv.setText(mContext.getResources().getString(R.string.yunshu_price) + price + mContext.getResources().getString(R.string.yuan));
		}
		//车牌号 车辆认证
		vh.carNumTv.setText(mContext.getResources().getString(R.string.car_num) + result.carnumber.trim());
		// Only certificatestatus "2" shows the vehicle badge; it is not trimmed first.
		if (result.certificatestatus.equals("2")) {
			vh.carRenIv.setVisibility(View.VISIBLE);
		} else {
			vh.carRenIv.setVisibility(View.GONE);
		}
		//信誉
		String grade = result.grade.trim();
		// Grades "1" to "5", after trimming, each pick their own drawable. Any other value, such
		// as "0" or "", falls back to xinyu1.
		if (grade.equals("1")) {
			vh.xinyuIv.setImageResource(R.drawable.xinyuone);
		} else if (grade.equals("2")) {
			vh.xinyuIv.setImageResource(R.drawable.xinyutwo);
		} else if (grade.equals("3")) {
			vh.xinyuIv.setImageResource(R.drawable.xinyuthree);
		} else if (grade.equals("4")) {
			vh.xinyuIv.setImageResource(R.drawable.xinyufour);
		} else if (grade.equals("5")) {
			vh.xinyuIv.setImageResource(R.drawable.xinyu);
		} else {
			vh.xinyuIv.setImageResource(R.drawable.xinyu1);
		}
		//下单时间
		vh.orderTimeTv.setText(result.orderconfirmdate);

		// The listener is replaced on every bind, so a recycled row always opens the order it
		// currently shows.
		vh.itemdianjiLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(mContext, LongOrderInfoActivity.class);
				in.putExtra("flag", result.orderstatus);
				in.putExtra("orderId", result.id);
				// All extras are strings: orderstatus under "flag", the order id, a fixed
				// deleteflag of "1", and the position converted to a string.
				in.putExtra("deleteflag", "1");//进行中订单
				in.putExtra("position", position + "");
				mContext.startActivity(in);
			}
		});
		return convertView;
	}

	/**
	 * Holds one row's views, found once on inflation and reused through the row's tag.
	 */
	class ViewHolder {
		private LinearLayout itemdianjiLL;
		private ImageView qigeIv, vipIv, xinyuIv, renzhengIv, carRenIv;
		private RoundedCornerImageView iv_user_image;
		private TextView nameTv, distanceTv, priceTv, xinxiTv, dateTv, carNumTv, orderTimeTv, startTv, endTv;
	}
}
