/*
 * Binds a list of DriverDetailData.DriverDetailList entries into list rows. getView inflates a row
 * only once, caches its child views in a ViewHolder stored as the row's tag, and then calls
 * setData, which rewrites every field from the item at that position so that a recycled row shows
 * the new item. Both the grab button and the row body open a goods-detail screen chosen by
 * getIslongdis: "2" opens the local screen and any other value opens the long-distance one. The
 * intent carries the goods id, with "flag" set to "0" from the button and "1" from the row body.
 * If the item's profile is not complete, the button instead opens a prompt dialog, whose confirm
 * button opens a profile screen chosen from the cached user type.
 */
package com.bm.wukongwuliu.activity.mine.follow.adapter;

import android.app.Activity;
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

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.home.local.LocalGoodsInfoActivity;
import com.bm.wukongwuliu.activity.home.longGoodsInfoActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.JiBenXinXiActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.QiYeXinXiActivity;
import com.bm.wukongwuliu.bean.DriverDetailData;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.view.RoundedCornerImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class GoodsMasterDetailAdapter extends BaseAdapter {
	private  Dialog dialog ;
	/**
	 * Backing list read by getCount and getItem. getCount calls size() on it directly, so it must
	 * be non-null before the adapter is attached. upData replaces it wholesale.
	 */
	ArrayList<DriverDetailData.DriverDetailList> list;
	private Context context;
	LayoutInflater inflater;
	/**
	 * Used to start the goods-detail screens from row clicks. The profile dialog starts its screen
	 * through context instead.
	 */
	Activity activity;
	/**
	 * The shared ImageLoader singleton, set up in the constructor through initFinalBitmap.
	 */
	protected ImageLoader imageLoader;

	public GoodsMasterDetailAdapter(Context context, Activity activity, LayoutInflater inflater,
                                    ArrayList<DriverDetailData.DriverDetailList> list) {
		this.context = context;
		this.activity = activity;
		this.inflater = inflater;
		this.list = list;
		// Must run before any getView, because setData calls displayImage on imageLoader.
		initFinalBitmap();
	}


	/**
	 * Stores the given list reference as is. notifyDataSetChanged then makes the ListView call
	 * getCount and getView again for the new contents.
	 */
	public void upData(ArrayList<DriverDetailData.DriverDetailList> list) {
		this.list = list;
		notifyDataSetChanged();

	}

	/**
	 * imageLoader is still null when this runs from the constructor, so the branch runs once per
	 * adapter. It initializes the process-wide ImageLoader with the library's default
	 * configuration for this context.
	 */
	private void initFinalBitmap() {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(context));
		}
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
		// The row id is just the position, so ids are not stable across upData calls that reorder
		// the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Inflates through LayoutInflater.from(context) rather than the inflater field. With a
			// null parent, the root's layout params from the XML are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wodeguanzhu_huozhudeta , null);
			vh = new ViewHolder();

			vh.iv_user_image = (RoundedCornerImageView) convertView.findViewById(R.id.iv_user_image);
			vh.vipIv = (ImageView) convertView.findViewById(R.id.vipIv);
			vh.cheliangIv = (ImageView) convertView.findViewById(R.id.cheliangIv);
			vh.qiyeIv = (ImageView) convertView.findViewById(R.id.qiyeIv);
			vh.xinyuIv = (ImageView) convertView.findViewById(R.id.xinyuIv);
			vh.qiangBtn = (Button) convertView.findViewById(R.id.qiangBtn);
			vh.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			vh.distanceTv = (TextView) convertView.findViewById(R.id.distanceTv);
			vh.startTv = (TextView) convertView.findViewById(R.id.startTv);

			vh.endTv = (TextView) convertView.findViewById(R.id.endTv);
			vh.loadingTime = (TextView) convertView.findViewById(R.id.loadingTime);
			vh.cargoInformation = (TextView) convertView.findViewById(R.id.cargoInformation);
			vh.probablyTime = (TextView) convertView.findViewById(R.id.probablyTime);
			vh.probablyDistance = (TextView) convertView.findViewById(R.id.probablyDistance);
			vh.allPrice = (TextView) convertView.findViewById(R.id.allPrice);
			vh.isCarry = (TextView) convertView.findViewById(R.id.isCarry);
			vh.allLL = (LinearLayout) convertView.findViewById(R.id.allLL);
			// Keeping the holder in the tag lets the else branch below reuse the views without
			// calling findViewById again.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Runs for both new and recycled rows. It must reset every visibility, image and listener,
		// because a recycled row still holds the previous item's state.
		setData(vh, position);
		return convertView;
	}

	private void setData(final ViewHolder vh, final int position) {
		final DriverDetailData.DriverDetailList item = (DriverDetailData.DriverDetailList) getItem(position);
		String imagePath = item.getImage();
		// Only this avatar choice uses the trimmed type. The later checks compare the untrimmed
		// getUsertype() against "个人", so a value with surrounding spaces matches here but not
		// there.
		String userType = item.getUsertype().trim();
		// The tag is set to the same imagePath object that the check below compares against. The
		// check therefore passes whenever imagePath is non-null, and when it is null no load
		// starts and the placeholder stays.
		vh.iv_user_image.setTag(imagePath);
		if (userType.equals("个人")) {
			// The placeholder is set before the load so that a recycled row doesn't show the
			// previous item's avatar while the new one downloads.
			vh.iv_user_image.setImageResource(R.drawable.person_goods);
		} else {
			vh.iv_user_image.setImageResource(R.drawable.firm_goods);
		}
		if (vh.iv_user_image.getTag() != null && vh.iv_user_image.getTag().equals(imagePath)) {
			if (userType.equals("个人")) {
				imageLoader.displayImage(item.getImage(), vh.iv_user_image,
						Options.GetGoodsUserGeRenFaceoption());
			} else {
				imageLoader.displayImage(item.getImage(), vh.iv_user_image,
						Options.GetGoodUserQiYeFaceoption());
			}
		}
		// Only "1" shows the VIP badge; any other value hides it.
		if (item.getVip().equals("1")) {
			vh.vipIv.setVisibility(View.VISIBLE );
		} else {
			vh.vipIv.setVisibility(View.GONE);
		}
		// Status "2" shows the full name. Otherwise the name is masked to its first character: for
		// a non-"个人" user, "ABC" becomes "A***公司", and for "个人" it becomes "A***". An empty or
		// null name is set unchanged.
		if (item.getLoginauthenticationstatus().equals("2")){
			vh.nameTv.setText(item.getGooduser());
		}else{
			if (!TextUtils.isEmpty(item.getGooduser())){
				if ("个人".equals(item.getUsertype())) {
					vh.nameTv.setText(item.getGooduser().substring(0, 1) + "***");
				}else{
					vh.nameTv.setText(item.getGooduser().substring(0, 1) + "***公司");
				}
			}else {
				vh.nameTv.setText(item.getGooduser());
			}
		}
		// Status "2" shows the identity badge, using the person icon for "个人" and the company icon
		// for anything else. Any other status hides the badge.
		if (item.getAuthenticationstatus().equals("2")) {
			vh.qiyeIv.setVisibility(View.VISIBLE );
			if (item.getUsertype().equals("个人")) {
				vh.qiyeIv.setImageResource(R.drawable.geren);
			} else {
				vh.qiyeIv.setImageResource(R.drawable.qiye);
			}
		} else {
			vh.qiyeIv.setVisibility(View.GONE);
		}
		// An empty grade and "0" both show xinyu1, and "1" to "5" map to their own badges. Any
		// other non-empty grade sets no image, so the row keeps whatever badge it last showed.
		if (TextUtils.isEmpty(item.getGrade())){
			vh.xinyuIv.setImageResource(R.drawable.xinyu1);
		}else{
			String creditworthiness = item.getGrade();
			if (creditworthiness.equals("0")) {
				vh.xinyuIv.setImageResource(R.drawable.xinyu1);
			} else if (creditworthiness.equals("1")) {
				vh.xinyuIv.setImageResource(R.drawable.xinyuone);
			} else if (creditworthiness.equals("2")) {
				vh.xinyuIv.setImageResource(R.drawable.xinyutwo);
			} else if (creditworthiness.equals("3")) {
				vh.xinyuIv.setImageResource(R.drawable.xinyuthree);
			} else if (creditworthiness.equals("4")) {
				vh.xinyuIv.setImageResource(R.drawable.xinyufour);
			} else if (creditworthiness.equals("5")) {
				vh.xinyuIv.setImageResource(R.drawable.xinyu);
			}
		}
		// The raw distance string gets "km" appended without formatting, so "12.5" shows "12.5km".
		vh.distanceTv.setText(item.getDistance() + "km");

		vh.startTv.setText(item.getStartprovince() + item.getStartcity()
				+ item.getStartaddr());

		// Uses the start province and city with the end address. The long-distance branch below
		// overwrites this with the end province and city, so only local rows keep this text.
		vh.endTv.setText(item.getStartprovince()
				+ item.getStartcity() + item.getEndaddr());

		vh.loadingTime.setText("装车日期： " + item.getLoadingtime());
		// "1" labels the amount in 吨 and any other value in 方. For example, a weight value of "5"
		// with "1" shows "... 5吨 ...".
		if (item.getWeightvolume().equals("1")) {//吨

			vh.cargoInformation.setText("货物信息：  " + item.getLonggoodtype()
					+ "  " + item.getWeightvolumevalue()
					+ "吨    " + item.getModels());
		} else {//方

			vh.cargoInformation.setText("货物信息：  " + item.getLonggoodtype()
					+ "  " + item.getWeightvolumevalue()
					+ "方    " + item.getModels());
		}
		vh.probablyTime.setText("预计运时： " + item.getExpecttime());
		vh.probablyDistance.setText("预计运距： " + item.getRecdistance() + "公里");
		// A price of exactly "0" shows negotiable; otherwise a trailing ".0" is removed, e.g. "120.0"
		// shows 120.
		if ("0".equals(item.getPrice())) {
			vh.allPrice.setText("合计费用： 面议");
		} else {
			vh.allPrice.setText("合计费用： " + item.getPrice().replaceAll("\\.0+$", "") + "元");
		}

		// Both branches make the label visible. The long-distance branch below hides it again, so
		// its final visibility depends on getIslongdis.
		if (item.getIscarry().equals("1")) {
			vh.isCarry.setVisibility(View.VISIBLE);
			vh.isCarry.setText("需要搬运");
		} else {
			vh.isCarry.setVisibility(View.VISIBLE);
			vh.isCarry.setText("无需搬运");
		}

		// "1" greys the button and turns off clicks. The islongdis branches that follow may set
		// the background again, and attaching a listener there makes the button clickable again.
		if (item.getIsrob().equals("1")) {//已被抢
			vh.qiangBtn.setBackgroundResource(R.drawable.btn_bg_hui);
			vh.qiangBtn.setClickable(false);
		} else {
			vh.qiangBtn.setBackgroundResource(R.drawable.btn_bg1);
			vh.qiangBtn.setClickable(true);
		}
		// Expected time, expected distance and the carry label are shown only for local ("2")
		// goods.
		if (item.getIslongdis().equals("2")) {// 同城
			vh.probablyTime.setVisibility(View.VISIBLE );
			vh.probablyDistance.setVisibility(View.VISIBLE );
			vh.isCarry.setVisibility(View.VISIBLE);
			// A listener is attached only when isrob is "0". A row whose isrob is anything else
			// keeps whatever listener the recycled view had.
			if (item.getIsrob().equals("0")) {
				vh.qiangBtn.setBackgroundResource(R.drawable.btn_bg1);
				vh.qiangBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sets endTv to the same text as the initial bind before launching the
						// detail screen.
						vh.endTv.setText(item.getStartprovince()
								+ item.getStartcity() + item.getEndaddr());
						// "1" means the profile is complete, so the local detail screen opens with
						// flag "0". Any other value opens the completion prompt instead.
						if (item.getIsperfectinfo().equals("1")) {

							Intent intent = new Intent();
							intent.putExtra("flag", "0");
							intent.putExtra("goodId", item.getId());
							intent.setClass(activity,
									LocalGoodsInfoActivity.class);
							activity.startActivity(intent);
						}else{
							showWanShanInfoDialog();
						}
					}
				});
			} else {
				vh.qiangBtn.setBackgroundResource(R.drawable.btn_bg_hui);
			}
		} else {
			vh.probablyTime.setVisibility(View.GONE );
			vh.probablyDistance.setVisibility(View.GONE );
			vh.isCarry.setVisibility(View.GONE);

			// Long-distance rows show the end province and city, replacing the text set earlier in
			// this method.
			vh.endTv.setText(item.getEndprovince() + item.getEndcity()
					+ item.getEndaddr());
			if (item.getIsrob().equals("0")) {
				vh.qiangBtn.setBackgroundResource(R.drawable.btn_bg1);
				vh.qiangBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (item.getIsperfectinfo().equals("1")) {
							Intent intent = new Intent();
							intent.putExtra("flag", "0");
							intent.putExtra("goodId", item.getId());
							intent.setClass(activity,
									longGoodsInfoActivity.class);
							activity.startActivity(intent);
						}else{
							showWanShanInfoDialog();
						}
					}
				});
			} else {
				vh.qiangBtn.setBackgroundResource(R.drawable.btn_bg_hui);
			}
		}

		// This listener is replaced on every bind and captures the current item, so a recycled row
		// opens the right goods. Unlike the button, it checks neither isrob nor the profile state,
		// and it always sends flag "1".
		vh.allLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (item.getIslongdis().equals("2")) {// 同城
					Intent intent = new Intent();
					intent.putExtra("flag", "1");
					intent.putExtra("goodId", item.getId());
					intent.setClass(activity,
							LocalGoodsInfoActivity.class);
					activity.startActivity(intent);
				} else {// 长途
					Intent intent = new Intent();
					intent.putExtra("flag", "1");
					intent.putExtra("goodId", item.getId());
					intent.setClass(activity,
							longGoodsInfoActivity.class);
					activity.startActivity(intent);
				}

			}
		});
	}

	/**
	 * Child views found once per inflated row and reused for every item bound to that row.
	 */
	class ViewHolder {
		LinearLayout allLL;
		RoundedCornerImageView iv_user_image;
		ImageView vipIv;
		ImageView qiyeIv;
		ImageView xinyuIv;
		ImageView cheliangIv;
		Button qiangBtn;
		TextView nameTv;
		TextView distanceTv;
		TextView startTv;
		TextView endTv;
		TextView loadingTime;
		TextView cargoInformation;
		TextView probablyTime;
		TextView probablyDistance;
		TextView allPrice;
		TextView isCarry;
	}

	/**
	 * 完善信息
	 */
	public void showWanShanInfoDialog() {
		// Created before the dialog and captured by the confirm listener. Its target class is
		// chosen only when confirm is tapped.
		final Intent intent = new Intent();

		// Each call builds a new Dialog that is held only in this local and in the two button
		// listeners.
		final Dialog dialog = new Dialog(context, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_two_bt);
		// The attributes are read before show() and set again after it, so the window keeps these
		// attributes once it is shown.
		android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		TextView tv =  (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title =  (TextView) dialog.findViewById(R.id.tv_title);
		LinearLayout middleLL = (LinearLayout) dialog.findViewById(R.id.middleLL);
		ImageView middleIv =(ImageView) dialog.findViewById(R.id.middleIv);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
		tv_title.setText("提示");
		middleLL.setBackgroundResource(R.color.White);
		middleIv.setVisibility(View.GONE);
		tv.setText("您还没有完善资料，完善资料后可以抢单，快去完善吧！");
		btn_two.setText("确认");
		btn_two.setTextColor(context.getResources()
				.getColor(R.color.app_zhuti));
		btn_one.setText("取消");
		btn_one.setTextColor(context.getResources()
				.getColor(R.color.home_text));
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(params);
		btn_one.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		btn_two.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Dismisses the dialog before starting the next screen. The user type comes from
				// the cached "userinfo" JSON: "1" opens JiBenXinXiActivity and "2" opens
				// QiYeXinXiActivity.
				dialog.dismiss();
				if (XDCacheJsonManager.getValue(context, "userinfo", "usertype", 0).equals("1")) {
					intent.setClass(context, JiBenXinXiActivity.class);
				} else if (XDCacheJsonManager.getValue(context, "userinfo", "usertype", 0).equals("2")) {
					intent.setClass(context, QiYeXinXiActivity.class);
				}
				context.startActivity(intent);
			}
		});
	}

}
