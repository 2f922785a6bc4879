/*
 * Binds WoDeGuanZhuData.WoDeGuanZhuList entries into rows that show an avatar, a full or masked
 * name, and VIP, identity and credit badges. getView inflates a row once with the supplied
 * inflater, caches its views in a ViewHolder on the tag, and lets setData rebind every field from
 * the current item, so recycled rows don't keep stale badges. In this adapter the user type is
 * coded as "1" for a person and "2" for a company. Tapping a row opens GoodsMasterActivity with
 * the item's user id, and upData swaps in a new list and refreshes.
 */
package com.bm.wukongwuliu.activity.mine.follow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.mine.follow.GoodsMasterActivity;
import com.bm.wukongwuliu.base.MyBaseAdapter;
import com.bm.wukongwuliu.bean.WoDeGuanZhuData;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.view.RoundedCornerImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class GuanZhuWoDeAdapter extends  MyBaseAdapter {
	/**
	 * Backing list read by getCount, getItem and setData. It must be non-null, because getCount
	 * calls size() on it directly.
	 */
	ArrayList<WoDeGuanZhuData.WoDeGuanZhuList> list ;
	Context context;
	LayoutInflater inflater;
	Activity activity;
	public GuanZhuWoDeAdapter(Context context, ArrayList<WoDeGuanZhuData.WoDeGuanZhuList> list,
			LayoutInflater inflater, Activity activity) {
		super(context);
		this.context = context;
		this.list = list;
		this.inflater = inflater;
		this.activity = activity;
		// Field initializers run after super(context) and before this body, so the imageLoader
		// field declared below already holds the singleton here. It is initialized with the
		// library's default configuration.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}
	/**
	 * Stores the given reference rather than a copy, then makes the ListView rebind all rows.
	 */
	public void upData(ArrayList<WoDeGuanZhuData.WoDeGuanZhuList> list){
		this.list=list;
			notifyDataSetChanged();
	}
	/**
	 * Initialized at declaration so that the constructor can call init on it.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflates with a null parent, so the root's layout params from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.item_guanzhuwode, null);

			holder.item_guanzhuwode_tv_type = (TextView) convertView.findViewById(R.id.item_guanzhuwode_tv_type);
			holder.item_guanzhuwode_user_face = (RoundedCornerImageView) convertView.findViewById(R.id.item_guanzhuwode_user_face);
			holder.itme_guanzhuwode_tv_flag_isvip = (TextView) convertView.findViewById(R.id.itme_guanzhuwode_tv_flag_isvip);
			holder.itme_guanzhuwode_tv_flag_qiyerenhzeng = (TextView) convertView.findViewById(R.id.itme_guanzhuwode_tv_flag_qiyerenhzeng);
			holder.itme_guanzhuwode_tv_flag_xinyongwuji = (TextView) convertView.findViewById(R.id.itme_guanzhuwode_tv_flag_xinyongwuji);


			holder.itme_guanzhuwode_tv_name = (TextView) convertView.findViewById(R.id.itme_guanzhuwode_tv_name);
			holder.ll_item_wodeguanzhu_bg = (LinearLayout) convertView.findViewById(R.id.ll_item_wodeguanzhu_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Called for new and recycled rows alike, so setData must set every badge's visibility and
		// background each time.
		setData(holder, position);
		return convertView;
	}

	private void setData(ViewHolder holder,final int position) {
		final WoDeGuanZhuData.WoDeGuanZhuList item = list.get(position);
		String imagePath = item.getImage();
		// Only the avatar choice uses the trimmed type. The name mask and the identity badge
		// compare the untrimmed getUsertype().
		String userType = item.getUsertype().trim();
		holder.item_guanzhuwode_user_face.setTag(imagePath);
		if (userType.equals("1")) {
			holder.item_guanzhuwode_user_face.setImageResource(R.drawable.person_goods);
		} else {
			holder.item_guanzhuwode_user_face.setImageResource(R.drawable.firm_goods);
		}
		// The tag was just set to imagePath, so this passes whenever imagePath is non-null. When
		// it is null, the person or company placeholder stays in place.
		if (holder.item_guanzhuwode_user_face.getTag() != null && holder.item_guanzhuwode_user_face.getTag().equals(imagePath)) {
			if (userType.equals("1")) {
				imageLoader.displayImage(item.getImage(), holder.item_guanzhuwode_user_face,Options.GetGoodsUserGeRenFaceoption());
			} else {
				imageLoader.displayImage(item.getImage(), holder.item_guanzhuwode_user_face,Options.GetGoodUserQiYeFaceoption());
			}
		}
		// Status "2" shows the full name. Otherwise a company ("2") name such as "ABC" shows
		// "A***公司" and any other type shows "A***". An empty or null name is set unchanged.
		if (item.getLoginauthenticationstatus().equals("2")) {	// 登录认证
			holder.itme_guanzhuwode_tv_name.setText(item.getName());
		} else {
			if(!TextUtils.isEmpty (item.getName())){
				if ("2".equals(item.getUsertype())) {
					holder.itme_guanzhuwode_tv_name.setText(item.getName().substring(0, 1) + "***公司");
				} else {
					holder.itme_guanzhuwode_tv_name.setText(item.getName().substring(0, 1) + "***");
				}
			}else{
				holder.itme_guanzhuwode_tv_name.setText(item.getName());
			}
		}

		// Only "1" shows the VIP badge; any other value hides it, which clears a badge left from a
		// recycled row.
		if (item.getVip().equals("1")) {	// 是否vip
			holder.itme_guanzhuwode_tv_flag_isvip.setVisibility(View.VISIBLE );
		} else {
			holder.itme_guanzhuwode_tv_flag_isvip.setVisibility(View.GONE);
		}


		// The credit badge is always visible; an empty or unknown grade shows the "0" badge, as
		// WoDeGuanzhuAdapter does for an empty one.
		holder.itme_guanzhuwode_tv_flag_xinyongwuji.setVisibility(View.VISIBLE );
		if (!TextUtils.isEmpty(item.getGrade())) {			// 信用等级
			String creditworthiness = item.getGrade();
			if (creditworthiness.equals("0")) {
				holder.itme_guanzhuwode_tv_flag_xinyongwuji.setBackgroundResource(R.drawable.xinyu1);
			} else if (creditworthiness.equals("1")) {
				holder.itme_guanzhuwode_tv_flag_xinyongwuji.setBackgroundResource(R.drawable.xinyuone);
			} else if (creditworthiness.equals("2")) {
				holder.itme_guanzhuwode_tv_flag_xinyongwuji.setBackgroundResource(R.drawable.xinyutwo);
			} else if (creditworthiness.equals("3")) {
				holder.itme_guanzhuwode_tv_flag_xinyongwuji.setBackgroundResource(R.drawable.xinyuthree);
			} else if (creditworthiness.equals("4")) {
				holder.itme_guanzhuwode_tv_flag_xinyongwuji.setBackgroundResource(R.drawable.xinyufour);
			} else if (creditworthiness.equals("5")) {
				holder.itme_guanzhuwode_tv_flag_xinyongwuji.setBackgroundResource(R.drawable.xinyu);
			} else {
				holder.itme_guanzhuwode_tv_flag_xinyongwuji.setBackgroundResource(R.drawable.xinyu1);
			}
		} else {
			holder.itme_guanzhuwode_tv_flag_xinyongwuji.setBackgroundResource(R.drawable.xinyu1);
		}
		// Status "2" shows the badge with the company background for type "2" and the person
		// background otherwise. Any other status hides it.
		if (item.getAuthenticationstatus().equals("2")) {	// 身份认证

			holder.itme_guanzhuwode_tv_flag_qiyerenhzeng.setVisibility(View.VISIBLE );
			if (item.getUsertype().equals("2")) {
				holder.itme_guanzhuwode_tv_flag_qiyerenhzeng.setBackgroundResource(R.drawable.qiye);
			} else {
				holder.itme_guanzhuwode_tv_flag_qiyerenhzeng.setBackgroundResource(R.drawable.geren);
			}
		} else {
			holder.itme_guanzhuwode_tv_flag_qiyerenhzeng.setVisibility(View.GONE );
		}
		/**
		 * 点击item  直接进去货主详情界面
		 */
		holder.ll_item_wodeguanzhu_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is replaced on each bind and captures the item, so a tap opens the
				// details of the item currently bound to this row. It is started through context
				// rather than activity.
				Intent intent = new Intent();
				intent.setClass(context, GoodsMasterActivity.class);
				intent.putExtra("userId", item.getUserid());
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Child views found once per inflated row. setData binds only the name, the avatar, the three
	 * badges and the row background.
	 */
	class ViewHolder {
		LinearLayout ll_item_wodeguanzhu_bg;
		RoundedCornerImageView item_guanzhuwode_user_face;	// 公司/个人 头像

		TextView item_guanzhuwode_tv_type;
		TextView number;
		TextView itme_guanzhuwode_tv_name; 	// 名字
		TextView itme_guanzhuwode_tv_flag_qiyerenhzeng;	// 身份认证
		TextView itme_guanzhuwode_tv_flag_xinyongwuji;		// 信用
		TextView itme_guanzhuwode_tv_text_weirenzheng;
		TextView itme_guanzhuwode_tv_flag_weirenzheng;
		TextView itme_guanzhuwode_tv_flag_isvip;		  // vip
	}

}
