/*
 * Binds a list of long-haul goods listings to rows that show the poster's avatar, badges, masked
 * or full name, route, load details, price and a grab button. getView fills a recycled ViewHolder
 * from the LongGoods at each position and wires clicks that open longGoodsInfoActivity with a
 * flag, the goods id and the row position as a string. The broadcast receiver registered in the
 * constructor takes that position back and marks the item as grabbed, then redraws the list. The
 * single Intent field is reused by every click handler and by the profile dialog, which is shown
 * when a logged-in user's cached info is not complete.
 */
package com.bm.wukongwuliu.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.home.longGoodsInfoActivity;
import com.bm.wukongwuliu.activity.mine.LoginActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.JiBenXinXiActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.QiYeXinXiActivity;
import com.bm.wukongwuliu.base.MyBaseAdapter;
import com.bm.wukongwuliu.bean.LongGoods;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.view.RoundedCornerImageView;

import java.util.ArrayList;

public class LongGoodsAdapter extends MyBaseAdapter {
	private ArrayList<LongGoods> list_result;
	private Context mContext;
	/**
	 * Shared by all click handlers and the dialog; each use resets its target class before
	 * starting it.
	 */
	private Intent intent = new Intent();
	public MyBroadcastReceiver br;
	Dialog dialog;
	public LongGoodsAdapter(Context mContext, ArrayList<LongGoods> goodList) {
		super(mContext);
		this.mContext = mContext;
		this.list_result = goodList;
		// Listens for "qiang_flag" broadcasts carrying a position, so a grab made on the detail
		// screen can grey out the matching row here.
		IntentFilter filter_dynamic = new IntentFilter("qiang_flag");
		br = new MyBroadcastReceiver();
		mContext.registerReceiver(br, filter_dynamic);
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
		// Ids are just positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder vh;

		// Only a fresh row inflates the layout and looks up its views; recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.long_goods_item, null);
			vh = new ViewHolder();

			vh.qiangBtn = (Button) convertView.findViewById(R.id.qiangBtn);

			vh.iv_user_image = (RoundedCornerImageView) convertView
					.findViewById(R.id.iv_user_image);
			vh.vipIv = (ImageView) convertView.findViewById(R.id.vipIv);
			vh.qiyeIv = (ImageView) convertView.findViewById(R.id.qiyeIv);
			vh.xinyuIv = (ImageView) convertView.findViewById(R.id.xinyuIv);
			vh.renzhengIv = (ImageView) convertView
					.findViewById(R.id.renzhengIv);

			vh.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			vh.startTv = (TextView) convertView.findViewById(R.id.startTv);
			vh.endTv = (TextView) convertView.findViewById(R.id.endTv);
			vh.dateTv = (TextView) convertView.findViewById(R.id.dateTv);
			vh.xinxiTv = (TextView) convertView.findViewById(R.id.xinxiTv);
			vh.priceTv = (TextView) convertView.findViewById(R.id.priceTv);
			vh.distanceTv = (TextView) convertView
					.findViewById(R.id.distanceTv);

			vh.itemdianjiLL = (LinearLayout) convertView
					.findViewById(R.id.itemdianjiLL);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();

		}

		final LongGoods result = list_result.get(position);

		String imagePath = result.image;

		String userType = result.usertype.trim();

		// The placeholder is set first so a recycled row never shows the previous item's photo
		// while loading; if imagePath is null the tag is null, the check below fails and only the
		// placeholder stays.
		vh.iv_user_image.setTag(imagePath);
		if (userType.equals("个人")) {
			vh.iv_user_image.setImageResource(R.drawable.person_goods);
		} else {
			vh.iv_user_image.setImageResource(R.drawable.firm_goods);
		}

		if (vh.iv_user_image.getTag() != null
				&& vh.iv_user_image.getTag().equals(imagePath)) {

			if (userType.equals("个人")) {
				// imageLoader comes from MyBaseAdapter; individuals and enterprises get different
				// placeholder options.
				imageLoader.displayImage(imagePath, vh.iv_user_image,
						Options.GetGoodsUserGeRenFaceoption());
			} else {
				imageLoader.displayImage(imagePath, vh.iv_user_image,
						Options.GetGoodUserQiYeFaceoption());
			}
		}

		// Status "2" shows the verified badge, chosen by user type; a user type other than
		// individual or enterprise keeps whatever badge image the recycled view had.
		if (result.authenticationstatus.trim().equals("2")) {
			vh.renzhengIv.setVisibility(View.GONE);
			vh.qiyeIv.setVisibility(View.VISIBLE);
			if (userType.equals("个人")) {
				vh.qiyeIv.setImageResource(R.drawable.geren);
			} else if (userType.equals("企业")) {
				vh.qiyeIv.setImageResource(R.drawable.qiye);
			}

		} else {
			vh.renzhengIv.setVisibility(View.GONE);
			vh.qiyeIv.setVisibility(View.GONE);
		}
		// Full name only when loginauthenticationstatus is "2"; otherwise the first character is
		// kept, e.g. "张三" becomes "张***" for an individual, or "张***公司" for an enterprise.
		if (result.loginauthenticationstatus.equals("2")) {
			vh.nameTv.setText(result.gooduser);
		} else {
			if (!TextUtils.isEmpty(result.gooduser)) {
				if (result.usertype.trim().equals("个人")) {
					vh.nameTv.setText(result.gooduser.substring(0, 1) + "***");
				} else {
					vh.nameTv.setText(result.gooduser.substring(0, 1)
							+ "***公司");
				}
			} else {
				vh.nameTv.setText(result.gooduser);
			}
		}

		// Grades "0" to "5" pick one of six credit images; any other value falls back to the
		// grade-0 image.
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

		vh.startTv.setText(result.startprovince.trim()
				+ result.startcity.trim() + result.startaddr.trim());
		vh.endTv.setText(result.endprovince.trim() + result.endcity.trim()
				+ result.endaddr.trim());
		vh.distanceTv.setText(result.distance.trim() + "km");

		vh.dateTv.setText(mContext.getResources().getString(
				R.string.zhuangche_date)
				+ result.loadingtime);

		// Unit is tons for "1", cubic metres for any other value, and nothing when the field is
		// empty.
		String weightvolume = "";
		if (!TextUtils.isEmpty(result.weightvolume)) {
			if (result.weightvolume.equals("1")) {
				weightvolume = "吨";
			} else {
				weightvolume = "方";
			}

		}

		vh.xinxiTv.setText(mContext.getResources()
				.getString(R.string.goods_info)
				+ result.longgoodtype.trim()
				+ " "
				+ result.weightvolumevalue.trim()
				+ weightvolume.trim()
				+ " " + result.models.trim());

		// A price of 0 is shown as "negotiable" (面议) rather than "0 yuan".
		if (result.price == 0) {
			vh.priceTv.setText(mContext.getResources().getString(
					R.string.yunshu_price)
					+ "面议");
		} else {
			vh.priceTv.setText(mContext.getResources().getString(
					R.string.yunshu_price)
					+ result.price + mContext.getResources().getString(R.string.yuan));
		}

		// "0" means not yet grabbed: the button is active and the row opens details with flag "1";
		// otherwise the button is grey and the row opens details with flag "2".
		if (result.isrob.equals("0")) {
			vh.qiangBtn.setBackgroundResource(R.drawable.btn_bg1);
			vh.qiangBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Not logged in goes to LoginActivity; logged in but profile incomplete shows
					// the dialog instead of starting the grab.
					if (XDCacheJsonManager.getboolean(mContext, "islogin",
							"YESLOGIN")) {
						
						if (XDCacheJsonManager.getValue(mContext, "userinfo",
								"isPerfectInfo", 0).equals("1")) {// 1：已完善信息
							// Flag "0" marks entry through the grab button; the position is sent
							// as text so the broadcast back can name this row.
							intent.setClass(mContext, longGoodsInfoActivity.class);
							intent.putExtra("flag", "0");
							intent.putExtra("goodId", result.id);
							intent.putExtra("position", position + "");
							// NEW_TASK lets startActivity work even when mContext is not an
							// Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}else{
							showTwoDialog();
						}
						

					} else {
						intent.setClass(mContext, LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}

				}
			});
			vh.itemdianjiLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.setClass(mContext, longGoodsInfoActivity.class);
					intent.putExtra("flag", "1");
					intent.putExtra("goodId", result.id);
					intent.putExtra("position", position + "");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);

				}
			});

		} else {
			vh.qiangBtn.setBackgroundResource(R.drawable.btn_bg_hui);
			// The button is only made unclickable; the row itself still opens the details.
			vh.qiangBtn.setClickable(false);
			vh.itemdianjiLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.setClass(mContext, longGoodsInfoActivity.class);
					intent.putExtra("flag", "2");
					intent.putExtra("goodId", result.id);
					intent.putExtra("position", position + "");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);

				}
			});
		}

		return convertView;
	}

	class ViewHolder {
		Button qiangBtn;

		RoundedCornerImageView iv_user_image;
		ImageView vipIv, qiyeIv, xinyuIv, renzhengIv;
		TextView nameTv, startTv, endTv, dateTv, xinxiTv, priceTv, distanceTv;

		LinearLayout itemdianjiLL;
	}

	/**
	 * Expects string extras "position" and "qiang_flag"; a missing or non-numeric position or an
	 * out-of-range index ends in the catch and leaves the list unchanged.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context mContext, Intent intent) {
			try {
				String position = intent.getStringExtra("position");
				String qiang_flag = intent.getStringExtra("qiang_flag");
				int p = Integer.parseInt(position);
				if (qiang_flag.equals("1")) {
					// Only "1" marks the item grabbed, but the list is redrawn in either case.
					list_result.get(p).isrob = "1";
				}
				notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	public void showTwoDialog() {
		dialog = new Dialog(mContext, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_two_bt);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		TextView text = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		LinearLayout middleLL = (LinearLayout) dialog
				.findViewById(R.id.middleLL);
		ImageView middleIv = (ImageView) dialog.findViewById(R.id.middleIv);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
		tv_title.setText("提示");
		middleLL.setBackgroundResource(R.color.White);
		middleIv.setVisibility(View.GONE);
		text.setText("您还没有完善资料，完善资料后可以抢单，快去完善吧！");
		btn_two.setText("确认");
		btn_two.setTextColor(mContext.getResources().getColor(R.color.app_zhuti));
		btn_one.setText("取消");
		btn_one.setTextColor(mContext.getResources().getColor(R.color.home_text));

		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(params);
		btn_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();

				// Cached usertype "1" (individual) opens JiBenXinXiActivity and "2" (enterprise)
				// opens QiYeXinXiActivity; the shared intent carries any extras left on it.
				if (XDCacheJsonManager.getValue(mContext, "userinfo",
						"usertype", 0).equals("1")) {// 1:个人 2:企业
					intent.setClass(mContext, JiBenXinXiActivity.class);

				} else if (XDCacheJsonManager.getValue(mContext, "userinfo",
						"usertype", 0).equals("2")) {// 1:个人 2:企业
					intent.setClass(mContext, QiYeXinXiActivity.class);
				}
				mContext.startActivity(intent);
			}
		});
	}

}
