/*
 * Binds a list of local goods listings to list rows and routes taps on a row or its grab button to
 * other screens. The constructor registers a receiver for the "qiang_flag" action. A later
 * broadcast naming a row position marks that listing as taken and redraws the list. getView fills
 * each recycled row through its ViewHolder from the string fields of LocalGoods, picking icons,
 * masking names and formatting distances, prices and times. Every click handler and the profile
 * dialog share the one intent field, setting its target class just before starting it.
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
import com.bm.wukongwuliu.activity.home.local.LocalGoodsInfoActivity;
import com.bm.wukongwuliu.activity.mine.LoginActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.JiBenXinXiActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.QiYeXinXiActivity;
import com.bm.wukongwuliu.base.MyBaseAdapter;
import com.bm.wukongwuliu.bean.LocalGoods;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.view.RoundedCornerImageView;

import java.util.List;

public class LocalGoodsAdapter extends MyBaseAdapter {
	/**
	 * Kept by reference, not copied, so the receiver's in-place change to isrob is also visible to
	 * whoever passed the list in.
	 */
	private List<LocalGoods> list_result;
	private Context mContext;
	/**
	 * The instance registered in the constructor; it is public, so code holding the adapter can
	 * reach it.
	 */
	public MyBroadcastReceiver br;
	/**
	 * Shared by every click handler and by the dialog's confirm button; each use sets the target
	 * class and the extras it needs right before startActivity.
	 */
	private Intent intent = new Intent();
	/**
	 * Replaced on each showTwoDialog call; both button listeners dismiss whichever dialog this
	 * field holds at that moment.
	 */
	private Dialog dialog;

	public LocalGoodsAdapter(Context mContext, List<LocalGoods> list_result) {
		super(mContext);
		this.mContext = mContext;
		this.list_result = list_result;
		// Broadcasts with the "qiang_flag" action reach MyBroadcastReceiver below for as long as
		// mContext keeps the registration.
		IntentFilter filter = new IntentFilter();
		filter.addAction("qiang_flag");
		br = new MyBroadcastReceiver();
		mContext.registerReceiver(br, filter);
	}

	@Override
	public int getCount() {
		// The count follows the list directly, so entries added or removed only show after
		// notifyDataSetChanged.
		return list_result.size();
	}

	@Override
	public Object getItem(int position) {
		return list_result.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever entries before a row are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in a ViewHolder tag. Otherwise the cached holder is reused, which is
		// why every visibility and image below is set in both branches of each check.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.local_goods_item, null);
			holder = new ViewHolder();
			holder.qiangBtn = (Button) convertView.findViewById(R.id.qiangBtn);
			holder.itemdianjiLL = (LinearLayout) convertView
					.findViewById(R.id.itemdianjiLL);
			holder.juliLL = (LinearLayout) convertView
					.findViewById(R.id.juliLL);

			holder.iv_user_image = (RoundedCornerImageView) convertView
					.findViewById(R.id.iv_user_image);

			holder.vipIv = (ImageView) convertView.findViewById(R.id.vipIv);
			holder.qiyeIv = (ImageView) convertView.findViewById(R.id.qiyeIv);
			holder.xinyuIv = (ImageView) convertView
					.findViewById(R.id.xinyuIv);
			holder.renzhengIv = (ImageView) convertView
					.findViewById(R.id.renzhengIv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			holder.distanceTv = (TextView) convertView
					.findViewById(R.id.distanceTv);
			holder.startTv = (TextView) convertView.findViewById(R.id.startTv);
			holder.endTv = (TextView) convertView.findViewById(R.id.endTv);
			holder.zhuangcheTimeTv = (TextView) convertView
					.findViewById(R.id.zhuangcheTimeTv);
			holder.huowuxinxiTv = (TextView) convertView
					.findViewById(R.id.huowuxinxiTv);
			holder.yujijuliTv = (TextView) convertView
					.findViewById(R.id.yujijuliTv);
			holder.yujiyunshiTv = (TextView) convertView
					.findViewById(R.id.yujiyunshiTv);
			holder.isbanyunTv = (TextView) convertView
					.findViewById(R.id.isbanyunTv);
			holder.hejiPayTv = (TextView) convertView
					.findViewById(R.id.hejiPayTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LocalGoods result = list_result.get(position);

		String imagePath = result.image;
		// Trimmed so padded values still match. The first literal gets the person_goods
		// placeholder, and any other value gets firm_goods.
		String userType = result.usertype.trim();
		holder.iv_user_image.setTag(imagePath);
		if (userType.equals("个人"))
			holder.iv_user_image.setImageResource(R.drawable.person_goods);
		else
			holder.iv_user_image.setImageResource(R.drawable.firm_goods);
		// The tag was just set to imagePath, so this passes whenever imagePath is non-null. The
		// placeholder stays up until the loader replaces it, using the option set that matches the
		// same user type.
		if (holder.iv_user_image.getTag() != null
				&& holder.iv_user_image.getTag().equals(imagePath)) {
			if (userType.equals("个人")) {
				imageLoader.displayImage(imagePath, holder.iv_user_image,
						Options.GetGoodsUserGeRenFaceoption());
			} else {
				imageLoader.displayImage(imagePath, holder.iv_user_image,
						Options.GetGoodUserQiYeFaceoption());
			}
		}

		// 资质
		if (result.authenticationstatus.equals("2")) {
			// Authentication status "2" shows the qualification badge, geren or qiye by user type,
			// and any other status hides it. renzhengIv is hidden in both branches.
			holder.renzhengIv.setVisibility(View.GONE);
			holder.qiyeIv.setVisibility(View.VISIBLE);
			if (result.usertype.trim().equals("个人")) {
				holder.qiyeIv.setImageResource(R.drawable.geren);
			} else if (result.usertype.trim().equals("企业")) {
				holder.qiyeIv.setImageResource(R.drawable.qiye);
			}

		} else {
			holder.renzhengIv.setVisibility(View.GONE);
			holder.qiyeIv.setVisibility(View.GONE);
		}
		// 姓名
		if (result.loginauthenticationstatus.equals("2")) {
			// Login status "2" shows the full name.
			holder.nameTv.setText(result.gooduser);
		} else {
			if (!TextUtils.isEmpty(result.gooduser)) {
				// Otherwise a non-empty name keeps only its first character plus a mask, e.g.
				// "Abc" becomes "A***", with a company suffix added for non-personal types.
				// substring(0, 1) is reached only after the isEmpty check, so a one-character name
				// still works.
				if (result.usertype.trim().equals("个人"))
					holder.nameTv.setText(result.gooduser.substring(0, 1)
							+ "***");
				else
					holder.nameTv.setText(result.gooduser.substring(0, 1)
							+ "***公司");

			} else {
				holder.nameTv.setText(result.gooduser);
			}
		}
		// 信誉度
		if (result.grade.trim().equals("0")) {
			// Grades "1" to "5" each pick their own badge. "0" and any other value, such as blank,
			// share xinyu1.
			holder.xinyuIv.setImageResource(R.drawable.xinyu1);
		} else if (result.grade.trim().equals("1")) {
			holder.xinyuIv.setImageResource(R.drawable.xinyuone);
		} else if (result.grade.trim().equals("2")) {
			holder.xinyuIv.setImageResource(R.drawable.xinyutwo);
		} else if (result.grade.trim().equals("3")) {
			holder.xinyuIv.setImageResource(R.drawable.xinyuthree);
		} else if (result.grade.trim().equals("4")) {
			holder.xinyuIv.setImageResource(R.drawable.xinyufour);
		} else if (result.grade.trim().equals("5")) {
			holder.xinyuIv.setImageResource(R.drawable.xinyu);
		} else {
			holder.xinyuIv.setImageResource(R.drawable.xinyu1);
		}
		// vip
		if (result.vip.trim().equals("1")) {
			// VIP "1" shows the badge and anything else hides it, so a recycled row never keeps a
			// stale badge.
			holder.vipIv.setVisibility(View.VISIBLE);
		} else {
			holder.vipIv.setVisibility(View.GONE);
		}
		// 距离

		holder.distanceTv.setText(result.distance.trim() + "km");
		// 起始地
		holder.startTv.setText(result.startprovince.trim()
				+ result.startcity.trim() + result.startaddr.trim());
		// 目的地
		holder.endTv.setText(result.startprovince.trim()
				+ result.startcity.trim() + result.endaddr.trim());
		// 装车时间
		holder.zhuangcheTimeTv.setText(mContext.getResources().getString(
				R.string.zhuangche_date)
				+ result.loadingtime);
		// 货物信息
		holder.huowuxinxiTv.setText(mContext.getResources().getString(
				R.string.goods_info)
				+ result.goodtype.trim()
				+ " "
				+ result.weightvolumevalue.trim()
				+ result.weightvolume.trim()
				+ " "
				+ result.carmodel.trim());
		// 预计运距
		holder.yujijuliTv.setText(mContext.getResources().getString(
				R.string.yuji_yunju)
				+ (String.format("%.1f",
						new Float(result.recdistance.trim())) + "km"));
		// 预计运时
		holder.yujiyunshiTv.setText(mContext.getResources().getString(
				R.string.yuji_yunshi)
				+ result.expecttime.trim());
		// 是否搬运
		if (result.iscarry.equals("1"))
			holder.isbanyunTv.setText("需要搬运");
		else
			holder.isbanyunTv.setText("无需搬运");
		// 合计
		holder.hejiPayTv.setText(mContext.getResources().getString(
				R.string.heji_price)
				+ result.price.trim()
				+ mContext.getResources().getString(R.string.yuan));

		// isrob "0" means the listing is still open: the button gets the active background and the
		// login and profile checks, and a row tap opens details with flag "1". Any other value
		// greys the button, and a row tap opens details with flag "2".
		if (result.isrob.equals("0")) {
			holder.qiangBtn.setBackgroundResource(R.drawable.btn_bg1);
			holder.qiangBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A user who fails the cached login check goes to LoginActivity. A logged-in
					// user needs isPerfectInfo "1" in the cached userinfo to open details with
					// flag "0"; otherwise showTwoDialog asks them to finish their profile.
					if (XDCacheJsonManager.getboolean(mContext, "islogin",
							"YESLOGIN")) {
						if (XDCacheJsonManager.getValue(mContext, "userinfo",
								"isPerfectInfo", 0).equals("1")) {
							intent.setClass(mContext,
									LocalGoodsInfoActivity.class);
							intent.putExtra("flag", "0");
							intent.putExtra("goodId", result.id);
							// The position travels as a string, e.g. row 3 as "3".
							// MyBroadcastReceiver turns the same form back into an index with
							// Integer.parseInt.
							intent.putExtra("position", position + "");
							// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Context
							// that is not an Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);

						} else {
							showTwoDialog();

						}

					} else {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(mContext, LoginActivity.class);
						mContext.startActivity(intent);
					}

				}
			});
			holder.itemdianjiLL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intent.setClass(mContext, LocalGoodsInfoActivity.class);
					intent.putExtra("flag", "1");
					intent.putExtra("goodId", result.id);
					intent.putExtra("position", position + "");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});
		} else {
			holder.qiangBtn.setBackgroundResource(R.drawable.btn_bg_hui);
			// setClickable(false) stops the grey button responding to taps, even if a recycled row
			// left a listener on it.
			holder.qiangBtn.setClickable(false);
			holder.itemdianjiLL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intent.setClass(mContext, LocalGoodsInfoActivity.class);
					intent.putExtra("flag", "2");
					intent.putExtra("goodId", result.id);
					intent.putExtra("position", position + "");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches each inflated row's child views, so findViewById runs once per row instead of on
	 * every bind.
	 */
	class ViewHolder {
		Button qiangBtn;
		LinearLayout itemdianjiLL;
		LinearLayout juliLL;
		RoundedCornerImageView iv_user_image;
		ImageView vipIv;
		ImageView qiyeIv;
		ImageView xinyuIv;
		ImageView renzhengIv;
		TextView nameTv;
		TextView distanceTv;
		TextView startTv;
		TextView endTv;
		TextView zhuangcheTimeTv;
		TextView huowuxinxiTv;
		TextView yujijuliTv;
		TextView yujiyunshiTv;
		TextView isbanyunTv;
		TextView hejiPayTv;

	}

	/**
	 * Reads the "qiang_flag" and "position" extras, and on "1" marks the listing at that index as
	 * robbed so the next bind greys its button. A missing flag, a non-numeric position or an index
	 * out of range throws inside the try. The empty catch absorbs it and leaves the list
	 * unchanged.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String position = intent.getStringExtra("position");

				if (intent.getStringExtra("qiang_flag").equals("1")) {
					int p = Integer.parseInt(position);
					// The index refers to the list as it stood when the row was tapped; e.g.
					// position "3" sets list_result.get(3).isrob to "1".
					list_result.get(p).isrob = "1";
				}
			} catch (Exception e) {

			}
			// Outside the try, so the list redraws after every broadcast of this action, whether
			// or not an entry changed.
			notifyDataSetChanged();
		}
	}

	@SuppressLint("ResourceAsColor")
	public void showTwoDialog() {
		dialog = new Dialog(mContext, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_two_bt);
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();

		TextView textView = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		LinearLayout middleLL = (LinearLayout) dialog
				.findViewById(R.id.middleLL);
		ImageView middleIv = (ImageView) dialog.findViewById(R.id.middleIv);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
		tv_title.setText("提示");

		middleLL.setBackgroundResource(R.color.White);
		middleIv.setVisibility(View.GONE);
		textView.setText("您还没有完善资料，完善资料后可以抢单，快去完善吧！");
		btn_two.setText("确认");
		btn_two.setTextColor(mContext.getResources().getColor(
				R.color.app_zhuti));

		btn_one.setText("取消");
		btn_one.setTextColor(mContext.getResources().getColor(
				R.color.home_text));

		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		// The attributes object read before show() is applied again once the window is showing.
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

				// Cached usertype "1" opens JiBenXinXiActivity and "2" opens QiYeXinXiActivity.
				// For any other value no class is set here, and the shared intent keeps its
				// previous target.
				if (XDCacheJsonManager.getValue(mContext, "userinfo",
						"usertype", 0).equals("1")) {
					intent.setClass(mContext, JiBenXinXiActivity.class);

				} else if (XDCacheJsonManager.getValue(mContext, "userinfo",
						"usertype", 0).equals("2")) {
					intent.setClass(mContext, QiYeXinXiActivity.class);
				}
				mContext.startActivity(intent);
			}
		});
	}

}
